/*
 * Holds the one CardBitmapCache instance that is shared through a public static field.
 */
package com.huawei.walletapi.ui.capture.base;

public final class CardCacheHolder {
    public static CardBitmapCache INSTANCE = new CardBitmapCache((byte) 0);
}
