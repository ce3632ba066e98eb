/*
 * Holds the SDK's process-wide state behind one lazily created instance: the application context,
 * main and background handlers, display scale factors, user agent, volume settings and, for each
 * ad type, a set of networks marked invalid. initialize must run first, because until then
 * mContext and mLogScheduler are null, so getProxy returns null, used ad unit ids are not recorded
 * and pingbacks and tag logs are dropped. initialize and the singleton accessors lock on the class
 * object, while the other setters and getters touch fields without locking. Endpoint getters build
 * their URLs from mutable static strings and switch the scheme when useHttps is set.
 */
package com.pelvaria.adhubsdk.internal;

import drabenix.engine.EnumType;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.webkit.WebView;

import com.pelvaria.adhubsdk.BuildConfig;
import com.pelvaria.adhubsdk.R;
import com.pelvaria.adhubsdk.RewardedVideoAd;
import com.pelvaria.adhubsdk.internal.utilities.HaoboLog;
import com.pelvaria.adhubsdk.internal.utilities.SharedPreferencesUtils;
import com.pelvaria.adhubsdk.internal.utilities.StringUtil;
import com.pelvaria.adhubsdk.internal.videocache.HttpProxyCacheServer;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class DrabeNixImpl {

    public static final String SDK_VERSION = BuildConfig.VERSION_NAME;
    public static final String API_VERSION = BuildConfig.API_VERSION;

    /**
     * Preference key under which the set of used ad unit ids is stored by addUsedAdUnitId and read
     * back by initialize.
     */
    public static String USED_AD_UNIT_IDS_KEY = "USED_AD_UNIT_IDS_KEY";

    public static final String SDK_UID = "sdkuid";

    private static DrabeNixImpl sInstance;

    public static final int FETCH_THREAD_COUNT = 4;
    public static final int LOG_THREAD_COUNT = 2;
    public static final int HTTP_SOCKET_TIMEOUT = 5 * 1000;
    public static final int HTTP_CONNECTION_TIMEOUT = 5 * 1000;
    public static final int DEFAULT_REFRESH = -1;
    /**
     * 10000 ms is ten seconds.
     */
    public static final int MIN_REFRESH_MILLISECONDS = 10000;
    public static final int MIN_PERCENTAGE_VIEWED = 50;
    public static final int NATIVE_AD_VISIBLE_PERIOD_MILLIS = 500;
    public static final int DEFAULT_INTERSTITIAL_CLOSE_BUTTON_DELAY = 10000;

    public static final int VIRTUAL_DISPLAY_WIDTH = 720;
    public static final int VIRTUAL_DISPLAY_HEIGHT = 1280;

    public static String sCookieDomain = "http://api.adserver.example:45600";
    public static String sBaseUrl = "http://api.adserver.example:45600";
    public static String shost = "api.adserver.example";

    public static String sRequestBaseUrl = " http://dsp.bidder.example/bid/media/json ";

    public static String sLogBaseUrl = "http://api.adserver.example:45600/mb/log0";


    /**
     * 15000 ms is fifteen seconds.
     */
    public static final long MEDIATED_NETWORK_TIMEOUT = 15000;
    /**
     * 3600000 ms is one hour (60 * 60 * 1000).
     */
    public static final long NATIVE_AD_RESPONSE_EXPIRATION_TIME = 3600000;

    /**
     * Scale factors against the 720x1280 virtual display, set by initialize and zero before it
     * runs.
     */
    public float mDensityX, mDensityY;
    private DisplayMetrics mDisplayMetrics;
    private String mApplicationCode;
    private Handler mHandler;
    public Context mContext;

    public boolean limitTrackingEnabled = false;
    public boolean useHttps = false;
    public boolean testMode = false;
    public String userAgent = null;

    private float mVolume;
    private boolean mMuted;

    private HttpProxyCacheServer mCacheProxy;

    public HashMap<String, String> mExternalMediationClasses = new HashMap<>();

    /**
     * One set per ad type, filled by addInvalidNetwork and handed out as the live set by
     * getInvalidNetwork.
     */
    private HashSet<String> mInvalidSplashNetworks = new HashSet<>();
    private HashSet<String> mInvalidBannerNetworks = new HashSet<>();
    private HashSet<String> mInvalidInterstitialNetworks = new HashSet<>();
    private HashSet<String> mInvalidNativeNetworks = new HashSet<>();
    private HashSet<String> mInvalidRewardedVideoNetworks = new HashSet<>();

    /**
     * Held in memory and written through to shared preferences whenever a new id is added.
     */
    private HashSet<String> mUsedAdUnitIds = new HashSet<>();

    private Handler mBackgroundHandler = null;
    private HandlerThread mBackgroundHandlerThread = null;

    private LogScheduler mLogScheduler;

    private RewardedVideoAd mRewardedVideoAd;

    private List<Pair<Long, Long>> mAppUsage = new LinkedList<>();
    private long mAppStart = 0;
    private long mLastAppStart = 0;
    private boolean mIsFirstLaunch = false;

    /**
     * Set at the end of the first initialize call; it keeps the log scheduler start and the
     * lifecycle registration to that first call.
     */
    private boolean mIsInitAlready = false;

    /**
     * Creation and return both happen under the class lock, so concurrent first callers get the
     * same instance.
     */
    public static DrabeNixImpl getInstance() {
        synchronized (DrabeNixImpl.class) {
            if (sInstance == null) {
                sInstance = new DrabeNixImpl();
            }
            return sInstance;
        }
    }

    public void addUsedAdUnitId(String adUnitId) {
        // Before initialize, mContext is null, so the id is dropped rather than kept for later.
        if (mContext != null && !StringUtil.isEmpty(adUnitId)) {
            // HashSet.add returns false for a duplicate, so preferences are written only when the
            // set actually grows.
            if (mUsedAdUnitIds.add(adUnitId)) {
                SharedPreferencesUtils.put(mContext, USED_AD_UNIT_IDS_KEY, mUsedAdUnitIds);
            }
        }
    }

    public HttpProxyCacheServer getProxy() {
        // Creates the cache proxy on first use after initialize and reuses it after that; before
        // initialize the result is null.
        return (mContext == null) ? null : (mCacheProxy == null ? (mCacheProxy = newProxy()) : mCacheProxy);
    }

    private HttpProxyCacheServer newProxy() {
        return mContext == null ? null : new HttpProxyCacheServer.Builder(mContext)
                .maxCacheSize(50 * 1024 * 1024)
                .build();
    }

    public Handler getHandler() {
        return mHandler;
    }

    /**
     * Creates the thread and its handler on first call and returns the same handler after that.
     */
    public Handler getBackgroundHandler() {
        if (mBackgroundHandler == null) {
            if (mBackgroundHandlerThread == null) {
                mBackgroundHandlerThread = new HandlerThread("BackgroundHandler");
                // The thread is started before getLooper is called so that a looper exists to
                // wrap.
                mBackgroundHandlerThread.start();
            }
            mBackgroundHandler = new Handler(mBackgroundHandlerThread.getLooper());
        }
        return mBackgroundHandler;
    }

    /**
     * May be called more than once; each call refreshes the context, application code, main
     * handler, user agent and scale factors, but the steps guarded by mIsInitAlready run only on
     * the first call.
     */
    public void initialize(Context context, String applicationCode) {
        synchronized (DrabeNixImpl.class) {
            if (context == null) {
                throw new IllegalArgumentException("Context cannot be null.");
            }
            HaoboLog.i(HaoboLog.baseLogTag + "_SDK_VERSION", SDK_VERSION);
            HaoboLog.i(HaoboLog.baseLogTag + "_DRABENIX_SDK_VERSION", BuildConfig.DRABENIX_SDK_VERSION);
            HaoboLog.i(HaoboLog.baseLogTag + "_API_VERSION", API_VERSION);
            // Overwritten on every call, while mLastAppStart takes this value only on the first
            // call.
            mAppStart = System.currentTimeMillis();
            Context applicationContext = context.getApplicationContext();
            HaoboLog.setErrorContext(applicationContext);
            // The application context is stored instead of the given one, so the singleton does
            // not hold on to an Activity.
            mContext = applicationContext;
            mApplicationCode = applicationCode;
            mHandler = new Handler(Looper.getMainLooper());
            try {
                WebView webView = new WebView(context);
                // Calling getInstance here re-enters the class lock the thread already holds,
                // which Java allows because synchronized locks are reentrant.
                getInstance().userAgent = webView.getSettings().getUserAgentString();
                HaoboLog.v(HaoboLog.baseLogTag, HaoboLog.getString(R.string.ua, getInstance().userAgent));
            } catch (Exception e) {
                // If building the WebView throws, an empty user agent is stored so userAgent is
                // not left null after this path.
                getInstance().userAgent = "";
                HaoboLog.e(HaoboLog.baseLogTag, " Exception: " + e.getMessage());
            }

            // Persisted ids are loaded only while the in-memory set is empty, so a repeat call
            // does not merge the stored set again.
            if (mUsedAdUnitIds.isEmpty()) {
                Object object = SharedPreferencesUtils.get(mContext, USED_AD_UNIT_IDS_KEY, mUsedAdUnitIds);
                if (object != null) {
                    Set<String> ids = (Set<String>) object;
                    if (!ids.isEmpty()) {
                        mUsedAdUnitIds.addAll(ids);
                    }
                }
            }

            // scale factors against the virtual 720x1280 portrait display
            mDisplayMetrics = context.getResources().getDisplayMetrics();
            // The shorter side is always divided by 720 and the longer by 1280, whatever the
            // orientation: a 1080x1920 portrait screen gives 1080/720 = 1.5 and 1920/1280 = 1.5,
            // and the same screen turned to 1920x1080 takes the else branch and again gives 1.5
            // for both.
            if (mDisplayMetrics.widthPixels < mDisplayMetrics.heightPixels) {
                mDensityX = mDisplayMetrics.widthPixels / (float) VIRTUAL_DISPLAY_WIDTH;
                mDensityY = mDisplayMetrics.heightPixels / (float) VIRTUAL_DISPLAY_HEIGHT;
            } else {
                mDensityX = mDisplayMetrics.heightPixels / (float) VIRTUAL_DISPLAY_WIDTH;
                mDensityY = mDisplayMetrics.widthPixels / (float) VIRTUAL_DISPLAY_HEIGHT;
            }
            if (!mIsInitAlready) {
                mLogScheduler = new LogScheduler(mContext);
                mLogScheduler.start(); //只启动一次
                mLastAppStart = mAppStart;
                Application app = null;
                try {
                    // mContext holds the application context, so registration happens when that
                    // context is an Application.
                    if (mContext instanceof Activity) {
                        app = ((Activity) mContext).getApplication();
                    } else if (mContext instanceof Application) {
                        app = (Application) mContext;
                    }
                    if (app != null) {
                        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                            @Override
                            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

                            }

                            @Override
                            public void onActivityStarted(Activity activity) {

                            }

                            @Override
                            public void onActivityResumed(Activity activity) {
                                // Each time any activity resumes, the time is taken again, so
                                // mLastAppStart ends up as the most recent resume.
                                mLastAppStart = System.currentTimeMillis();
                            }

                            @Override
                            public void onActivityPaused(Activity activity) {

                            }

                            @Override
                            public void onActivityStopped(Activity activity) {

                            }

                            @Override
                            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

                            }

                            @Override
                            public void onActivityDestroyed(Activity activity) {

                            }
                        });
                    }
                } catch (Exception e) {

                }
            }

            mIsInitAlready = true;
        }
    }

    /**
     * The first caller's context builds the shared ad; later calls return that ad and ignore their
     * own context.
     */
    public RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        synchronized (DrabeNixImpl.class) {
            if (mRewardedVideoAd != null) {
                return mRewardedVideoAd;
            }
            mRewardedVideoAd = new RewardedVideoAdImpl(context);

            return mRewardedVideoAd;
        }
    }

    public void setIsFirstLaunch(boolean isFirstLaunch) {
        mIsFirstLaunch = isFirstLaunch;
    }

    public void setAppVolume(float volume) {
        // The condition is true only inside the closed range, so 0.0 and 1.0 pass it while 1.01 or
        // -0.1 make it false.
        Validator.CheckTrue(0.0F <= volume && volume <= 1.0F, "The app volume must be a value between 0 and 1 inclusive.");
        Validator.CheckEmpty(mApplicationCode, "DrabeNix.initialize() must be called prior to setting the app volume.");

        mVolume = volume;
    }

    public void setAppMuted(boolean muted) {
        Validator
                .CheckEmpty(mApplicationCode, "DrabeNix.initialize() must be called prior to setting the app volume.");
        mMuted = muted;
    }

    public float getVolume() {
        return mVolume;
    }

    public boolean isMuted() {
        return mMuted;
    }

    public void sendReactPingback(EnumType.ReactType type, String mediatedNetwork, int customEventClassId, boolean rewarded, String crid,
                                  String mediatedRequest, byte[] mediatedResponse) {
        // No pingback is sent before the first initialize, because the scheduler is created there.
        if (null != mLogScheduler) {
            mLogScheduler.sendReactPingback(type, mediatedNetwork, customEventClassId, rewarded, crid, mediatedRequest, mediatedResponse);
        }
    }

    /**
     * Passes the tag and its outcome to the log scheduler, and does nothing before the scheduler
     * exists.
     */
    public void logTagInfo(String tagName, boolean success) {
        if (null != mLogScheduler) {
            mLogScheduler.addCustomTag(tagName, success);
        }
    }

    public String getApplicationCode() {
        return mApplicationCode;
    }

    public Context getContext() {
        return mContext;
    }

    public void addInvalidNetwork(MediaType adType, String network) {
        // Empty network names are ignored, and ad types other than the five listed fall to the
        // empty default.
        if (StringUtil.isEmpty(network)) return;
        switch (adType) {
            case SPLASH:
                mInvalidSplashNetworks.add(network);
                break;
            case BANNER:
                mInvalidBannerNetworks.add(network);
                break;
            case INTERSTITIAL:
                mInvalidInterstitialNetworks.add(network);
                break;
            case NATIVE:
                mInvalidNativeNetworks.add(network);
                break;
            case REWARDEDVIDEO:
                mInvalidRewardedVideoNetworks.add(network);
                break;
            default:
        }

    }

    /**
     * Returns the stored set itself, so changes a caller makes show up in later lookups; any type
     * outside the five cases gives null.
     */
    public HashSet<String> getInvalidNetwork(MediaType adType) {
        HashSet<String> invalidNetworks = null;
        switch (adType) {
            case SPLASH:
                invalidNetworks = mInvalidSplashNetworks;
                break;
            case BANNER:
                invalidNetworks = mInvalidBannerNetworks;
                break;
            case INTERSTITIAL:
                invalidNetworks = mInvalidInterstitialNetworks;
                break;
            case NATIVE:
                invalidNetworks = mInvalidNativeNetworks;
                break;
            case REWARDEDVIDEO:
                invalidNetworks = mInvalidRewardedVideoNetworks;
                break;
            default:
                break;
        }
        return invalidNetworks;
    }

    public String getBaseUrl() {
        if (useHttps) {
            return sBaseUrl.replace("http:", "https:");
        } else {
            return sBaseUrl;
        }
    }

    public String getRequestBaseUrl() {
        if (useHttps) {
            return sRequestBaseUrl.replace("http:", "https:");
        } else {
            return sRequestBaseUrl;
        }
    }

    public String getLogBaseUrl() {
        if (useHttps) {
            return sLogBaseUrl.replace("http:", "https:");
        } else {
            return sLogBaseUrl;
        }
    }

    public String getCookieDomain() {
        if (useHttps) {
            return sCookieDomain.replace("http:", "https:");
        } else {
            return sCookieDomain;
        }
    }

    public float getDensityX() {
        return mDensityX;
    }

    public float getDensityY() {
        return mDensityY;
    }

    /**
     * The larger of the two factors; 1080x1920 gives max(1.5, 1.5) = 1.5.
     */
    public float getDensityMax() {
        return Math.max(mDensityX, mDensityY);
    }

    public DisplayMetrics getDisplayMetrics() {
        return mDisplayMetrics;
    }

    /**
     * Keyed by adapter version, so registering the same version again replaces its class name.
     */
    public void registerExternalMediationClass(String adapterVersion, String adapterClassName) {
        mExternalMediationClasses.put(adapterVersion, adapterClassName);
    }

    public void unregisterExternalMediationClass(String adapterVersion) {
        // The key stays in the map with a null value rather than being removed, so containsKey
        // still reports it.
        mExternalMediationClasses.put(adapterVersion, null);
    }

    /**
     * The live set is returned, not a copy, and ids added to it this way are not written to
     * preferences.
     */
    public HashSet<String> getUsedAdUnitIds() {
        return mUsedAdUnitIds;
    }
}
