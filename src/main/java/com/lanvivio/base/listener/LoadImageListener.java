package com.lanvivio.base.listener;

import android.widget.ImageView;

/**
 * Loads an image URL into a view; the app registers one with LoadImageManager.
 */
public interface LoadImageListener {

    void loadImage(String url, ImageView imageView);

    void loadImage(String url, ImageView imageView, int round, int radius);

    void loadRoundImage(String url, ImageView imageView, float radius);
}
