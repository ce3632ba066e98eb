/*
 * Reads the pay channel code and the raw callPayInfo object from the data block of a successful
 * response, leaving the caller to interpret that object.
 */
package com.dalreren.recharge.netbean;

import org.json.JSONObject;

public class OrdersFreeVipBeanInfo extends PublicResBean {
    public int payChannelCode;
    public JSONObject orderJsonObj;

    @Override
    public OrdersFreeVipBeanInfo parseJSON(JSONObject jsonObject) {
        super.parseJSON(jsonObject);
        if (isSuccess()) {
            JSONObject subObject = jsonObject.optJSONObject("data");

            // Success without data yields null, while a failed response returns this with its
            // fields unset.
            if (subObject == null) {
                return null;
            }

            payChannelCode = subObject.optInt("payChannelCode");
            orderJsonObj = subObject.optJSONObject("callPayInfo");
        }
        return this;
    }
}
