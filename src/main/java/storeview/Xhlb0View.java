/*
 * A vertical BookListBlock with a null callback, binding up to 20 books with fromType 25.
 */
package storeview;

import android.content.Context;

import hw.sdk.net.bean.store.BeanTempletInfo;

/**
 * “猜你喜欢”一类的竖排书单（view type 25）.
 */
public class Xhlb0View extends BookListBlock {

    public Xhlb0View(Context context) {
        super(context, null, false);
    }

    public void bindData(BeanTempletInfo templetInfo) {
        bindBooks(templetInfo, 25, 20);
    }
}
