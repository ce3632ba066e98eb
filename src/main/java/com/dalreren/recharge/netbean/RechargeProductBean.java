package com.dalreren.recharge.netbean;

import hw.sdk.net.bean.HwPublicBean;

import org.json.JSONObject;

/**
 * One recharge product: its price, what it buys, the bonus and a corner label.
 */
public class RechargeProductBean extends HwPublicBean<RechargeProductBean> {
    public String amount;
    public String product;
    public String give;
    public String corner;

    /**
     * Reads the product object itself (no envelope). Null input returns null.
     */
    @Override
    public RechargeProductBean parseJSON(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        amount = jsonObject.optString("amount");
        product = jsonObject.optString("product");
        give = jsonObject.optString("give");
        corner = jsonObject.optString("corner");
        return this;
    }
}
