/*
 * Copies user account fields from the top level of the given object; getIsFissionUser turns
 * isFissionUser into a flag.
 */
package hw.sdk.net.bean;

import org.json.JSONObject;

/**
 * bean
 *
 */

public class BeanUserInfo extends HwPublicBean<BeanUserInfo> {

    public String userId;
    public int hasAsset;
    public String cTime;
    public String uName;
    public String uPhoto;
    /**
     * Filled from the key "ctime", separate from cTime, which reads the differently cased "cTime";
     * both are kept as sent.
     */
    public String ctime;
    public String atime;
    public String isFissionUser;//认证裂变用户，2是，其他不是


    @Override
    public BeanUserInfo parseJSON(JSONObject json) {

        if (json == null) {
            return null;
        }
        super.parseJSON(json);
        userId = json.optString("userId");
        hasAsset = json.optInt("hasAsset");
        cTime = json.optString("cTime");
        uName = json.optString("uName");
        uPhoto = json.optString("uPhoto");
        ctime = json.optString("ctime");
        atime = json.optString("atime");
        isFissionUser = json.optString("isFissionUser");
        return this;
    }


    public boolean getIsFissionUser() {
        // True only for the string "2"; a missing key gives an empty string and so false.
        return "2".equals(isFissionUser);
    }
}
