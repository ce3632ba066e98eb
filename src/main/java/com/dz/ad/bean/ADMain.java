/*
 * Parses an ad configuration response. It reads the common fields first, and only when the
 * response succeeded does it read a status string from "data" and the shelf and store strings from
 * "data.reqJson". hasAD and cleanADSetting test that status against two fixed codes, so a failed
 * response or one missing "data" leaves status null and both return false.
 */
package com.dz.ad.bean;

import org.json.JSONObject;

public class ADMain extends PublicBean<ADMain>{
    private String shelf;
    private String store;
    private String status;

    @Override
    public ADMain parseJSON(JSONObject jsonObject) {
        super.parseJSON(jsonObject);
        if (isSuccess() && jsonObject != null){
            JSONObject data=jsonObject.optJSONObject("data");
            if (data!=null){
                JSONObject reqJson=data.optJSONObject("reqJson");
                status=data.optString("status");
                if (reqJson!=null){
                    shelf=reqJson.optString("shelf");
                    store=reqJson.optString("store");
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
    public boolean hasAD(){
        return "00".equals(status);
    }
    public boolean cleanADSetting(){
        return "01".equals(status);
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
