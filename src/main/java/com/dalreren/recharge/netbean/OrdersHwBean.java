package com.dalreren.recharge.netbean;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * The request parameters of a Huawei pay order (data.reqParams). Nothing reads them yet.
 */
public class OrdersHwBean implements Serializable {

    /**
     * Null input returns null.
     */
    public OrdersHwBean parseJSON(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        return this;
    }
}
