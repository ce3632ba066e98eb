/*
 * Reads the SMS verification reply from the data object whether or not the response succeeded. A
 * null input returns null before the base parse, and missing data leaves all four fields null; the
 * server key mt_keyword fills mtKeyword.
 */
package hw.sdk.net.bean;

import org.json.JSONObject;

/**
 *
 * 短信验证码实体类
 */
public class BeanSmsVerifyCode extends HwPublicBean<BeanSmsVerifyCode>{
    public String message;
    public String mtKeyword;
    public String rule;
    public String result;

    @Override
    public BeanSmsVerifyCode parseJSON(JSONObject json){
        if(json==null) {
            return null;
        }
        super.parseJSON(json);
        JSONObject jsonObject = json.optJSONObject("data");
        if(jsonObject!=null){
            message = jsonObject.optString("message");
            mtKeyword = jsonObject.optString("mt_keyword");
            rule = jsonObject.optString("rule");
            result = jsonObject.optString("result");
        }
        return this;
    }
}
