package com.dalreren.recharge.netbean;

import org.json.JSONObject;

/**
 * An Alipay order: data.callPayInfo is the order string handed to PayTask.payV2.
 */
public class OrderBeanAlipay extends OrderBase {
    public String callAliPayUrl;

    @Override
    public OrderBeanAlipay parseJSON(JSONObject jsonObject) {
        super.parseJSON(jsonObject);
        if (isSuccess()) {
            JSONObject data = jsonObject.optJSONObject("data");
            if (data != null) {
                callAliPayUrl = data.optString("callPayInfo");
            }
        }
        return this;
    }
}
