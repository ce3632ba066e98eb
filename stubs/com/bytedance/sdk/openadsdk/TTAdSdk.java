package com.bytedance.sdk.openadsdk;

import android.content.Context;

/**
 * Stand-in for the Pangle ad SDK's entry (ad service, not rebuilt): init keeps the configuration
 * and hands out one ad manager; no ad server is asked.
 */
public class TTAdSdk {

    private static TTAdManager manager;

    public static TTAdManager init(Context context, TTAdConfig config) {
        manager = new TTAdManager(config);
        return manager;
    }

    public static TTAdManager getAdManager() {
        return manager;
    }
}
