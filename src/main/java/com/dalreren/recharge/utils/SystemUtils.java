package com.dalreren.recharge.utils;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * Facts about the device the pay engine logs.
 */
public class SystemUtils {

    /** WeChat's version name, "" when WeChat is not installed. */
    public static String getWxMobileVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }
}
