/*
 * Parses the account cancellation verification response into its result code and message.
 */
package hw.sdk.net.bean;

import org.json.JSONObject;

/**
 * 注销校验服务端返回bean
 *
 */
public class BeanLogoutPhoneVerify extends HwPublicBean<BeanLogoutPhoneVerify> {

    /**   result    是否成功(1：成功；0：失败) */
    public String result;
    /** 返回的信息 */
    public String message;

    @Override
    public BeanLogoutPhoneVerify parseJSON(JSONObject rootJson) {
        if (rootJson == null) {
            return null;
        }
        super.parseJSON(rootJson);

        JSONObject jsonObject = rootJson.optJSONObject("data");

        // Both fields stay null without a data object; result is stored as raw text and not
        // interpreted here.
        if (jsonObject != null) {
            message = jsonObject.optString("message");
            result = jsonObject.optString("result");
        }
        return this;
    }
}
