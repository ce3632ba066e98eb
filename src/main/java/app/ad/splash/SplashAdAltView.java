/*
 * Fetches one ad through BidClient's interstitial request, shows its image and then runs the
 * inherited countdown. After a successful parse the click tracker is bound and loadImage runs;
 * showAd follows only when the image loads. The listener hears onAdLoaded after the image appears,
 * onError on a failed step, and onSkip whenever cancelCountdown runs, which covers both the skip
 * button and the end of the countdown.
 */
package app.ad.splash;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import app.tracking.AdClickTracker;

import ad.callback.ResultCallback;
import ad.callback.StringCallback;
import ad.model.DownloadAdItem;
import ad.model.DownloadAdResponse;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import image.loader.ImageLoader;

import app.bid.BidClient;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashAdAltView extends SplashView {

    private AdActionListener listener;
    private final AdClickTracker reporter = new AdClickTracker();

    public SplashAdAltView(@NonNull Context context) {
        // Null attrs go through SplashView's two-argument constructor, which still inflates the
        // layout and wires the skip button.
        super(context, null);
    }

    public void loadAd(String posId, AdActionListener listener) {
        // Stored before the request so every later callback reports to it; a later loadAd replaces
        // it.
        this.listener = listener;
        try {
            BidClient.getInstance().requestInterstitialAd(posId, new AjaxCallback<String>() {
                @Override
                public void callback(String url, String json, AjaxStatus status) {
                    handleResponse(url, json, status);
                }

                public void handleResponse(String url, String json, AjaxStatus status) {
                    super.callback(url, json, status);
                    if (!TextUtils.isEmpty(json)) {
                        try {
                            JSONObject object = new JSONObject(json);
                            DownloadAdResponse response = new DownloadAdResponse().parse(object);
                            // Only the first ad of a successful response is used. With no listener
                            // set, a successful response is dropped without loading an image or
                            // reporting anything.
                            if (response.isSuccess()) {
                                if (SplashAdAltView.this.listener != null) {
                                    DownloadAdItem item = (DownloadAdItem) response.getAds().get(0);
                                    reporter.bindClickListener(SplashAdAltView.this, item, SplashAdAltView.this.listener);
                                    loadImage(item);
                                }
                            } else {
                                notifyListener("");
                            }
                        } catch (JSONException e) {
                            notifyListener("");
                            e.printStackTrace();
                        }
                    } else {
                        notifyListener("");
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            // Covers exceptions thrown while issuing the request; parse errors inside the callback
            // are reported there.
            notifyListener("");
        }
    }

    @Override
    protected void cancelCountdown() {
        super.cancelCountdown();
        // Runs on skip clicks and on countdown completion, so onSkip doubles as the signal that
        // the splash is finished.
        if (listener != null) {
            listener.onSkip();
        }
    }

    private void showAd(DownloadAdItem item) {
        if (listener != null) {
            listener.onAdLoaded(item);
        }
        // The show is tracked only after the image has loaded and the listener has been told, just
        // before the countdown starts.
        reporter.trackShow(item);
        // 倒计时
        startCountdown();
    }

    private void notifyListener(Object msg) {
        if (listener != null) {
            listener.onError(msg);
        }
    }

    protected void loadImage(final DownloadAdItem item) {
        boolean requested = false;
        if (item != null) {
            String url = item.getImageUrl();
            if (!TextUtils.isEmpty(url)) {
                ImageLoader.getInstance().loadImage(getAQuery(), getImageView(), url,
                        new ResultCallback() {
                            @Override
                            public void onSuccess(String url) {
                                showAd(item);
                            }

                            @Override
                            public void onFailure(String message) {
                                notifyListener(message);
                            }
                        });
                requested = true;
            }
        }

        // A null item or empty image URL reports an empty error; once a load has started, success
        // or failure comes from the image callback instead.
        if (!requested) {
            notifyListener("");
        }
    }

    public interface AdActionListener extends StringCallback {
        void onSkip();

        void onAdLoaded(DownloadAdItem item);

        void onError(Object obj);
    }

}
