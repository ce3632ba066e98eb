/*
 * Parses the daily sign-in state from the data object of a successful response and keeps the raw
 * data text in jsonStr. parseSpJSON reads the same keys from a flat object, so a saved jsonStr can
 * be turned back into a bean later. isFirstSign, isContinuous and isTodaySign read the int fields
 * set by either path.
 */
package hw.sdk.net.bean;

import org.json.JSONObject;

/**
 * BeanSignInitInfo:签到信息
 *
 */

public class BeanSignInitInfo extends HwPublicBean<BeanSignInitInfo> {

    //首次签到：0没签，1签了
    public int flag;
    //日常签到红包
    public int firstAmount;
    //连续签到天数
    public int continuousDays;
    //当日连续签到0/未断签，1/断签
    public int tipType;
    //连签奖励
    public int continuousAmount;
    //连签可以获得的券
    public int couponAmount;
    //连签断签天数
    public int missedDays;
    //断签天数（超过15天不显示）
    public int canContinuousDays;
    //状态：1已签到，0未签到，-1未开启签到
    public int status;
    /**
     * The data object as text, set only by parseJSON; parseSpJSON neither reads nor writes it.
     */
    public String jsonStr;

    @Override
    public BeanSignInitInfo parseJSON(JSONObject jsonObject) {
        super.parseJSON(jsonObject);
        if (jsonObject == null) {
            return null;
        }
        if (isSuccess()) {
            JSONObject jsonObjectData = jsonObject.optJSONObject("data");
            jsonStr = jsonObjectData.toString();
            flag = jsonObjectData.optInt("flag");
            firstAmount = jsonObjectData.optInt("firstAmount");
            continuousDays = jsonObjectData.optInt("continuousDays");
            tipType = jsonObjectData.optInt("tipType");
            continuousAmount = jsonObjectData.optInt("continuousAmount");
            couponAmount = jsonObjectData.optInt("couponAmount");
            missedDays = jsonObjectData.optInt("missedDays");
            canContinuousDays = jsonObjectData.optInt("canContinuousDays");
            status = jsonObjectData.optInt("status");
        }
        return this;
    }


    /**
     * 解析json 用于存储和获取本地数据
     *
     * @param jsonObject jsonStr
     */
    public BeanSignInitInfo parseSpJSON(JSONObject jsonObject) {

        // Unlike parseJSON, takes the data object itself and skips super.parseJSON and any success
        // check.
        if (jsonObject == null) {
            return null;
        }
        flag = jsonObject.optInt("flag");
        firstAmount = jsonObject.optInt("firstAmount");
        continuousDays = jsonObject.optInt("continuousDays");
        tipType = jsonObject.optInt("tipType");
        continuousAmount = jsonObject.optInt("continuousAmount");
        couponAmount = jsonObject.optInt("couponAmount");
        missedDays = jsonObject.optInt("missedDays");
        canContinuousDays = jsonObject.optInt("canContinuousDays");
        status = jsonObject.optInt("status");
        return this;
    }


    /**
     * 是否首次签到，更新活动排序用
     *
     * @return boolean
     */
    public boolean isFirstSign() {
        // True while flag is 0, which is also the value when the key was missing.
        return (flag == 0);
    }

    /**
     * 是否是连续签到
     *
     * @return boolean
     */
    public boolean isContinuous() {
        // tipType 0 means no break in the streak; a missing key also gives 0 and so true.
        return (tipType == 0);
    }


    /**
     * 是否今日签到
     *
     * @return boolean
     */
    public boolean isTodaySign() {
        // Only status 1 counts; both 0 (not signed) and -1 (sign-in not open) give false.
        return (1 == status);
    }
}
