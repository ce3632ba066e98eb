package hw.sdk.net.bean.consume;

import hw.sdk.net.bean.HwPublicBean;

import org.json.JSONObject;

/**
 * The per-book consumption summary reply; only the envelope is read.
 */
public class ConsumeBookSumBeanInfo extends HwPublicBean<ConsumeBookSumBeanInfo> {

    @Override
    public ConsumeBookSumBeanInfo parseJSON(JSONObject jsonObject) {
        super.parseJSON(jsonObject);
        return this;
    }
}
