package com.tormedex.recharge;

import android.content.Context;

import com.dalreren.recharge.bean.RechargeAction;
import com.dalreren.recharge.bean.RechargeMsgResult;
import com.tormedex.pay.Listener;

/**
 * Hands a payment's result to its Listener: 200 and 206 (pack book) are paid, anything else
 * failed. logic.Observer finds update and getAction by reflection under this simple name.
 */
public class RechargeObserver {

    public Context context;
    public Listener listener;
    public RechargeAction action;

    public RechargeObserver(Context context, Listener listener, RechargeAction action) {
        this.context = context;
        this.listener = listener;
        this.action = action;
    }

    public void update(RechargeMsgResult result) {
        if (result == null) {
            return;
        }
        if (result.what == 200) {
            onSuccess(result);
        } else if (result.what == 206) {
            updateDir(result);
        } else {
            onErr(result, listener);
        }
    }

    public void updateDir(RechargeMsgResult result) {
        if (listener != null && result != null) {
            listener.onSuccess(result.what, result.map);
        }
    }

    public void onSuccess(RechargeMsgResult result) {
        if (listener != null && result != null) {
            listener.onSuccess(result.what, result.map);
        }
    }

    public void onErr(RechargeMsgResult result, Listener listener) {
        if (listener != null && result != null) {
            listener.onFail(result.map);
        }
    }

    /** The action's ordinal (logic.Observer reads it as a number). */
    public int getAction() {
        return (action != null ? action : RechargeAction.NONE).ordinal();
    }
}
