/*
 * Holds one recharge record, copying three string fields from a single element of the records
 * array.
 */
package hw.sdk.net.bean.record;

import hw.sdk.net.bean.HwPublicBean;

import org.json.JSONObject;

/**
 * 充值记录
 *
 */

public class RechargeRecordBean extends HwPublicBean<RechargeRecordBean> {
    /**
     * 描述
     */
    public String des;
    /**
     * 充值时间
     */
    public String reTime;
    /**
     * 充值金额
     */
    public String amount;

    @Override
    public RechargeRecordBean parseJSON(JSONObject jsonObject) {
        // Returns null instead of this for a null object.
        if (jsonObject == null) {
            return null;
        }
        des = jsonObject.optString("des");
        reTime = jsonObject.optString("reTime");
        amount = jsonObject.optString("amount");
        return this;
    }
}
