/*
 * Reads the start and end of a VIP period from a successful reply's data object as unparsed server
 * strings. On failure, or when data is missing, both stay null.
 */
package com.dalreren.recharge.netbean;

import hw.sdk.net.bean.HwPublicBean;

import org.json.JSONObject;

/**
 * The result of a VIP purchase: data.startTime and data.deadLine.
 */
public class VipOrdersResultBean extends HwPublicBean<VipOrdersResultBean> {
    public String startTime;
    public String deadLine;

    @Override
    public VipOrdersResultBean parseJSON(JSONObject jsonObject) {
        super.parseJSON(jsonObject);
        if (isSuccess()) {
            JSONObject data = jsonObject.optJSONObject("data");
            if (data != null) {
                startTime = data.optString("startTime");
                deadLine = data.optString("deadLine");
            }
        }
        return this;
    }
}
