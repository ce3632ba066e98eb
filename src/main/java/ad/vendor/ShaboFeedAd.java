/*
 * Loads an ad into an app-level SplashAdView and, on success, replaces the container's children
 * with that view, passing events on to AdEventListener under "ad_shabo". Load errors do not reach
 * the AdEventListener. They go only to a separate TaskCallback stored through setListener, which
 * the callback reads through ShaboFeedAd.this at the time of the error. That field and the method
 * parameter share the name listener.
 */
package ad.vendor;

import android.content.Context;
import android.view.ViewGroup;

import ad.model.AdActionItem;
import app.ad.splash.SplashAdView;
import com.xg.sdk.ad.bean.AdInfo;
import com.xg.sdk.ad.listener.AdEventListener;
import com.xg.sdk.ad.listener.TaskCallback;

public class ShaboFeedAd extends BaseAdVendor {
    /**
     * Only receives onTaskDone on a load error; while null, errors are dropped.
     */
    private TaskCallback listener;
    private SplashAdView sdkAd;

    public ShaboFeedAd(Context context) {
        super(context);
    }

    public void show(final AdInfo info, final ViewGroup container, final AdEventListener listener) {
        sdkAd = new SplashAdView(context);
        sdkAd.loadAd("YOUR_APP_ID", "YOUR_APP_SECRET", info.adId,
                createListener(info, container, listener));
    }

    private SplashAdView.AdActionListener createListener(final AdInfo info, final ViewGroup container, final AdEventListener listener) {
        return new SplashAdView.AdActionListener() {
            @Override
            public void onError(Object o) {
                if (ShaboFeedAd.this.listener != null) {
                    ShaboFeedAd.this.listener.onTaskDone();
                }
            }

            @Override
            public void onAdLoaded(AdActionItem adActionItem) {
                if (listener != null) {
                    listener.onAdClose();
                    // The item's large image URL is passed as the extra argument of onAdEvent.
                    listener.onAdEvent(info, "1", "ad_shabo", adActionItem.getLargeImageUrl());
                }

                // The view is attached only after a successful load, so on error the container
                // keeps its old content.
                container.removeAllViews();
                container.addView(sdkAd);
            }

            @Override
            public void onResult(String message) {
                if (listener != null) {
                    // onResult passes its message on as the extra argument of onAdError with code
                    // "2".
                    listener.onAdError(info, "2", "ad_shabo", message);
                }
            }

            @Override
            public void onSkip() {
                if (listener != null) {
                    listener.onAdLoad();
                }
            }
        };
    }

    public void setListener(TaskCallback listener) {
        this.listener = listener;
    }
}
