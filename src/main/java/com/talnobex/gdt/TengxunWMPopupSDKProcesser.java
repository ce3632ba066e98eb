/*
 * Drives a single interstitial ad shown as a popup window. topup must be called first: it builds
 * the InterstitialAD and routes its callbacks to the given AbsInterstitialADListener, after which
 * loadAd and showAd are separate steps. Until then closeAd, destroyAd, loadAd and showAd do
 * nothing, since each checks iad for null.
 */
package com.talnobex.gdt;

import android.app.Activity;

import com.qq.e.ads.interstitial.InterstitialAD;
import com.qq.e.ads.interstitial.InterstitialADListener;
import com.qq.e.comm.util.AdError;
import com.talnobex.common.AbsInterstitialADListener;
import com.talnobex.common.AbstractWMPopupSDKProcessor;

public class TengxunWMPopupSDKProcesser extends AbstractWMPopupSDKProcessor {

    public TengxunWMPopupSDKProcesser(Activity activity) {
        super(activity);
    }
    /**
     * The current ad; replaced by each topup call.
     */
    private InterstitialAD iad;

    @Override
    public void closeAd() {
        if (iad != null){
            iad.closePopupWindow();
        }
    }

    @Override
    public void destroyAd() {
        if (iad != null){
            iad.closePopupWindow();
            iad.destroy();
        }
    }

    @Override
    public void loadAd() {
        if (iad != null){
            iad.loadAD();
        }
    }

    @Override
    public void showAd() {
        if (iad != null){
            iad.showAsPopupWindow();
        }
    }

    @Override
    public InterstitialAD topup(String appId, String posId, final AbsInterstitialADListener absInterstitialADListener) {
            // Closes and destroys any ad from an earlier topup before the field is overwritten.
            destroyAd();
            iad = new InterstitialAD(activity, appId, posId);
            iad.setADListener(new InterstitialADListener() {
                @Override
                public void onADReceive() {
                    if (absInterstitialADListener != null){
                        absInterstitialADListener.onReceive();
                    }
                }

                @Override
                public void onNoAD(AdError adError) {
                    if (absInterstitialADListener != null){
                        // Builds one string from the SDK's message and code, e.g. message "x" and
                        // code 5 give "error meggagex error code5".
                        absInterstitialADListener.onNoAd("error meggage"+adError.getErrorMsg()+" error code"+adError.getErrorCode());
                    }
                }

                @Override
                public void onADExposure() {
                    if (absInterstitialADListener != null){
                        absInterstitialADListener.onAdOpen();
                    }
                }

                @Override
                public void onADClicked() {
                    if (absInterstitialADListener != null){
                        absInterstitialADListener.onADClicked();
                    }
                }

                @Override
                public void onADLeftApplication() {

                }

                @Override
                public void onADOpened() {

                }

                @Override
                public void onADClosed() {
                    if (absInterstitialADListener != null){
                        absInterstitialADListener.onAdDismiss();
                    }
                }
            });
        // Returned so callers can also use the SDK object directly.
        return iad;
    }
}
