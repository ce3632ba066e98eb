/*
 * Answers whether the device counts as a pad; all three static checks return ScreenUtil.isPad for
 * the context, so they always agree.
 */
package o5;

import android.content.Context;

import app.helper.ScreenUtil;

/**
 * 设备类型判断（另一版本的叫法），交给 ScreenUtil。
 */
public final class DeviceUtil {

    /**
     * The private constructor leaves only the static checks in use.
     */
    private DeviceUtil() {
    }

    public static boolean isPad(Context context) {
        return ScreenUtil.isPad(context);
    }

    public static boolean isTablet(Context context) {
        return ScreenUtil.isPad(context);
    }

    public static boolean isLargeScreen(Context context) {
        return ScreenUtil.isPad(context);
    }
}
