/*
 * Initializes TTAdSdk at most once with a config built from AdSdkConfig and caches one TTAdNative
 * for ad requests. init must run first: getAdManager, and through it getAdNative, throws
 * RuntimeException while initialized is false. AdSdkConfig.initTtAd calls init only when platform
 * "4" has an app ID.
 */
package com.xg.sdk.ad.config;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.xg.sdk.ad.utils.AdLog;

import downloadlistener.GlobalDownloadListener;

public class TtAdHelper {

    private static boolean initialized;
    private static TTAdNative adNative;

    public static void init(Context context) {
        initIfNeeded(context);
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static TTAdNative getAdNative() {
        // The first call requests permissions through the manager and creates the TTAdNative;
        // later calls return the cached one.
        if (adNative == null) {
            TTAdManager ttAdManager = getAdManager(AdSdkConfig.getAppContext());
            //申请权限
            ttAdManager.requestPermissionIfNecessary(AdSdkConfig.getAppContext());
            //创建TTAdNative对象,用于调用广告请求接口
            adNative = ttAdManager.createAdNative(AdSdkConfig.getAppContext());
        }
        return adNative;
    }

    public static TTAdManager getAdManager(Context context) {
        if (!initialized) {
            throw new RuntimeException("TTAdSdk is not init, please check.");
        }
        initIfNeeded(context);
        return TTAdSdk.getAdManager();
    }

    private static void initIfNeeded(Context context) {
        if (!initialized) {
            AdLog.log("doInit");
            // initialized is set only after TTAdSdk.init returns, so an exception leaves it false
            // and a later call retries.
            TTAdSdk.init(context, buildConfig(context));
            initialized = true;
        }
    }

    private static TTAdConfig buildConfig(Context context) {
        // appId comes from getAppId2("4") and appName is the package name, so AdSdkConfig.init2
        // must have set the context.
        return new TTAdConfig.Builder()
                .appId(AdSdkConfig.getAppId2("4"))
                //是否使用TextureView播放视频
                .useTextureView(true)
                .appName(AdSdkConfig.getPackageName2())
                .titleBarTheme(1)
                .allowShowNotify(true)
                //锁屏页面是否显示广告
                .allowShowPageWhenScreenLock(true)
                //调试模式 上线前需 关闭
                .debug(false)
                //全局下载监听器
                .globalDownloadListener(new GlobalDownloadListener(context))
                .directDownloadNetworkType(4, 3)
                .supportMultiProcess(false)
                .build();
    }
}
