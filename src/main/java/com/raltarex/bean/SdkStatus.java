/*
 * Reads a status flag into data and reports it valid unless it is exactly "N". data is read only
 * when retCode is 0, so a failed response leaves it null and isValid true.
 */
package com.raltarex.bean;

import org.json.JSONObject;

public class SdkStatus extends PublicBean<SdkStatus>{
    private String data;//"N" 表示无效

    @Override
    public SdkStatus parseJSON(JSONObject jsonObject) {
        super.parseJSON(jsonObject);
        if (jsonObject != null && isSuccess()) {
            data = jsonObject.optString("data");
        }

        return this;
    }

    public boolean isValid() {
        return !"N".equals(data);
    }

}
