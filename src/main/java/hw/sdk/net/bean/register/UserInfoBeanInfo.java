/*
 * On a successful response, parses the data object into a UserInfoBean, reachable through
 * getUserInfoBean, and stores its dataJson string as myVipUrl.
 */
package hw.sdk.net.bean.register;

import hw.sdk.net.bean.HwPublicBean;

import org.json.JSONObject;

/**
 * 用户信息
 */
public class UserInfoBeanInfo extends HwPublicBean<UserInfoBeanInfo> {
    private UserInfoBean userInfoBean;
    public String myVipUrl;

    @Override
    public UserInfoBeanInfo parseJSON(JSONObject jo) {
        super.parseJSON(jo);
        if (isSuccess()) {
            JSONObject data = jo.optJSONObject("data");
            // This is called even when data is null; UserInfoBean.parseJSON then returns null, so
            // getUserInfoBean can return null.
            userInfoBean = new UserInfoBean().parseJSON(data);
            if (data != null) {
                myVipUrl = data.optString("dataJson");
            }
        }

        return this;
    }

    public UserInfoBean getUserInfoBean() {
        return userInfoBean;
    }
}
