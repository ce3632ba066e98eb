package hw.sdk.net.bean.vip;

import app.util.JsonListParser;

import hw.sdk.net.bean.HwPublicBean;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * The user part of the VIP page.
 */
public class VipUserInfoBean extends HwPublicBean<VipUserInfoBean> {
    public String name;
    public String userIcon;
    //VIP 到期时间
    public String deadLine;
    //1 是VIP
    public int isVip;
    //0 本月代金券未领取
    public int isReceived;
    public ArrayList<String> imgUrl;

    /**
     * Reads the object itself (no envelope). Null input returns null.
     */
    @Override
    public VipUserInfoBean parseJSON(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        name = jsonObject.optString("name");
        userIcon = jsonObject.optString("userIcon");
        deadLine = jsonObject.optString("deadLine");
        isVip = jsonObject.optInt("isVip");
        isReceived = jsonObject.optInt("isReceived");
        imgUrl = JsonListParser.parseStringList(jsonObject.optJSONArray("imgUrl"));
        return this;
    }
}
