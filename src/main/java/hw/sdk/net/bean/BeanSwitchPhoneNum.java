/*
 * Reads the bound phone number, image URL and switch type from data of a successful response;
 * isSwitch and checkBindData then answer from those fields.
 */
package hw.sdk.net.bean;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * 换绑手机号实体类
 *
 */
public class BeanSwitchPhoneNum extends HwPublicBean<BeanSwitchPhoneNum> {

    public String phoneNum;
    public String imgUrl;
    /**
     * 1-为支持切卡，2-为不支持切卡
     */
    public int type;

    @Override
    public BeanSwitchPhoneNum parseJSON(JSONObject jsonObject) {
        super.parseJSON(jsonObject);
        if (isSuccess()) {
            JSONObject mJsonObject = jsonObject.optJSONObject("data");
            phoneNum =mJsonObject.optString("phoneNum");
            imgUrl = mJsonObject.optString("imgUrl");
            // Defaults to 2 when absent, so a reply without type counts as not switchable.
            type =  mJsonObject.optInt("type", 2);
        }
        return this;
    }


    /**
     * @return if or not switch
     */
    public boolean isSwitch() {
        return 1 == this.type;
    }


    /**
     * validity of data to bind
     */
    public boolean checkBindData() {
        // Needs both a successful response and a non-empty phone number; the empty string from a
        // missing key fails.
        return super.isSuccess() && !TextUtils.isEmpty(phoneNum);
    }
}
