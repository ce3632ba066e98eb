package com.bytedance.sdk.openadsdk;

import android.content.Context;

/**
 * Stand-in for the Pangle ad SDK's manager (ad service, not rebuilt): asks for no permission and
 * makes the stand-in ad loader.
 */
public class TTAdManager {

    private final TTAdConfig config;

    TTAdManager(TTAdConfig config) {
        this.config = config;
    }

    public void requestPermissionIfNecessary(Context context) {
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative();
    }
}
