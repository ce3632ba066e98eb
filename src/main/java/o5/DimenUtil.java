/*
 * Converts dp values to pixels for a context; each of the four static methods passes its arguments
 * unchanged to DensityUtil.dip2px, so all return the same result.
 */
package o5;

import android.content.Context;

import app.helper.DensityUtil;

/**
 * dp 与像素换算（另一版本的叫法），全部交给 DensityUtil。
 */
public final class DimenUtil {

    /**
     * The private constructor leaves only the static methods in use.
     */
    private DimenUtil() {
    }

    public static int dip2px(Context context, float dpValue) {
        return DensityUtil.dip2px(context, dpValue);
    }

    public static int dipToPx(Context context, float dpValue) {
        return DensityUtil.dip2px(context, dpValue);
    }

    public static int dp2px(Context context, float dpValue) {
        return DensityUtil.dip2px(context, dpValue);
    }

    public static int dpToPx(Context context, float dpValue) {
        return DensityUtil.dip2px(context, dpValue);
    }
}
