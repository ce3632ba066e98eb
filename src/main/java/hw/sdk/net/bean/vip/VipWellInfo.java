package hw.sdk.net.bean.vip;

import hw.sdk.net.bean.HwPublicBean;

import org.json.JSONObject;

/**
 * The reply to claiming the monthly VIP voucher: data.award, the amount received.
 */
public class VipWellInfo extends HwPublicBean<VipWellInfo> {
    public int award;

    @Override
    public VipWellInfo parseJSON(JSONObject jsonObject) {
        super.parseJSON(jsonObject);
        if (isSuccess()) {
            JSONObject data = jsonObject.optJSONObject("data");
            if (data != null) {
                award = data.optInt("award");
            }
        }
        return this;
    }
}
