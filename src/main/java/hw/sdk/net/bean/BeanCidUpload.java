package hw.sdk.net.bean;

import org.json.JSONObject;

/**
 * The reply to a push client-id upload; only the envelope is read.
 */
public class BeanCidUpload extends HwPublicBean<BeanCidUpload> {

    @Override
    public BeanCidUpload parseJSON(JSONObject jsonObject) {
        super.parseJSON(jsonObject);
        return this;
    }
}
