/*
 * A TitleBarView with an empty, hidden right-hand text that shows only a templet's title. A null
 * templet keeps the previous title.
 */
package storeview;

import android.content.Context;

import hw.sdk.net.bean.store.BeanTempletInfo;

/**
 * 排行 templet 的标题.
 */
public class RankView extends TitleBarView {

    public RankView(Context context) {
        super(context, false, "");
        setMoreViewVisible(GONE);
    }

    public void bindData(BeanTempletInfo templetInfo) {
        if (templetInfo != null) {
            setTitle(templetInfo.title);
        }
    }
}
