/*
 * Wraps ContextCompat color and drawable lookups and measures the default display. getScreenSize
 * is the part DeviceInfo relies on, and it returns null instead of throwing when it cannot
 * measure.
 */
package com.xg.sdk.ad.utils;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.WindowManager;

public class DisplayUtils {

    public static int getColor(@NonNull Context context, @ColorRes int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    public static Drawable getDrawable(@NonNull Context context, @DrawableRes int drawableRes) {
        return ContextCompat.getDrawable(context, drawableRes);
    }

    /**
     * Returns null when the context is null or the window service is absent, so callers must check
     * the result before reading x and y.
     */
    public static Point getScreenSize(Context context) {
        if (context == null) {
            return null;
        }

        WindowManager wm = (WindowManager)
                context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return null;
        }

        Point screenSize = new Point();
        wm.getDefaultDisplay().getSize(screenSize);
        return screenSize;
    }
}
