/*
 * Parses the withdrawal or cash-draw submission response, copying the data object's fields into
 * strings only when isSuccess() reports true after the base parse.
 */
package hw.sdk.net.bean;

import org.json.JSONObject;

/**
 *
 * 提现后：提现信息
 * 提交现金抽奖申请 返回bean
 *
 */
public class BeanGoWithdrawInfo extends HwPublicBean<BeanGoWithdrawInfo> {

    /*** 提现结果 */
    public String resultCode;
    /**  resultMsg    提现结果信息 */
    public String resultMsg;
    /**   drawMode    提现方式  1-微信、2-支付宝 */
    public String drawMode;
    /**
     *drawAmount    提现金额
     */
    public String drawAmount;
    /**drawType    提现类型: 1 新增金额 2重复提现 */
    public String drawType;
    /**  drawAccount    提现账号 */
    public String drawAccount;

    public String applyTime;
    /**  expireTime    到帐时间 */
    public String expireTime;


    @Override
    public BeanGoWithdrawInfo parseJSON(JSONObject rootJson) {
        // The base parse runs before the null check, so it receives a null root as well; this
        // method then returns null.
        super.parseJSON(rootJson);
        if (rootJson == null) {
            return null;
        }
        JSONObject dataJson = null;
        // Fields are filled only when isSuccess() is true and data is present; otherwise every
        // field stays null while this is still returned.
        if (isSuccess() && rootJson.optJSONObject("data") != null) {
            dataJson = rootJson.optJSONObject("data");
            resultCode = dataJson.optString("resultCode");
            resultMsg = dataJson.optString("resultMsg");
            drawMode = dataJson.optString("drawMode");
            drawAmount = dataJson.optString("drawAmount");
            drawType = dataJson.optString("drawType");
            drawAccount = dataJson.optString("drawAccount");
            applyTime = dataJson.optString("applyTime");
            expireTime = dataJson.optString("expireTime");
        }
        return this;
    }
}
