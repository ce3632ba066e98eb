/*
 * Parses a server response into two image strings, shelf and store, plus a status code that
 * callers test with hasAD and cleanADSetting. Nothing is read unless retCode is 0 and a data
 * object is present.
 */
package com.ixlero.bean;

import org.json.JSONObject;

/**返回值示例<br>
 *   {"retCode":0, "retMsg":"查询成功","data":{"status":"00",
 *      "reqJson":{"shelf":"...png",
 *      "store":"...png"}}}
 *
 *<br>00:可以继续，01:清除所有设置</br>
 */
public class ADMain extends PublicBean<ADMain> {
    private String shelf;
    private String store;
    private String status;

    @Override
    public ADMain parseJSON(JSONObject jsonObject) {
        super.parseJSON(jsonObject);
        // On a failed retCode all three fields stay as they were, null on a fresh instance, so
        // hasAD and cleanADSetting both return false.
        if (isSuccess() && null != jsonObject) {
            // 解析需要的数据
            JSONObject new_json = jsonObject.optJSONObject("data");
            if (null != new_json) {
                JSONObject reqJson = new_json.optJSONObject("reqJson");
                status = new_json.optString("status");
                if (null != reqJson) {
                    shelf = reqJson.optString("shelf");
                    store = reqJson.optString("store");
                }
            }
        }
        return this;
    }

    public String getShelf() {
        return shelf;
    }

    public String getStore() {
        return store;
    }

    /**
     * The constant is compared first, so a null status yields false instead of throwing.
     */
    public boolean hasAD() {
        return "00".equals(status);
    }

    /**
     * 是否清除所有设置
     */
    public boolean cleanADSetting() {
        return "01".equals(status);
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }
}
