/*
 * Forwards image loading to one static LoadImageListener registered by the host; every call does
 * nothing while no listener is set.
 */
package com.lanvivio.base.util;

import android.widget.ImageView;

import com.lanvivio.base.listener.LoadImageListener;

public class LoadImageManager {

    public static LoadImageListener mImageListener;

    /**
     * Assigned nowhere in this class, since every method here is static.
     */
    public static LoadImageManager mImageManager;

    public static void setLoadImageListener(LoadImageListener listener) {
        LoadImageManager.mImageListener = listener;
    }

    public static void loadUrl(String url, ImageView imageView) {
        if (mImageListener != null) {
            mImageListener.loadImage(url, imageView);
        }
    }

    /**
     * round and radius go to the listener unchanged; their meaning lies with the listener
     * implementation.
     */
    public static void loadUrl(String url, ImageView imageView, int round, int radius) {
        if (mImageListener != null) {
            mImageListener.loadImage(url, imageView, round, radius);
        }
    }

    public static void loadRoundImage(String url, ImageView imageView, float radius) {
        if (mImageListener != null) {
            mImageListener.loadRoundImage(url, imageView, radius);
        }
    }
}
