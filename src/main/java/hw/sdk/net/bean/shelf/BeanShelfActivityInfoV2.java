package hw.sdk.net.bean.shelf;

import org.json.JSONObject;

/**
 * The reply of the shelf-activity request: the envelope with the activity in data.
 */
public class BeanShelfActivityInfoV2 extends BeanShelfActivityInfo {

    @Override
    public BeanShelfActivityInfoV2 parseJSON(JSONObject jsonObject) {
        super.parseJSON(jsonObject);
        if (isSuccess()) {
            JSONObject data = jsonObject.optJSONObject("data");
            if (data != null) {
                displayPosition = data.optString("displayPosition");
            }
        }
        return this;
    }
}
