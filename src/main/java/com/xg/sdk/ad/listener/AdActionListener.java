/*
 * Callback set for an ad's click, dismissal, failure message and ready type.
 */
package com.xg.sdk.ad.listener;

public interface AdActionListener {
    void onAdClick();

    void onAdDismissed();

    void onAdFailed(String msg);

    void onAdReady(int type);
}
