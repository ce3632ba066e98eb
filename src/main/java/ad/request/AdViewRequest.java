/*
 * Builds a GET request for one ad position and runs it through AQuery with the caller's callback.
 * send appends fixed and caller-supplied parameters into a query string with appendParam, attaches
 * it to the base address, logs the final address and starts the request. A missing AQuery is
 * replaced by one on the app context.
 */
package ad.request;

import android.text.TextUtils;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.xg.sdk.ad.config.AdSdkConfig;
import com.xg.sdk.ad.utils.AdLog;

public class AdViewRequest {

    public static void send(AQuery aq, String appid, String posId,
                            AjaxCallback<String> callback) {
        String postJT = "https://open.adview.cn/agent/openRequest.do";
        if (aq == null) {
            aq = new AQuery(AdSdkConfig.getAppContext());
        }
        try {
            String paramStr = null;
            // Current time in milliseconds, sent as the "time" parameter.
            long time = System.currentTimeMillis();
            paramStr = appendParam(paramStr, "n", 1);
            paramStr = appendParam(paramStr, "tm", 0);
            paramStr = appendParam(paramStr, "ver", "2.5");
            paramStr = appendParam(paramStr, "appid", appid);
            paramStr = appendParam(paramStr, "pt", 6);
            paramStr = appendParam(paramStr, "secure", 1);
            paramStr = appendParam(paramStr, "supmacro", 1);
            paramStr = appendParam(paramStr, "posId", posId);
            paramStr = appendParam(paramStr, "pack", AdSdkConfig.getPackageName2());
            paramStr = appendParam(paramStr, "time", time);

            // If building the parameters throws, this line is skipped and the request goes to the
            // base address with no query.
            postJT = "https://open.adview.cn/agent/openRequest.do?" + paramStr;

        } catch (Exception e) {
            e.printStackTrace();
        }
        AdLog.log("postJT:" + postJT);


        callback.url(postJT).type(String.class);
        aq.ajax(callback);
    }

    /**
     * Appends "name=val" to the string, joining with "&" unless the string is null or empty; e.g.
     * null, "n", 1 gives "n=1", then "tm", 0 gives "n=1&tm=0". An empty name or a null value
     * leaves the string unchanged. Values are concatenated without encoding.
     */
    private static String appendParam(String originUrl, String name, Object val) {
        try {
            if (!TextUtils.isEmpty(name) && val != null) {
                if (!TextUtils.isEmpty(originUrl)) {
                    originUrl += "&" + name + "=" + val;
                } else {
                    originUrl = name + "=" + val;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return originUrl;
    }


}
