/*
 * A vertical BookListBlock that binds at most 6 of a templet's books, passing 17 as fromType to
 * each cell.
 */
package storeview;

import android.content.Context;

import hw.sdk.net.bean.store.BeanTempletInfo;

import v4.TempletCallback;

/**
 * 作者专区（view type 17）：标题和作者的几本书.
 */
public class Tm0View extends BookListBlock {

    public Tm0View(Context context, TempletCallback callback) {
        super(context, callback, false);
    }

    public void bindData(BeanTempletInfo templetInfo) {
        bindBooks(templetInfo, 17, 6);
    }
}
