/*
 * Turns the ad-policy response into typed configs. After the base fields show success, it reads
 * from data the app-id list, the policy id and status, three ad group arrays under adGroupList and
 * a default reader group under adDefaultGroupList. Each group is kept twice: as a parsed config
 * object and as the JSON string AdConfigParser makes from the same array. Anything absent stays
 * null.
 */
package com.raltarex.bean;

import com.raltarex.utils.AdConfigParser;

import org.json.JSONObject;

public class ADSetting extends PublicBean<ADSetting> {
    private String status;
    private String policyId;

    private ReadConfig defaultReadConfig;//阅读页
    private String jsonDefaultRead;//阅读页

    private ReadRewardConfig readRewardConfig;//阅读页提示观看视频
    private String jsonReadRward;//阅读页提示观看视频

    private String jsonSplash;//开屏页

    private String jsonApp;

    private String jsonRead;

    private ReadConfig readConfig;//阅读页

    private AppConfig appConfig;

    private SplashConfig splashConfig;//开屏页

    @Override
    public ADSetting parseJSON(JSONObject jsonObject) {
        super.parseJSON(jsonObject);
        if (jsonObject != null) {
            JSONObject dataJSONObject = jsonObject.optJSONObject("data");
            if (dataJSONObject != null) {
                // isSuccess uses the retCode that super.parseJSON set just above, so this check
                // must follow that call. On failure every field here stays null.
                if (isSuccess()) {
                    //应用id配置
                    appConfig = new AppConfig().parseJSON(dataJSONObject.optJSONArray("appList"));
                    // Defaults to "-1" when policyId is missing; status has no default and becomes
                    // an empty string when absent.
                    policyId = dataJSONObject.optString("policyId", "-1");
                    status = dataJSONObject.optString("status");
                    jsonApp = AdConfigParser.toJsonString(dataJSONObject.optJSONArray("appList"));
                    JSONObject adGroups = dataJSONObject.optJSONObject("adGroupList");
                    // Without adGroupList the splash, reader and reward configs and their JSON
                    // strings stay null, while appConfig is still set.
                    if (adGroups != null) {
                        //广告配置
                        splashConfig = new SplashConfig().parseJSON(adGroups.optJSONArray("ad2011001"));
                        jsonSplash = AdConfigParser.toJsonString(adGroups.optJSONArray("ad2011001"));
                        readConfig = new ReadConfig().parseJSON(adGroups.optJSONArray("ad2016004"));
                        jsonRead = AdConfigParser.toJsonString(adGroups.optJSONArray("ad2016004"));

                        readRewardConfig = new ReadRewardConfig().parseJSON(adGroups.optJSONArray("ad2019001"));
                        jsonReadRward = AdConfigParser.toJsonString(adGroups.optJSONArray("ad2019001"));
                    }

                    JSONObject defaultJsonObject=dataJSONObject.optJSONObject("adDefaultGroupList");
                    if(defaultJsonObject!=null){
                        //默认阅读页广告配置
                        defaultReadConfig = new ReadConfig().parseJSON(defaultJsonObject.optJSONArray("ad2016004"));
                        jsonDefaultRead = AdConfigParser.toJsonString(defaultJsonObject.optJSONArray("ad2016004"));
                    }
                }
            }
        }
        return this;
    }

    /**
     * 获取广告状态
     */
    public boolean isSuccessAD() {
        // Checks the status string from data, which is separate from retCode, so this can be false
        // even when isSuccess is true.
        return "00".equals(status);
    }

    public String getStatus() {
        return status;
    }

    public String getPolicyId() {
        return policyId;
    }

    public ReadConfig getDefaultReadConfig() {
        return defaultReadConfig;
    }

    public String getJsonDefaultRead() {
        return jsonDefaultRead;
    }

    public ReadRewardConfig getReadRewardConfig() {
        return readRewardConfig;
    }

    public String getJsonReadRward() {
        return jsonReadRward;
    }

    public String getJsonSplash() {
        return jsonSplash;
    }

    public String getJsonApp() {
        return jsonApp;
    }

    public String getJsonRead() {
        return jsonRead;
    }

    public ReadConfig getReadConfig() {
        return readConfig;
    }

    public AppConfig getAppConfig() {
        return appConfig;
    }

    public SplashConfig getSplashConfig() {
        return splashConfig;
    }
}
