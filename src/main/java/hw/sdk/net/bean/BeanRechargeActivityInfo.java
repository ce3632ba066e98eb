/*
 * Reads the recharge activity configuration from data.configuration of a successful response into
 * an ActivityConfig; configuration stays null when the response failed or either object is
 * missing.
 */
package hw.sdk.net.bean;

import org.json.JSONObject;

/**
 * 充值活动
 */
public class BeanRechargeActivityInfo extends HwPublicBean<BeanRechargeActivityInfo> {

    /**
     * 配置
     */
    public ActivityConfig configuration;

    @Override
    public BeanRechargeActivityInfo parseJSON(JSONObject obj) {
        super.parseJSON(obj);
        if (isSuccess()) {
            JSONObject jsonData = obj.optJSONObject("data");
            if (jsonData != null) {
                //配置
                JSONObject jsonObjConfig = jsonData.optJSONObject("configuration");
                if (jsonObjConfig != null) {
                    configuration = new ActivityConfig().parseJSON2(jsonObjConfig);
                }
            }
        }
        return this;
    }

    public static class ActivityConfig {
        public int id;
        public String name;
        public String type;
        public String inletImage;
        public String redirectUrl;
        public String utName;
        public int utId;
        public String content;

        /**
         * Needs a non-null object, which the caller checks; absent keys leave 0 for the ints and
         * an empty string for the text fields. ActivityConfig is not an HwPublicBean, so it
         * carries no response status of its own.
         */
        public ActivityConfig parseJSON2(JSONObject obj) {
            id = obj.optInt("id");
            name = obj.optString("name");
            type = obj.optString("type");
            redirectUrl = obj.optString("redirectUrl");
            inletImage = obj.optString("inletImage");
            utName = obj.optString("utName");
            utId = obj.optInt("utId");
            content = obj.optString("content");
            return this;
        }
    }
}
