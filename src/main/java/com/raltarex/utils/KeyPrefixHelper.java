package com.raltarex.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Prefix of the policy engine's daily counters: today's date, so each day counts anew.
 */
public class KeyPrefixHelper {

    public static String getKeyPrefix(String name) {
        return new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date()) + name;
    }
}
