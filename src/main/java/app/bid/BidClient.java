/*
 * Sends ad requests and tracker pings over one AQuery, built on the app context that AdSdkConfig
 * holds when the client is created. Each request method for an ad format passes that AQuery and
 * the caller's AjaxCallback to one request helper, so replies come back only through that
 * callback. requestUrl is the fire-and-forget path that the click and show trackers use for every
 * tracker URL.
 */
package app.bid;

import ad.request.AdViewRequest;
import ad.request.AdvertApiRequest;
import ad.request.AdxRequest;
import ad.request.MobrtbRequest;
import ad.request.ShuttleRequest;
import ad.request.SspRequest;
import ad.request.UnionRequest;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.xg.sdk.ad.config.AdSdkConfig;
import com.xg.sdk.ad.utils.AdLog;

public class BidClient {
    private final String baseUrl = "https://ssp.example/ssp/bid";
    private AQuery aQuery;

    private static volatile BidClient instance;

    public BidClient() {
        aQuery = new AQuery(AdSdkConfig.getAppContext());
    }

    /**
     * Double-checked locking. The volatile field lets the unlocked check see a fully built client,
     * and the second check inside the lock stops two threads that both saw null from each building
     * one.
     */
    public static BidClient getInstance() {
        if (instance == null) {
            synchronized (BidClient.class) {
                if (instance == null) {
                    instance = new BidClient();
                }
            }
        }
        return instance;
    }

    /**
     * Sends a GET and reads the body as a String. The caller gets nothing back; the status code
     * and URL are only logged.
     */
    public void requestUrl(String url) {
        aQuery.ajax(url, String.class, new AjaxCallback<String>() {
            @Override
            public void callback(String url, String data, AjaxStatus status) {
                super.callback(url, data, status);
                AdLog.log(status.getCode() + "--" + "urlRy:" + url);
            }
        });
    }

    /**
     * Uses the same helper as requestVideoAd but calls its fallback send, with autoload where
     * adSlot goes there.
     */
    public void requestAd(String placementId, String slotId, String autoload, AjaxCallback<String> cb) {
        ShuttleRequest.sendFallback(aQuery, placementId, slotId, autoload, cb);
    }

    public void requestVideoAd(String placementId, String slotId, String adSlot, AjaxCallback<String> cb) {
        ShuttleRequest.send(aQuery, placementId, slotId, adSlot, cb);
    }

    public void requestImageAd(String placementId, String slotId, AjaxCallback<String> cb) {
        AdViewRequest.send(aQuery, placementId, slotId, cb);
    }

    public void requestTextAd(String slotId, AjaxCallback<String> cb) {
        AdxRequest.send(aQuery, slotId, cb);
    }

    public void requestFeedAd(String placementId, String slotId, AjaxCallback<String> cb) {
        SspRequest.send(aQuery, placementId, slotId, cb);
    }

    public void requestBannerAd(String placementId, AjaxCallback<String> cb) {
        // Slot type and size are fixed here rather than given by the caller: 2 at 720 by 1280
        // through sendLandscape here, and 3 at 640 by 480 through sendPortrait for interstitials.
        MobrtbRequest.sendLandscape(aQuery, placementId, 2, 720, 1280, cb);
    }

    public void requestInterstitialAd(String placementId, AjaxCallback<String> cb) {
        MobrtbRequest.sendPortrait(aQuery, placementId, 3, 640, 480, cb);
    }

    /**
     * The only entry that takes slot type and size from the caller; it sends no placement id.
     */
    public void requestAdWithSize(int slotType, int width, int height, AjaxCallback<String> cb) {
        AdvertApiRequest.send(aQuery, slotType, width, height, cb);
    }

    public void requestNativeAd(String placementId, AjaxCallback<String> cb) {
        UnionRequest.send(aQuery, placementId, cb);
    }
}
