package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Alipay SDK's PayTask (billing, not rebuilt): there is no Alipay here, so every
 * payment ends unpaid with resultStatus "4000" (order payment failed); nothing is ever paid.
 */
public class PayTask {

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "4000");
        result.put("result", "");
        result.put("memo", "支付宝不可用，订单未支付");
        return result;
    }
}
