/*
 * Loads ad data without a view and leaves display to the host, which reports back through
 * reportImpression and handleClick. load builds the same signed locationId request as BaseAdView
 * but with no time throttle. reponse parses the reply and either passes the NativeAdResponse to
 * onNativeAdLoaded or calls onAdEvent(""). release drops the listener and the stored ad, so a
 * reply that arrives later reaches no listener and the report methods work again only after it has
 * been stored.
 */
package com.dz.ad.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import app.ad.callback.NativeAdListener;
import app.request.AdApi;
import app.request.RequestSigner;
import download.manager.DownloadManager2;

import app.bid.JsonPost;
import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.dz.ad.activity.H5Activity;
import com.dz.ad.bean.NativeAdResponse;
import com.xg.sdk.ad.config.AdSdkConfig;
import com.xg.sdk.ad.utils.AdLog;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NativeAdLoader implements CallBack {
    /**
     * Created once from the application context and reused for every load.
     */
    protected AQuery query;
    private NativeAdResponse adResponse;
    private String locationId;
    /**
     * Context given to the latest load; used to start downloads, intents and H5 pages.
     */
    private Context context;
    protected NativeAdListener listener;

    public void load(Context context, String locationId, NativeAdListener listener) {
        try {
            this.locationId = locationId;
            this.context = context;
            // Later loads keep the first AQuery instance.
            if (query == null) {
                query = new AQuery(AdSdkConfig.getAppContext());
            }
            this.listener = listener;
            JSONObject jsbean = new JSONObject();
            jsbean.put("locationId", locationId);
            jsbean.put("sdkId", "3");
            String params = AdApi.getInstance().getQueryParams();
            String data = jsbean.toString();
            Map<String, String> headMap = AdApi.getInstance().getHeaders();
            headMap.put("signType", "1");
            headMap.put("sign", RequestSigner.sign(AdSdkConfig.getAppContext(), params + data, 1));
            String urlBasic = AdApi.buildUrl("1136", params);
            postRequest(urlBasic, headMap, jsbean);
        } catch (JSONException e) {
            // A failure while building the request goes to onAdEvent(""), the same signal as an
            // unusable reply.
            if (listener != null) {
                listener.onAdEvent("");
            }
            e.printStackTrace();
        }
    }

    private boolean isAvailable(NativeAdResponse adResponse) {
        if (adResponse == null || !adResponse.available()) {
            return false;
        }
        return true;
    }

    @Override
    public void reponse(String url, String json, AjaxStatus status) {
        try {
            try {
                adResponse = null;
                AdLog.debug("json:" + json);
                JSONObject jsbean = new JSONObject(json);
                adResponse = new NativeAdResponse().parseJSON(jsbean);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } finally {
            // Runs even after a parse failure, so each completed request produces onNativeAdLoaded
            // or onAdEvent("").
            if (isAvailable(adResponse)) {
                if (listener != null) {
                    listener.onNativeAdLoaded(adResponse);
                }
            } else {
                if (listener != null) {
                    listener.onAdEvent("");
                }
            }
        }
    }

    private void postRequest(String urlBasic, Map<String, String> headMap, JSONObject json) {
        AdLog.debug("urlBasic = " + urlBasic +
                " json=" + json.toString() + " headMap=" + headMap.toString());
        AjaxCallback<String> cb = new AjaxCallback<String>();
        cb.weakHandler(this, "reponse");
        //设置头部
        for (Map.Entry<String, String> entry : headMap.entrySet()) {
            if (entry != null) {
                cb.header(entry.getKey(), entry.getValue());
            }
        }
        try {
            JsonPost.post(query, urlBasic, json, cb);
        } catch (Exception e) {
            if (listener != null) {
                listener.onAdEvent("");
            }
            e.printStackTrace();
        }
    }

    private void openIntent(String intentStr) {
        try {
            if (context != null) {
                Intent intent = Intent.parseUri(intentStr, Intent.URI_INTENT_SCHEME);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
                intent.setFlags(intent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                        | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                        | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                        | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
                context.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openH5(String h5Url) {
        // When no context is set, the H5 page is skipped without any signal.
        if (context != null) {
            H5Activity.show(context, h5Url);
        }
    }


    public void release(){
        if(query!=null){
            query.clear();
        }
        listener = null;
        adResponse =null;
    }

    public void reportImpression() {
        if (isAvailable(adResponse)) {
            AdApi.getInstance().reportLocation(locationId, "10");
            if (!TextUtils.isEmpty(adResponse.getPvUrl()))
                AdApi.getInstance().sendTracker(adResponse.getPvUrl());
        }
    }

    /**
     * Reports the click like BaseAdView.reportClick, then opens the target; does nothing until a
     * usable ad has been stored.
     */
    public void handleClick() {
        if (isAvailable(adResponse)) {
            AdApi.getInstance().reportLocation(locationId, "20");
            if (!TextUtils.isEmpty(adResponse.getClickUrl()))
                AdApi.getInstance().sendTracker(adResponse.getClickUrl());

            String targetUrl = adResponse.getTargetUrl();
            if (!TextUtils.isEmpty(targetUrl)) {
                Uri uri = Uri.parse(targetUrl);
                // A target whose host is app.reader.example is handed to the SDK-wide listener
                // with its bookId parameter, which is null when the parameter is absent; no
                // download, intent or page is opened.
                if("app.reader.example".equals(uri.getHost())){
                    String bookId = uri.getQueryParameter("bookId");
                    if(AdSdkConfig.listener!=null){
                        AdSdkConfig.listener.openBook(bookId);
                    }
                }else{
                    if (adResponse.isAPK()) {
                        // With no context the APK download is skipped without any signal.
                        if (context != null) {
                            DownloadManager2.getInstance().startDownload(context, adResponse.getAppName(), adResponse.getAppIcon(), targetUrl);
                        }
                    } else if (adResponse.isIntent()) {
                        openIntent(targetUrl);
                    } else {
                        openH5(targetUrl);
                    }
                }
            }
        }

    }

}
