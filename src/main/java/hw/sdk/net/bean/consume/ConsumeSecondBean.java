package hw.sdk.net.bean.consume;

import hw.sdk.net.bean.HwPublicBean;

import org.json.JSONObject;

/**
 * One row of the second-level consumption list.
 */
public class ConsumeSecondBean extends HwPublicBean<ConsumeSecondBean> {

    /**
     * Reads the row object itself (no envelope). Null input returns null.
     */
    @Override
    public ConsumeSecondBean parseJSON(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        return this;
    }
}
