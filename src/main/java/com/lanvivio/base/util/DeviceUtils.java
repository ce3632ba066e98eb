/*
 * Static readers of device facts: the package name from the application context, the model and OS
 * release from Build, and a test of the screen's shape.
 */
package com.lanvivio.base.util;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import com.tormedex.AppContext2;

/**
 * The device facts error reports and ad views use.
 */
public class DeviceUtils {

    public static String getPackName() {
        Context context = AppContext2.getAppContext();
        // Before the Application has set its instance, this returns an empty string instead of
        // failing.
        return context == null ? "" : context.getPackageName();
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Taller than 16:9 (e.g. 18:9 screens).
     */
    public static boolean isWideScreen(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int longSide = Math.max(dm.widthPixels, dm.heightPixels);
        int shortSide = Math.min(dm.widthPixels, dm.heightPixels);
        // A 1080x2160 screen gives 2.0, above about 1.788, so it returns true. A 1080x1920 screen
        // gives 1.778, so it returns false. A zero short side returns false.
        return shortSide > 0 && longSide / (float) shortSide > 16f / 9f + 0.01f;
    }
}
