/*
 * Adds the pay channel and order number to the parsed envelope. Both are read even when retCode
 * reports failure, and a missing channel stays -1.
 */
package com.dalreren.recharge.netbean;

import org.json.JSONObject;

/**
 * An order reply: data.payChannelCode (0 coin, 1 WeChat, 2 Alipay) and data.orderNum.
 */
public class OrderBase extends PublicResBean {
    //支付渠道，-1 表示没有解析出来
    public int payChannelCode = -1;
    //订单号
    public String orderNum;

    @Override
    public OrderBase parseJSON(JSONObject jsonObject) {
        super.parseJSON(jsonObject);
        if (jsonObject != null) {
            JSONObject data = jsonObject.optJSONObject("data");
            if (data != null) {
                payChannelCode = data.optInt("payChannelCode", -1);
                orderNum = data.optString("orderNum");
            }
        }
        return this;
    }
}
