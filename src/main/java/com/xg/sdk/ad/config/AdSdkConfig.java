/*
 * Keeps the host app's parameters in static fields and wires up the ad platforms. init2 must run
 * first: it stores the context and values, pushes them and the supported-platform lists into
 * DexBridge, sets logging and storage, then calls initSdk and initServices. initSdk starts the
 * platforms at once and again when DexBridge reports a successful initSDK, each platform init
 * guarded so it runs once. Platform app IDs come from DexBridge through getAppId2, with "-1"
 * meaning none; getTestAb rebuilds A/B settings from a JSON string cached in preferences.
 */
package com.xg.sdk.ad.config;

import android.content.Context;
import android.text.TextUtils;

import app.request.AdApi;

import com.opos.mobad.api.InitParams;
import com.opos.mobad.api.MobAdManager;
import com.xg.sdk.ad.bean.TestAB;
import com.xg.sdk.ad.dex.DexBridge;
import com.xg.sdk.ad.listener.DexListener;
import com.xg.sdk.ad.listener.MessageCallback;
import com.xg.sdk.ad.utils.AdLog;
import com.xg.sdk.ad.utils.DeviceInfo;
import com.xg.sdk.ad.utils.PrefUtils;
import com.xg.sdk.ad.utils.StorageUtils;

import app.ad.install.InstallTracker;
import download.manager.DownloadManager2;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK渠道配置信息
 */
public class AdSdkConfig {

    /**
     * Null until init2 runs; getPackageName2 dereferences it, so it throws NullPointerException if
     * called before init2.
     */
    private static volatile Context appContext;
    private static volatile String versionCode;
    private static volatile String versionName;
    private static volatile String versionP;
    private static String userId;
    private static volatile String gitTag;
    private static volatile String gitCode;
    private static volatile String channel;
    private static String sdkTag;
    private static volatile String utdid;
    private static volatile String pLine;
    private static volatile String rtype;
    private static volatile int sex;
    // 地区
    private static int area = -1;
    //当前sdk支持的平台
    private static ArrayList<String> supportedSdks = new ArrayList<>();
    //当前支持的广告id
    private static ArrayList<String> supportedApis = new ArrayList<>();
    //当前支持的开屏广告id
    private static ArrayList<String> splashApis = new ArrayList<>();
    // 高价广告id
    private static ArrayList<String> heightPriceApis = new ArrayList<>();

    /**
     * Set only from the initSDK callback; once true, initSdk no longer asks DexBridge to
     * initialize again.
     */
    private static volatile boolean sdkInitSuccess = false;
    private static volatile boolean debugMode = false;
    //服务是否初始化
    private static volatile boolean servicesStarted = false;

    public static String sdkKey = "YOUR_SDK_KEY";

    public static volatile MessageCallback listener;

    static {
        // Runs once at class load, so MobAdManager.getInstance() is queried before init2; platform
        // "15" is listed only when it reports the device as supported. The same list objects are
        // later handed to DexBridge in init2.
        supportedSdks.add("1");
        supportedSdks.add("2");
        supportedSdks.add("3");
        supportedSdks.add("4");
        supportedSdks.add("6");
        //mob
        if (MobAdManager.getInstance().isSupportedMobile()) {
            supportedSdks.add("15");
        }
        supportedApis.add("api_1");
        supportedApis.add("api_3");
        supportedApis.add("api_4");
        supportedApis.add("api_5");
        supportedApis.add("api_6");
        supportedApis.add("api_7");
        supportedApis.add("api_8");
        // 高价
        heightPriceApis.add("height_api_1");
        heightPriceApis.add("height_api_2");
        heightPriceApis.add("height_api_3");
        // 开屏
        splashApis.add("api_3");
        splashApis.add("api_7");
    }

    /**
     * Builds a directory path by appending "/xgyd/" to the storage path from StorageUtils.
     */
    public static String getBaseUrl() {
        return StorageUtils.getInstance().getStoragePath() + "/xgyd/";
    }

    public static String getUserId() {
        return userId;
    }

    /**
     * Order matters: appContext is assigned first because setUserId reads it through
     * getAppContext. Every value is then copied into DexBridge (sex as text, so 2 becomes "2")
     * before initSdk calls DexBridge.initSDK and getAppId2. StorageUtils receives the context
     * before initSdk, and background services start last.
     */
    public static void init2(Context cxt, String pLine, boolean debug, String versionCode, String versionName,
                             String gitTag, String gitCode, String channel, String utdid, String rtype, int sex, String versionP,
                             int area, String userId, MessageCallback l) {
        appContext = cxt;
        AdSdkConfig.versionCode = versionCode;
        AdSdkConfig.gitTag = gitTag;
        AdSdkConfig.gitCode = gitCode;
        AdSdkConfig.versionName = versionName;
        AdSdkConfig.channel = channel;
        AdSdkConfig.utdid = utdid;
        AdSdkConfig.pLine = pLine;
        AdSdkConfig.rtype = rtype;
        AdSdkConfig.versionP = versionP;
        AdSdkConfig.sex = sex;
        AdSdkConfig.area = area;
        listener = l;
        //赋予广告自身参数
        DexBridge.getInstance().setOsVer(cxt, DeviceInfo.getInstance().getOsVersion());
        DexBridge.getInstance().setModel(cxt, DeviceInfo.getInstance().getModel());
        DexBridge.getInstance().setBrand(cxt, DeviceInfo.getInstance().getBrand());
        //赋予外部参数
        DexBridge.getInstance().setSex(cxt, sex + "");
        DexBridge.getInstance().setRtype(cxt, rtype);
        DexBridge.getInstance().setVersionP(cxt, versionP);
        DexBridge.getInstance().setArea(cxt, area);
        DexBridge.getInstance().setSupportSDK(cxt, supportedSdks);
        DexBridge.getInstance().setSupportAPI(cxt, supportedApis);
        DexBridge.getInstance().setSupportSplashAPI(cxt, splashApis);
        DexBridge.getInstance().setSupportHeightPriceAPI(cxt, heightPriceApis);
        DexBridge.getInstance().setVersionCode(cxt, versionCode);
        DexBridge.getInstance().setGitTag(cxt, gitTag);
        DexBridge.getInstance().setGitCode(cxt, gitCode);
        DexBridge.getInstance().setVersionName(cxt, versionName);
        DexBridge.getInstance().setChannel(cxt, channel);
        DexBridge.getInstance().setUtdid(cxt, utdid);
        DexBridge.getInstance().setPLine(cxt, pLine);
        setUserId(userId);
        //日志
        AdLog.setDebug(debug);
        // debugMode is read later by initMobAd when building its InitParams.
        debugMode = debug;
        StorageUtils.getInstance().setContext(cxt);
        AdLog.log("initSDK");
        initSdk();
        //开启后台服务
        initServices();
    }

    public static void setSex2(int sex) {
        AdSdkConfig.sex = sex;
        DexBridge.getInstance().setSex(getAppContext(), sex + "");
    }

    public static String getVersionP() {
        return versionP;
    }

    public static void log(String log) {
        // Passes the string to AdApi.setBaseUrl; nothing is written to the log here.
        AdApi.setBaseUrl(log);
    }

    /**
     * 初始化平台sdk
     */
    private static void initPlatforms() {
        // Called up to twice per initSdk, before and after DexBridge init; initTtAd and initMobAd
        // each skip work already done or lacking an app ID.
        initTtAd();
        initMobAd();
    }

    public static void initSdk() {
        if (getAppContext() != null) {
            // 初始化广告平台
            initPlatforms();
            // If DexBridge reports success, initPlatforms runs again, so platforms skipped for
            // lack of an app ID get a second chance.
            if (!sdkInitSuccess) {
                DexBridge.getInstance().initSDK(getAppContext(), new DexListener() {
                    @Override
                    public void callBack(HashMap<String, Object> object) {
                        // A map without "initSuccess" is ignored silently; a value that is not
                        // Boolean true counts as failure and is only logged.
                        if (object != null && object.containsKey("initSuccess")) {
                            Object initSuccess = object.get("initSuccess");
                            if (initSuccess instanceof Boolean && (Boolean) initSuccess) {
                                sdkInitSuccess = true;
                                AdLog.log("初始化sdk成功");
                                initPlatforms();
                            } else {
                                AdLog.log("初始化sdk失败");
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Set once MobAdManager.init has been called; it blocks a second init and gates exit2.
     */
    private static boolean mobInitialized;

    /**
     * 初始化一些服务
     */
    private static void initServices() {
        try {
            // servicesStarted flips only after both steps finish; an exception is printed and
            // swallowed, leaving the flag false so a later initServices call repeats both steps.
            if (!servicesStarted) {
                InstallTracker installTracker = new InstallTracker();
                installTracker.registerReceivers();
                DownloadManager2.getInstance().initEngine();
                servicesStarted = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * MOB 广告初始化
     */
    private static void initMobAd() {
        String appId = getAppId2("15");
        AdLog.log("appId:" + appId);
        boolean supportedMobile = MobAdManager.getInstance().isSupportedMobile();
        AdLog.log("supportedMobile:" + supportedMobile);
        // All conditions must hold: device supported, an app ID for platform "15" other than the
        // "-1" placeholder from getAppId2, and no earlier init.
        if (supportedMobile
                && !TextUtils.isEmpty(appId)
                && !"-1".equals(appId)
                && !mobInitialized) {
            // The flag is set before init is called, so if init throws, it is not attempted again.
            mobInitialized = true;
            InitParams params = new InitParams
                    .Builder()
                    .setDebug(debugMode)
                    .build();
            //全局初始化一次就行
            MobAdManager.getInstance().init(getAppContext(), appId, params);
        }
    }

    /**
     * 头条广告初始化
     */
    private static void initTtAd() {
        //穿山甲sdk
        String appId = getAppId2("4");
        // "-1" is what getAppId2 returns when DexBridge has no ID for platform "4";
        // TtAdHelper.init itself ignores repeat calls.
        if (TextUtils.isEmpty(appId) || "-1".equals(appId)) {
            return;
        }
        TtAdHelper.init(getAppContext());
    }

    public static String getRtype() {
        return rtype;
    }

    public static int getSex() {
        return sex;
    }

    public static String getPLine() {
        return pLine;
    }

    public static String getUtdid() {
        return utdid;
    }

    public static String getChannel() {
        return channel;
    }

    public static String getVersionName() {
        return versionName;
    }

    public static String getVersionCode() {
        return versionCode;
    }

    public static String getGitCode() {
        return gitCode;
    }

    public static String getGitTag() {
        return gitTag;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static Context getContext() {
        return appContext;
    }

    /**
     * @param type 平台标识
     * @return id
     */
    public static String getAppId2(String type) {
        // Normalizes empty or null IDs to "-1": if DexBridge returns "" for type "4", callers get
        // "-1" and treat that platform as unconfigured.
        String temp = DexBridge.getInstance().getAppId(getAppContext(), type);
        if (TextUtils.isEmpty(temp)) {
            temp = "-1";
        }
        return temp;
    }

    /**
     * @return 包名
     */
    public static String getPackageName2() {
        return getAppContext().getPackageName();
    }

    /**
     * @return sdk支持平台
     */
    public static ArrayList<String> getSupportedSdks() {
        // Returns the same list object that init2 hands to DexBridge, not a copy.
        return supportedSdks;
    }

    public static void setArea2(int area) {
        AdSdkConfig.area = area;
        //赋予外部参数
        DexBridge.getInstance().setArea(getAppContext(), area);
    }

    public static void setUserId(String userId) {
        AdSdkConfig.userId = userId;
        DexBridge.getInstance().setUserID(getAppContext(),userId);
    }

    public static boolean isFullAd() {
        TestAB testAB = getTestAb();
        return testAB != null && testAB.isFullAD();
    }

    public static TestAB getTestAb() {
        // Re-parses the cached string on every call. Returns null when the key is empty, the JSON
        // is malformed, or status is not "00"; parseJSON also leaves status null when retCode is
        // not 0.
        String str = PrefUtils.getInstance(getAppContext()).getString("dz.app.test.ab");
        TestAB ab;
        if (!TextUtils.isEmpty(str)) {
            try {
                ab = new TestAB().parseJSON(new JSONObject(str));
                if (ab.hasSetting()) {
                    return ab;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static String getSdkTag() {
        return sdkTag;
    }

    public static void exit2(boolean isAdExit) {
        // Exit is forwarded only when this process called MobAdManager.init and the caller asks
        // for it.
        if (mobInitialized && isAdExit)
            MobAdManager.getInstance().exit(getAppContext());
    }
}
