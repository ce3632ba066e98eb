package app.helper;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * dp 与像素换算。context 为 null 时用系统的显示参数。
 */
public final class DensityUtil {

    private DensityUtil() {
    }

    /**
     * dp 转像素（四舍五入）
     */
    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * density(context) + 0.5f);
    }

    public static int dp2px(Context context, float dpValue) {
        return dip2px(context, dpValue);
    }

    public static int dpToPx(Context context, float dpValue) {
        return dip2px(context, dpValue);
    }

    private static float density(Context context) {
        DisplayMetrics metrics = context != null
                ? context.getResources().getDisplayMetrics()
                : Resources.getSystem().getDisplayMetrics();
        return metrics.density;
    }
}
