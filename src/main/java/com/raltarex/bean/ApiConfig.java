/*
 * Reads an API ad response. When retCode marks success, it keeps the data status and three request
 * JSON strings from data.reqJson for the read, splash and black-read slots.
 */
package com.raltarex.bean;

import org.json.JSONObject;

public class ApiConfig extends PublicBean<ApiConfig>{
    private String status;
    private String splashJson;
    private String readJson;
    private String blackAdJson;

    @Override
    public ApiConfig parseJSON(JSONObject jsonObject) {
        super.parseJSON(jsonObject);
        // On a fresh object, super.parseJSON(null) leaves retCode at -1, so a null input also
        // fails this test.
        if (isSuccess() && jsonObject != null) {
            JSONObject dataObject = jsonObject.optJSONObject("data");
            if (dataObject != null) {
                JSONObject reqJsonObject = dataObject.optJSONObject("reqJson");
                status = dataObject.optString("status");
                if (reqJsonObject != null) {
                    // optString gives an empty string for a missing key, so these fields stay null
                    // only when reqJson is absent.
                    readJson = reqJsonObject.optString("read");
                    splashJson = reqJsonObject.optString("splash");
                    blackAdJson = reqJsonObject.optString("blackRead");
                }
            }
        }
        return this;
    }

    public String getSplashJson() {
        return splashJson;
    }


    public boolean hasAD(){
        return "00".equals(status);
    }

    public String getStatus() {
        return status;
    }

    public String getBlackAdJson() {
        return blackAdJson;
    }

    public String getReadJson() {
        return readJson;
    }
}
