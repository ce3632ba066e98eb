package storeview;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.tormedex.view.store.SigleBooKViewH;

import hw.sdk.net.bean.store.BeanSubTempletInfo;
import hw.sdk.net.bean.store.BeanTempletInfo;

import v4.TempletCallback;

/**
 * One cell of the recommended block (view type 5): cover on top, title and author below, in a
 * row of spanCount cells.
 */
public class FragmentContentView extends SigleBooKViewH {

    public int spanCount;

    public FragmentContentView(Context context, int spanCount) {
        super(context, true);
        this.spanCount = spanCount;
    }

    public void bindData(Fragment fragment, TempletCallback callback, BeanSubTempletInfo subInfo, BeanTempletInfo templetInfo) {
        setTempletPresenter(callback);
        bindData(templetInfo, subInfo, 0, 5, false);
    }
}
