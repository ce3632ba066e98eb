/*
 * Holds two fixed values: the JSON-mode flag and the request version string.
 */
package com.pelvaria.adhubsdk.jsonversion;

public class Constant {
    /**
     * 是否使用json版本
     */
    public static final boolean IS_JSON_VERSION = true;
    public static final String REQUEST_VERSION = "1.0";
}
