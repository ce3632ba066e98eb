/*
 * Holds a user's account state read straight from a JSON object: balance and vouchers with their
 * units, a VIP flag with its expiry, and reading time. It does not call the parent parser, so a
 * wrapper bean can pass it the inner data object.
 */
package hw.sdk.net.bean.register;

import hw.sdk.net.bean.HwPublicBean;

import org.json.JSONObject;

/**
 * 用户信息
 *
 */
public class UserInfoBean extends HwPublicBean<UserInfoBean> {
    public String remain;      //余额
    public String vouchers; //代金券余额
    public String priceUnit; //余额单位
    public String vUnit; //代金券单位
    public int isVip; // 是否vip用户(1:vip)
    public String deadLine; //vip过期时间
    public long readingTime; // 默认 -1


    @Override
    public UserInfoBean parseJSON(JSONObject jo) {
        // A null input returns null, which leaves UserInfoBeanInfo holding a null user bean when
        // data is missing.
        if (jo == null) {
            return null;
        }

        remain = jo.optString("remain");
        vouchers = jo.optString("vouchers");
        priceUnit = jo.optString("priceUnit");
        vUnit = jo.optString("vUnit");
        isVip = jo.optInt("isVip");
        deadLine = jo.optString("deadLine");
        readingTime = jo.optLong("readingTime", -1);
        return this;
    }


    @Override
    public String toString() {
        return "UserInfo{" +
                ", remain='" + remain + '\'' +
                ", vouchers='" + vouchers + '\'' +
                ", vip='" + isVip + '\'' +
                ", deadLine='" + deadLine + '\'' +
                ", priceUnit='" + priceUnit + '\'' +
                ", deadLine='" + deadLine + '\'' +
                ", oldFlagUrl='" + '}';
    }

    /**
     * Only the value 1 counts as VIP; 0 or any other value gives false.
     */
    public boolean isVip() {
        return isVip == 1;
    }
}
