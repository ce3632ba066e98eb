package hw.sdk.net.bean.vip;

import hw.sdk.net.bean.HwPublicBean;

import org.json.JSONObject;

/**
 * The reply to an auto-renew cancel; only the envelope is read.
 */
public class VipCancelAutoRenewBeanInfo extends HwPublicBean<VipCancelAutoRenewBeanInfo> {

    @Override
    public VipCancelAutoRenewBeanInfo parseJSON(JSONObject jsonObject) {
        super.parseJSON(jsonObject);
        return this;
    }
}
