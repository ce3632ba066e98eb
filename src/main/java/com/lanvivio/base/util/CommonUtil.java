package com.lanvivio.base.util;

import android.content.res.Resources;

/**
 * Sizes for the sky templates.
 */
public class CommonUtil {

    /** Density-independent pixels to pixels on this screen, rounded. */
    public static int dip2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
