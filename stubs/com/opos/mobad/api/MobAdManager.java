package com.opos.mobad.api;

import android.content.Context;

/**
 * Stand-in for the OPPO ad SDK's manager (ad service, not rebuilt): no device here is an OPPO
 * phone, so isSupportedMobile answers false; init and exit do nothing.
 */
public class MobAdManager {

    private static final MobAdManager INSTANCE = new MobAdManager();

    public static MobAdManager getInstance() {
        return INSTANCE;
    }

    public boolean isSupportedMobile() {
        return false;
    }

    public void init(Context context, String appId, InitParams params) {
    }

    public void exit(Context context) {
    }
}
