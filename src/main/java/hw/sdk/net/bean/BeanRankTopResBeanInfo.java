package hw.sdk.net.bean;

import org.json.JSONObject;

/**
 * The rank-resource reply; only the envelope is read.
 */
public class BeanRankTopResBeanInfo extends HwPublicBean<BeanRankTopResBeanInfo> {

    @Override
    public BeanRankTopResBeanInfo parseJSON(JSONObject jsonObject) {
        super.parseJSON(jsonObject);
        return this;
    }
}
