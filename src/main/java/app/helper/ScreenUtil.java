package app.helper;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;

/**
 * 屏幕类型判断和 Intent 可用性检查。
 */
public final class ScreenUtil {

    /** 宽屏的最小宽度（dp） */
    private static final int WIDE_SCREEN_DP = 600;

    private ScreenUtil() {
    }

    /**
     * 平板：屏幕尺寸类别为 large 或以上
     */
    public static boolean isPad(Context context) {
        if (context == null) {
            return false;
        }
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * 当前方向上的可用宽度不少于 600dp
     */
    public static boolean isWideScreen(Context context) {
        return context != null && context.getResources().getConfiguration().screenWidthDp >= WIDE_SCREEN_DP;
    }

    /**
     * 是否有 Activity 能处理该 Intent
     */
    public static boolean isIntentAvailable(Context context, Intent intent) {
        if (context == null || intent == null) {
            return false;
        }
        return !context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
    }

    public static boolean canResolveIntent(Context context, Intent intent) {
        return isIntentAvailable(context, intent);
    }
}
