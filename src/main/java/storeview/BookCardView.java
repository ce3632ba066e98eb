/*
 * Wraps one SigleBooKViewH in a padded frame and binds it to the first item of a templet only, so
 * any later items are never shown. The callback given at construction is handed to the inner view
 * once, as its templet presenter.
 */
package storeview;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.widget.FrameLayout;

import com.tormedex.view.store.SigleBooKViewH;

import hw.sdk.net.bean.store.BeanTempletInfo;

import o5.DimenUtil;
import v4.TempletCallback;

/**
 * A book card (view type 27): the templet's first book with cover, title, intro and author.
 */
public class BookCardView extends FrameLayout {

    public Fragment fragment;
    public SigleBooKViewH bookView;

    public BookCardView(Context context, Fragment fragment, TempletCallback callback) {
        super(context);
        this.fragment = fragment;
        int pad = DimenUtil.dp2px(context, 12);
        // With pad at 12dp, this gives 12dp on the left and right and 6dp on the top and bottom.
        setPadding(pad, pad / 2, pad, pad / 2);
        bookView = new SigleBooKViewH(context);
        bookView.setTempletPresenter(callback);
        addView(bookView);
    }

    public void bindData(BeanTempletInfo templetInfo, int position, int fromType) {
        // A null templet, null items or an empty item list skips binding and leaves whatever the
        // view showed before.
        if (templetInfo != null && templetInfo.items != null && templetInfo.items.size() > 0) {
            bookView.bindData(templetInfo, templetInfo.items.get(0), position, fromType, false);
        }
    }
}
