package com.dalreren.recharge.utils;

import android.text.TextUtils;

import java.util.Map;

/**
 * The words a user sees for the end of a payment, from the "err_code" the engine writes into the
 * payment's map (see BaseSdkPay: 2 cancel, 12/13/14 bad reply, 18 pay, 20 order, 23 pay setup,
 * 25 old WeChat, 31 no WeChat, 32 the server's notify answer is not "paid", 34 re-login).
 */
public class RechargeMsgUtils {

    public static String getRechargeMsg(Map<String, String> map) {
        if (map == null) {
            return "支付未完成，订单未支付";
        }
        String code = map.get("err_code");
        if ("0".equals(code)) {
            return "支付成功";
        }
        if ("2".equals(code)) {
            return "支付已取消，订单未支付";
        }
        if ("25".equals(code)) {
            return "您的微信版本过低，不支持支付，请升级微信版本";
        }
        if ("31".equals(code)) {
            return "未安装微信，订单未支付";
        }
        if ("34".equals(code)) {
            return "登录已失效，请重新登录";
        }
        if ("20".equals(code) || "12".equals(code) || "13".equals(code) || "14".equals(code)) {
            String msg = map.get("errdes");
            return TextUtils.isEmpty(msg) ? "下单失败，请稍后重试" : msg;
        }
        return "支付未完成，订单未支付";
    }

    /** "1" paid, "2" cancelled, "6" the login has to be renewed, "3" any other failure. */
    public static String getRechargeFailType(Map<String, String> map) {
        String code = map == null ? null : map.get("err_code");
        if ("0".equals(code)) {
            return "1";
        }
        if ("2".equals(code)) {
            return "2";
        }
        if ("34".equals(code)) {
            return "6";
        }
        return "3";
    }
}
