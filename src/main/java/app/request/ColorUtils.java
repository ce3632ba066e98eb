/*
 * Resolves a color resource id to an ARGB int through ContextCompat, which picks the platform call
 * that suits the running API level.
 */
package app.request;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;

public class ColorUtils {
	
	/**
	 * 颜色值
	 */
	public static int getColor(@NonNull Context context, @ColorRes int colorId) {
		final int color = ContextCompat.getColor(context, colorId);
		return color;
	}
	
}
