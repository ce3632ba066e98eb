/*
 * Runs splash ad requests in two stages. requestSplashAd clears the children, stores the listener
 * and fetches API splash info from DexBridge. If hasAd() holds, it tries the API partner;
 * otherwise it goes straight to the SDK chain in loadNextSplash. tryApiSplash maps "api_3" and
 * "api_7" to the Xinyi and Shabo feed ads, which return to loadNextSplash through splashListener2
 * when their task is done. Any other id, or an exception, also falls through to loadNextSplash.
 * loadNextSplash fetches SDK splash info, reports failure when canShow() is false, and otherwise
 * hands currentAd to one vendor class picked by its partner id.
 */
package com.xg.sdk.ad.view;

import android.content.Context;
import android.util.AttributeSet;

import app.ad.view.SplashAdView;

import com.xg.sdk.ad.bean.AdInfo;
import com.xg.sdk.ad.config.AdSdkConfig;
import com.xg.sdk.ad.dex.DexBridge;
import com.xg.sdk.ad.listener.AdActionListener;
import com.xg.sdk.ad.listener.TaskCallback;
import com.xg.sdk.ad.utils.AdHelper;
import com.xg.sdk.ad.utils.AdLog;

import ad.vendor.BaiduBannerAd;
import ad.vendor.GdtSplashAd;
import ad.vendor.DzBannerAd;
import ad.vendor.OppoSplashAd;
import ad.vendor.ShaboFeedAd;
import ad.vendor.ToutiaoSplashAd;
import ad.vendor.XinyiFeedAd;

import org.json.JSONObject;

public class SplashView extends SplashAdView {

    public SplashView(Context context) {
        super(context);
    }

    public SplashView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SplashView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public void initAttributes(AttributeSet attrs) {

    }

    @Override
    public void initView() {

    }

    @Override
    public void setupView() {

    }

    public void onSplashEmpty() {

    }


    /***
     * 进行api开屏
     */
    private void tryApiSplash() {
        // The API ad is kept as lastAd, and its status is set to -1 before the partner switch.
        lastAd = currentAd;
        currentAd.status = -1;
        try {
            //目标渠道id
            String targetChannelId = currentAd.adPartnerId;
            int mPartnerChoiceIndex = -1;
            // A null adPartnerId makes this switch throw NullPointerException. The catch below
            // sends that case to loadNextSplash.
            switch (targetChannelId) {
                case "api_3":
                    mPartnerChoiceIndex = 0;
                    break;
                case "api_7":
                    mPartnerChoiceIndex = 1;
                    break;
                default:
                    break;
            }

            switch (mPartnerChoiceIndex) {
                case 0:
                    // The vendor gets a distinct object from currentAd, which loadNextSplash later
                    // passes to fillAdInfo.
                    loadSplashProviderTwo(currentAd.clone());
                    break;
                case 1:
                    loadSplashProviderThree(currentAd.clone());
                    break;
                default:
                    loadNextSplash();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            loadNextSplash();
        }
    }


    private void loadNextSplash() {
        // Asks DexBridge for SDK splash info and merges it into currentAd through
        // AdHelper.fillAdInfo.
        JSONObject adInfo = DexBridge.getInstance().getNextSplashADInfo(AdSdkConfig.getAppContext());
        currentAd = AdHelper.fillAdInfo(currentAd, adInfo);
        // When nothing can show, the failure is reported only if a listener is stored. With no
        // listener the method returns silently.
        if (!canShow()) {
            if (splashListener != null) {
                DexBridge.getInstance().failSplashAD(AdSdkConfig.getAppContext(), "", "", "");
                splashListener.onAdFailed("没有可用资源");
            }
            return;
        }
        //目标渠道id
        String targetChannelId = currentAd.adPartnerId;
        // Example: "15" goes to OppoSplashAd, which is shown in bottomView rather than in this
        // view. An id such as "5" loads nothing and reports no failure. A null id throws from this
        // switch.
        switch (targetChannelId) {
            case "1":
                loadSplashProviderOne(currentAd);
                break;
            case "2":
                loadSplashProviderFive2(currentAd);
                break;
            case "3":
                loadSplashProviderFour(currentAd);
                break;
            case "15":
                loadSplashProviderFive(currentAd);
                break;
            // The method names do not match the vendor classes: "2" uses GdtSplashAd, "3" uses
            // DzBannerAd and "4" uses ToutiaoSplashAd.
            case "4":
                loadDefaultSplash(currentAd);
                break;
            default:
                break;
        }
    }

    protected void loadDefaultSplash(AdInfo adInfo) {
        new ToutiaoSplashAd(getContext()).show(adInfo, this, adListener);
    }

    private void loadSplashProviderFive(AdInfo adInfo) {
        new OppoSplashAd(getContext()).show(adInfo, bottomView, adListener);
    }

    private void loadSplashProviderFive2(AdInfo adInfo) {
        new GdtSplashAd(getContext()).show(adInfo, this, adListener);
    }

    private void loadSplashProviderFour(AdInfo adInfo) {
        new DzBannerAd(getContext()).show(adInfo, this, adListener);
    }

    /**
     * Used only by the two API feed ads. When their task is done, the view moves on to the SDK
     * splash chain.
     */
    protected TaskCallback splashListener2 = new TaskCallback() {
        @Override
        public void onTaskDone() {
            loadNextSplash();
        }
    };

    private void loadSplashProviderTwo(AdInfo adInfo) {
        XinyiFeedAd xinyiFeedAd = new XinyiFeedAd(getContext());
        xinyiFeedAd.setListener(splashListener2);
        xinyiFeedAd.show(adInfo, this, adListener);
    }

    private void loadSplashProviderThree(AdInfo adInfo) {
        AdLog.log("加载晒泊开屏");
        ShaboFeedAd feedAd = new ShaboFeedAd(getContext());
        feedAd.setListener(splashListener2);
        feedAd.show(adInfo, this, adListener);
    }

    private void loadSplashProviderOne(AdInfo adInfo) {
        BaiduBannerAd baiduBannerAd = new BaiduBannerAd(getContext());
        baiduBannerAd.show(adInfo, this, adListener);
    }

    @Override
    public void requestSplashAd(AdActionListener splashListener) {
        // Clears any views left from an earlier splash before loading a new one.
        removeAllViews();
        // A null argument keeps the listener stored before.
        if (splashListener != null) {
            this.splashListener = splashListener;
        }
        JSONObject adInfo = DexBridge.getInstance().getSplashApiADInfo(AdSdkConfig.getAppContext());
        currentAd = AdHelper.fillAdInfo(currentAd, adInfo);
        // hasAd() decides whether the API info just merged is tried first.
        if (hasAd()) {
            tryApiSplash();
        } else {
            loadNextSplash();
        }
    }

}
