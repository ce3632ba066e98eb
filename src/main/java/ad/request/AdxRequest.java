/*
 * Sends a GET ad request for one position through AQuery, with the position id and the app package
 * name as query parameters. A null AQuery is replaced by one on the app context, and the final
 * address is logged before the request starts.
 */
package ad.request;

import android.text.TextUtils;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.xg.sdk.ad.config.AdSdkConfig;
import com.xg.sdk.ad.utils.AdLog;

public class AdxRequest {
    public static void send(AQuery aq,String posId,
                                          AjaxCallback<String> callback) {
        String postJT = "http://s.adxvip.com/adr";
        if (aq == null) {
            aq = new AQuery(AdSdkConfig.getAppContext());
        }
        try {
            String paramStr = null;
            // For posId "123" the query becomes "pid=123&appid=" followed by the package name; a
            // null posId is left out, leaving only the appid pair.
            paramStr = appendParam(paramStr,"pid",posId);
            paramStr = appendParam(paramStr,"appid", AdSdkConfig.getPackageName2());

            postJT = "http://s.adxvip.com/adr?" + paramStr;

        } catch (Exception e) {
            e.printStackTrace();
        }
        AdLog.log("postJT:" + postJT);

        callback.url(postJT).type(String.class);
        aq.ajax(callback);
    }

    /**
     * Pairs are joined with "&"; nothing is added for an empty name or a null value, and values
     * are not encoded.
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
