/*
 * Parses a wallet coin-summary response into public fields for display. parseJSON passes the whole
 * object to the base parser first, and reads the "data" object only when the base then reports
 * success. The six string amounts are read raw and each is then passed through
 * StringUtils.formatAmount, while drawTime stays a plain long.
 */
package com.dalreren.recharge.netbean;

import com.tormedex.lib.utils.StringUtils;

import hw.sdk.net.bean.HwPublicBean;

import org.json.JSONObject;

/**
 * 钱包 金币数据
 *
 */

public class CoinDetailBean extends HwPublicBean<CoinDetailBean> {

    /**
     * Amount fields stay null when the response failed or has no "data". When "data" exists, a
     * missing key gives the empty string from optString before formatting.
     */
    public String currentAmount;
    public String todayAmount;
    public String incomeTotal;
    public String expenditureTotal;
    public String drawAmount;
    public String couponAmount;
    public long drawTime;

    /**
     * paserJson
     *
     * @param jsonObj json
     */
    @Override
    public CoinDetailBean parseJSON(JSONObject jsonObj) {
        // Null input returns null instead of an empty bean, so callers must check for null; every
        // other path returns this.
        if (jsonObj == null) {
            return null;
        }
        super.parseJSON(jsonObj);
        // super.parseJSON has to run before this check, because isSuccess reads the base state
        // that call sets from this response.
        if (isSuccess()) {
            final JSONObject data = jsonObj.optJSONObject("data");
            if (data != null) {
                currentAmount = data.optString("currentAmount");
                todayAmount = data.optString("todayAmount");
                incomeTotal = data.optString("incomeTotal");
                expenditureTotal = data.optString("expenditureTotal");
                drawAmount = data.optString("drawAmount");
                couponAmount = data.optString("couponAmount");
                // optLong gives 0 when drawTime is absent or not numeric.
                drawTime = data.optLong("drawTime");
                currentAmount = StringUtils.formatAmount(currentAmount);
                todayAmount = StringUtils.formatAmount(todayAmount);
                incomeTotal = StringUtils.formatAmount(incomeTotal);
                expenditureTotal = StringUtils.formatAmount(expenditureTotal);
                drawAmount = StringUtils.formatAmount(drawAmount);
                couponAmount = StringUtils.formatAmount(couponAmount);

            }
        }
        return this;
    }

    @Override
    public String toString() {
        return "CoinDetailBean{" +
                "currentAmount='" + currentAmount + '\'' +
                ", todayAmount='" + todayAmount + '\'' +
                ", incomeTotal='" + incomeTotal + '\'' +
                ", expenditureTotal='" + expenditureTotal + '\'' +
                ", drawAmount='" + drawAmount + '\'' +
                ", couponAmount='" + couponAmount + '\'' +
                ", drawTime=" + drawTime +
                '}';
    }
}
