/*
 * Collects per-SDK media ids from the appList array into fixed fields, each starting as "-1".
 * parseJSON walks the array once and sets a field when an entry's sdkId matches a switch case. The
 * getters then return the ids, and any id the array does not supply keeps "-1".
 */
package com.raltarex.bean;

import com.raltarex.utils.AdConfigParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppConfig {
    /**
     * "-1" is both the starting value and what parseJSON stores when an entry lacks mediaId, so
     * callers cannot tell the two cases apart.
     */
    private String appIdToutiao ="-1";//头条
    private String appIdBaidu="-1";//百度
    private String appIdGdt="-1";//优量汇
    private String appIdTalnoBex="-1";
    private String keyTalnoBex="-1";
    private String app360="-1";
    private String appIdHTXD="-1";//花田星动
    private String appIdQIZHi="-1";//柒之惠
    private String appIdOPPO="-1";//OPPO

    public AppConfig() {
    }

    public AppConfig parseJSON(JSONArray jsonArray) {
        if (AdConfigParser.hasItems(jsonArray)) {
            for (int i=0;i<jsonArray.length();i++){
                try {
                    // getJSONObject throws when an element is not an object; the catch below
                    // prints it, and the loop goes on with the next element.
                    JSONObject jsonObject=jsonArray.getJSONObject(i);
                    // sdkId is read as an int and turned back into a string for the switch. So
                    // "04" and 4 both match case "4", while a missing or non-numeric sdkId becomes
                    // 0, which no case handles.
                    int sdkId=jsonObject.optInt("sdkId");
                    String id=jsonObject.optString("mediaId","-1");
                    // With duplicate sdkIds the last entry in the array wins; unknown sdkIds are
                    // ignored.
                    switch (String.valueOf(sdkId)) {
                        case "1"://百度
                            appIdBaidu=id;
                            break;
                        case "2"://优量汇
                            appIdGdt=id;
                            break;
                        case "4"://头条
                            appIdToutiao=id;
                            break;
                        case "8"://网买
                            appIdTalnoBex=id;
                            break;
                        case "11"://360
                            app360=id;
                            break;
                        case "12"://花田星动
                            appIdHTXD=id;
                            break;
                        case "13"://柒之惠
                            appIdQIZHi=id;
                            break;
                        case "15"://OPPO
                            appIdOPPO=id;
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return this;
    }

    public String getAppIdQIZHi() {
        return appIdQIZHi;
    }

    public String getKeyTalnoBex() {
        return keyTalnoBex;
    }

    public String getAppIdHTXD() {
        return appIdHTXD;
    }

    public String getApp360() {
        return app360;
    }

    public String getAppIdTalnoBex() {
        return appIdTalnoBex;
    }

    public String getAppIdToutiao() {
        return appIdToutiao;
    }

    public String getAppIdBaidu() {
        return appIdBaidu;
    }

    public String getAppIdGdt() {
        return appIdGdt;
    }

    public String getAppIdOPPO() {
        return appIdOPPO;
    }
}
