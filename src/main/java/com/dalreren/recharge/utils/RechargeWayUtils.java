package com.dalreren.recharge.utils;

/**
 * Pay ways by code: 1 WeChat, 2 Alipay (the ids the server gives its pay ways).
 */
public class RechargeWayUtils {

    /** The way id of a pay-way code. */
    public static String getString(int way) {
        return String.valueOf(way);
    }
}
