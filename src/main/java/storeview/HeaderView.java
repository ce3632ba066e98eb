/*
 * A TitleBarView with an empty, hidden right-hand text that shows only a templet's title. A null
 * templet keeps the previous title.
 */
package storeview;

import android.content.Context;

import hw.sdk.net.bean.store.BeanTempletInfo;

/**
 * templet 的大标题.
 */
public class HeaderView extends TitleBarView {

    public HeaderView(Context context) {
        super(context, false, "");
        setMoreViewVisible(GONE);
    }

    public void bindData(BeanTempletInfo templetInfo) {
        if (templetInfo != null) {
            setTitle(templetInfo.title);
        }
    }
}
