/*
 * Loads download-type ads and reports their impressions and clicks. loadAds requests ads through
 * BidClient, parses the reply as a DownloadAdResponse and passes the items, or a failure, to the
 * LoadListener given at construction. Impression and click reporting both go through one
 * AdClickTracker created in the constructor.
 */
package ad.handler;

import android.text.TextUtils;
import android.view.View;

import ad.model.DownloadAdItem;
import ad.model.DownloadAdResponse;
import app.bid.BidClient;
import app.tracking.AdClickTracker;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.xg.sdk.ad.utils.AdLog;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 信息流广告加载类
 */
public class NativeAdLoader {
    /**
     * 请求地址
     */
    private String adUrl;
    private LoadListener listener;
    /**
     * Created once per loader and used for both impressions and clicks.
     */
    private final AdClickTracker mTracker;

    /**
     * 上报【曝光】信息
     */
    public void reportImpression(View adRoot, DownloadAdItem mAdInfo) {
        mTracker.trackShow(mAdInfo);
    }

    /**
     * Callback for loadAds; when a listener is set, exactly one method runs for each reply.
     */
    public interface LoadListener {
        void onLoaded(ArrayList<DownloadAdItem> items);

        void onError();
    }

    public NativeAdLoader(String adUrl, LoadListener listener) {
        this.adUrl = adUrl;
        this.listener = listener;
        this.mTracker = new AdClickTracker();
    }

    /**
     * The reply is handled asynchronously inside the AjaxCallback; the raw body is logged before
     * parsing.
     */
    public void loadAds() {
        BidClient.getInstance().requestInterstitialAd(adUrl, new AjaxCallback<String>() {
            @Override
            public void callback(String url, String object, AjaxStatus status) {
                onResponse(url, object, status);
            }

            public void onResponse(String url, String jsonStr, AjaxStatus status) {
                super.callback(url, jsonStr, status);
                AdLog.log("json:" + jsonStr);
                if (!TextUtils.isEmpty(jsonStr)) {
                    try {
                        DownloadAdResponse resp = new DownloadAdResponse().parse(new JSONObject
                                (jsonStr));
                        // Success is decided by the parsed response's isSuccess; a false flag, an
                        // empty body and malformed JSON all end in onError.
                        if (resp.isSuccess()) {
                            if (null != listener) {
                                listener.onLoaded(resp.getAds());
                            }
                        } else {
                            if (null != listener) listener.onError();
                        }
                    } catch (JSONException e) {
                        if (null != listener) listener.onError();
                        e.printStackTrace();
                    }
                } else {
                    if (null != listener) listener.onError();
                }
            }
        });
    }

    /**
     * 上报【点击】信息
     */
    public void reportClick(View adRoot, DownloadAdItem adItem) {
        // Binds click reporting to the ad view through the shared tracker, with null as the third
        // argument.
        mTracker.bindClickListener(adRoot, adItem, null);
    }

    public void release() {

    }

}
