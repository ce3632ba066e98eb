package com.tormedex.recharge.order;

import android.content.Context;

import com.tormedex.pay.Listener;

import java.io.Serializable;
import java.util.HashMap;

/**
 * What a screen hands the top-up page when it sends the user there to recharge: who to tell
 * (listener), the action's ordinal and the payment's params.
 */
public class RechargeParamBean {
    public Context context;
    public Listener listener;
    public int mOrdinal;
    public String sourceWhere;
    public HashMap<String, String> methodParams;
    public String trackId;
    public Serializable bean;
    public String operateFrom;
    public String partFrom;
}
