/*
 * Splash ad request parameters: a container, an optional bottom layout and a display count, with
 * setters returning this splash type so they chain with the base setters.
 */
package com.lanvivio.base.loadparam;

import android.view.ViewGroup;

/**
 * description: 开屏广告加载参数
 **/
public class SplashSkyLoadParam extends LoaderParam<SplashSkyLoadParam> {
    public ViewGroup viewGroup;//开屏广告的容器
    public ViewGroup bottomView;//开屏广告的底部自定义布局
    /**
     * Starts at 3 rather than 0; setAdCount replaces it without a range check.
     */
    public int adCount = 3;//开屏广告显示数量,默认值为3

    public ViewGroup getViewContainer() {
        return viewGroup;
    }

    public int getAdCount() {
        return adCount;
    }

    /**
     * Stores into the viewGroup field; the accessor name differs from the field name.
     */
    public SplashSkyLoadParam setViewContainer(ViewGroup container) {
        this.viewGroup = container;
        return this;
    }

    public SplashSkyLoadParam setAdCount(int adCount) {
        this.adCount = adCount;
        return this;
    }

    /**
     * Stores into bottomView, which toString leaves out.
     */
    public SplashSkyLoadParam setViewBottom(ViewGroup view) {
        this.bottomView = view;
        return this;
    }

    public ViewGroup getViewBottom() {
        return bottomView;
    }

    @Override
    public String toString() {
        return super.toString() + " SplashSkyLoadParam{" +
                "viewGroup=" + viewGroup +
                ", adCount=" + adCount +
                ", adPosition='" + adPosition + '\'' +
                '}';
    }
}
