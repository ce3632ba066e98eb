/*
 * Holds the account state after a recharge, filled from the data object only when the envelope
 * reports success. Otherwise every field keeps its default: null for the strings and 0 for remain.
 */
package com.dalreren.recharge.netbean;

import hw.sdk.net.bean.HwPublicBean;

import org.json.JSONObject;

/**
 * The account state after a recharge: VIP times, amounts, the balance and its unit.
 */
public class OrdersResultBean extends HwPublicBean<OrdersResultBean> {
    public String expireTime;
    public String openTime;
    public String currentAmount;
    public String todayAmount;
    //余额
    public int remain;
    public String unit;
    public String couponAmount;

    @Override
    public OrdersResultBean parseJSON(JSONObject jsonObject) {
        super.parseJSON(jsonObject);
        if (isSuccess()) {
            JSONObject data = jsonObject.optJSONObject("data");
            if (data != null) {
                expireTime = data.optString("expireTime");
                openTime = data.optString("openTime");
                currentAmount = data.optString("currentAmount");
                todayAmount = data.optString("todayAmount");
                // optInt turns a missing or non-numeric remain into 0, so a real balance of 0
                // cannot be told apart from an absent one.
                remain = data.optInt("remain");
                unit = data.optString("unit");
                couponAmount = data.optString("couponAmount");
            }
        }
        return this;
    }
}
