package com.dalreren.recharge.sdk;

import com.dalreren.recharge.netbean.PublicResBean;

/** 充值结果信息 */
public abstract class SdkPayInnerListener {

    /** 充值状态变化 */
    public void onRechargeStatusChange(int status, PublicResBean errorMsg) {
    }

    /** 充值结果回调 */
    public abstract boolean onRechargeResult(PublicResBean isSuccess);

    /** 充值过程界面通知 */
    public void onUiChange(int chgCode, String msg) {
    }
}
