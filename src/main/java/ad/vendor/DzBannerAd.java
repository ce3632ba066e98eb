/*
 * Shows a SplashAdView that is created once per instance, added to the container, and then asked
 * to load the given ad id. Its callbacks go to AdEventListener under "ad_dz". On a successful load
 * the view reports an impression and listener.onAdLoad is scheduled 5 seconds later. adView caches
 * the view across show calls, and activeView holds the one last used.
 */
package ad.vendor;

import android.content.Context;
import android.view.ViewGroup;

import app.ad.callback.AdCallback;
import com.dz.ad.view.SplashAdView;
import com.xg.sdk.ad.bean.AdInfo;
import com.xg.sdk.ad.listener.AdEventListener;
import com.xg.sdk.ad.utils.TaskScheduler;

public class DzBannerAd extends BaseAdVendor {
    /**
     * Created lazily by createView and then reused; protected so subclasses can reach it.
     */
    protected SplashAdView adView;
    private SplashAdView activeView;

    public DzBannerAd(Context context) {
        super(context);
    }

    public void show(final AdInfo info, final ViewGroup container, final AdEventListener listener) {
        activeView = createView(info, container, listener);
        activeView.requestAd(info.adId);
    }

    protected SplashAdView createView(final AdInfo info, final ViewGroup container, final AdEventListener listener) {
        // Only the first call clears the container and attaches the view. Later calls return the
        // same view with its original listener, so the info, container and listener from the first
        // show stay bound to its callbacks.
        if (adView == null) {
            // do not reload when already created
            container.removeAllViews();
            adView = new SplashAdView(context);
            adView.setADListener(new AdCallback() {
                @Override
                public void onAdError(String message) {
                    if (listener != null) {
                        listener.onAdReport(info, "4", "ad_dz");
                    }
                }

                @Override
                public void onAdLoaded(Object data) {
                    if (listener != null) {
                        listener.onAdClose();
                        listener.onAdEvent(info, "1", "ad_dz", null);
                    }
                    // The impression is reported against the container captured on the first call.
                    adView.reportImpression(container);
                    // 曝光后5秒关闭
                    TaskScheduler.runOnMainThreadDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onAdLoad();
                            }
                        }
                    }, 5000);
                }

                @Override
                public void onAdSkipped(String url) {
                    if (listener != null) {
                        listener.onAdClose();
                        listener.onAdError(info, "2", "ad_dz", null);
                    }
                    // A skip also records a click on the view, after onAdClose and onAdError with
                    // code "2".
                    adView.reportClick(container);
                }

                @Override
                public void onAdShown() {
                    if (listener != null) {
                        listener.onAdLoad();
                    }
                }
            });
            container.addView(adView, 0);
        }
        return adView;
    }
}
