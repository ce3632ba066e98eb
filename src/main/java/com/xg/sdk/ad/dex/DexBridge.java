/*
 * Implements XGDexInterface by forwarding each method, with the same arguments, to one DzDex and
 * returning its result unchanged. getInstance builds the bridge lazily with double-checked
 * locking. As a result every caller in the process shares that single DzDex and whatever state it
 * keeps. The bridge holds no other state and adds no checks, threading or error handling, so
 * exceptions from DzDex reach the caller as they are.
 */
package com.xg.sdk.ad.dex;

import android.content.Context;

import com.raltarex.ad.DzDex;
import com.raltarex.ad.XGDexInterface;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The one entry to the ad policy engine (callers knew it as DexBridge, AdDexBridge and
 * DzDexBridge): a process-wide instance that hands every call to {@link DzDex}.
 */
public class DexBridge implements XGDexInterface {

    /**
     * volatile is what makes the unlocked first check in getInstance sound: a thread that sees a
     * non-null value also sees a fully built bridge.
     */
    private static volatile DexBridge instance;

    /**
     * Built together with the bridge, so the first getInstance call also creates DzDex; being
     * final, it is never swapped.
     */
    private final XGDexInterface dex = new DzDex();

    /**
     * Private, so getInstance is the only way to obtain a bridge.
     */
    private DexBridge() {
    }

    public static DexBridge getInstance() {
        // The check without the lock keeps later calls cheap; the second check, under the lock,
        // stops two threads that both saw null from each building a bridge.
        if (instance == null) {
            synchronized (DexBridge.class) {
                if (instance == null) {
                    instance = new DexBridge();
                }
            }
        }
        return instance;
    }

    @Override
    public void clickReadAD(Context context, String adLocationId, boolean isReward, boolean isVideo) {
        // Each method from here to the end is a straight call on dex, so any change in behaviour
        // belongs in DzDex rather than here.
        dex.clickReadAD(context, adLocationId, isReward, isVideo);
    }

    @Override
    public void failSplashAD(Context context, String adLocationId, String clickUrls, String id) {
        dex.failSplashAD(context, adLocationId, clickUrls, id);
    }

    @Override
    public void clickSplashAD(Context context, String adLocationId, String clickUrls, String id) {
        dex.clickSplashAD(context, adLocationId, clickUrls, id);
    }

    @Override
    public String getUModel(Context context) {
        // Return values pass back exactly as DzDex gives them, with no caching in the bridge.
        return dex.getUModel(context);
    }

    @Override
    public boolean isCanshowReWardVideo(Context context) {
        return dex.isCanshowReWardVideo(context);
    }

    @Override
    public boolean isClickVideoCountFullToday(Context context) {
        return dex.isClickVideoCountFullToday(context);
    }

    @Override
    public void setClickWatchVideoToday(Context context) {
        dex.setClickWatchVideoToday(context);
    }

    @Override
    public int getFreeChapter(Context context) {
        return dex.getFreeChapter(context);
    }

    @Override
    public void setFreeChapter(Context context, int freeChapter) {
        dex.setFreeChapter(context, freeChapter);
    }

    @Override
    public void showReWardVideo(Context context) {
        dex.showReWardVideo(context);
    }

    @Override
    public JSONObject getReWardVideoInfo(Context context, List<String> adPartnerIds) {
        // The caller's list reference goes to DzDex as it is, without a copy.
        return dex.getReWardVideoInfo(context, adPartnerIds);
    }

    @Override
    public String getADCache(Context context) {
        return dex.getADCache(context);
    }

    @Override
    public String getADReaderSetting(Context context) {
        return dex.getADReaderSetting(context);
    }

    @Override
    public JSONObject getNextADInfo(Context context) {
        return dex.getNextADInfo(context);
    }

    @Override
    public JSONObject getApiADInfo(Context context) {
        return dex.getApiADInfo(context);
    }

    @Override
    public JSONObject getSplashApiADInfo(Context context) {
        return dex.getSplashApiADInfo(context);
    }

    @Override
    public JSONObject getNextBackUpADInfo(Context context) {
        return dex.getNextBackUpADInfo(context);
    }

    @Override
    public JSONObject getBlackAdInfo(Context context) {
        return dex.getBlackAdInfo(context);
    }

    @Override
    public boolean isFullAD(Context context) {
        return dex.isFullAD(context);
    }

    @Override
    public void removeCacheAD(Context context, String adLocationId) {
        dex.removeCacheAD(context, adLocationId);
    }

    @Override
    public void setADCache(Context context, String adCache) {
        dex.setADCache(context, adCache);
    }

    @Override
    public void setADReaderSetting(Context context, String adSwitch) {
        dex.setADReaderSetting(context, adSwitch);
    }

    @Override
    public void setChangeAD(Context context, boolean isChangeAD) {
        dex.setChangeAD(context, isChangeAD);
    }

    @Override
    public void showReadAD(Context context, String adLocationId, String clickUrls, boolean isReward, boolean isVideo, String id) {
        dex.showReadAD(context, adLocationId, clickUrls, isReward, isVideo, id);
    }

    @Override
    public void failReadAD(Context context, String adLocationId, String api, boolean isBack) {
        dex.failReadAD(context, adLocationId, api, isBack);
    }

    @Override
    public String getAppId(Context context, String type) {
        return dex.getAppId(context, type);
    }

    @Override
    public void initSDK(Context context, Serializable adMap) {
        // adMap is handed over as the Serializable the caller passed.
        dex.initSDK(context, adMap);
    }

    @Override
    public void setLogLevel(Context context, int level) {
        // The level is not checked against any range here.
        dex.setLogLevel(context, level);
    }

    @Override
    public String getTalnoBexKey(Context context) {
        return dex.getTalnoBexKey(context);
    }

    @Override
    public JSONObject getNextSplashADInfo(Context context) {
        return dex.getNextSplashADInfo(context);
    }

    @Override
    public void showSplashAD(Context context, String adLocationId, String clickUrls, String id) {
        dex.showSplashAD(context, adLocationId, clickUrls, id);
    }

    /**
     * The set methods from here on pass build, device and user values to DzDex one at a time; the
     * bridge keeps none of them, so reading any of them back also goes through DzDex.
     */
    @Override
    public void setVersionCode(Context context, String versionCode) {
        dex.setVersionCode(context, versionCode);
    }

    @Override
    public void setGitTag(Context context, String gitTag) {
        dex.setGitTag(context, gitTag);
    }

    @Override
    public void setGitCode(Context context, String gitCode) {
        dex.setGitCode(context, gitCode);
    }

    @Override
    public void setVersionName(Context context, String versionName) {
        dex.setVersionName(context, versionName);
    }

    @Override
    public void setChannel(Context context, String channel) {
        dex.setChannel(context, channel);
    }

    @Override
    public void setUtdid(Context context, String utdid) {
        dex.setUtdid(context, utdid);
    }

    @Override
    public void setSupportSDK(Context context, ArrayList<String> partnerIds) {
        // The bridge passes the caller's ArrayList itself, so later changes the caller makes to it
        // are not isolated from DzDex; the same holds for the three partner lists below.
        dex.setSupportSDK(context, partnerIds);
    }

    @Override
    public void setSupportAPI(Context context, ArrayList<String> partnerIds) {
        dex.setSupportAPI(context, partnerIds);
    }

    @Override
    public void setSupportSplashAPI(Context context, ArrayList<String> partnerIds) {
        dex.setSupportSplashAPI(context, partnerIds);
    }

    @Override
    public void setSupportHeightPriceAPI(Context context, ArrayList<String> partnerIds) {
        dex.setSupportHeightPriceAPI(context, partnerIds);
    }

    @Override
    public void setPLine(Context context, String pLine) {
        dex.setPLine(context, pLine);
    }

    @Override
    public void setUA(Context context, String ua) {
        dex.setUA(context, ua);
    }

    @Override
    public void setAndroidId(Context context, String androidId) {
        dex.setAndroidId(context, androidId);
    }

    @Override
    public void setOsVer(Context context, String osVer) {
        dex.setOsVer(context, osVer);
    }

    @Override
    public void setModel(Context context, String model) {
        dex.setModel(context, model);
    }

    @Override
    public void setBrand(Context context, String brand) {
        dex.setBrand(context, brand);
    }

    @Override
    public void setImei(Context context, String imei) {
        dex.setImei(context, imei);
    }

    @Override
    public void setSex(Context context, String sex) {
        dex.setSex(context, sex);
    }

    @Override
    public void setRtype(Context context, String rtype) {
        dex.setRtype(context, rtype);
    }

    @Override
    public void setVersionP(Context context, String versionP) {
        dex.setVersionP(context, versionP);
    }

    @Override
    public void setUserID(Context context, String uid) {
        dex.setUserID(context, uid);
    }

    @Override
    public void setHostUrl(Context context, String hostUrl) {
        dex.setHostUrl(context, hostUrl);
    }

    @Override
    public void setArea(Context context, int area) {
        // area goes through as the given int, with no range check in the bridge.
        dex.setArea(context, area);
    }
}
