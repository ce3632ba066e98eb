package hw.sdk.net.bean.consume;

import hw.sdk.net.bean.HwPublicBean;

import org.json.JSONObject;

/**
 * One row of the third-level consumption list.
 */
public class ConsumeThirdBean extends HwPublicBean<ConsumeThirdBean> {
    public String name;
    public String consumeSum;
    public String time;


    /**
     * Reads the row object itself (no envelope). Null input returns null.
     */
    @Override
    public ConsumeThirdBean parseJSON(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        name = jsonObject.optString("name");
        consumeSum = jsonObject.optString("consumeSum");
        time = jsonObject.optString("time");
        return this;
    }
}
