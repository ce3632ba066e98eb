/*
 * On Android M and later, switches the window to a light, stable, fullscreen-layout status bar and
 * colors it from a resource. On older versions nothing is changed. Any Throwable, including one
 * from a null activity, is swallowed, so the call never fails.
 */
package app.request;

import android.app.Activity;
import android.os.Build;
import android.support.annotation.ColorRes;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class StatusBarUtils {
	
	public static void setStatusBarColor(Activity activity, @ColorRes int statusColor, int statusCode) {
		try {
			final Window window = activity.getWindow();
			if (window != null) {
				int systemUiVisibility;
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					// SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists from API 23, which the M check
					// guards. It makes the status bar icons dark for use on a light color.
					systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
							| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
							| View.SYSTEM_UI_FLAG_LAYOUT_STABLE
							| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
					window.getDecorView().setSystemUiVisibility(systemUiVisibility);
					// setStatusBarColor only takes effect when translucent status is off and the
					// window draws system bar backgrounds, so these two flag changes must come
					// before the color is set.
					window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
					window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
					
					final int color = ColorUtils.getColor(activity, statusColor);
					window.setStatusBarColor(color);

				}

			}
		} catch (Throwable ignored) {
		}
	}
	
}
