/*
 * Splash loader whose only addition is working out a bounded load timeout.
 */
package com.lanvivio.base.loader;

import com.lanvivio.base.api.sky.SkyApi;
import com.lanvivio.base.listener.sky.SplashSkyListener;
import com.lanvivio.base.loadparam.SplashSkyLoadParam;

public abstract class SplashSkyLoader extends SkyLoader<SplashSkyListener, SplashSkyLoadParam> {
    public SplashSkyLoader(SkyApi skyApi) {
        super(skyApi);
    }

    /**
     * Uses the parameter timeout when parameters exist, else the config timeout, else 0, then
     * clamps to 3000–5000: 0 gives 3000, 8000 gives 5000, 4000 stays. A non-null parameter object
     * wins even if its timeout was never set.
     */
    public int getTimeOut() {
        int timeOut = 0;
        if (getLoaderParam() != null) {
            timeOut = getLoaderParam().getTimeOut();
        } else if (getSkyInfo() != null) {
            timeOut = getSkyInfo().getTimeout();
        }
        if (timeOut < 3000) {
            timeOut = 3000;
        } else if (timeOut > 5000) {
            timeOut = 5000;
        }
        return timeOut;
    }
}
