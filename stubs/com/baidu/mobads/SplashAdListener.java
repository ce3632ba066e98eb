package com.baidu.mobads;

/**
 * Stand-in for the Baidu ad SDK's splash listener (ad service, not rebuilt).
 */
public interface SplashAdListener {
    void onAdPresent();

    void onAdDismissed();

    void onAdFailed(String reason);

    void onAdClick();
}
