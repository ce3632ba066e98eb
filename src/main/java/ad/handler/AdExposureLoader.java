/*
 * Fetches impression items with a URL, a body and a token, and hands show and click tracking to a
 * single ClickTracker owned by this loader. fetchAd calls onSuccess with getImps when the parsed
 * ImpressionResponse reports isSuccess. An empty body, a failed check or a JSON error calls
 * onFailure instead. trackExposure and trackClick only forward the view and item to the tracker.
 */
package ad.handler;

import android.text.TextUtils;
import android.view.View;

import app.bid.BidClient;
import app.tracking.ClickTracker;
import ad.model.AdActionItem;
import ad.model.ImpressionResponse;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.xg.sdk.ad.utils.AdLog;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：加载广告，展示和点击上报交给 ClickTracker 处理
 */
public class AdExposureLoader {
    
    public interface ExposureCallback {
        void onSuccess(List<AdActionItem> itemList);

        void onFailure();
    }

    private ExposureCallback listener;
    private String requestUrl;
    private String requestBody;
    private String token;
    /**
     * One tracker instance serves every item tracked through this loader.
     */
    private final ClickTracker touchTracker = new ClickTracker();

    public AdExposureLoader(String url, String body, String token, ExposureCallback listener) {
        this.token = token;
        this.requestUrl = url;
        this.requestBody = body;
        this.listener = listener;
    }

    /**
     * The request runs asynchronously, and the listener is skipped when null.
     */
    public void fetchAd() {
        BidClient.getInstance().requestAd(requestUrl, requestBody, token, new AjaxCallback<String>() {
            public void callback(String url, String json, AjaxStatus status) {
                super.callback(url, json, status);
                AdLog.log("json:" + json);
                if (!TextUtils.isEmpty(json)) {
                    try {
                        ImpressionResponse exposureAd = new ImpressionResponse().parse(new JSONObject(json));
                        if (exposureAd.isSuccess()) {
                            if (listener != null) {
                                listener.onSuccess(exposureAd.getImps());
                            }
                        } else {
                            if (listener != null) {
                                listener.onFailure();
                            }
                        }
                    } catch (JSONException e) {
                        if (listener != null) {
                            listener.onFailure();
                        }
                        e.printStackTrace();
                    }
                } else {
                    if (listener != null) {
                        listener.onFailure();
                    }
                }

            }
        });
    }
    public void release() {
    }
    /**
     * 点击上报
     */
    public void trackClick(View view, AdActionItem item) {
        // Passes null as the third argument of bindClickListener.
        touchTracker.bindClickListener(view, item,null);
    }

    /**
     * 展示上报
     */
    public void trackExposure(View view, AdActionItem item) {
        // Impression reporting for the item is left entirely to ClickTracker.
        touchTracker.bindShowTrackers(view, item);
    }
}
