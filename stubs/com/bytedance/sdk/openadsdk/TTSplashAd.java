package com.bytedance.sdk.openadsdk;

import android.view.View;

/**
 * Stand-in for the Pangle ad SDK's splash ad (ad service, not rebuilt); the stand-in loader never
 * hands one out, so only the types the app names are here.
 */
public interface TTSplashAd {

    View getSplashView();

    void setSplashInteractionListener(AdInteractionListener listener);

    interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }
}
