/*
 * A BookListBlock fixed to the sideways scrolling row, showing at most 10 of a templet's books.
 */
package storeview;

import android.content.Context;
import android.support.v4.app.Fragment;

import hw.sdk.net.bean.store.BeanTempletInfo;

import v4.TempletCallback;

/**
 * A strip of covers that scrolls sideways.
 */
public class Sjb0BookView extends BookListBlock {

    public Fragment fragment;

    public Sjb0BookView(Context context, Fragment fragment, TempletCallback callback) {
        super(context, callback, true);
        this.fragment = fragment;
    }

    public void bindData(BeanTempletInfo templetInfo, TempletCallback callback, int position, int fromType) {
        // The callback is replaced before bindBooks so that the cells created there receive the
        // new one.
        setTempletPresenter(callback);
        bindBooks(templetInfo, fromType, 10);
    }
}
