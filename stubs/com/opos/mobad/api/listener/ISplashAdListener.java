package com.opos.mobad.api.listener;

/**
 * Stand-in for the OPPO ad SDK's splash listener (ad service, not rebuilt).
 */
public interface ISplashAdListener {
    void onAdDismissed();

    void onAdShow();

    void onAdFailed(String message);

    void onAdFailed(int code, String message);

    void onAdClick();
}
