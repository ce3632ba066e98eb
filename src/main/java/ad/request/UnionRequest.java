/*
 * Sends a GET ad request for one code id through AQuery. The single parameter string is passed
 * through ParamEncoder.encode and sent as the value of the query parameter p.
 */
package ad.request;

import android.text.TextUtils;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.xg.sdk.ad.config.AdSdkConfig;
import app.bid.ParamEncoder;

public class UnionRequest {
    public static void send(AQuery aq,String codeId,
                                           AjaxCallback<String> callback) {
        String postJT = "";
        if (aq == null) {
            aq = new AQuery(AdSdkConfig.getAppContext());
        }
        try {
            String paramStr = null;
            // With codeId "abc" the string is "code_id=abc" before encoding; a null codeId leaves
            // it null.
            paramStr = appendParam(paramStr,"code_id",codeId);

            postJT = "http://app.unionfi.cn/v/v2.do?p=" + ParamEncoder.encode(paramStr);

        } catch (Exception e) {
            e.printStackTrace();
        }

        callback.url(postJT).type(String.class);
        aq.ajax(callback);
    }

    /**
     * Pairs are joined with "&"; nothing is added when the name is empty or the value is null.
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
