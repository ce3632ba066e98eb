package com.dalreren.recharge.bean;

import java.util.HashMap;

/**
 * One result of a payment for its observer: what (200 paid, 206 paid pack book, 400 failed) and
 * the payment's map, into which errType writes the action and error code.
 */
public class RechargeMsgResult {

    /** 充值类型: 1 coins, 2 VIP, 4 activity pack. */
    public static final String RECHARGE_CHONGZHI_TYPE = "chongzhi_type";
    /** 充值信息. */
    public static final String RECHARGR_CHONGZHI_INFO = "chongzhi_info";
    /** 支付模式: 01 money only, 02 with coin deduction. */
    public static final String RECHARGE_ZHIFU_MOSHI = "zhifu_moshi";

    public int what;
    public HashMap<String, String> map;
    public final ErrType errType = new ErrType();

    public RechargeMsgResult(HashMap<String, String> map) {
        this.map = map != null ? map : new HashMap<String, String>();
    }

    public class ErrType {

        public void setErrCode(RechargeAction action, int errCode) {
            setErrCode(action != null ? action.actionCode() : RechargeAction.NONE.actionCode(), errCode);
        }

        public void setErrCode(int actionCode, int errCode) {
            map.put("recharge_action", String.valueOf(actionCode));
            map.put("err_code", String.valueOf(errCode));
        }
    }
}
