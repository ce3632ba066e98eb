/*
 * Static resource lookups: a colour through app.request.ColorUtils, a drawable through
 * ContextCompat, and the preferred locale of a Configuration.
 */
package com.tormedex.lib.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;

import java.util.Locale;

/**
 * 资源取值：颜色、图片和当前语言。颜色交给 app.request.ColorUtils。
 */
public final class ColorUtils {

    private ColorUtils() {
    }

    /**
     * 颜色值
     */
    public static int getColor(@NonNull Context context, @ColorRes int colorId) {
        return app.request.ColorUtils.getColor(context, colorId);
    }

    /**
     * 图片资源
     */
    public static Drawable getDrawable(@NonNull Context context, @DrawableRes int drawableId) {
        return ContextCompat.getDrawable(context, drawableId);
    }

    /**
     * 配置中的首选语言
     */
    public static Locale getLocale(@NonNull Configuration configuration) {
        // From API 24 the configuration holds a locale list whose first entry is the preferred
        // one; older versions only have the single locale field, so that field is read instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return configuration.getLocales().get(0);
        }
        return configuration.locale;
    }
}
