/*
 * Reduces the server's answer to an order notify to isRechargeSuccess, which is true only when
 * retCode is 0 and data.result is exactly "1".
 */
package com.dalreren.recharge.netbean;

import org.json.JSONObject;

/**
 * The reply to an order notify: data.result "1" means the recharge went through.
 */
public class OrdersNotifyBeanInfo extends PublicResBean {
    public String result;

    @Override
    public OrdersNotifyBeanInfo parseJSON(JSONObject jsonObject) {
        super.parseJSON(jsonObject);
        // A null reply leaves retCode at -1, so this check also keeps jsonObject from being
        // dereferenced.
        if (isSuccess()) {
            JSONObject data = jsonObject.optJSONObject("data");
            if (data != null) {
                result = data.optString("result");
            }
        }
        return this;
    }

    public boolean isRechargeSuccess() {
        return isSuccess() && "1".equals(result);
    }

    @Override
    public String toString() {
        return super.toString() + ",result:" + result;
    }
}
