/*
 * Declares the calls callers use to drive the ad module, each taking an Android Context. The calls
 * fall into three groups: JSON ad-info getters; show, click and fail callbacks keyed by
 * adLocationId; and setters for app, device, user and partner-id settings. DzDex implements it by
 * forwarding each call to static helpers.
 */
package com.raltarex.ad;

import android.content.Context;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public interface XGDexInterface {
    /**
     * The reader-page click, show and fail callbacks identify the slot by adLocationId. The reward
     * and video flags travel only with the click and show events.
     */
    void clickReadAD(Context context, String adLocationId, boolean isReward, boolean isVideo);

    void failSplashAD(Context context, String adLocationId, String clickUrls, String id);

    void clickSplashAD(Context context, String adLocationId, String clickUrls, String id);

    String getUModel(Context context);

    boolean isCanshowReWardVideo(Context context);

    boolean isClickVideoCountFullToday(Context context);

    void setClickWatchVideoToday(Context context);

    int getFreeChapter(Context context);

    void setFreeChapter(Context context, int freeChapter);

    void showReWardVideo(Context context);

    /**
     * Takes any List, whereas the setSupport methods below require an ArrayList, so their callers
     * must pass that concrete type.
     */
    JSONObject getReWardVideoInfo(Context context, List<String> adPartnerIds);

    String getADCache(Context context);

    String getADReaderSetting(Context context);

    JSONObject getNextADInfo(Context context);

    JSONObject getApiADInfo(Context context);

    JSONObject getSplashApiADInfo(Context context);

    JSONObject getNextBackUpADInfo(Context context);

    JSONObject getBlackAdInfo(Context context);

    boolean isFullAD(Context context);

    void removeCacheAD(Context context, String adLocationId);

    void setADCache(Context context, String adCache);

    void setADReaderSetting(Context context, String adSwitch);

    void setChangeAD(Context context, boolean isChangeAD);

    void showReadAD(Context context, String adLocationId, String clickUrls, boolean isReward, boolean isVideo, String id);

    void failReadAD(Context context, String adLocationId, String api, boolean isBack);

    String getAppId(Context context, String type);

    /**
     * adMap is only known as Serializable here; DzDex passes it straight to AdFacade.initSdk.
     */
    void initSDK(Context context, Serializable adMap);

    void setLogLevel(Context context, int level);

    String getTalnoBexKey(Context context);

    JSONObject getNextSplashADInfo(Context context);

    void showSplashAD(Context context, String adLocationId, String clickUrls, String id);

    void setVersionCode(Context context, String versionCode);

    void setGitTag(Context context, String gitTag);

    void setGitCode(Context context, String gitCode);

    void setVersionName(Context context, String versionName);

    void setChannel(Context context, String channel);

    void setUtdid(Context context, String utdid);

    /**
     * Each setSupport method receives one partner-id list, and DzDex keeps the four lists in
     * separate stores.
     */
    void setSupportSDK(Context context, ArrayList<String> partnerIds);

    void setSupportAPI(Context context, ArrayList<String> partnerIds);

    void setSupportSplashAPI(Context context, ArrayList<String> partnerIds);

    void setSupportHeightPriceAPI(Context context, ArrayList<String> partnerIds);

    void setPLine(Context context, String pLine);

    void setUA(Context context, String ua);

    void setAndroidId(Context context, String androidId);

    void setOsVer(Context context, String osVer);

    void setModel(Context context, String model);

    void setBrand(Context context, String brand);

    void setImei(Context context, String imei);

    void setSex(Context context, String sex);

    void setRtype(Context context, String rtype);

    void setVersionP(Context context, String versionP);

    void setUserID(Context context, String uid);

    /**
     * In DzDex this is the one setter whose value is stored statically and not per context.
     */
    void setHostUrl(Context context, String hostUrl);

    void setArea(Context context, int area);
}
