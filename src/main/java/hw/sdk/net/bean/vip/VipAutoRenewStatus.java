package hw.sdk.net.bean.vip;

import hw.sdk.net.bean.HwPublicBean;

import org.json.JSONObject;

/**
 * The VIP auto-renew status reply; only the envelope is read.
 */
public class VipAutoRenewStatus extends HwPublicBean<VipAutoRenewStatus> {

    @Override
    public VipAutoRenewStatus parseJSON(JSONObject jsonObject) {
        super.parseJSON(jsonObject);
        return this;
    }
}
