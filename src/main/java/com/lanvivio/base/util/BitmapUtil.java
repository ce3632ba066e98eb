package com.lanvivio.base.util;

import android.widget.ImageView;

/**
 * Lets go of the pictures a sky view showed.
 */
public class BitmapUtil {

    /** Clears the image view's picture (a null view is ignored). */
    public static void releaseImageViewResource(ImageView imageView) {
        if (imageView != null) {
            imageView.setImageDrawable(null);
        }
    }
}
