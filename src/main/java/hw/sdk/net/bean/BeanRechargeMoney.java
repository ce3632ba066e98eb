/*
 * Holds one recharge price option parsed from a single pageList entry. It copies the text fields,
 * formats amountNum through StringUtils.formatNumber and derives isSelect from the checked value.
 */
package hw.sdk.net.bean;

import android.text.TextUtils;

import com.tormedex.lib.utils.StringUtils;

import org.json.JSONObject;

/**
 * 充值金额bean
 *
 */

public class BeanRechargeMoney extends HwPublicBean<BeanRechargeMoney> {

    //id
    public String id;
    //类型 点点/活动VIP购买
    public String type;
    //购买金额 客户端展示500点/月  传递给服务端数字 6
    public String productNum;
    //赠送数量
    public String giveNum;
    //支付选中状态
    public String checked;
    /**
     * Set from checked by parseJSON, which only ever sets it to true, so parsing into an instance
     * that is already selected leaves it selected.
     */
    public boolean isSelect;
    //特权
    public String privileged;
    //金额
    public String amount;
    //角标
    public String corner;
    //产品名 VIP点点月会员
    public String product;
    //赠送  "赠送30天点点30天VIP"
    public String give;
    //排序
    public int sort;
    //计费方式  style:1 套餐充值点点VIP、点点包月会员(支持连续包月)；2: 单次充值点点券支付
    public String style;
    public String amountNum;//购买金额 "客户端展示500点/月" 传递给服务端数字 6

    @Override
    public BeanRechargeMoney parseJSON(JSONObject jsonObject) {
        if (jsonObject != null) {
            id = jsonObject.optString("id");
            type = jsonObject.optString("type");
            amountNum = jsonObject.optString("amountNum");
            //处理金额显示后面的 "0.都显示，比如"40.00"
            amountNum = StringUtils.formatNumber(amountNum);
            productNum = jsonObject.optString("productNum");
            giveNum = jsonObject.optString("giveNum");
            checked = jsonObject.optString("checked");
            privileged = jsonObject.optString("privileged");
            amount = jsonObject.optString("amount");
            corner = jsonObject.optString("corner");
            product = jsonObject.optString("product");
            give = jsonObject.optString("give");
            sort = jsonObject.optInt("sort");
            style = jsonObject.optString("style");

            // A missing checked key is treated as "0"; only the exact string "1" selects, so
            // "true" or "01" do not.
            if(TextUtils.equals("1",jsonObject.optString("checked", "0"))){
                isSelect=true;
            }
        }
        return this;
    }
}
