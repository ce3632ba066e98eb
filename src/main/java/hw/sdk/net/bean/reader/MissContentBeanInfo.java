package hw.sdk.net.bean.reader;

import hw.sdk.net.bean.HwPublicBean;

import org.json.JSONObject;

/**
 * The missing-content reply; only the envelope is read.
 */
public class MissContentBeanInfo extends HwPublicBean<MissContentBeanInfo> {

    @Override
    public MissContentBeanInfo parseJSON(JSONObject jsonObject) {
        super.parseJSON(jsonObject);
        return this;
    }
}
