/*
 * Builds and sends the signed report and book requests, and classifies the current network. Every
 * signed request follows the same order. It builds a JSON body, takes one query string from
 * getQueryParams (the cached version pair plus a fresh timestamp) and a fresh header map from
 * getHeaders, and signs the query string plus the body. It then copies the headers onto the
 * callback and posts the JSON to buildUrl with that same query string. One lazily created instance
 * holds the cached versions and the query prefix.
 */
package app.request;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import app.bid.JsonPost;
import app.net2.ServerConfig;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.xg.sdk.ad.config.AdSdkConfig;
import com.xg.sdk.ad.utils.AdLog;
import com.xg.sdk.ad.utils.DeviceInfo;
import com.xg.sdk.ad.utils.TimeUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;

import org.json.JSONObject;

/**
 * @desc 广告请求相关接口
 */
public class AdApi {
    /**
     * Shared by every instance; setBaseUrl replaces it for all URLs built afterwards. Until then
     * the app's server setting (ServerConfig) is used.
     */
    private static String baseUrl;
    private static volatile AdApi instance;

    private long[] timestamps = new long[2];

    private Context context;
    private final AQuery aQuery;

    /**
     * Filled lazily from AdSdkConfig by getSdkVersion and getAppVersion. An empty result is
     * fetched again on the next call.
     */
    private String sdkVersion = "";
    private String appVersion = "";
    /**
     * Holds the ver/appVer prefix built by getQueryParams and never includes the timestamp.
     */
    private String cachedParams = null;

    private AdApi() {
        context = AdSdkConfig.getAppContext();
        aQuery = new AQuery(context);
    }

    public static AdApi getInstance() {
        if (instance == null) {
            synchronized (AdApi.class) {
                if (instance == null) {
                    instance = new AdApi();
                }
            }
        }
        return instance;
    }

    /**
     * True while the WiFi entry is connected or connecting, even if the active network is a
     * different one.
     */
    public boolean isWifiConnected(){
        return getNetworkType() == 1;
    }

    /**
     * Returns 0 for no usable network, 1 for WiFi, and 2 to 5 for mobile via
     * getNetworkTypeFromSubtype. A missing service, a missing or unavailable active network, or
     * neither WiFi nor mobile connecting all give 0.
     */
    private int getNetworkType() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return 0;
        }

        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo == null || !networkInfo.isAvailable()) {
            return 0;
        }

        // WiFi is checked before mobile, so a device with both connecting reports 1.
        NetworkInfo networkInfoWIFI = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (networkInfoWIFI != null) {
            State stateWifi = networkInfoWIFI.getState();
            if (stateWifi != null) {
                if (stateWifi == State.CONNECTED || stateWifi == State.CONNECTING) {
                    return 1;
                }
            }
        }

        NetworkInfo networkInfoMobile = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (networkInfoMobile != null) {
            State stateMobile = networkInfoMobile.getState();
            String subTypeName = networkInfoMobile.getSubtypeName();
            if (stateMobile != null) {
                if (stateMobile == State.CONNECTED || stateMobile == State.CONNECTING) {
                    // The subtype is read from the active network's info, not from the mobile
                    // entry; only the subtype name comes from the mobile entry.
                    return getNetworkTypeFromSubtype(networkInfo, subTypeName);
                }
            }
        }

        return 0;
    }

    /**
     * Maps the subtype to 2 for the 2G group, 3 for the 3G group and 4 for LTE. For example, HSPA
     * gives 3.
     */
    private static int getNetworkTypeFromSubtype(NetworkInfo currentNetworkInfo, String subTypeName) {
        switch (currentNetworkInfo.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return 2;
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                return 3;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return 4;
            default:
                // An unlisted subtype still counts as 3 when its name is TD-SCDMA, WCDMA or
                // CDMA2000, in any case; anything else gives 5.
                if ("TD-SCDMA".equalsIgnoreCase(subTypeName)
                        || "WCDMA".equalsIgnoreCase(subTypeName)
                        || "CDMA2000".equalsIgnoreCase(subTypeName)) {
                    return 3;
                }
                return 5;
        }
    }

    public static void setBaseUrl(String url) {
        baseUrl = url;
    }

    /**
     * Example: cmd "1137" with param "ver=a&appVer=b&timestamp=t" gives the base URL followed by
     * "/glory/free/1137?ver=a&appVer=b&timestamp=t". An empty param leaves a trailing "?".
     */
    public static String buildUrl(String cmd, String param) {
        return getBaseUrl() + "/glory/free/" + cmd + "?" + param;
    }

    /**
     * The version pair is joined once, and the timestamp is added to a copy, so each call carries
     * a new timestamp. If both versions are empty the prefix stays empty and is rebuilt on the
     * next call. Once one pair has made it non-empty, the other is not added later.
     */
    public String getQueryParams() {
        if (TextUtils.isEmpty(cachedParams)) {
            cachedParams = "";
            cachedParams = appendParam(cachedParams, "ver", getSdkVersion());
            cachedParams = appendParam(cachedParams, "appVer", getAppVersion());
        }
        String params = cachedParams;
        params = appendParam(params, "timestamp", TimeUtils.getTimestamp());
        return params;
    }

    /**
     * A new map is returned on each call, so callers can add signType and sign without affecting
     * other requests. pname is added only when a context exists.
     */
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<String, String>();
        String utdid = AdSdkConfig.getUtdid();
        headers.put("Content-Type", "application/json; charset=utf-8");
        headers.put("Accept", "application/json");
        headers.put("utdid", utdid);
        headers.put("channelCode", AdSdkConfig.getChannel());
        headers.put("domain", "2");
        headers.put("uid", AdSdkConfig.getUserId());
        headers.put("pline", AdSdkConfig.getPLine());
        headers.put("p", AdSdkConfig.getVersionP());
        headers.put("rtype", AdSdkConfig.getRtype());
        headers.put("sex", AdSdkConfig.getSex() + "");
        headers.put("app", "1");
        headers.put("model", DeviceInfo.getInstance().getModel());
        headers.put("osVer", DeviceInfo.getInstance().getOsVersion());
        Context context = AdSdkConfig.getAppContext();
        if (context != null) {
            headers.put("pname", context.getPackageName());
        }
        return headers;
    }

    /**
     * An empty or unset static value falls back to ServerConfig on every call.
     */
    private static String getBaseUrl() {
        return TextUtils.isEmpty(baseUrl) ? ServerConfig.getBaseUrl() : baseUrl;
    }

    public String getAppVersion() {
        if (TextUtils.isEmpty(appVersion)) {
            appVersion = AdSdkConfig.getVersionName();
        }
        return appVersion;
    }

    private String getSdkVersion() {
        if (TextUtils.isEmpty(sdkVersion)) {
            sdkVersion = AdSdkConfig.getGitTag();
        }
        return sdkVersion;
    }

    /**
     * Returns params unchanged when the key or value is empty; otherwise it appends key=value,
     * adding "&" only after existing content. Example: ("", "ver", "1") gives "ver=1", then
     * ("ver=1", "appVer", "2") gives "ver=1&appVer=2". Values are not encoded here.
     */
    private String appendParam(String params, String key, String value) {
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            if (!TextUtils.isEmpty(params)) {
                params = params + "&" + key + "=" + value;
            } else {
                params = key + "=" + value;
            }
        }
        return params;
    }

    /**
     * Any failure while building, signing or posting is printed and swallowed, so the caller
     * learns nothing.
     */
    public void reportLocation(String locationId, String type) {
        try {
            JSONObject json = new JSONObject();
            json.put("locationId", locationId);
            json.put("type", type);

            String body = json.toString();

            int signType = 1;

            // getQueryParams is called exactly once. A second call would stamp a new timestamp,
            // and the URL would then differ from the string that was signed.
            String queryParams = AdApi.getInstance().getQueryParams();
            Map<String, String> headers = AdApi.getInstance().getHeaders();

            headers.put("signType", "1");
            // The sign covers the query string followed by the body text, using signType 1, which
            // is also the value sent in the signType header.
            headers.put("sign", RequestSigner.sign(AdSdkConfig.getAppContext(), queryParams + body, signType));

            AjaxCallback<String> cb = newLoggingCallback();
            // Headers reach the request only through the callback, so each entry is copied onto it
            // before the post.
            for (Entry<String, String> i : headers.entrySet()) {
                if (i != null) {
                    cb.header(i.getKey(), i.getValue());
                }
            }


            // Command 1137 is also used by reportDot, whose body adds dotType and sdkId.
            String url = buildUrl("1137", queryParams);
            JsonPost.post(aQuery, url, json, cb);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A callback for the report requests: the reply is only logged, its URL and status code.
     */
    private static AjaxCallback<String> newLoggingCallback() {
        return new AjaxCallback<String>() {
            @Override
            public void callback(String url, String data, AjaxStatus status) {
                super.callback(url, data, status);
                AdLog.log("url:" + url);
                AdLog.log("status:" + status.getCode());
            }
        };
    }

    /**
     * Posts an empty JSON object to the URL exactly as given, with no headers, sign or query
     * params, and an unextended callback. An empty URL sends nothing.
     */
    public void sendTracker(String url) {
        if (!TextUtils.isEmpty(url)) {
            try {
                AjaxCallback<String> cb = new AjaxCallback<String>();
                JSONObject json = new JSONObject();
                JsonPost.post(aQuery, url, json, cb);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void reportClick(String sdkId, String picUrl, String clickUrl, String type) {
        try {
            JSONObject json = new JSONObject();
            json.put("sdkId", sdkId);
            json.put("picUrl", picUrl);
            json.put("clickUrl", clickUrl);
            json.put("type", type);

            String body = json.toString();

            int signType = 1;

            String queryParams = AdApi.getInstance().getQueryParams();
            Map<String, String> headers = AdApi.getInstance().getHeaders();

            headers.put("signType", "1");
            headers.put("sign", RequestSigner.sign(AdSdkConfig.getAppContext(), queryParams + body, signType));

            AjaxCallback<String> cb = newLoggingCallback();
            for (Entry<String, String> i : headers.entrySet()) {
                if (i != null) {
                    cb.header(i.getKey(), i.getValue());
                }
            }


            // Click reports go to command 1140 and follow the same sign-then-post order as
            // reportLocation.
            String url = buildUrl("1140", queryParams);
            JsonPost.post(aQuery, url, json, cb);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same endpoint and signing as reportLocation; the body also carries dotType "1" and sdkId.
     */
    public void reportDot(String locationId, String sdkId, String eventType){
        try{
            JSONObject json = new JSONObject();
            json.put("locationId", locationId);
            json.put("type", eventType);
            json.put("dotType", "1");
            json.put("sdkId", sdkId);

            String body = json.toString();

            int signType = 1;

            String queryParams = AdApi.getInstance().getQueryParams();
            Map<String, String> headers = AdApi.getInstance().getHeaders();

            headers.put("signType", "1");
            headers.put("sign", RequestSigner.sign(AdSdkConfig.getAppContext(), queryParams + body, signType));

            AjaxCallback<String> cb = newLoggingCallback();
            for (Entry<String, String> i : headers.entrySet()) {
                if (i != null) {
                    cb.header(i.getKey(), i.getValue());
                }
            }


            String url = buildUrl("1137", queryParams);
            JsonPost.post(aQuery, url, json, cb);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Unlike the report methods, errors from building the body or signing are thrown to the
     * caller. The caller's own callback receives the headers and the reply.
     */
    public void fetchBook(String bookId, AjaxCallback<String> cb) throws Exception {
        JSONObject json = new JSONObject();
        json.put("bookId", bookId);
        String body = json.toString();
        int signType = 1;
        String queryParams = AdApi.getInstance().getQueryParams();
        Map<String, String> headers = AdApi.getInstance().getHeaders();

        headers.put("signType", "1");
        headers.put("sign", RequestSigner.sign(AdSdkConfig.getAppContext(), queryParams + body, signType));

        for (Entry<String, String> i : headers.entrySet()) {
            if (i != null) {
                cb.header(i.getKey(), i.getValue());
            }
        }

        // Book data comes from command 1110.
        String url = buildUrl("1110", queryParams);

        JsonPost.post(aQuery, url, json, cb);
    }
}
