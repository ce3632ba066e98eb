/*
 * Lazily creates one shared instance using double-checked locking on a volatile field, then
 * answers device queries. Screen width and height are measured through DisplayUtils with the SDK's
 * application context. Brand and model come from Build, and the OS string is built from the SDK
 * level.
 */
package com.xg.sdk.ad.utils;

import android.graphics.Point;
import android.os.Build;

import com.xg.sdk.ad.config.AdSdkConfig;

public class DeviceInfo {

    private static volatile DeviceInfo instance;


    private String language = "zh_CN";
    private float density = -1;

    private DeviceInfo() {

    }

    public static DeviceInfo getInstance() {
        if (instance == null) {
            synchronized (DeviceInfo.class) {
                if (instance == null) {
                    instance = new DeviceInfo();
                }
            }
        }
        return instance;
    }

    /**
     * Returns -1 when there is no context or window manager to measure the screen with.
     * getScreenHeight behaves the same way.
     */
    public int getScreenWidth() {
        Point point = DisplayUtils.getScreenSize(AdSdkConfig.getAppContext());
        if (point != null) {
            return point.x;
        }
        return -1;
    }

    public String getBrand() {
        // ro.product.brand
        return Build.BRAND;
    }

    public String getModel() {
        // ro.product.model
        return Build.MODEL;
    }

    public int getScreenHeight() {
        Point point = DisplayUtils.getScreenSize(AdSdkConfig.getAppContext());
        if (point != null) {
            return point.y;
        }
        return -1;
    }

    /**
     * Joins the prefix with the API level, so level 28 gives "android28".
     */
    public String getOsVersion() {
        try {
            return "android" + Build.VERSION.SDK_INT;
        } catch (Exception e) {
        }
        return "";
    }
}
