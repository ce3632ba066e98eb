/*
 * A TitleBarView whose right-hand text is empty and hidden, so it shows only a templet's title. A
 * null templet keeps the previous title.
 */
package storeview;

import android.content.Context;

import hw.sdk.net.bean.store.BeanTempletInfo;

/**
 * 一段 templet 的小标题.
 */
public class SectionHeaderView extends TitleBarView {

    public SectionHeaderView(Context context) {
        super(context, false, "");
        setMoreViewVisible(GONE);
    }

    public void bindData(BeanTempletInfo templetInfo) {
        if (templetInfo != null) {
            setTitle(templetInfo.title);
        }
    }
}
