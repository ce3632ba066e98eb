package app.net;

import android.content.Context;
import android.text.TextUtils;

import app.bid.JsonPost;
import app.request.AdApi;
import app.request.RequestSigner;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Client of the ad-config server: the partner policy of the product line ("adPlineInfo"), the
 * HTTP-ad share ("adLayeredInfo") and one partner's state ("adSdkStatus"). Requests go as AdApi's
 * do: a signed JSON POST to &lt;base&gt;/glory/free/&lt;command&gt; with AdApi's headers. The base
 * is the app's server (AdApi's) unless setBaseUrl names another.
 */
public class InfoRequestClient {

    private static volatile InfoRequestClient instance;
    private static volatile String baseUrl;

    /** The shared client (the name is the callers'). */
    public static InfoRequestClient getBaseUrl() {
        if (instance == null) {
            synchronized (InfoRequestClient.class) {
                if (instance == null) {
                    instance = new InfoRequestClient();
                }
            }
        }
        return instance;
    }

    public static void setBaseUrl(String url) {
        baseUrl = url;
    }

    public void requestPlineInfo(Context context, AjaxCallback cb) {
        post(context, "adPlineInfo", new JSONObject(), cb);
    }

    public void requestLayeredInfo(Context context, AjaxCallback cb) {
        post(context, "adLayeredInfo", new JSONObject(), cb);
    }

    public void requestByLocation(Context context, String ownerId, String appId, AjaxCallback cb) {
        JSONObject json = new JSONObject();
        try {
            json.put("ownerId", ownerId);
            json.put("appId", appId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        post(context, "adSdkStatus", json, cb);
    }

    /**
     * AdApi's signature; "" where the app's signing certificate can't be read, so the request
     * still goes (this runs from the application's start).
     */
    private static String sign(Context context, String content) {
        try {
            return RequestSigner.sign(context, content, 1);
        } catch (RuntimeException e) {
            return "";
        }
    }

    @SuppressWarnings("unchecked")
    private void post(Context context, String command, JSONObject json, AjaxCallback cb) {
        String queryParams = AdApi.getInstance().getQueryParams();
        Map<String, String> headers = AdApi.getInstance().getHeaders();
        headers.put("signType", "1");
        headers.put("sign", sign(context, queryParams + json));
        for (Map.Entry<String, String> header : headers.entrySet()) {
            if (header.getValue() != null) {
                cb.header(header.getKey(), header.getValue());
            }
        }
        String url = TextUtils.isEmpty(baseUrl)
                ? AdApi.buildUrl(command, queryParams)
                : baseUrl + "/glory/free/" + command + "?" + queryParams;
        JsonPost.post(new AQuery(context), url, json, (AjaxCallback<String>) cb);
    }
}
