package com.opos.mobad.api.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.opos.mobad.api.listener.ISplashAdListener;
import com.opos.mobad.api.params.SplashAdParams;

/**
 * Stand-in for the OPPO ad SDK's splash ad (ad service, not rebuilt): there is no ad network
 * here, so each request ends in onAdFailed (no ad) on the main thread.
 */
public class SplashAd {

    public SplashAd(Activity activity, String posId, final ISplashAdListener listener, SplashAdParams params) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdFailed(-1, "no ad");
            }
        });
    }
}
