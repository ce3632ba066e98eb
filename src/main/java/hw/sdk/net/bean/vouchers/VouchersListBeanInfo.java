package hw.sdk.net.bean.vouchers;

import hw.sdk.net.bean.HwPublicBean;

import org.json.JSONObject;

/**
 * The vouchers list reply; only the envelope is read.
 */
public class VouchersListBeanInfo extends HwPublicBean<VouchersListBeanInfo> {

    @Override
    public VouchersListBeanInfo parseJSON(JSONObject jsonObject) {
        super.parseJSON(jsonObject);
        return this;
    }
}
