/*
 * Reads the default display's metrics through the window service. The width and height methods are
 * shortcuts for single fields of those metrics.
 */
package app.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

/**
 *   Screen utils.
 */
public class ScreenUtils {

    public static DisplayMetrics getDisplayMetrics(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        // With a null context or no WindowManager, an unfilled DisplayMetrics is returned, so its
        // width and height are 0.
        if (context != null) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (wm == null) {
                return dm;
            }
            Display display = wm.getDefaultDisplay();
            display.getMetrics(dm);
        }
        return dm;
    }

    public static int getScreenWidth(Context context) {
        return getDisplayMetrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return getDisplayMetrics(context).heightPixels;
    }
}
