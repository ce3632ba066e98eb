package com.lanvivio.base.util;

import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;

/**
 * Tints the sky templates' button backgrounds.
 */
public class DrawableTintUtil {

    /** The drawable, tinted with the colour (a null drawable stays null). */
    public static Drawable tintDrawable(Drawable drawable, int color) {
        if (drawable == null) {
            return null;
        }
        Drawable wrapped = DrawableCompat.wrap(drawable).mutate();
        DrawableCompat.setTint(wrapped, color);
        return wrapped;
    }
}
