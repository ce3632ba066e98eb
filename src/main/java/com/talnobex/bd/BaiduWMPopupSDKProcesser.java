/*
 * Adapts a Baidu f_2 object to the popup processor contract. topup must run first: it creates
 * interAd with the placement id, attaches a g_2 callback that forwards each event to the listener
 * when one was given, and returns interAd. loadAd and showAd do nothing while interAd is null.
 */
package com.talnobex.bd;

import android.app.Activity;

import com.baidu.mobads.a_2;
import com.baidu.mobads.f_2;
import com.baidu.mobads.g_2;
import com.talnobex.common.AbsInterstitialADListener;
import com.talnobex.common.AbstractWMPopupSDKProcessor;

public class BaiduWMPopupSDKProcesser extends AbstractWMPopupSDKProcessor<f_2> {

    private f_2 interAd;

    public BaiduWMPopupSDKProcesser(Activity activity) {
        super(activity);
    }

    @Override
    public void loadAd() {
        // b() is called only when a() on interAd returns true; otherwise loadAd does nothing.
        if (interAd != null && interAd.a()) {
            interAd.b();
        }
    }

    @Override
    public void showAd() {
        if (interAd != null) {
            interAd.a(activity);
        }
    }

    /**
     * closeAd and destroyAd have no effect for this source.
     */
    @Override
    public void closeAd() {
    }

    @Override
    public void destroyAd() {
    }

    @Override
    public f_2 topup(String wmPopupId, String wmPlacementId, final AbsInterstitialADListener listener) {
        a_2.a(activity, wmPopupId);
        interAd = new f_2(activity, wmPlacementId);
        interAd.a(new g_2() {
            @Override
            public void onAdFailed(String s) {
                if (null != listener)
                listener.onNoAd(s);
            }

            @Override
            public void onAdPresent() {
                if (null != listener)
                listener.onAdOpen();
            }

            @Override
            public void onAdClick(f_2 f_2) {
                if (null != listener)
                listener.onADClicked();
            }

            @Override
            public void onAdDismissed() {
                if (null != listener)
                listener.onAdDismiss();
            }

            @Override
            public void onAdReady() {
                if (null != listener)
                listener.onReceive();
            }
        });
        return interAd;
    }
}
