/*
 * A sideways scrolling BookListBlock that binds at most 10 books with fromType 38, each cell 100dp
 * wide.
 */
package storeview;

import android.content.Context;

import hw.sdk.net.bean.store.BeanTempletInfo;

import v4.TempletCallback;

/**
 * 横向滑动的一排书（view type 38）.
 */
public class Zi0View extends BookListBlock {

    public Zi0View(Context context, TempletCallback callback) {
        super(context, callback, true);
    }

    public void bindData(BeanTempletInfo templetInfo) {
        bindBooks(templetInfo, 38, 10);
    }
}
