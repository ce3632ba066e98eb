package hw.sdk.net.bean.shelf;

import hw.sdk.net.bean.HwPublicBean;

import org.json.JSONObject;

/**
 * A shelf or reader activity; displayPosition says where it shows ("read" is the reader).
 */
public class BeanShelfActivityInfo extends HwPublicBean<BeanShelfActivityInfo> {
    public String displayPosition;

    /**
     * Reads the activity object itself; like other item beans it also runs the base parse on
     * that object. Null input returns null.
     */
    @Override
    public BeanShelfActivityInfo parseJSON(JSONObject jsonObject) {
        super.parseJSON(jsonObject);
        if (jsonObject == null) {
            return null;
        }
        displayPosition = jsonObject.optString("displayPosition");
        return this;
    }
}
