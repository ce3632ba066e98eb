/*
 * Reads the account binding response: after the base parse, each bound identifier is copied from
 * the data object into a public string field.
 */
package hw.sdk.net.bean;

import org.json.JSONObject;

/**
 * 第三方登录绑定
 *
 */
public class BeanAccountBind extends HwPublicBean<BeanAccountBind> {
    /** 手机号*/
    public String phoneNumber;
    /**  qq号  */
    public String qq;
    /** 微信号  */
    public String wx;
    /**   微博号 */
    public String wb;
    /**  微信昵称 */
    public String wxNickName;
    /**    微信头像*/
    public String wxImg;
    /** 登录账号 */
    public String phone;



    @Override
    public BeanAccountBind parseJSON(JSONObject rootJson) {
        // A null root returns null before the base parse runs, so callers must check the result
        // rather than assume this is returned.
        if (rootJson == null) {
            return null;
        }
        super.parseJSON(rootJson);

        JSONObject dataJson = rootJson.optJSONObject("data");
        // Without a data object the fields stay null; with one, optString yields an empty string
        // for each missing key.
        if (dataJson != null) {
            phone = dataJson.optString("phone");
            phoneNumber = dataJson.optString("phoneNumber");
            qq = dataJson.optString("qq");
            wx = dataJson.optString("wx");
            wb = dataJson.optString("wb");
            wxNickName = dataJson.optString("wxNickName");
            wxImg = dataJson.optString("wxImg");
        }

        return this;
    }

}
