/*
 * Parses the read and splash settings, each kept as a string, and a status code from the data
 * object of a successful response. Setters let callers replace these values after parsing.
 */
package com.ixlero.bean;

import org.json.JSONObject;

/**返回值示例<br>
 *   {"retCode":0, "retMsg":"查询成功","data":{"status":"00","reqJson":{"read":"",
 *   "splash":""}}}
 *
 *<br>00:可以继续，01:清除所有设置</br>
 */
public class ADSetting extends PublicBean<ADSetting> {
    private String readJson;
    private String splashJson;
    private String status;

    public String getSplashJson() {
        return splashJson;
    }

    public void setSplashJson(String splashJson) {
        this.splashJson = splashJson;
    }

    @Override
    public ADSetting parseJSON(JSONObject jsonObject) {
        super.parseJSON(jsonObject);
        // Both the retCode check and the null check must pass; otherwise readJson, splashJson and
        // status keep their previous values.
        if (isSuccess() && null != jsonObject) {
            // 解析需要的数据
            JSONObject new_json = jsonObject.optJSONObject("data");
            if (null != new_json) {
                JSONObject reqJson = new_json.optJSONObject("reqJson");
                status = new_json.optString("status");
                if (null != reqJson) {
                    readJson = reqJson.optString("read");
                    // optString gives an empty string when a key is missing, so after a successful
                    // parse with reqJson present these two fields are not null.
                    splashJson = reqJson.optString("splash");
                }
            }
        }
        return this;
    }

    public boolean hasAD() {
        return "00".equals(status);
    }

    /**
     * 是否清除所有设置
     */
    public boolean cleanADSetting() {
        return "01".equals(status);
    }
    public String getReadJson() {
        return readJson;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setReadJson(String readJson) {
        this.readJson = readJson;
    }

    public String getStatus() {
        return status;
    }
}
