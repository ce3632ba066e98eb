/*
 * Parses a set of experiment switches and two numeric free-content values from the data.reqJson
 * object of a successful response. It also reads a status that hasSetting checks for 00.
 */
package com.ixlero.bean;

import org.json.JSONObject;

/**返回值示例<br>
 *   {"retCode":0, "retMsg":"查询成功","data":{"status":"00",
 *      "reqJson":{"isNewADBtn":true,"isOneVideo":false,"isNewFreeDay":false,"isNewFree":false,
 *      "isPullActiveAD":false,"freeChapter":0,"freeDay":0,"modelAB":""}}}
 *
 *<br>00:成功</br>
 */
public class TestAB extends PublicBean<TestAB> {

    private boolean isNewADBtn;
    private boolean isOneVideo;
    private boolean isNewFree;
    private boolean isNewFreeDay;
    private boolean isPullActiveAD;
    private int freeChapter;
    private int freeDay;
    private String status;
    private String modelAB;

    public boolean isPullActiveAD() {
        return isPullActiveAD;
    }

    public boolean isNewFreeDay() {
        return isNewFreeDay;
    }

    public int getFreeDayNumb() {
        return freeDay;
    }

    public String getModelAB() {
        return modelAB;
    }

    @Override
    public TestAB parseJSON(JSONObject jsonObject) {
        super.parseJSON(jsonObject);
        // If retCode is not 0, or data or reqJson is missing, every switch keeps its Java default
        // of false. That includes isNewADBtn, despite its parse-time fallback of true.
        if (isSuccess() && null != jsonObject) {
            // 解析需要的数据
            JSONObject new_json = jsonObject.optJSONObject("data");
            if (null != new_json) {
                JSONObject reqJson = new_json.optJSONObject("reqJson");
                status = new_json.optString("status");
                if (null != reqJson) {
                    // true is the fallback only when reqJson exists but lacks this key or holds a
                    // non-boolean; the other switches fall back to false.
                    isNewADBtn = reqJson.optBoolean("isNewADBtn",true);
                    isOneVideo = reqJson.optBoolean("isOneVideo",false);
                    isNewFreeDay = reqJson.optBoolean("isNewFreeDay",false);
                    isNewFree = reqJson.optBoolean("isNewFree",false);
                    isPullActiveAD = reqJson.optBoolean("isPullActiveAD",false);
                    // Both counts fall back to 0; getFreeDayNumb returns freeDay under a different
                    // name.
                    freeChapter = reqJson.optInt("freeChapter",0);
                    freeDay = reqJson.optInt("freeDay",0);
                    modelAB = reqJson.optString("modelAB");
                }
            }
        }
        return this;
    }

    /**
     * As in the other beans, the constant is compared first, so a null or any other status gives
     * false.
     */
    public boolean hasSetting() {
        return "00".equals(status);
    }

    public boolean isNewADBtn() {
        return isNewADBtn;
    }

    public boolean isOneVideo() {
        return isOneVideo;
    }

    public boolean isNewFree() {
        return isNewFree;
    }

    public int getFreeChapter() {
        return freeChapter;
    }
}
