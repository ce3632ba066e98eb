/*
 * Reads the upgrade info from top-level keys, without a data object or success check, and
 * isForcedUpdate decides from mustUpdate whether the upgrade is mandatory.
 */
package hw.sdk.net.bean;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * app 升级 bean
 *
 */

public class BeanUpdateApp extends HwPublicBean<BeanUpdateApp> {

    public String id;
    public String updateVersion;//rversion
    public String downloadUrl;
    public String mustUpdate;//强制更新 1不强制2强制
    public String isNewVersion; 
    public String introduction;//简介
    public String versionSize;//大小

    /**
     * 是否强制更新
     *
     * @return true:强制更新,false:不需要强制更新
     */
    public boolean isForcedUpdate() {
        // Only "2" forces the update; "1", the empty string from a missing key, or any other value
        // do not.
        return !TextUtils.isEmpty(mustUpdate) && "2".equals(mustUpdate);
    }

    @Override
    public BeanUpdateApp parseJSON(JSONObject json) {
        super.parseJSON(json);
        if (json == null) {
            return null;
        }
        // id is not read here and stays null after parsing.
        updateVersion = json.optString("rversion");
        versionSize = json.optString("versionSize");
        downloadUrl = json.optString("downloadUrl");
        mustUpdate = json.optString("mustUpdate");
        isNewVersion = json.optString("isNewVersion");
        introduction = json.optString("introduction");
        return this;
    }
}
