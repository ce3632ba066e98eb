/*
 * Holds one withdrawal amount option from drawAmountList; a null object returns null, and parsing
 * never sets isSelect, so it starts false.
 */
package hw.sdk.net.bean;

import org.json.JSONObject;

/**
 * 提现
 *
 */

public class BeanWithdrawMoney extends HwPublicBean<BeanWithdrawMoney> {

    public String drawAmountId;//提现金额id
    public String amountStr;//提现金额文案
    public double amount;//提现金额
    public int sort;//排序
    public boolean isSelect;

    @Override
    public BeanWithdrawMoney parseJSON(JSONObject json) {

        if (json == null) {
            return null;
        }
        super.parseJSON(json);
        if (json != null) {
            drawAmountId = json.optString("drawAmountId");
            amountStr = json.optString("amountStr");
            // optDouble yields NaN, not 0, when the key is missing or not a number.
            amount = json.optDouble("amount");
            sort = json.optInt("sort");
        }
        return this;
    }
}
