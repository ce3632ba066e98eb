/*
 * Builds SplashAdParams with a fetch timeout of 3000, no preload page and the container as the
 * bottom area. It then constructs a SplashAd for the Activity and passes its callbacks on to
 * AdEventListener under "ad_oppo". Any exception thrown while building the params or the ad is
 * caught and reported like an ad failure, through onAdReport with code "4". That includes a
 * ClassCastException when the Context is not an Activity.
 */
package ad.vendor;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.opos.mobad.api.ad.SplashAd;
import com.opos.mobad.api.listener.ISplashAdListener;
import com.opos.mobad.api.params.SplashAdParams;
import com.xg.sdk.ad.bean.AdInfo;
import com.xg.sdk.ad.listener.AdEventListener;
import com.xg.sdk.ad.utils.AdLog;

public class OppoSplashAd extends BaseAdVendor {
    private SplashAd splashAd;

    public OppoSplashAd(Context context) {
        super(context);
    }

    public void show(final AdInfo info, final ViewGroup container, final AdEventListener listener) {
        try {
            SplashAdParams splashAdParams = new SplashAdParams
                    .Builder()
                    .setFetchTimeout(3000)
                    .setShowPreLoadPage(false)
                    .setBottomArea(container)
                    .build();

            // The SplashAd is kept in a field, so each show replaces the reference to the previous
            // one.
            splashAd = new SplashAd((Activity) context, info.adId,
                    new ISplashAdListener() {
                        @Override
                        public void onAdDismissed() {
                            AdLog.log("onAdDismissed");
                            if (listener != null) {
                                listener.onAdLoad();
                            }
                        }

                        @Override
                        public void onAdShow() {
                            AdLog.log("onAdShow");
                            if (listener != null) {
                                // Show maps to onAdClose followed by onAdEvent with code "1";
                                // dismissal above maps to onAdLoad.
                                listener.onAdClose();
                                listener.onAdEvent(info, "1", "ad_oppo", null);
                            }
                        }

                        // Of the two onAdFailed overloads, only the (int, String) one notifies the
                        // listener; this one does nothing.
                        @Override
                        public void onAdFailed(String s) {

                        }

                        @Override
                        public void onAdFailed(int code, String message) {
                            AdLog.log("onAdFailed:" + message);
                            if (listener != null) {
                                listener.onAdReport(info, "4", "ad_oppo");
                            }
                        }

                        @Override
                        public void onAdClick() {
                            AdLog.log("onAdClick");
                            if (listener != null) {
                                // A click is passed on as onAdError with code "2".
                                listener.onAdError(info, "2", "ad_oppo", null);
                            }
                        }
                    }, splashAdParams);
        } catch (Exception e) {
            // The log line carries no exception details; the listener gets the same onAdReport
            // call as in onAdFailed.
            AdLog.log("Exception");
            if (listener != null) {
                listener.onAdReport(info, "4", "ad_oppo");
            }
        }

    }
}
