/*
 * Drives a reader ad slot through a fallback chain of ad sources. requestAdThrottled tries a
 * height_api ad when the selected ad can show; otherwise loadApiAd asks DexBridge for an api ad,
 * and when that is empty or unrecognised loadNextAd takes the next partner ad. Each step stores
 * the chosen AdInfo in currentAd and hands a clone to the matching abstract load method. SDK
 * events return through adCallback, which reports them and updates two shared flags: requesting,
 * which gates new requests, and waitShow, which blocks them after a show or failure event.
 * setLayout, setFullAD, setAdStatus and destroy are pushed to every non-null partner view.
 */
package app.ad.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import com.xg.sdk.ad.bean.AdInfo;
import com.xg.sdk.ad.config.AdSdkConfig;
import com.xg.sdk.ad.dex.DexBridge;
import com.xg.sdk.ad.listener.AdEventListener;
import com.xg.sdk.ad.listener.ConfigLoadListener;
import com.xg.sdk.ad.listener.ResultCallback;
import com.xg.sdk.ad.listener.RetryCallback;
import com.xg.sdk.ad.listener.TaskCallback;
import com.xg.sdk.ad.utils.AdHelper;
import com.xg.sdk.ad.utils.AdLog;
import com.xg.sdk.ad.utils.TaskScheduler;
import com.xg.sdk.ad.view.AdFrameView;

import app.R;

import adprovider.AdBannerView;
import adprovider.AdViewHandle;
import adprovider.Api3AdView;
import adprovider.Api5AdView;
import adprovider.Api7AdView;
import adprovider.Api8AdView;
import adprovider.ApiAdView;
import adprovider.BackupAdView;
import adprovider.HeightApi1AdView;
import adprovider.HeightApiAdView;
import adprovider.Partner15AdView;
import adprovider.Partner2AdView;
import adprovider.Partner4AdView;
import adprovider.PartnerAdView;

/**
 * Abstract reader ad slot. It picks an ad through DexBridge, hands it to a subclass loader
 * chosen by adPartnerId, and tracks the request and show state so that reloads and SDK callbacks
 * do not overlap.
 */
public abstract class BaseAdLoadView extends AdFrameLayout {

    /**
     * Set only by the load steps when they receive a non-null listener, and reused by reloadAd and
     * the retry and task callbacks; it is never cleared, so it keeps the last caller.
     */
    protected ConfigLoadListener adListener;
    /**
     * One-shot hook installed by handleAdFailed and run by setAdStatus; showAd clears it once a
     * show is recorded.
     */
    protected ResultCallback pageListener;
    protected String placementId;
    /**
     * Partner views are public and may stay null; every broadcast below skips null entries.
     */
    public BackupAdView fallbackAd;
    public PartnerAdView partner1Ad;
    public PartnerAdView partner3Ad;
    public AdBannerView api1Ad;
    public Partner2AdView partner2Ad;
    /**
     * True after onAdEvent or onAdFailed; while true requestAdThrottled ignores every call.
     * Cleared by onAdReport, resetWaitShow and clearViews.
     */
    private boolean waitShow;
    private boolean fullAd;

    /**
     * Time of the last accepted showAd call, used for its 100 ms duplicate filter.
     */
    private long lastShowTime;
    public Api3AdView api3Ad;
    public HeightApiAdView heightApi2Ad;
    public HeightApiAdView heightApi3Ad;
    public ApiAdView api4Ad;
    public Api5AdView api5Ad;
    public ApiAdView api6Ad;
    public Api7AdView api7Ad;
    public Api8AdView api8Ad;
    public HeightApi1AdView heightApi1Ad;
    
    public Partner4AdView partner4Ad;

    public Partner15AdView partner15Ad;

    public BaseAdLoadView(Context context) {
        this(context, null);
    }

    public BaseAdLoadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseAdLoadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void loadAd(ConfigLoadListener listener) {
        // Every load uses the same fixed placement id before going through the throttle.
        placementId = "1016004";
        requestAdThrottled(listener);
    }

    public boolean isWaitShow() {
        return waitShow;
    }

    public void setWaitShow(boolean waitShow) {
        this.waitShow = waitShow;
    }

    private void setPageListener(ResultCallback listener) {
        pageListener = listener;
    }

    /**
     * requesting is true from an accepted request until showAd, handleAdFailed or reset clears it;
     * lastRequestTime marks the start of that request and reset leaves it alone, so the 3 second
     * window still applies after destroy.
     */
    private boolean requesting = false;
    private long lastRequestTime = 0;

    private void applyAdStatus(AdViewHandle ad, boolean isRead) {
        if (ad != null) ad.setAdStatus(isRead);
    }

    public void setAdStatus(boolean isRead) {
        if (pageListener != null) {
            // pageListener runs first, so a deferred show installed by handleAdFailed fires before
            // the partner views receive the new status.
            pageListener.onResult(isRead);
        }
        applyAdStatus(partner3Ad, isRead);
        applyAdStatus(partner2Ad, isRead);
        applyAdStatus(partner1Ad, isRead);
        applyAdStatus(fallbackAd, isRead);
        applyAdStatus(api1Ad, isRead);
        applyAdStatus(partner4Ad, isRead);
        applyAdStatus(partner15Ad, isRead);
        applyAdStatus(api3Ad, isRead);
        applyAdStatus(heightApi2Ad, isRead);
        applyAdStatus(heightApi3Ad, isRead);
        applyAdStatus(api4Ad, isRead);
        applyAdStatus(api5Ad, isRead);
        applyAdStatus(api6Ad, isRead);
        applyAdStatus(api7Ad, isRead);
        applyAdStatus(api8Ad, isRead);
        applyAdStatus(heightApi1Ad, isRead);
    }

    /**
     * Runs on the main thread with the listener saved by the last load, which may still be null.
     */
    public void reloadAd() {
        TaskScheduler.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                requestAdThrottled(adListener);
            }
        });
    }


    private void reportAd(AdInfo adInfo, String adPartnerId, String adAppId, String func, String beidAll) {
        AdHelper.reportReaderEvent(adInfo, lastAd, adPartnerId, beidAll, isFullAd());
    }

    /**
     * 广告事件回调
     */
    protected AdEventListener adCallback = new AdEventListener() {
        @Override
        public void onAdLoad() {
        }

        @Override
        public void onAdError(AdInfo adInfo, String adPartnerId, String adAppId, String beidAll) {
            // An error event is recorded as a click through handleAdClick, which acts only on an
            // ad whose status is still -1.
            handleAdClick(adInfo, adPartnerId, adAppId, beidAll);
        }

        @Override
        public void onAdEvent(AdInfo adInfo, String adPartnerId, String adAppId, String beidAll) {

            // waitShow is set before the show is recorded, so a reload triggered from the
            // listener's onSuccess is already refused.
            setWaitShow(true);
            handleAdPresent(adInfo, adPartnerId, adAppId, beidAll);
        }

        @Override
        public void onAdFailed(AdInfo adInfo) {
            setWaitShow(true);
            AdHelper.reportReaderEvent(adInfo, lastAd, "11", "-1", isFullAd());
        }

        @Override
        public void onAdReport(AdInfo adInfo, String adPartnerId, String adAppId) {

            // The failure is handled first and waitShow cleared after, so the slot accepts a new
            // request once the throttle windows allow it.
            handleAdFailed(adInfo, adPartnerId, adAppId);
            setWaitShow(false);
        }

        @Override
        public void onAdShow(AdInfo adInfo) {
            AdHelper.reportReaderEvent(adInfo, lastAd, "0", "-1", isFullAd());
        }

        @Override
        public void onAdClose() {
            AdHelper.addAdLogo(getContext(), BaseAdLoadView.this);
        }
    };

    /**
     * 加载备用广告
     */
    protected RetryCallback retryListener = new RetryCallback() {
        @Override
        public void onRetry() {
            // Uses the saved adListener, so the backup load reports to whoever started the last
            // request.
            loadBackupAd(adListener);
        }
    };

    /**
     * 加载下一条广告
     */
    protected TaskCallback loadedListener = new TaskCallback() {
        @Override
        public void onTaskDone() {
            loadNextAd(adListener);
        }
    };

    /**
     * 加载 API 广告
     */
    protected TaskCallback failedListener = new TaskCallback() {
        @Override
        public void onTaskDone() {
            loadApiAd(adListener);
        }
    };

    /**
     * 点击广告
     */
    private void handleAdClick(AdInfo adInfo, String adPartnerId, String adAppId, String beidADError) {
        // status is set to -1 by the dispatch steps and by showAd; moving it to 1 makes later
        // error events for the same AdInfo do nothing, so a click is reported once per arming.
        if (adInfo != null && adInfo.status == -1) {
            adInfo.status = 1;

            // DexBridge gets the ad's own partner id, while the report uses the adPartnerId passed
            // by the callback.
            DexBridge.getInstance().clickReadAD(AdSdkConfig.getAppContext(), adInfo.adPartnerId, adInfo.isCache, false);

            reportAd(adInfo, adPartnerId, adAppId, "onAdClick", beidADError);
            if (adListener != null) {
                adListener.onUpdate(AdHelper.buildAdJson(adInfo));
            }
        }
    }

    /**
     * 处理广告失败事件
     *
     * @param adInfo 广告对象
     */
    private void handleAdFailed(AdInfo adInfo, String adPartnerId, String adAppId) {

        // requesting is cleared even when adInfo is null, so every failure releases the throttle's
        // 10 second hold.
        requesting = false;
        if (adInfo != null) {

            DexBridge.getInstance().failReadAD(AdSdkConfig.getAppContext(), adInfo.adId, adInfo.adPartnerId, adInfo.isCache);

            reportAd(adInfo, adPartnerId, adAppId, "onAdFailed", "-1");
            if (adListener != null) {
                adListener.onError("");
            }
            // Installs a deferred show: the next setAdStatus(true) looks for an AdFrameView
            // already inside this slot and records a show for it with status reset to -1 and the
            // cache flag set; setAdStatus(false) leaves the hook in place.
            setPageListener(new ResultCallback() {
                @Override
                public void onResult(boolean isAdActive) {
                    if (isAdActive) {
                        AdFrameView adView = AdHelper.findAdView(BaseAdLoadView.this);
                        if (adView != null && adView.adInfo != null) {
                            adView.adInfo.status = -1;
                            AdLog.log("onADShowRead-1");

                            showAd(true, true, adView.adInfo, "1", adView.tag, "-1");
                        }
                    }
                }
            });
        }
    }

    /**
     * 显示广告
     */
    private void handleAdPresent(AdInfo adInfo, String adPartnerId, String adAppId, String beidADError) {
        AdLog.log("onADShowRead-2");
        showAd(true, false, adInfo, adPartnerId, adAppId, beidADError);
    }

    public void resetWaitShow() {
        setWaitShow(false);
    }

    private void showAd(boolean isOper, boolean isCache, AdInfo adInfo, String adPartnerId, String adAppId, String beidADError) {
        long currentTime = System.currentTimeMillis();
        // 100ms 内的重复展示回调忽略
        if (currentTime - lastShowTime < 100L) return;
        // Only accepted calls move lastShowTime. Example: calls at t=1000 and t=1060 ms record one
        // show; a third at t=1150 is 150 ms after the accepted one and is recorded.
        lastShowTime = currentTime;
        requesting = false;
        // The filter and the requesting reset happen before this null test, so a null adInfo still
        // moves lastShowTime and releases the throttle.
        if (adInfo != null) {
            if (isOper) {
                adInfo.status = -1;
            }

            // Two cache flags go to DexBridge: adInfo.isCache from the ad and isCache from the
            // caller, true only for the deferred show from handleAdFailed.
            DexBridge.getInstance().showReadAD(AdSdkConfig.getAppContext(), adInfo.adId, adInfo.adPartnerId, adInfo.isCache, isCache, beidADError);

            reportAd(adInfo, adPartnerId, adAppId, "onAdShow", beidADError);
            if (adListener != null) {
                adListener.onSuccess(AdHelper.buildAdJson(adInfo));
            }
            // Dropping pageListener here cancels a deferred show left by an earlier failure once
            // any show is recorded.
            pageListener = null;
        }
    }

    private void loadBackupAd(ConfigLoadListener listener) {
        try {
            // fillAdInfo merges the backup ad into currentAd; currentAd and lastAd then point at
            // the same object, and the subclass receives a clone rather than currentAd itself.
            currentAd = AdHelper.fillAdInfo(currentAd, DexBridge.getInstance().getNextBackUpADInfo(AdSdkConfig.getAppContext()));
            lastAd = currentAd;
            if (!canShow()) {
                if (adListener != null) {
                    adListener.onError("\u6ca1\u6709\u53ef\u7528\u8d44\u6e90");
                }
            } else {

                loadFallbackAd(currentAd.clone());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void loadNextAd(ConfigLoadListener listener) {
        currentAd = AdHelper.fillAdInfo(currentAd, DexBridge.getInstance().getNextADInfo(AdSdkConfig.getAppContext()));
        lastAd = currentAd;
        if (listener != null) {
            // A non-null listener replaces the saved one and gets onStart; a null listener, as
            // from reloadAd before any load, keeps the previous one.
            adListener = listener;
            adListener.onStart();
        }
        if (!canShow()) {
            if (adListener != null) {
                adListener.onError("\u6ca1\u6709\u53ef\u7528\u8d44\u6e90");
            }
        } else {
            // status -1 arms handleAdClick for this ad before its loader runs.
            currentAd.status = -1;

            try {

                switch (currentAd.adPartnerId) {
                    case "1":
                        loadPartner1Ad(currentAd.clone());
                        break;
                    case "2":
                        loadPartner2Ad(currentAd.clone());
                        break;
                    case "3":

                        loadPartner3Ad(currentAd.clone());

                        break;
                    case "4":
                        loadPartner4Ad(currentAd.clone());
                        break;

                    case "15":
                        loadPartner15Ad(currentAd.clone());
                        break;

                    // An unrecognised partner id loads nothing and calls no listener; requesting
                    // stays true unless a later callback or reset clears it, so requestAdThrottled
                    // refuses calls until 10 seconds after lastRequestTime.
                    default:
                        break;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Called only from loadApiAd after hasAd succeeded, so currentAd is non-null here.
     */
    private void dispatchApiAd(ConfigLoadListener listener) {
        lastAd = currentAd;
        if (listener != null) {
            adListener = listener;
            adListener.onStart();
        }
        currentAd.status = -1;
        try {
            switch (currentAd.adPartnerId) {
                case "api_1":
                    loadApi1Ad(currentAd.clone());
                    break;
                case "api_3":
                    loadApi3Ad(currentAd.clone());
                    break;
                case "api_4":
                    loadApi4Ad(currentAd.clone());
                    break;
                case "api_5":
                    loadApi5Ad(currentAd.clone());
                    break;
                case "api_6":
                    loadApi6Ad(currentAd.clone());
                    break;
                case "api_7":
                    loadApi7Ad(currentAd.clone());
                    break;
                case "api_8":
                    loadApi8Ad(currentAd.clone());
                    break;
                // Ids outside api_1 and api_3 to api_8 fall through to the partner chain with the
                // same listener.
                default:
                    loadNextAd(listener);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadApiAd(ConfigLoadListener listener) {
        // The api lookup is merged into currentAd; if that leaves no adId or adPartnerId, the
        // chain moves on to loadNextAd.
        currentAd = AdHelper.fillAdInfo(currentAd, DexBridge.getInstance().getApiADInfo(AdSdkConfig.getAppContext()));
        if (hasAd()) {
            dispatchApiAd(listener);
        } else {
            loadNextAd(listener);
        }
    }
    /**
     * Entered only from requestAdThrottled after canShow, so currentAd is non-null and the SDK
     * reports initialized.
     */
    private void dispatchHeightApiAd(ConfigLoadListener listener) {
        lastAd = currentAd;
        if (listener != null) {
            adListener = listener;
            adListener.onStart();
        }
        currentAd.status = -1;
        try {
            switch (currentAd.adPartnerId) {
                case "height_api_1":
                    loadHeightApi1Ad(currentAd.clone());
                    break;
                case "height_api_2":
                    loadHeightApi2Ad(currentAd.clone());
                    break;
                case "height_api_3":
                    loadHeightApi3Ad(currentAd.clone());
                    break;
                // Any other id goes on to the api lookup, which merges a new api ad into
                // currentAd.
                default:
                    loadApiAd(listener);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void requestAdThrottled(ConfigLoadListener listener) {
        long now = System.currentTimeMillis();
        // 3 秒内不重复请求；上一次请求未结束时需间隔 10 秒
        if (now - lastRequestTime < 3000L) return;
        if (isWaitShow()) return;
        // Example: a request at t=0 that never finishes blocks calls at 2 s (under 3 s) and at 8 s
        // (still requesting, under 10 s); a call at 11 s starts a new chain. If a show cleared
        // requesting at 1 s, a call at 4 s still returns because onAdEvent set waitShow.
        if (requesting) {
            if (now - lastRequestTime < 10000L) {
                return;
            }
        }
        requesting = true;
        lastRequestTime = now;
        // The placeholder background is set for each accepted request and set back to transparent
        // by reset.
        setBackgroundResource(R.drawable.shape_back_line_2);

        // The previous request's currentAd is passed to selectBlackAd; after reset it is null.
        currentAd = AdHelper.selectBlackAd(currentAd);

        if (canShow()) {
            dispatchHeightApiAd(listener);
        } else {
            loadApiAd(listener);
        }
    }

    @Override
    protected void clearViews() {
        // Removing the views also clears waitShow and sends onFinish to the saved listener, both
        // from destroy and from any other caller.
        super.clearViews();
        setWaitShow(false);
        notifyAdClose();
    }

    private void destroyView(AdViewHandle ad) {
        if (ad != null) ad.destroy();
    }

    @Override
    protected void applyLayouts() {
        super.applyLayouts();
        applyLayout(partner3Ad);
        applyLayout(partner2Ad);
        applyLayout(partner1Ad);
        applyLayout(fallbackAd);
        applyLayout(api1Ad);
        applyLayout(api3Ad);
        applyLayout(api4Ad);
        applyLayout(api5Ad);
        applyLayout(api6Ad);
        applyLayout(api7Ad);
        applyLayout(api8Ad);
        applyLayout(heightApi1Ad);
        applyLayout(heightApi2Ad);
        applyLayout(heightApi3Ad);
        applyLayout(partner4Ad);

        applyLayout(partner15Ad);
    }

    private void applyLayout(AdViewHandle ad) {
        if (ad != null) ad.setLayout(fullLayout, layoutWidth, layoutHeight);
    }

    public void destroy() {
        destroyView(partner3Ad);
        destroyView(partner2Ad);
        destroyView(partner1Ad);
        destroyView(fallbackAd);
        destroyView(api1Ad);
        destroyView(partner4Ad);
        destroyView(partner15Ad);
        destroyView(api3Ad);
        destroyView(heightApi2Ad);
        destroyView(heightApi3Ad);
        destroyView(api4Ad);
        destroyView(api5Ad);
        destroyView(api6Ad);
        destroyView(api7Ad);
        destroyView(api8Ad);
        destroyView(heightApi1Ad);
        // Partner views are destroyed before the child views are removed and state is reset;
        // lastAd and adListener survive destroy.
        clearViews();
        reset();
    }

    private void notifyAdClose() {
        if (adListener != null) {
            adListener.onFinish();
        }
    }

    /**
     * Clears currentAd and requesting but not waitShow or lastRequestTime; destroy relies on
     * clearViews for waitShow.
     */
    protected void reset() {
        setBackgroundColor(Color.TRANSPARENT);
        currentAd = null;
        requesting = false;
    }

    private void applyFullAd(AdViewHandle ad, boolean isFullAD) {
        if (ad != null) ad.setFullAD(isFullAD);
    }

    public boolean isFullAd() {
        return fullAd;
    }

    public void setFullAD(boolean isFullAD) {
        // fullAd is stored for isFullAd, whose value goes with every reader report, then pushed to
        // each non-null partner view.
        this.fullAd = isFullAD;

        applyFullAd(partner3Ad, isFullAD);
        applyFullAd(partner2Ad, isFullAD);
        applyFullAd(partner1Ad, isFullAD);
        applyFullAd(fallbackAd, isFullAD);
        applyFullAd(api1Ad, isFullAD);
        applyFullAd(api3Ad, isFullAD);
        applyFullAd(api4Ad, isFullAD);
        applyFullAd(api5Ad, isFullAD);
        applyFullAd(api6Ad, isFullAD);
        applyFullAd(api7Ad, isFullAD);
        applyFullAd(api8Ad, isFullAD);
        applyFullAd(heightApi1Ad, isFullAD);
        applyFullAd(heightApi2Ad, isFullAD);
        applyFullAd(heightApi3Ad, isFullAD);
        applyFullAd(partner4Ad, isFullAD);

        applyFullAd(partner15Ad, isFullAD);
    }

    /**
     * Each load method receives a clone of currentAd taken after its status was set to -1.
     */
    public abstract void loadPartner3Ad(AdInfo ad);

    public abstract void loadPartner2Ad(AdInfo ad);

    public abstract void loadPartner1Ad(AdInfo ad);

    public abstract void loadFallbackAd(AdInfo ad);

    public abstract void loadApi1Ad(AdInfo ad);

    public abstract void loadApi3Ad(AdInfo ad);

    public abstract void loadHeightApi2Ad(AdInfo ad);

    public abstract void loadHeightApi3Ad(AdInfo ad);

    public abstract void loadApi4Ad(AdInfo ad);

    public abstract void loadApi5Ad(AdInfo ad);

    public abstract void loadApi6Ad(AdInfo ad);

    public abstract void loadApi7Ad(AdInfo ad);

    public abstract void loadApi8Ad(AdInfo ad);

    public abstract void loadHeightApi1Ad(AdInfo ad);

    public abstract void loadPartner4Ad(AdInfo ad);

    public abstract void loadPartner15Ad(AdInfo ad);
}
