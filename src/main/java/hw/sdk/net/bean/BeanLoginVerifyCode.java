/*
 * Wraps the login verification-code response, keeping the raw root object for toString and
 * narrowing success and message lookup on top of the base bean.
 */
package hw.sdk.net.bean;

import android.text.TextUtils;

import org.json.JSONObject;

public class BeanLoginVerifyCode extends HwPublicBean<BeanLoginVerifyCode> {

    public String mtKeyword;
    public String rule;
    public String message;
    public String result;

    private JSONObject jsonObj;

    @Override
    public BeanLoginVerifyCode parseJSON(JSONObject rootJson) {
        // The caller must pass a non-null root, because rootJson is dereferenced below without a
        // check.
        super.parseJSON(rootJson);
        this.jsonObj = rootJson;

        JSONObject dataOjt = rootJson.optJSONObject("data");
        if (dataOjt != null) {
            message = dataOjt.optString("message");
            mtKeyword = dataOjt.optString("mtKeyword");
            rule = dataOjt.optString("rule");
            result = dataOjt.optString("result");
        }

        return this;
    }

    @Override
    public String toString() {
        // After parseJSON, toString returns the full raw response text; only before any parse does
        // it build the field summary.
        if (jsonObj != null) {
            return jsonObj.toString();
        } else {
            return "BeanLoginVerifyCode{" +
                    "mtKeyword='" + mtKeyword + '\'' +
                    ", rule='" + rule + '\'' +
                    ", message='" + message + '\'' +
                    ", result='" + result + '\'' +
                    '}';
        }
    }

    @Override
    public boolean isSuccess() {
        // Success needs both the base result and a data result of exactly "1"; for example, base
        // success with result "0" gives false.
        return super.isSuccess() && TextUtils.equals("1", result);
    }

    @Override
    public String getRetMsg() {
        // The base message wins when non-empty; otherwise the data object's message is returned,
        // which is null if no data was parsed.
        if (!TextUtils.isEmpty(super.getRetMsg())) {
            return super.getRetMsg();
        }
        return message;
    }

}
