/*
 * Reads the app's versionCode from PackageManager and keeps it in a static field, so later calls
 * return the cached value; versionName is saved alongside it.
 */
package app.helper;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.tormedex.lib.utils.ALog;

public class AppVersionInfo {
	private static String versionName = "";
	private static int versionCode = 0;

	public static int getVersionCode(Context context) {
		// 0 means not yet loaded or failed, so the lookup repeats on each call until a positive
		// code is found.
		if (versionCode > 0) {
			return versionCode;
		}
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			if (packageInfo != null) {
				if (!TextUtils.isEmpty(packageInfo.versionName)) {
					versionName = packageInfo.versionName;
				}
				if (packageInfo.versionCode > 0) {
					versionCode = packageInfo.versionCode;
				}
			}
		} catch (Exception e) {
			ALog.logException("VersionInfo: Exception", e);
		}
		return versionCode;
	}
}
