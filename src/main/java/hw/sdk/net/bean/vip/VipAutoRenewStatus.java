package hw.sdk.net.bean.vip;

import hw.sdk.net.bean.HwPublicBean;

import org.json.JSONObject;

/**
 * The VIP auto-renew status reply: data.isAuto 1 while the user's VIP renews itself.
 */
public class VipAutoRenewStatus extends HwPublicBean<VipAutoRenewStatus> {

    public int isAuto;

    @Override
    public VipAutoRenewStatus parseJSON(JSONObject jsonObject) {
        super.parseJSON(jsonObject);
        JSONObject data = jsonObject == null ? null : jsonObject.optJSONObject("data");
        if (data != null) {
            isAuto = data.optInt("isAuto");
        }
        return this;
    }
}
