/*
 * Routes each interface call into the ad module. The JSON getters return what AdFacade builds for
 * the reader, API, splash, default and reward slots. The show, click and fail callbacks report
 * slot results to AdFacade. The setters push app, device, user and partner settings into AdPrefs,
 * AdFacade or AdSdkStatus for the given context. The ADCache, ADReaderSetting and FreeChapter
 * get/set pairs each go through matching AdPrefs accessors, so a getter reads the same stored
 * entry its setter writes.
 */
package com.raltarex.ad;

import android.content.Context;

import app.net.InfoRequestClient;

import com.raltarex.utils.AdFacade;
import com.raltarex.utils.AdPrefs;
import com.raltarex.utils.AdSdkStatus;
import com.raltarex.utils.DexLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Adapter that implements XGDexInterface by forwarding each call to AdManager, AdPrefs,
 * AdSdkStatus, DexLog or InfoRequestClient. It keeps no state of its own, so any instance behaves the
 * same.
 */
public class DzDex implements XGDexInterface {
    /**
     * Constant handed out by getPayDexTime; it is a fixed string in the class, not a clock
     * reading.
     */
    private static final String DEX_TIME = "2019-03-20 13:29:11";

    public DzDex() {
    }

    /**
     * Static, so callers can read the constant without creating an instance.
     */
    public static String getPayDexTime() {
        return DEX_TIME;
    }

    @Override
    public void clickReadAD(Context context, String adLocationId, boolean isReward, boolean isVideo) {
       // The isReward and isVideo flags are passed through as they arrive; this class draws no
       // conclusion from them.
       AdFacade.onBigImgClick(context, adLocationId, isReward, isVideo);
    }

    @Override
    public String getADCache(Context context) {
        // Reads the wait-load setting that setADCache writes through AdPrefs.setWaitLoadSetting,
        // so the two form a get/set pair on one stored string.
        return AdPrefs.getWaitLoadSetting(context);
    }

    @Override
    public String getADReaderSetting(Context context) {
        // Counterpart of setADReaderSetting; both use the AdPrefs reader-setting accessors for the
        // given context.
        return AdPrefs.getReaderSetting(context);
    }

    @Override
    public JSONObject getNextADInfo(Context context) {
        // The JSON getters do not map to AdFacade by name: this one uses getBigImgAdJson,
        // getApiADInfo uses getBigAdJson and getSplashApiADInfo uses getApiAdJson. Check both ends
        // before renaming either.
        return AdFacade.getBigImgAdJson(context);
    }

    @Override
    public JSONObject getApiADInfo(Context context) {
        return AdFacade.getBigAdJson(context);
    }

    @Override
    public JSONObject getSplashApiADInfo(Context context) {
        return AdFacade.getApiAdJson(context);
    }

    @Override
    public JSONObject getBlackAdInfo(Context context) {
        return AdFacade.getDefaultAdJson(context);
    }

    @Override
    public JSONObject getNextBackUpADInfo(Context context) {
        return AdFacade.getReadAdJson(context);
    }

    /**
     * The result is exactly what AdFacade.isAdDisabled reports for this context. Nothing is
     * inverted or added here.
     */
    @Override
    public boolean isFullAD(Context context) {
        return AdFacade.isAdDisabled(context);
    }

    /**
     * This only forwards to AdFacade.onAdStart. Nothing is removed in this class itself.
     */
    @Override
    public void removeCacheAD(Context context, String adLocationId) {
        AdFacade.onAdStart(context, adLocationId);
    }

    @Override
    public void setADCache(Context context, String adCache) {
        // Stores the cache string per context through AdPrefs; getADCache reads it back through
        // the matching getter.
        AdPrefs.setWaitLoadSetting(context, adCache);
    }

    @Override
    public void setADReaderSetting(Context context, String adSwitch) {
        AdPrefs.setReaderSetting(context, adSwitch);
    }

    @Override
    public void setChangeAD(Context context, boolean isChangeAD) {
        // The flag is only stored here; nothing in this class reads it back.
        AdPrefs.setAdvertiserChanged(context, isChangeAD);
    }

    /**
     * The adLocationId, clickUrls, flags and id are handed to AdFacade.onBigImgResult unchanged
     * and in the same order.
     */
    @Override
    public void showReadAD(Context context, String adLocationId, String clickUrls, boolean isReward, boolean isVideo, String id) {
       AdFacade.onBigImgResult(context, adLocationId, clickUrls, isReward, isVideo, id);
    }

    @Override
    public void failReadAD(Context context, String adLocationId, String api, boolean isBack) {
       AdFacade.onReaderFail(context, adLocationId, api, isBack);
    }

    @Override
    public void setLogLevel(Context context, int level) {
        // DexLog.setLevel is static, so the level applies to the whole process and the context
        // plays no part.
        DexLog.setLevel(level);
    }

    @Override
    public void setFreeChapter(Context context, int freeChapter) {
        AdPrefs.setFreeChapter(context, freeChapter);
    }

    @Override
    public void setClickWatchVideoToday(Context context) {
        // The watch-video count is kept and increased inside AdPrefs; this method adds no
        // arithmetic of its own.
        AdPrefs.incrementWatchVideo(context);
    }

    @Override
    public int getFreeChapter(Context context) {
        // Reads through AdPrefs.getFreeChapter, the counterpart of setFreeChapter above, and
        // returns the value as an int.
        return AdPrefs.getFreeChapter(context);
    }

    @Override
    public String getUModel(Context context) {
        return AdFacade.getConfigValue(context);
    }

    @Override
    public boolean isCanshowReWardVideo(Context context) {
        return AdFacade.isAdEnabled(context);
    }

    /**
     * The result is exactly what AdPrefs.isWatchVideoCountFullToday reports.
     */
    @Override
    public boolean isClickVideoCountFullToday(Context context) {
        return AdPrefs.isWatchVideoCountFullToday(context);
    }

    @Override
    public void showReWardVideo(Context context) {
        // Read-then-write increment of the stored daily reward count: if AdPrefs returns 2, 3 is
        // written back. Unlike setClickWatchVideoToday, the addition happens here rather than in
        // an AdPrefs increment method.
        AdPrefs.setRewardTimeEveryday(context, AdPrefs.getRewardTimeEveryday(context) + 1);
    }

    @Override
    public JSONObject getReWardVideoInfo(Context context, List<String> adPartnerIds) {
        // The partner-id list is handed over as given; which partners are tried is decided inside
        // AdFacade.getRewardAdJson.
        return AdFacade.getRewardAdJson(context, adPartnerIds);
    }

    @Override
    public void initSDK(Context context, Serializable adMap) {
       // adMap is typed only as Serializable, so its real shape is whatever AdFacade.initSdk
       // expects.
       AdFacade.initSdk(context, adMap);
    }

    @Override
    public String getAppId(Context context, String type) {
        // type selects which app id AdFacade returns; no check on it is made here.
        return AdFacade.getAppId(context, type);
    }

    @Override
    public String getTalnoBexKey(Context context) {
        return AdFacade.getTalnoBexKey(context);
    }

    @Override
    public JSONObject getNextSplashADInfo(Context context) {
        return AdFacade.getSplashAdJson(context);
    }

    /**
     * Forwards to AdFacade.onSplashShown.
     */
    @Override
    public void clickSplashAD(Context context, String adLocationId, String clickUrls, String id) {
       AdFacade.onSplashShown(context, adLocationId, clickUrls, id);
    }

    /**
     * Forwards to AdFacade.onApiAdResult.
     */
    @Override
    public void showSplashAD(Context context, String adLocationId, String clickUrls, String id) {
       AdFacade.onApiAdResult(context, adLocationId, clickUrls, id);
    }

    @Override
    public void failSplashAD(Context context, String adLocationId, String clickUrls, String id) {
       AdFacade.onSplashFail(context, adLocationId, clickUrls, id);
    }

    @Override
    public void setVersionCode(Context context, String versionCode) {
        // This setter and the next five each store one build or install value through the AdPrefs
        // setter of the same name for the given context. The value is passed unchanged.
        AdPrefs.setVersionCode(context, versionCode);
    }

    @Override
    public void setGitTag(Context context, String gitTag) {
        AdPrefs.setGitTag(context, gitTag);
    }

    @Override
    public void setGitCode(Context context, String gitCode) {
        AdPrefs.setGitCode(context, gitCode);
    }

    @Override
    public void setVersionName(Context context, String versionName) {
        AdPrefs.setVersionName(context, versionName);
    }

    @Override
    public void setChannel(Context context, String channel) {
        AdPrefs.setChannel(context, channel);
    }

    @Override
    public void setUtdid(Context context, String utdid) {
        AdPrefs.setUtdid(context, utdid);
    }

    /**
     * The read/splash partner ids go to AdFacade.setReadSplashPartnerIds.
     */
    @Override
    public void setSupportSDK(Context context, ArrayList<String> partnerIds) {
       AdFacade.setReadSplashPartnerIds(context, partnerIds);
    }

    @Override
    public void setSupportAPI(Context context, ArrayList<String> partnerIds) {
       AdFacade.setBigAdPartnerIds(context, partnerIds);
    }

    @Override
    public void setSupportSplashAPI(Context context, ArrayList<String> partnerIds) {
       // The splash-API list is stored as AdFacade's API partner ids, while setSupportAPI's list
       // is stored as the big-ad ids, so the word API means different lists on the two sides.
       AdFacade.setApiPartnerIds(context, partnerIds);
    }

    /**
     * Unlike the other setSupport methods, this list is stored through AdSdkStatus rather than
     * AdFacade.
     */
    @Override
    public void setSupportHeightPriceAPI(Context context, ArrayList<String> partnerIds) {
        AdSdkStatus.setHeightPricePartnerIds(context, partnerIds);
    }

    @Override
    public void setPLine(Context context, String pLine) {
        // From here to setArea each setter writes its value unchanged through AdPrefs, except
        // setHostUrl.
        AdPrefs.setPline(context, pLine);
    }

    @Override
    public void setUA(Context context, String ua) {
        AdPrefs.setUa(context, ua);
    }

    @Override
    public void setAndroidId(Context context, String androidId) {
        AdPrefs.setAndroidId(context, androidId);
    }

    @Override
    public void setOsVer(Context context, String osVer) {
        AdPrefs.setOsVer(context, osVer);
    }

    @Override
    public void setModel(Context context, String model) {
        AdPrefs.setModel(context, model);
    }

    @Override
    public void setBrand(Context context, String brand) {
        AdPrefs.setBrand(context, brand);
    }

    @Override
    public void setImei(Context context, String imei) {
        AdPrefs.setImei(context, imei);
    }

    @Override
    public void setSex(Context context, String sex) {
        AdPrefs.setSex(context, sex);
    }

    @Override
    public void setRtype(Context context, String rtype) {
        AdPrefs.setRtype(context, rtype);
    }

    @Override
    public void setVersionP(Context context, String versionP) {
        AdPrefs.setVersionP(context, versionP);
    }

    @Override
    public void setUserID(Context context, String uid) {
        // Stored through AdPrefs.setUid; the storage name differs from the interface name.
        AdPrefs.setUid(context, uid);
    }

    /**
     * The context is unused. The base URL is set through a static InfoRequestClient call, so it is
     * process-wide rather than tied to this context.
     */
    @Override
    public void setHostUrl(Context context, String hostUrl) {
        InfoRequestClient.setBaseUrl(hostUrl);
    }

    @Override
    public void setArea(Context context, int area) {
        // The area int is stored through AdPrefs.setDeviceArea unchanged; no range is checked
        // here.
        AdPrefs.setDeviceArea(context, area);
    }
}
