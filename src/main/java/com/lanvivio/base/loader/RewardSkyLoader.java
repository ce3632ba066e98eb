/*
 * Reward loader that adds a separate preload step and a later show step on top of the generic
 * listener, config and parameter state.
 */
package com.lanvivio.base.loader;

import com.lanvivio.base.api.sky.SkyApi;
import com.lanvivio.base.listener.sky.RewardSkyListener;
import com.lanvivio.base.loadparam.RewardSkyLoadParam;

public abstract class RewardSkyLoader extends SkyLoader<RewardSkyListener, RewardSkyLoadParam> {
    /**
     * Starts false and is never changed in this class; only subclasses or callers set it.
     */
    public boolean isPreload = false;//是否被预加载完成

    public RewardSkyLoader(SkyApi skyApi) {
        super(skyApi);
    }

    /**
     * description: 预加载
     **/
    public abstract void preload();

    /**
     * description: 展示加载的广告
     **/
    public abstract void show();
}
