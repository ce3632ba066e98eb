package hw.sdk.net.bean;

import org.json.JSONObject;

/**
 * The reply to a finished task report; only the envelope is read.
 */
public class FinishTaskBean extends HwPublicBean<FinishTaskBean> {

    @Override
    public FinishTaskBean parseJSON(JSONObject jsonObject) {
        super.parseJSON(jsonObject);
        return this;
    }
}
