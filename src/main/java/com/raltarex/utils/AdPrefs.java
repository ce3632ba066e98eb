/*
 * Typed wrapper over the default SharedPreferences for ad settings, show counters, config JSON and
 * device info. Each of the four static maps caches one value type for the life of the process. A
 * getter returns the cached value if there is one; otherwise it reads preferences and caches what
 * it read. A setter writes the cache first and then persists with apply(). Many keys are
 * KeyPrefixHelper.getKeyPrefix("") plus a fixed suffix, while config and device keys are fixed
 * strings, so a getter and a setter only meet when they build the same string.
 */
package com.raltarex.utils;

import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.util.HashMap;

/**
 * 广告帮助工具
 */

public class AdPrefs {
    /**
     * Caches are keyed by the full preference key and never cleared, so once a key is cached, a
     * value written to SharedPreferences outside these setters is not seen. Each map is locked
     * separately.
     */
    private static final HashMap<String, Boolean> booleanCache = new HashMap<>();
    private static final HashMap<String, Long> longCache = new HashMap<>();
    private static final HashMap<String, Integer> intCache = new HashMap<>();
    private static final HashMap<String, String> stringCache = new HashMap<>();

    public static String getWaitLoadSetting(Context context) {
        return getString2(context, KeyPrefixHelper.getKeyPrefix("") + "_ad.setting.wait.load", "");
    }

    public static String getReaderSetting(Context context) {
        // Unlike the wait-load setting, this key carries no prefix, so it does not vary with the
        // value of KeyPrefixHelper.getKeyPrefix("").
        return getString2(context, "ad.setting.reader", "");
    }

    public static int getAdvertiserShowNum(Context context, String sdkId) {
        // The id is joined straight to the suffix without a separator; for example, sdkId "12"
        // gives prefix + "_12ad.advertiser.show.numb". setAdvertiserShowNum builds the same key.
        return getInt2(context, KeyPrefixHelper.getKeyPrefix("") + "_" + sdkId + "ad.advertiser.show.numb", 0);
    }

    public static int getSplashShowNum(Context context, String sdkId) {
        // Per-id splash count, keyed like getAdvertiserShowNum but with the splash suffix. A
        // missing count reads as 0.
        return getInt2(context, KeyPrefixHelper.getKeyPrefix("") + "_" + sdkId + "ad.splash.show.numb", 0);
    }

    public static int getAllAdvertiserShowNum(Context context) {
        // Total of local ad shows; AdSelector.selectAdItem multiplies it by the API scale to get
        // the target for API shows.
        return getInt2(context, KeyPrefixHelper.getKeyPrefix("") + "_ad.advertiser.all.show.numb", 0);
    }

    public static int getApiAdvertiserShowNum(Context context) {
        return getInt2(context, KeyPrefixHelper.getKeyPrefix("") + "_ad.advertiser.api.show.numb", 0);
    }

    public static int getHeightPriceApiShowNum(Context context) {
        // AdSelector.selectAdItem compares this count against that target.
        return getInt2(context, KeyPrefixHelper.getKeyPrefix("") + "_ad.advertiser.height.price.api.show.numb", 0);
    }

    public static int getAllSplashShowNum(Context context) {
        return getInt2(context, KeyPrefixHelper.getKeyPrefix("") + "_ad.splash.all.show.numb", 0);
    }

    public static int getApiSplashShowNum(Context context) {
        return getInt2(context, KeyPrefixHelper.getKeyPrefix("") + "_ad.splash.api.show.numb", 0);
    }

    /**
     * Read-through lookup. An empty key returns the default untouched. A cached key returns the
     * cached value even if a different default is passed. With a null context nothing is read or
     * cached, and the default comes back. Because the value read is cached, the first default used
     * for an absent key stays in the cache.
     */
    public static boolean getBoolean2(Context context, String key, boolean defaultVal) {
        if (!TextUtils.isEmpty(key)) {
            synchronized (booleanCache) {
                if (booleanCache.containsKey(key)) {
                    defaultVal = booleanCache.get(key);
                } else if (context != null) {
                    defaultVal = PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defaultVal);
                    booleanCache.put(key, defaultVal);
                }
            }
        }

        return defaultVal;
    }

    /**
     * Same read-through rule as getBoolean2, for ints. The preference read happens inside the
     * lock, so two threads cannot both load and cache the same key at once.
     */
    public static int getInt2(Context context, String key, int defaultValue) {
        if(!TextUtils.isEmpty(key)) {
            synchronized (intCache) {
                if (intCache.containsKey(key)) {
                    defaultValue = intCache.get(key);
                } else if (context != null) {
                    defaultValue = PreferenceManager.getDefaultSharedPreferences(context).getInt(key, defaultValue);
                    intCache.put(key, defaultValue);
                }
            }
        }
        return defaultValue;
    }

    /**
     * Same read-through rule, for longs.
     */
    public static long getLong2(Context context, String key, long defaultValue) {
        if(!TextUtils.isEmpty(key)) {
            synchronized (longCache) {
                if (longCache.containsKey(key)) {
                    defaultValue = longCache.get(key);
                } else if (context != null) {
                    defaultValue = PreferenceManager.getDefaultSharedPreferences(context).getLong(key, defaultValue);
                    longCache.put(key, defaultValue);
                }
            }
        }
        return defaultValue;
    }

    public static long getNextTime(Context context, String prefix) {
        // The key is prefix + "_" + the given prefix + "_nexttime"; an unset time reads as 0.
        return getLong2(context, KeyPrefixHelper.getKeyPrefix("") + "_" + prefix + "_nexttime", 0);
    }

    /**
     * Same read-through rule, for strings. The config getters below pass "" as the default, so
     * AdConfigParser treats an absent config as empty.
     */
    public static String getString2(Context context, String key, String defaultValue) {
        if(!TextUtils.isEmpty(key)) {
            synchronized (stringCache) {
                if (stringCache.containsKey(key)) {
                    defaultValue = stringCache.get(key);
                } else if (context != null) {
                    defaultValue = PreferenceManager.getDefaultSharedPreferences(context).getString(key, defaultValue);
                    stringCache.put(key, defaultValue);
                }
            }
        }
        return defaultValue;
    }

    public static int getShowNum(Context context, String prefix) {
        // Joins the prefix and the argument with no separator. So getShowNum(context,
        // "_ad.splash.all.show.numb") reads the same key as getAllSplashShowNum, and "watch_video"
        // matches the key incrementWatchVideo writes.
        return getInt2(context, KeyPrefixHelper.getKeyPrefix("") + prefix, 0);
    }

    /**
     * 联盟SDK是否有改变
     */
    public static boolean isAdvertiserChanged(Context context) {
        // Reads the key setAdvertiserChanged writes. There is no "_" after the prefix here, unlike
        // in the show counters.
        return getBoolean2(context, KeyPrefixHelper.getKeyPrefix("") + "ad.advertiser.is.change", false);
    }


    /**
     * 本地联盟SDK是否改变
     */
    public static void setAdvertiserChanged(Context context, boolean isChange) {
        setBoolean(context, KeyPrefixHelper.getKeyPrefix("") + "ad.advertiser.is.change", isChange);
    }

    public static void setApiAdvertiserChanged(Context context, boolean isChange) {
        // The ".api" suffix makes this a different key from the one isAdvertiserChanged reads.
        setBoolean(context, KeyPrefixHelper.getKeyPrefix("") + "ad.advertiser.is.change.api", isChange);
    }

    public static void setPrefixedInt(Context context, String prefix, int value) {
        // Counterpart of getShowNum, with the same concatenation and no separator.
        setInt(context, KeyPrefixHelper.getKeyPrefix("") + prefix, value);
    }


    public static void setWaitLoadSetting(Context context, String value) {
        setString(context, KeyPrefixHelper.getKeyPrefix("") + "_ad.setting.wait.load", value);
    }

    public static void setReaderSetting(Context context, String value) {
        setString(context, "ad.setting.reader", value);
    }

    public static void setAdvertiserShowNum(Context context, String sdkName, int value) {
        setInt(context, KeyPrefixHelper.getKeyPrefix("") + "_" + sdkName + "ad.advertiser.show.numb", value);
    }

    public static void setSplashShowNum(Context context, String sdkId, int value) {
        setInt(context, KeyPrefixHelper.getKeyPrefix("") + "_" + sdkId + "ad.splash.show.numb", value);
    }

    public static void setAllAdvertiserShowNum(Context context, int value) {
        setInt(context, KeyPrefixHelper.getKeyPrefix("") + "_ad.advertiser.all.show.numb", value);
    }

    public static void setApiAdvertiserShowNum(Context context, int value) {
        setInt(context, KeyPrefixHelper.getKeyPrefix("") + "_ad.advertiser.api.show.numb", value);
    }

    public static void setHeightPriceApiShowNum(Context context, int value) {
        setInt(context, KeyPrefixHelper.getKeyPrefix("") + "_ad.advertiser.height.price.api.show.numb", value);
    }

    public static void setAllSplashShowNum(Context context, int value) {
        setInt(context, KeyPrefixHelper.getKeyPrefix("") + "_ad.splash.all.show.numb", value);
    }

    public static void setApiSplashShowNum(Context context, int value) {
        setInt(context, KeyPrefixHelper.getKeyPrefix("") + "_ad.splash.api.show.numb", value);
    }

    public static void setAdvertiserIdNum(Context context, String adCode, int value) {
        // adCode is joined directly to the suffix, as with the per-id show counts.
        setInt(context, KeyPrefixHelper.getKeyPrefix("") + "_" + adCode + "ad.advertiser.advertiserId.numb", value);
    }

    public static int getAdvertiserIdNum(Context context, String adCode) {
        return getInt2(context, KeyPrefixHelper.getKeyPrefix("") + "_" + adCode + "ad.advertiser.advertiserId.numb", 0);
    }

    /**
     * Updates the cache inside its lock and persists outside it with apply(), which writes
     * asynchronously. With a null context only the cache changes, so the value lasts only until
     * the process ends. An empty key is ignored.
     */
    public static void setBoolean(Context context, String key, boolean isShow) {
        if(!TextUtils.isEmpty(key)) {
            synchronized (booleanCache) {
                booleanCache.put(key, isShow);
            }
            if (context != null) {
                PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, isShow).apply();
            }
        }
    }

    /**
     * Same write order and null-context rule as setBoolean.
     */
    public static void setInt(Context context, String key, int num) {
        if(!TextUtils.isEmpty(key)) {
            synchronized (intCache) {
                intCache.put(key, num);
            }
            if (context != null) {
                PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(key, num).apply();
            }
        }
    }

    public static void setString(Context context, String key, String string) {
        if(!TextUtils.isEmpty(key)) {
            // Null is stored as "", so getters never read back null from a value written here.
            if (string == null) {
                string = "";
            }
            synchronized (stringCache) {
                stringCache.put(key, string);
            }
            if (context != null) {
                PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, string).apply();
            }
        }
    }

    public static void setFreeChapter(Context context, int chapterId) {
        // Unprefixed key, so one chapter id is shared whatever prefix is in use.
        setInt(context, "ad.free.chapter", chapterId);
    }

    public static int getFreeChapter(Context context) {
        return getInt2(context, "ad.free.chapter", 0);
    }

    public static int getRewardTimeEveryday(Context context) {
        // Prefixed daily reward count; an unset value reads as 0.
        return getInt2(context, KeyPrefixHelper.getKeyPrefix("") + "_ad.reward.time.everyday", 0);
    }

    public static void setRewardTimeEveryday(Context context, int showTime) {
        setInt(context, KeyPrefixHelper.getKeyPrefix("") + "_ad.reward.time.everyday", showTime);
    }

    public static boolean getFlag(Context context, String key) {
        // The prefix is joined to the key directly, so key "_x" reads prefix + "_x". An unset flag
        // reads false.
        return getBoolean2(context, KeyPrefixHelper.getKeyPrefix("") + key, false);
    }

    public static void setFlag(Context context, String key, boolean isOpen) {
        setBoolean(context, KeyPrefixHelper.getKeyPrefix("") + key, isOpen);
    }

    public static void setSdkStatus(Context context, String sdkType, String sdkId, boolean isOpen) {
        // The key joins the type and id with underscores after the fixed "sdk.status_" text.
        setBoolean(context, KeyPrefixHelper.getKeyPrefix("") + "sdk.status_" + sdkType + "_" + sdkId, isOpen);
    }

    public static boolean getSdkStatus(Context context, String sdkType, String sdkId) {
        // Defaults to true, so an SDK counts as on until setSdkStatus stores false for the same
        // type and id.
        return getBoolean2(context, KeyPrefixHelper.getKeyPrefix("") + "sdk.status_" + sdkType + "_" + sdkId, true);
    }


    public static void setAppConfig(Context con, String str) {
        setString(con, "ad.config.app", str);
    }

    public static String getAppConfig(Context con) {
        // AdConfigParser.getAppConfig reads this value and expects a JSON array.
        return getString2(con, "ad.config.app", "");
    }

    public static void setAppUmodel(Context con, String str) {
        setString(con, "ad.config.app.umodel", str);
    }

    public static String getAppUmodel(Context con) {
        // Unlike the other string getters, defaults to "-1" when nothing is stored.
        return getString2(con, "ad.config.app.umodel", "-1");
    }

    public static void setSplashConfig(Context con, String str) {
        setString(con, "ad.config.splash", str);
    }

    public static String getSplashConfig(Context con) {
        // AdConfigParser.getSplashConfig parses this value as a JSON array.
        return getString2(con, "ad.config.splash", "");
    }

    public static void setReaderConfig(Context con, String str) {
        setString(con, "ad.config.reader", str);
    }

    public static String getReaderConfig(Context con) {
        return getString2(con, "ad.config.reader", "");
    }

    public static void setApiReaderConfig(Context con, String str) {
        setString(con, "ad.config.api.reader", str);
    }

    public static String getApiReaderConfig(Context con) {
        // API reader config: a JSON object whose "apiScale" and "adList" fields AdConfigParser
        // reads.
        return getString2(con, "ad.config.api.reader", "");
    }

    public static void setApiSplashConfig(Context con, String str) {
        setString(con, "ad.config.api.splash", str);
    }

    public static String getApiSplashConfig(Context con) {
        // API splash config, with the same object shape.
        return getString2(con, "ad.config.api.splash", "");
    }

    public static void setBlackAdConfig(Context con, String str) {
        setString(con, "ad.config.api.black.ad", str);
    }

    public static String getBlackAdConfig(Context con) {
        // Same object shape. getBlackAdList and getBlackAdApiScale read it, and their results
        // drive AdSelector.
        return getString2(con, "ad.config.api.black.ad", "");
    }

    public static void setDefaultReaderConfig(Context con, String str) {
        setString(con, "ad.config.reader.default", str);
    }

    public static String getDefaultReaderConfig(Context con) {
        // Default reader config, read by getDefaultReadConfig and, through it, getFirstReaderAd.
        return getString2(con, "ad.config.reader.default", "");
    }

    public static void setReaderRewardConfig(Context con, String str) {
        setString(con, "ad.config.reader.reward", str);
    }

    public static String getReaderRewardConfig(Context con) {
        return getString2(con, "ad.config.reader.reward", "");
    }

    public static void setVersionCode(Context con, String str) {
        setString(con, "info.versioncode", str);
    }

    public static String getVersionCode(Context con) {
        return getString2(con, "info.versioncode", "");
    }

    public static void setPline(Context con, String str) {
        setString(con, "dex.sp.pline", str);
    }

    public static String getPline(Context con) {
        return getString2(con, "dex.sp.pline", "");
    }

    public static void setGitTag(Context con, String str) {
        setString(con, "info.gittag", str);
    }

    public static void setGitCode(Context con, String str) {
        setString(con, "info.gitcode", str);
    }

    public static void setVersionName(Context con, String str) {
        setString(con, "info.versionname", str);
    }

    public static String getVersionName(Context con) {
        return getString2(con, "info.versionname", "");
    }

    public static void setChannel(Context con, String str) {
        setString(con, "info.channel", str);
    }

    public static String getChannel(Context con) {
        return getString2(con, "info.channel", "");
    }

    public static void setUtdid(Context con, String str) {
        setString(con, "info.utdid", str);
    }

    public static String getUtdid(Context con) {
        return getString2(con, "info.utdid", "");
    }

    public static void setUid(Context con, String str) {
        setString(con, "info.uid", str);
    }

    public static String getUid(Context con) {
        return getString2(con, "info.uid", "");
    }

    public static void setWatchVideoRate(Context context, int rate) {
        // Unprefixed key, while the matching counter in incrementWatchVideo is prefixed.
        setInt(context, "watch_video_rate", rate);
    }

    public static int getWatchVideoRate(Context context) {
        return getInt2(context, "watch_video_rate", 0);
    }

    public static void incrementWatchVideo(Context context) {
        // Reads the current count (0 if unset), adds one and stores it under the key
        // getShowNum(context, "watch_video") reads.
        int count = getInt2(context, KeyPrefixHelper.getKeyPrefix("") + "watch_video", 0) + 1;
        setInt(context, KeyPrefixHelper.getKeyPrefix("") + "watch_video", count);
    }

    public static boolean isWatchVideoCountFullToday(Context context) {
        int rate = getWatchVideoRate(context);
        int currNum = getShowNum(context, "watch_video");
        // A rate of 0 counts as full, so nothing is allowed while no rate is set. Otherwise, for
        // example, rate 3 with count 3 is full and count 2 is not.
        return rate == 0 || (currNum >= rate );
    }

    public static void setUa(Context con, String str) {
        setString(con, "ad.device.ua", str);
    }

    public static String getUa(Context con) {
        return getString2(con, "ad.device.ua", "");
    }

    public static void setAndroidId(Context con, String str) {
        // This key starts with upper-case "AD.", unlike most device keys. Preference keys are
        // case-sensitive, so the getter and setter must keep the same spelling.
        setString(con, "AD.device.android.id", str);
    }

    public static String getAndroidId(Context con) {
        return getString2(con, "AD.device.android.id", "");
    }

    public static void setOsVer(Context con, String str) {
        setString(con, "ad.device.osver", str);
    }

    public static String getOsVer(Context con) {
        return getString2(con, "ad.device.osver", "");
    }

    public static void setModel(Context con, String str) {
        setString(con, "ad.device.model", str);
    }

    public static String getModel(Context con) {
        return getString2(con, "ad.device.model", "");
    }

    public static void setBrand(Context con, String str) {
        setString(con, "ad.device.brand", str);
    }

    public static String getBrand(Context con) {
        return getString2(con, "ad.device.brand", "");
    }

    public static void setImei(Context con, String str) {
        setString(con, "ad.device.imei", str);
    }

    public static void setUnnamedValue(Context con, String str) {
        setString(con, "", str);
    }

    public static String getUnnamedValue(Context con) {
        return getString2(con, "", "");
    }

    public static void setSex(Context con, String str) {
        setString(con, "ad.device.sex", str);
    }

    public static void setRtype(Context con, String str) {
        setString(con, "ad.device.rtype", str);
    }

    public static String getRtype(Context con) {
        return getString2(con, "ad.device.rtype", "");
    }

    public static void setVersionP(Context con, String str) {
        setString(con, "ad.device.version.p", str);
    }

    public static String getVersionP(Context con) {
        return getString2(con, "ad.device.version.p", "");
    }

    public static String getActiveSourceInfo(Context context) {
        // Stored as a JSON array string, which AdConfigParser.getActiveUserAds parses.
        return getString2(context, "AD.active.source.info", "");
    }

    public static void setActiveSourceInfo(Context context, String value) {
        setString(context, "AD.active.source.info", value);
    }

    public static void setDeviceArea(Context context, int deviceArea) {
        setInt(context, "ad.device.area", deviceArea);
    }

    public static int getDeviceArea(Context context) {
        // Defaults to -1 when no area has been stored.
        return getInt2(context, "ad.device.area", -1);
    }
}
