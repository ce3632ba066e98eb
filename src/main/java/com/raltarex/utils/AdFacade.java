/*
 * Exposes one static entry point for the host app's ad calls and forwards each call to
 * ReadAdManager, SplashAdManager, AdSelector, SdkInitHelper or AdPrefs. Partner id lists must be
 * set through the three setters before the reader, big-image, splash and API getters can return
 * more than empty results, because those managers filter their configured ads by these lists.
 * getAppId reloads the app config on each call and caches it in appConfig, which getTalnoBexKey
 * then reads. Result and failure callbacks feed the show, click and failure counters that drive
 * the next selection.
 */
package com.raltarex.utils;

import android.content.Context;
import android.text.TextUtils;

import com.raltarex.bean.AppConfig;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 广告模块总入口(屏蔽外层)
 */
public class AdFacade {
    /**
     * Filled only by loadAppConfig, so it stays null until the first getAppId call.
     */
    private static AppConfig appConfig;

    /**
     * 获取激励视频广告json
     */
    public static JSONObject getRewardAdJson(Context context, List<String> downAllowedAdSrcs) {
        return ReadAdManager.getRewardAdJson(context, downAllowedAdSrcs);
    }

    /**
     * 点击事件
     */
    public static void onBigImgClick(Context context, String adPartner, boolean up,
                                     boolean canSkip) {
        ReadAdManager.onBigImgClick(context, adPartner, up, canSkip);
    }


    /**
     * 获取阅读页小图广告json
     */
    public static JSONObject getReadAdJson(Context context) {
        return ReadAdManager.getReadAdJson(context);
    }

    /**
     * 获取阅读页大图广告json
     */
    public static JSONObject getBigImgAdJson(Context context) {
        return ReadAdManager.getBigImgAdJson(context);
    }

    /**
     * 获取默认 自身广告
     */
    public static JSONObject getDefaultAdJson(Context context) {
        return AdSelector.getSelectedAdJson(context);
    }

    /**
     * 获取高价接口广告
     */

    public static JSONObject getApiAdJson(Context context) {
        return SplashAdManager.getApiAdJson(context);
    }

    /**
     * 按权重获取大图广告json
     */
    public static JSONObject getBigAdJson(Context context) {
        return ReadAdManager.getBigAdJson(context);
    }


    /**
     * Returns the policy id that SdkInitHelper.initSdk stores after a successful config response.
     */
    public static String getConfigValue(Context context) {
        return AdPrefs.getAppUmodel(context);
    }

    public static void onAdStart(Context context, String id) {
    }

    /**
     * Returns a constant false; no stored state is consulted.
     */
    public static boolean isAdDisabled(Context context) {
        return false;
    }

    public static void onBigImgResult(Context context, String ext1, String ext2, boolean ext3,
                                      boolean ext4, String ext5) {
        ReadAdManager.onBigImgResult(context, ext1, ext2, ext3, ext4, ext5);
    }

    public static boolean isAdEnabled(Context context) {
        return true;
    }

    public static void initSdk(Context context, Serializable target) {
        // Passing a null target skips the callback and only refreshes the stored configs.
        SdkInitHelper.initSdk(context, target);
    }

    /**
     * 刷新配置文件
     */
    private static AppConfig loadAppConfig(Context context) {
        appConfig = AdConfigParser.getAppConfig(context);
        return appConfig;
    }

    public static String getAppId(Context context, String platform) {
        // Re-reads the config on every call, so the cached field holds the latest stored app
        // config before the switch reads it.
        AppConfig appConfig = loadAppConfig(context);
        DexLog.log("getAppId:" + platform);
        if (!TextUtils.isEmpty(platform) && null != appConfig) {
            // A platform code not listed here, an empty code or a missing config all fall through
            // to "-1"; for example, "3" returns "-1".
            switch (platform) {
                case "1": // 百度
                    return AdFacade.appConfig.getAppIdBaidu();
                case "2": // 优量汇
                    return AdFacade.appConfig.getAppIdGdt();
                case "4": // 头条
                    return AdFacade.appConfig.getAppIdToutiao();
                case "8": // 旺脉
                    return AdFacade.appConfig.getAppIdTalnoBex();
                case "11": // 360
                    return AdFacade.appConfig.getApp360();
                case "12":
                    return AdFacade.appConfig.getAppIdHTXD();
                case "13":
                    return AdFacade.appConfig.getAppIdQIZHi();
                case "15": // OPPO
                    return AdFacade.appConfig.getAppIdOPPO();
            }
        }
        DexLog.log("getAppId=-1");
        return "-1";
    }

    /**
     * Uses whatever config the last getAppId call cached and does not reload it, so before any
     * getAppId call this returns "-1".
     */
    public static String getTalnoBexKey(Context context) {
        if (null != appConfig) {
            return appConfig.getKeyTalnoBex();
        } else {
            return "-1";
        }
    }

    public static JSONObject getSplashAdJson(Context context) {
        return SplashAdManager.getSplashAdJson(context);
    }

    public static void onSplashShown(Context context, String ext1, String ext2, String ext3) {
        // The three arguments are ignored; setting the switch flag makes the next getSplashAdJson
        // advance to the following splash partner.
        AdPrefs.setFlag(context, "splash.switch", true);
    }

    public static void onApiAdResult(Context context, String ext1, String ext2, String ext3) {
        SplashAdManager.onApiAdResult(context, ext1, ext2, ext3);
    }

    public static void onSplashFail(Context context, String ext1, String ext2, String ext3) {
        SplashAdManager.onSplashFail(context, ext1, ext2, ext3);
    }

    public static void onReaderFail(Context context, String ext, String id, boolean ext2) {
        ReadAdManager.onReaderFail(context, ext, id, ext2);
    }

    /**
     * 设置阅读/开屏广告平台ID
     */
    public static void setReadSplashPartnerIds(Context context, ArrayList<String> readSplashPartnerIds) {
        // Both managers keep a reference to the same list object, so later changes the caller
        // makes to it affect reader and splash filtering alike.
        ReadAdManager.setReadAdPartnerIds(context, readSplashPartnerIds);
        SplashAdManager.setSplashPartnerIds(context, readSplashPartnerIds);
    }


    /**
     * 设置大图广告平台ID
     */
    public static void setBigAdPartnerIds(Context context, ArrayList<String> bigAdPartnerIds) {
        ReadAdManager.setBigAdPartnerIds(context, bigAdPartnerIds);
    }


    /**
     * 设置高价广告平台ID
     */
    public static void setApiPartnerIds(Context context, ArrayList<String> apiPlatformIds) {
        SplashAdManager.setApiPartnerIds(context, apiPlatformIds);
    }
}
