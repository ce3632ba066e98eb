/*
 * Runs a splash ad slot: loadSplashAd stores the placement id and hands the listener to the
 * subclass's requestSplashAd, and SDK events arriving on adListener are reported through AdHelper
 * and DexBridge and forwarded to splashListener. The constructor sets a 1 dp minimum height, then
 * calls initAttributes, setupView and initView in that order.
 */
package app.ad.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.xg.sdk.ad.bean.AdInfo;
import com.xg.sdk.ad.config.AdSdkConfig;
import com.xg.sdk.ad.dex.DexBridge;
import com.xg.sdk.ad.listener.AdActionListener;
import com.xg.sdk.ad.listener.AdEventListener;
import com.xg.sdk.ad.utils.AdHelper;
import com.xg.sdk.ad.utils.AdLog;
import app.helper.DensityUtil;

/**
 * Splash ad slot that forwards SDK events to splashListener and reports them through AdHelper and
 * DexBridge.
 */
public abstract class SplashAdView extends AdFrameLayout {
    /**
     * Not assigned in this class; each forward below checks it for null.
     */
    protected AdActionListener splashListener;
    protected ViewGroup bottomView;
    protected String placementId;

    public SplashAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setMinimumHeight(DensityUtil.dpToPx(getContext(), 1));
        // Together with the call in AdFrameLayout's constructor, initAttributes runs twice for
        // each instance.
        initAttributes(attrs);
        setupView();
        initView();
    }

    public SplashAdView(Context context) {
        this(context, null);
    }

    public SplashAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    /**
     * 上报开屏广告事件
     */
    private void reportAdEvent(String func) {
        AdHelper.reportSplashEvent(currentAd, func);
    }

    public void setBottomView(ViewGroup bottomView) {
        this.bottomView = bottomView;
    }

    /**
     * onAdLoad dismisses the splash, onAdError is handled as a click, onAdEvent as a show and
     * onAdReport as a failure, while onAdClose, onAdFailed and onAdShow do nothing.
     */
    protected AdEventListener adListener = new AdEventListener() {
        @Override
        public void onAdLoad() {
            if (splashListener != null) {
                splashListener.onAdDismissed();
            }
        }

        @Override
        public void onAdClose() {
        }

        @Override
        public void onAdError(AdInfo adInfo, String adPartnerId, String adAppId, String beidADError) {
            // The report goes out for currentAd, with adPartnerId as its event name; the
            // callback's adInfo is used only for the DexBridge call.
            reportAdEvent(adPartnerId);

            AdLog.log("onAdClick");
            DexBridge.getInstance().clickSplashAD(AdSdkConfig.getAppContext(), adInfo.adId, adInfo.adPartnerId, beidADError);
            if (splashListener != null) {
                splashListener.onAdClick();
            }
        }

        @Override
        public void onAdEvent(AdInfo adInfo, String adPartnerId, String adAppId, String beidADError) {
            reportAdEvent(adPartnerId);
            DexBridge.getInstance().showSplashAD(AdSdkConfig.getAppContext(), adInfo.adId, adInfo.adPartnerId, beidADError);
            AdLog.log("onAdPresent");

            if (splashListener != null) {
                splashListener.onAdReady(5);
            }
        }

        @Override
        public void onAdFailed(AdInfo adInfo) {
        }

        @Override
        public void onAdReport(AdInfo adInfo, String func, String beidADError) {
            reportAdEvent(func);

            // DexBridge gets an empty beid here and splashListener an empty message.
            DexBridge.getInstance().failSplashAD(AdSdkConfig.getAppContext(), adInfo.adId, adInfo.adPartnerId, "");
            AdLog.log("onAdFailed");

            if (splashListener != null) {
                splashListener.onAdFailed("");
            }
        }

        @Override
        public void onAdShow(AdInfo adInfo) {
        }
    };

    /**
     * 加载开屏广告
     */
    public void loadSplashAd(AdActionListener listener) {
        // Every splash load uses the same fixed placement id, set before the subclass request
        // runs.
        placementId = "1011001";
        requestSplashAd(listener);
    }

    @Override
    public abstract void initAttributes(AttributeSet attrs);

    public abstract void initView();

    public abstract void setupView();

    /**
     * 加载广告
     */
    protected abstract void requestSplashAd(AdActionListener listener);

}
