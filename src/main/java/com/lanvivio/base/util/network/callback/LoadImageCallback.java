package com.lanvivio.base.util.network.callback;

import android.graphics.Bitmap;

/**
 * The image a NetRequest loaded, or why it failed.
 */
public interface LoadImageCallback {

    void onImageLoaded(Bitmap bitmap);

    void onFail(Throwable e);
}
