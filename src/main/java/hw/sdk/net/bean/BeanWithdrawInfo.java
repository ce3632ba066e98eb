/*
 * Parses the withdrawal page from data of a successful response: balances, tip code and message,
 * and the list of selectable amounts, with each entry parsed by BeanWithdrawMoney. A failed
 * response returns this with every field still null or zero.
 */
package hw.sdk.net.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 提现
 *
 */

public class BeanWithdrawInfo extends HwPublicBean<BeanWithdrawInfo> {

    public String drawAmount;//可提现账户总余额
    public ArrayList<BeanWithdrawMoney> drawAmountList;
    public String drawAmountCoin;//可提现金币数量
    public long drawTime;//本次操作时的最后操作时间，用于校验
    public String dealDay;//审核时间 T+1
    public String drawTipCode;//1-正常 2-当日有申请 6-余额不足10元
    public String drawTipMsg;//drawTipCode!=1 时展示此文案 其他：提示文案
    public String amount;//提现金额

    @Override
    public BeanWithdrawInfo parseJSON(JSONObject json) {

        super.parseJSON(json);
        if (json == null) {
            return null;
        }
        if (isSuccess()) {
            JSONObject mJsonObject = json.optJSONObject("data");
            drawAmount = mJsonObject.optString("drawAmount");
            drawAmountCoin = mJsonObject.optString("drawAmountCoin");
            // optLong gives 0 when the key is missing or not numeric.
            drawTime = mJsonObject.optLong("drawTime");
            dealDay = mJsonObject.optString("dealDay");
            drawTipCode = mJsonObject.optString("drawTipCode");
            drawTipMsg = mJsonObject.optString("drawTipMsg");
            amount = mJsonObject.optString("amount");
            JSONArray jsonArray = mJsonObject.optJSONArray("drawAmountList");
            // A missing array leaves drawAmountList null, while an empty one gives an empty list;
            // non-object entries are skipped, so the list can be shorter than the array.
            if (jsonArray != null) {
                drawAmountList = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                    if (jsonObject != null) {
                        BeanWithdrawMoney withdrawMoney = new BeanWithdrawMoney();
                        drawAmountList.add(withdrawMoney.parseJSON(jsonObject));
                    }
                }
            }
        }
        return this;
    }
}
