package hw.sdk.net.bean.consume;

import hw.sdk.net.bean.HwPublicBean;

import org.json.JSONObject;

/**
 * One row of the third-level consumption list.
 */
public class ConsumeThirdBean extends HwPublicBean<ConsumeThirdBean> {

    /**
     * Reads the row object itself (no envelope). Null input returns null.
     */
    @Override
    public ConsumeThirdBean parseJSON(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        return this;
    }
}
