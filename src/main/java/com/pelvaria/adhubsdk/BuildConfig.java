package com.pelvaria.adhubsdk;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final String APPLICATION_ID = "com.pelvaria.adhubsdk";
    public static final String BUILD_TYPE = "debug";
    public static final String FLAVOR = "";
    public static final String VERSION_NAME = "1.8.9";
    public static final String API_VERSION = "1.8.8";
    public static final String DRABENIX_SDK_VERSION = "1.8.9";
    public static final int VERSION_CODE = 189;
    public static final boolean DEBUG = Boolean.parseBoolean("true");
}
