/*
 * Parses the app-start check response, whose data object carries separate sections under keys f0,
 * f2, f3 and f4. Section f2 feeds a nested BeanUpdateApp, f0 a nested BeanUserInfo, f3 is kept
 * whole as a JSON string, and f4 supplies VIP dates and amounts. Each section is optional, so the
 * matching nested bean or fields stay null when its key is absent or not an object.
 */
package hw.sdk.net.bean;

import com.tormedex.lib.utils.StringUtils;

import org.json.JSONObject;

/**
 * 启动app需要调用的服务检查结果bean
 *
 */
public class BeanInitApp extends HwPublicBean<BeanInitApp> {

    /**
     * 升级需要用到的bean类
     */
    public BeanUpdateApp updateApp;
    /**
     * 用户信息 使用登录返回
     */
    public BeanUserInfo userInfo;

    /**
     * 返回页签的json串
     */
    public String tabJson;

    /**
     * openTime    vip开通时间
     */
    public String openTime;
    /**
     * expireTime    vip到期日期
     */
    public String expireTime;

    /**
     * todayAmount    今日金额(包含今日转余额的)
     */
    public String todayAmount;
    /**
     * currentAmount    当前金额
     */
    public String currentAmount;

    /**  couponAmount    优惠券余额 */
    public String couponAmount;
    /**  drawAmount    可提已提现金额*/
    public String drawAmount;

    /**
     * isVip 0:普通用户 1:vip用户
     */
    private int isVip;



    /**
     * The empty constructor leaves every field null and isVip at 0, so isVip() is false until
     * parseJSON reads an f4 section.
     */
    public BeanInitApp() {

    }

    @Override
    public BeanInitApp parseJSON(JSONObject rootJson) {
        if (rootJson == null) {
            return null;
        }
        super.parseJSON(rootJson);
        JSONObject dataJson = rootJson.optJSONObject("data");
        if (dataJson != null) {
            JSONObject f2Json = dataJson.optJSONObject("f2");
            if (f2Json != null) {
                // A new nested bean is created on each parse; the return value of its parseJSON is
                // ignored and the field keeps the instance created here.
                updateApp = new BeanUpdateApp();
                updateApp.parseJSON(f2Json);
            }

            JSONObject f0Json = dataJson.optJSONObject("f0");
            if (f0Json != null) {
                userInfo = new BeanUserInfo();
                userInfo.parseJSON(f0Json);
            }
            JSONObject f3Json = dataJson.optJSONObject("f3");
            if (f3Json != null) {
                // The tab section is stored as serialized text, not parsed, so consumers of
                // tabJson have to parse it themselves.
                tabJson = f3Json.toString();
            }

            JSONObject f4Json = dataJson.optJSONObject("f4");
            if (f4Json != null) {
                openTime = f4Json.optString("openTime");
                expireTime = f4Json.optString("expireTime");
                // A missing isVip yields -1, which isVip() reports as false just like 0.
                isVip = f4Json.optInt("isVip", -1);
                // Amounts default to empty strings here, unlike BeanAccountOper where the balances
                // default to "0", so formatAmount can receive an empty string.
                todayAmount = f4Json.optString("todayAmount", "");
                currentAmount = f4Json.optString("currentAmount", "");
                couponAmount = f4Json.optString("couponAmount", "");
                drawAmount = f4Json.optString("drawAmount", "");
                //去掉金额小数点后面的点
                todayAmount = StringUtils.formatAmount(todayAmount);
                currentAmount = StringUtils.formatAmount(currentAmount);
                drawAmount = StringUtils.formatAmount(drawAmount);
                couponAmount = StringUtils.formatAmount(couponAmount);
            }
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
}
