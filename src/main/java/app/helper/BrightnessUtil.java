/*
 * Reads the system brightness setting and changes brightness only for one activity's window,
 * through its layout parameters. Values on a 0–255 scale are divided by 255 to give the window's
 * 0–1 fraction.
 */
package app.helper;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;

public class BrightnessUtil {


    public static int getScreenBrightness(Context context) {
        int defVal = 0x7f;
        try {
            return android.provider.Settings.System.getInt(context.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS);
        } catch (Exception localException) {
            // Any failure while reading the setting yields 0x7f instead of an exception, so
            // callers always get a number.
            return defVal;
        }
    }


    public static void setScreenBrightness(Activity activity, int brightness) {
        //设置当前activity的亮度
        Window window = activity.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // 0到1,调整亮度暗到全亮
        if (brightness == -1) {//跟随系统
            lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        } else {
            // Zero and any negative other than -1 become 1, so the window is at its dimmest but
            // never 0. For example, 128 gives 128/255, about 0.502.
            if (brightness <= 0) {
                brightness = 1;
            }
            lp.screenBrightness = Float.valueOf(brightness) / 255f;
        }
        window.setAttributes(lp);
    }

    public static void setBrightnessLimited(Activity activity, int value) {
        int maxBright = 100;
        // Values below 10 become 5, not 10, and values above 100 are capped, so this path passes
        // at most 100/255 to the window.
        if (value < 10) {
            value = 5;
        } else if (value > maxBright) {
            value = maxBright;
        }

        applyWindowBrightness(activity, value);
    }


    /**
     * Unlike setScreenBrightness, this applies the value as given, with no clamping and no -1
     * handling.
     */
    public static void applyWindowBrightness(Activity activity, int brightness) {
        //得到当前窗口的设置属性
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        //设置窗口属性的亮度值
        lp.screenBrightness = brightness / 255f;
        activity.getWindow().setAttributes(lp);
    }

}
