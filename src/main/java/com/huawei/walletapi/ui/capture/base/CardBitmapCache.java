/*
 * Keeps the card bitmap in an LruCache of capacity 2 under one fixed key; recycleCardBitmap looks
 * it up through the shared CardCacheHolder instance, then recycles and evicts it.
 */
package com.huawei.walletapi.ui.capture.base;

import android.graphics.Bitmap;
import android.util.LruCache;

public final class CardBitmapCache {
    public LruCache bitmapCache = new LruCache<>(2);

    private CardBitmapCache() {

    }

    /**
     * Package-private so CardCacheHolder can build the shared instance while the no-argument
     * constructor stays private.
     */
    CardBitmapCache(byte unused) {
        this();
    }

    public final Bitmap getCardBitmap() {
        return (Bitmap) bitmapCache.get("key_hcoincard");
    }

    /**
     * Recycle card_bitmap
     */
    public final void recycleCardBitmap() {
        // Looks up through the shared holder instance rather than this object.
        Bitmap card_bitmap = CardCacheHolder.INSTANCE.getCardBitmap();
        if (card_bitmap != null) {
            if (!card_bitmap.isRecycled()) {
                card_bitmap.recycle();
            }
            bitmapCache.remove("key_hcoincard");
        }
    }
}
