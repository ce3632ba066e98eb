package com.dalreren.recharge.netbean;

import org.json.JSONObject;

/**
 * A coin order: paid from the balance, so nothing beyond the order number is needed.
 */
public class OrderBeanCoinPay extends OrderBase {

    @Override
    public OrderBeanCoinPay parseJSON(JSONObject jsonObject) {
        super.parseJSON(jsonObject);
        return this;
    }
}
