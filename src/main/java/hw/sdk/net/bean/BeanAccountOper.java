/*
 * Parses the account response returned for register, login and profile update into public fields,
 * then passes the four amount strings through StringUtils.formatAmount. VIP and fission state are
 * kept as raw values and read through isVip and getIsFissionUser, so callers test those methods
 * instead of the stored codes. parseJSON has to run first; before it, the int isVip holds 0 and
 * isVip() returns false.
 */
package hw.sdk.net.bean;

import com.tormedex.lib.utils.StringUtils;

import org.json.JSONObject;

/**
 * 账户操作返回bean
 *  注册  登录  更新用户信息
 *
 */
public class BeanAccountOper extends HwPublicBean<BeanAccountOper> {

    /**
     * 用户id
     */
    public String userId;
    /**
     * 用户昵称，用户头像url
     */
    public String uName;
    public String uPhoto;
    /**
     * token
     */
    public String token;
    /**
     * 创建时间
     */
    public String ctime;
    /**
     * 登录时间
     */
    public String atime;
    /**
     * vip开通时间
     */
    public String openTime;
    /**
     * vip到期日期
     */
    public String expireTime;
    /**
     * isVip 0:普通用户 1:vip用户
     */
    private int isVip;
    /**
     * todayAmount    今日金额(包含今日转余额的)
     */
    public String todayAmount;
    /**
     * currentAmount    当前金额
     */
    public String currentAmount;
    /**
     *  drawAmount    可提已提现金额
     */
    public String drawAmount;
    /**
     * drawTime    提现更新时间
     */
    public long drawTime;
    /***  couponAmount    优惠券余额 */
    public String couponAmount;
    /** isFissionUser    1 普通用户 2 裂变用户*/
    public String isFissionUser;
    //        注销状态 0 未申请 1 隐藏阅读 2 注销
    public String logoutStatus;


    @Override
    public BeanAccountOper parseJSON(JSONObject rootJson) {
        if (rootJson == null) {
            return null;
        }
        super.parseJSON(rootJson);

        JSONObject dataJson = rootJson.optJSONObject("data");
        if (dataJson != null) {

            userId = dataJson.optString("userId");
            uName = dataJson.optString("uName");
            uPhoto = dataJson.optString("uPhoto");
            token = dataJson.optString("token");
            ctime = dataJson.optString("ctime");
            atime = dataJson.optString("atime");
            openTime = dataJson.optString("openTime");
            expireTime = dataJson.optString("expireTime");
            // A missing isVip becomes -1 rather than 0, which isVip() also treats as not VIP; only
            // the value 1 counts.
            isVip = dataJson.optInt("isVip", -1);
            // The two balance fields default to "0" when absent, while drawAmount and couponAmount
            // fall back to optString's empty string before formatting.
            todayAmount = dataJson.optString("todayAmount", "0");
            currentAmount = dataJson.optString("currentAmount", "0");
            drawAmount = dataJson.optString("drawAmount");
            // drawTime is read as a long and becomes 0 when the key is absent.
            drawTime = dataJson.optLong("drawTime");
            couponAmount = dataJson.optString("couponAmount");
            isFissionUser = dataJson.optString("isFissionUser");
            logoutStatus = dataJson.optString("logoutStatus");
            //去掉金额小数点后面的点
            todayAmount = StringUtils.formatAmount(todayAmount);
            // Formatting runs only after all raw reads, so each amount is formatted once from its
            // parsed value; with no data object none of these fields is touched.
            currentAmount = StringUtils.formatAmount(currentAmount);
            drawAmount = StringUtils.formatAmount(drawAmount);
            couponAmount = StringUtils.formatAmount(couponAmount);
        }

        return this;
    }

    /**
     * 是否为Vip用户
     *
     * @return true=是，false=否
     */
    public boolean isVip() {
        if (isVip == 1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True only when isFissionUser is exactly "2"; null, empty or "1" all give false, and calling
     * equals on the literal avoids a null dereference.
     */
    public boolean getIsFissionUser() {
        if ("2".equals(isFissionUser)) {
            return true;
        } else {
            return false;
        }

    }
}
