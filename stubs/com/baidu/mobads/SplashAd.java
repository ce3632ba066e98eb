package com.baidu.mobads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

/**
 * Stand-in for the Baidu ad SDK's splash ad (ad service, not rebuilt): there is no ad network
 * here, so each request ends in onAdFailed on the main thread.
 */
public class SplashAd {

    public static void setAppSid(Context context, String appSid) {
    }

    public SplashAd(Context context, ViewGroup container, final SplashAdListener listener, String placeId, boolean canClick) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdFailed("no ad");
            }
        });
    }
}
