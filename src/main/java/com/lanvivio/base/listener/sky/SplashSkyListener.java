package com.lanvivio.base.listener.sky;

import com.lanvivio.base.loader.SkyLoader;
import com.lanvivio.base.loader.SplashSkyLoader;

/**
 * 开屏广告回调
 */
public interface SplashSkyListener extends SkyListener {

    /**
     * 开屏广告点击
     */
    void onClick(SplashSkyLoader splashSkyLoader);

    /**Skylistener中声明
     * 广告关闭
     *
     * @param skyLoader 广告数据
     */
    @Override
    void onClose(SkyLoader skyLoader);

    /**
     * 广告关闭
     *
     * @param skyLoader 广告数据
     */
    void onClose(SplashSkyLoader skyLoader);

}
