package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Pangle ad SDK's ad loader (ad service, not rebuilt). There is no ad network
 * here: a splash request ends in onError (no ad), so the app goes on without it; a reward-video
 * request gives the stand-in video at once (onRewardVideoAdLoad, then onRewardVideoCached).
 * Listeners are called on the main thread, as the SDK does.
 */
public class TTAdNative {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public void loadSplashAd(AdSlot slot, final SplashAdListener listener, int timeout) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(20001, "no ad");
            }
        });
    }

    public void loadRewardVideoAd(final AdSlot slot, final RewardVideoAdListener listener) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onRewardVideoAdLoad(new TTRewardVideoAd(slot));
                listener.onRewardVideoCached();
            }
        });
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoCached();

        void onRewardVideoAdLoad(TTRewardVideoAd ad);
    }
}
