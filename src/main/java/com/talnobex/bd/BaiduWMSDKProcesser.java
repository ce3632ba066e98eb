/*
 * Places Baidu banner and splash ads and forwards their events to the caller's listeners. banner
 * keeps a single a_2 view in adView and replaces it on each call, and bannerDestroy acts on that
 * same view. splash builds an i_2 around the given container and keeps no reference to it.
 */
package com.talnobex.bd;

import android.app.Activity;
import android.view.ViewGroup;

import com.baidu.mobads.a_2;
import com.baidu.mobads.b_2;
import com.baidu.mobads.i_2;
import com.baidu.mobads.j_2;
import com.talnobex.common.AbstractWMSDKProcessor;
import com.talnobex.common.WmAdCommonListener;
import com.talnobex.common.WmBannerListener;

import org.json.JSONObject;

public class BaiduWMSDKProcesser extends AbstractWMSDKProcessor {

    private a_2 adView;

    public BaiduWMSDKProcesser(Activity activity) {
        super(activity);
    }

    @Override
    public void banner(ViewGroup bannerContainer, String wmBannerId, String wmPlacementId, final WmBannerListener listener) {
        a_2.a(activity, wmBannerId);
        // A banner from an earlier call gets a() and is detached from its parent before a new view
        // replaces it, so repeated calls do not stack views in a container.
        if (null != adView) {
            adView.a();
            if (adView.getParent() instanceof ViewGroup)
                ((ViewGroup) adView.getParent()).removeView(adView);
        }
        adView = new a_2(activity, wmPlacementId);
        adView.setListener(new b_2() {
            // The listener is called without a null check here and in the callbacks below, so
            // banner needs a non-null WmBannerListener.
            @Override
            public void onAdReady(a_2 a_2) {
                listener.adReceived();
            }

            @Override
            public void onAdShow(JSONObject jsonObject) {
                listener.show();
            }

            @Override
            public void onAdClick(JSONObject jsonObject) {
                listener.onClick();
            }

            @Override
            public void onAdFailed(String s) {
                listener.noAd(s);
            }

            // Close and switch events are not passed on.
            @Override
            public void onAdClose(JSONObject jsonObject) {

            }

            @Override
            public void onAdSwitch() {

            }
        });
        bannerContainer.addView(adView);
    }

    @Override
    public void bannerDestroy() {
        // Only a() is called; the view stays in its parent and in adView until the next banner
        // call replaces it.
        if (null != adView)
            adView.a();
    }

    @Override
    public void splash(final Activity activity, final ViewGroup splashView, String wmSplashId, String wmPlacementId, final WmAdCommonListener listener) {
        a_2.a(activity, wmSplashId);
        // Events map one to one onto WmAdCommonListener, which is called without a null check, so
        // it must be non-null.
        new i_2(activity, splashView,
                new j_2() {
                    @Override
                    public void onAdFailed(String s) {
                        listener.onWmAdfailed(s);
                    }

                    @Override
                    public void onAdPresent() {
                        listener.onWmAdPresent();
                    }

                    @Override
                    public void onAdClick() {
                        listener.onWmAdClick();
                    }

                    @Override
                    public void onAdDismissed() {
                        listener.onWmAdDismissed();
                    }
                },
                wmPlacementId, true);
    }
}
