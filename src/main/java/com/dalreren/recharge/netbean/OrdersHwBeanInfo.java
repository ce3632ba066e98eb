/*
 * Parses a successful order response: the order number comes from data and, when present,
 * data.reqParams is parsed into an OrdersHwBean.
 */
package com.dalreren.recharge.netbean;

import org.json.JSONObject;

public class OrdersHwBeanInfo extends PublicResBean {
    public String orderNo;
    public OrdersHwBean orderHwBean;

    @Override
    public OrdersHwBeanInfo parseJSON(JSONObject jsonObject) {
        super.parseJSON(jsonObject);
        if (isSuccess()) {
            JSONObject subObject = jsonObject.optJSONObject("data");

            // Success without data returns null, while a failed response returns this unchanged.
            if (subObject == null) {
                return null;
            }

            orderNo = subObject.optString("orderNo");

            // A missing reqParams leaves orderHwBean null, but orderNo is still set.
            subObject = subObject.optJSONObject("reqParams");
            if (subObject != null) {
                orderHwBean = new OrdersHwBean().parseJSON(subObject);
            }
        }
        return this;
    }
}
