/*
 * Runs Bytedance interaction (popup) ads in three steps. topup stores the placement id and
 * listener, asks TTAdManagerHolder for permissions, and creates the TTAdNative once; loadAd
 * requests an ad for the stored placement id and keeps it in ttAd; showAd displays ttAd. Calls out
 * of this order do nothing, because loadAd needs mTTAdNative and showAd needs ttAd. All events go
 * to the listener stored by topup, and each callback null-checks it.
 */
package com.talnobex.csj;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTInteractionAd;
import com.talnobex.common.AbsInterstitialADListener;
import com.talnobex.common.AbstractWMPopupSDKProcessor;
import com.talnobex.csj.util.SizeSet;
import com.talnobex.csj.util.TTAdManagerHolder;

public class CSJWMPopupSDKProcesser extends AbstractWMPopupSDKProcessor<TTAdNative> {

    private TTAdNative mTTAdNative;
    private TTInteractionAd ttAd;
    private AbsInterstitialADListener listener;
    private String posId;

    public CSJWMPopupSDKProcesser(Activity activity) {
        super(activity);
    }

    @Override
    public void loadAd() {
        if (mTTAdNative != null) {
            // Type 3 selects the popup size in initAdSolot.
            final AdSlot adSlot = initAdSolot(posId, 3);
            mTTAdNative.loadInteractionAd(adSlot, new TTAdNative.InteractionAdListener() {
                @Override
                public void onError(int i, String s) {
                    if (listener != null) {
                        listener.onNoAd("code: " + i + "  message: " + s);
                    }
                }

                @Override
                public void onInteractionAdLoad(TTInteractionAd ttInteractionAd) {
                    ttAd = ttInteractionAd;

                    // ttAd is replaced on each successful load, so showAd shows the latest loaded
                    // ad.
                    if (listener != null) {
                        listener.onReceive();
                    }
                    ttInteractionAd.setAdInteractionListener(new TTInteractionAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked() {
                            if (listener != null) {
                                listener.onADClicked();
                            }
                        }

                        @Override
                        public void onAdDismiss() {
                            if (listener != null) {
                                listener.onAdDismiss();
                            }
                        }

                        @Override
                        public void onAdShow() {
                            if (listener != null) {
                                listener.onAdOpen();
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Picks the accepted image size by ad type: 0 uses the splash size, 1 the banner size and 3
     * the popup size. Any other value, such as 2, keeps the default 640 by 100.
     */
    private AdSlot initAdSolot(String wmPopupId, int adType) {
        int width = 640;
        int height = 100;
        switch (adType) {
            case 0:
                width = SizeSet.splashWidth;
                height = SizeSet.splashHeight;
                break;
            case 1:
                width = SizeSet.bannerWidth;
                height = SizeSet.bannerHeight;
                break;
            case 3:
                width = SizeSet.popWidth;
                height = SizeSet.popHeight;
                break;
        }
        return new AdSlot.Builder().setCodeId(wmPopupId).setImageAcceptedSize(width, height).setSupportDeepLink(true).build();
    }

    @Override
    public void showAd() {
        if (mTTAdNative != null && ttAd != null)
            ttAd.showInteractionAd(activity);
    }

    /**
     * Closing and destroying are not carried out; each just reports onNoAd with a fixed message
     * when a listener is set.
     */
    @Override
    public void closeAd() {
        if (listener != null) {
            listener.onNoAd("此需求方不支持关闭");
        }
    }

    @Override
    public void destroyAd() {
        if (listener != null) {
            listener.onNoAd("此需求方不支持销毁");
        }
    }

    @Override
    public TTAdNative topup(String wmPopupId, String wmPlacementId, AbsInterstitialADListener listener) {
        this.posId = wmPlacementId;
        // The holder is fetched with the popup id here and below, but the TTAdNative is created
        // only on the first topup, so a later popup id does not change it.
        TTAdManagerHolder.getInstance(activity, wmPopupId).requestPermissionIfNecessary(activity);
        this.listener = listener;
        if (mTTAdNative == null) {
            mTTAdNative = TTAdManagerHolder.getInstance(activity, wmPopupId).createAdNative(activity);
        }
        return mTTAdNative;
    }
}
