package hw.sdk.net.bean.consume;

import hw.sdk.net.bean.HwPublicBean;

import org.json.JSONObject;

/**
 * One row of the second-level consumption list.
 */
public class ConsumeSecondBean extends HwPublicBean<ConsumeSecondBean> {
    public String id;
    public String name;
    public String consumeSum;
    public String time;


    /**
     * Reads the row object itself (no envelope). Null input returns null.
     */
    @Override
    public ConsumeSecondBean parseJSON(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        id = jsonObject.optString("id");
        name = jsonObject.optString("name");
        consumeSum = jsonObject.optString("consumeSum");
        time = jsonObject.optString("time");
        return this;
    }
}
