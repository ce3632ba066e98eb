/*
 * Base for popup processors, generic in the ad object that topup returns; in both subclasses here,
 * loadAd and showAd do nothing until topup has run.
 */
package com.talnobex.common;

import android.app.Activity;

public abstract class AbstractWMPopupSDKProcessor<T> {

    protected Activity activity;

    public AbstractWMPopupSDKProcessor(Activity activity) {
        this.activity = activity;
    }

    public abstract void loadAd();

    public abstract void showAd();

    public abstract void closeAd();

    public abstract void destroyAd();

    public abstract T topup(String wmPopupId, String wmPlacementId, AbsInterstitialADListener listener);
}
