package com.tormedex.pay;

import java.util.HashMap;
import java.util.Map;

/**
 * What a payment reports to the screen that started it: onSuccess only when the server's notify
 * answer says paid, onFail for everything else (cancel, no WeChat, failed order, unpaid).
 * onStatusChange carries the text to show while it runs ("status_change_msg"), onRechargeStatus
 * the engine's steps (1 ordering, 2 order failed, 3 paying, 4 notifying, 5 notified paid, 6 notify
 * failed) with the map of the payment.
 */
public abstract class Listener {

    public abstract void onSuccess(int what, HashMap<String, String> params);

    public abstract void onFail(HashMap<String, String> params);

    public void onStatusChange(int status, Map<String, String> params) {
    }

    public void onRechargeStatus(int status, Map<String, String> params) {
    }
}
