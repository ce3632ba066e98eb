package storeview;

import android.content.Context;
import android.view.View;

import hw.sdk.net.bean.store.BeanTempletInfo;

/**
 * A templet title row whose "换一换" asks the screen for a fresh set (view type 15).
 */
public class RefreshableView extends TitleBarView {

    public RefreshableView(Context context) {
        super(context, false, "换一换");
    }

    public void bindData(BeanTempletInfo templetInfo, boolean refreshable) {
        if (templetInfo != null) {
            setTitle(templetInfo.title);
        }
        setMoreViewVisible(refreshable ? VISIBLE : GONE);
    }

    public void setRefreshClickListener(View.OnClickListener listener) {
        setMoreClickListener(listener);
    }
}
