/*
 * Fetches one ad through BidClient's video-ad request using an app id, slot id and sign, shows its
 * large image and then runs the inherited countdown. After a successful parse the first impression
 * item gets its click tracker bound and loadImage runs; showAd follows only when the image loads
 * and then registers the show trackers. The listener hears onAdLoaded once the image is up,
 * onError on a failed step, and onSkip whenever cancelCountdown runs, whether from the skip button
 * or the end of the countdown.
 */
package app.ad.splash;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import app.bid.BidClient;
import app.tracking.ClickTracker;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.xg.sdk.ad.utils.AdLog;

import image.loader.ImageLoader;

import ad.callback.ResultCallback;
import ad.callback.StringCallback;
import ad.model.AdActionItem;
import ad.model.ImpressionResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashAdView extends SplashView {

    private AdActionListener listener;
    private ClickTracker reporter = new ClickTracker();

    public SplashAdView(@NonNull Context context) {
        // Goes through SplashView's constructor chain, which inflates the layout and binds the
        // skip button.
        super(context);
    }

    public void loadAd(String appId, String slotId, String sign, AdActionListener listener) {
        this.listener = listener;
        try {
            // appId, slotId and sign are passed to BidClient as given; nothing is checked here.
            BidClient.getInstance().requestVideoAd(appId, slotId, sign
                    , new AjaxCallback<String>() {
                        @Override
                        public void callback(String url, String json, AjaxStatus status) {
                            handleResponse(url, json, status);
                        }

                        public void handleResponse(String url, String json, AjaxStatus status) {
                            super.callback(url, json, status);
                            AdLog.log("json:" + json);
                            if (!TextUtils.isEmpty(json)) {
                                try {
                                    JSONObject object = new JSONObject(json);
                                    ImpressionResponse response = new ImpressionResponse().parse(object);
                                    // Only the first impression is used. With no listener set, a
                                    // successful response is dropped without loading an image or
                                    // reporting anything.
                                    if (response.isSuccess()) {
                                        if (SplashAdView.this.listener != null) {
                                            AdActionItem item = (AdActionItem) response.getImps().get(0);
                                            reporter.bindClickListener(SplashAdView.this, item, SplashAdView.this.listener);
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

    private void showAd(AdActionItem item) {
        if (listener != null) {
            listener.onAdLoaded(item);
        }
        // Show trackers are handed to the ClickTracker together with this view, after the listener
        // has been told the ad loaded and before the countdown starts.
        reporter.bindShowTrackers(this, item);
        // 倒计时
        startCountdown();
    }

    @Override
    protected void cancelCountdown() {
        super.cancelCountdown();
        // Runs on skip clicks and on countdown completion, so onSkip marks the end of the splash
        // either way.
        if (listener != null) {
            listener.onSkip();
        }
    }

    private void notifyListener(Object msg) {
        if (listener != null) {
            listener.onError(msg);
        }
    }

    protected void loadImage(final AdActionItem item) {
        boolean requested = false;
        if (item != null) {
            String url = item.getLargeImageUrl();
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

        // Unlike the other failure paths here, a missing item or image URL reports a non-empty
        // message; once a load starts, the image callback decides between showAd and onError.
        if (!requested) {
            notifyListener("广告信息为空");
        }
    }

    public interface AdActionListener extends StringCallback {
        void onSkip();

        void onAdLoaded(AdActionItem item);

        void onError(Object obj);
    }

}
