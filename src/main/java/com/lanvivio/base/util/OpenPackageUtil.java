package com.lanvivio.base.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public class OpenPackageUtil {

    /** True when the app of the package is installed on this phone. */
    public static boolean checkPackInfo(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
