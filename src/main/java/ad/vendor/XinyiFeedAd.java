/*
 * Loads an ad into a SplashAdAltView and, once loaded, replaces the container's children with it,
 * passing events on to AdEventListener under "ad_xinyihulian". Errors skip the AdEventListener and
 * go only to the TaskCallback field set through setListener. The callback reads that field through
 * XinyiFeedAd.this when the error happens, so setListener still takes effect if it is called after
 * show but before the error.
 */
package ad.vendor;

import android.content.Context;
import android.view.ViewGroup;

import ad.model.DownloadAdItem;
import app.ad.splash.SplashAdAltView;
import com.xg.sdk.ad.bean.AdInfo;
import com.xg.sdk.ad.listener.AdEventListener;
import com.xg.sdk.ad.listener.TaskCallback;

public class XinyiFeedAd extends BaseAdVendor {
    private TaskCallback listener;
    private SplashAdAltView sdkAd;

    public XinyiFeedAd(Context context) {
        super(context);
    }

    public void show(final AdInfo info, final ViewGroup container, final AdEventListener listener) {
        // Each show creates a new view, replacing the one held in sdkAd.
        sdkAd = new SplashAdAltView(context);
        sdkAd.loadAd(info.adId, createListener(info, container, listener));
    }

    private SplashAdAltView.AdActionListener createListener(final AdInfo info, final ViewGroup container, final AdEventListener listener) {
        return new SplashAdAltView.AdActionListener() {
            @Override
            public void onError(Object o) {
                if (XinyiFeedAd.this.listener != null) {
                    XinyiFeedAd.this.listener.onTaskDone();
                }
            }

            @Override
            public void onAdLoaded(DownloadAdItem downloadAdItem) {
                if (listener != null) {
                    listener.onAdClose();
                    // The downloaded item's image URL is passed as the extra argument of
                    // onAdEvent.
                    listener.onAdEvent(info, "1", "ad_xinyihulian", downloadAdItem.getImageUrl());
                }

                // The container changes only after a successful load; on error it keeps its old
                // content.
                container.removeAllViews();
                container.addView(sdkAd);
            }

            @Override
            public void onSkip() {
                if (listener != null) {
                    listener.onAdLoad();
                }
            }

            @Override
            public void onResult(String message) {
                if (listener != null) {
                    // onResult passes its message on as the extra argument of onAdError with code
                    // "2".
                    listener.onAdError(info, "2", "ad_xinyihulian", message);
                }
            }
        };
    }

    public void setListener(TaskCallback listener) {
        this.listener = listener;
    }
}
