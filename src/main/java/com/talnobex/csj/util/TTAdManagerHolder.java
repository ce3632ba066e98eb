/*
 * Hands out the ad SDK's manager for a context. Before returning it, the code asks the manager to
 * request any permissions it needs, then applies the given app id, the app name from SizeSet,
 * notification and lock-screen prompt settings and debug mode.
 */
package com.talnobex.csj.util;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdManagerFactory;

public class TTAdManagerHolder {

    private static boolean sInit;

    public static TTAdManager getInstance(Context context, String appId) {
        TTAdManager instance = TTAdManagerFactory.getInstance(context);
        instance.requestPermissionIfNecessary(context);
        // Settings are applied on every call, not once, so each call rewrites them with the appId
        // it was given.
        doInit(instance, appId);
        return instance;
    }

    private static void doInit(TTAdManager instance, String appId) {

        instance.setAppId(appId)
                .setName(SizeSet.appName) // 应用的名称
                .setTitleBarTheme(1)
                .setAllowShowNotifiFromSDK(true) // 是否允许sdk展示通知栏提示
                .setAllowLandingPageShowWhenScreenLock(true) //是否允许sdk在锁屏页面显示可下载应用的弹窗
                .openDebugMode()
                .setDirectDownloadNetworkType(4, 3);

    }
}
