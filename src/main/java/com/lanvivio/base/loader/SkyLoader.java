/*
 * Shared state for the ad loaders: an API handle fixed at construction, plus a listener, slot
 * config, source and load parameters that callers fill through setters. Subclasses implement load
 * and a tag and read this state from these fields.
 */
package com.lanvivio.base.loader;

import android.text.TextUtils;

import com.lanvivio.base.api.sky.SkyApi;
import com.lanvivio.base.bean.sky.SkyInfo;
import com.lanvivio.base.constant.SkySource;
import com.lanvivio.base.listener.sky.SkyListener;
import com.lanvivio.base.loadparam.LoaderParam;

public abstract class SkyLoader<LS extends SkyListener, LP extends LoaderParam> {

    public final SkyApi skyApi;
    public LS adListener;
    public SkyInfo skyInfo;//广告配置信息
    public SkySource skySource;
    public LP loaderParam;//初始化的参数

    public SkyLoader(SkyApi skyApi) {
        this.skyApi = skyApi;
    }

    public abstract void load();

    public abstract String getTag();

    /**
     * Returns an empty string rather than null when no config is set; with config present it
     * passes through whatever slot id the config holds.
     */
    public String getSlotId() {
        if (null == skyInfo) return "";
        return skyInfo.getChn_slot_id();
    }

    /**
     * True when there is no config or its slot id is null or empty, so a missing config gives both
     * "" from getSlotId and true here.
     */
    public boolean isSlotConfigError() {
        return null == skyInfo || TextUtils.isEmpty(skyInfo.getChn_slot_id());
    }

    public void setSkyInfo(SkyInfo skyInfo) {
        this.skyInfo = skyInfo;
    }

    public SkyInfo getSkyInfo() {
        return skyInfo;
    }

    public void setListener(LS listener) {
        adListener = listener;
    }

    public LS getListener() {
        return adListener;
    }

    public void setLoaderParam(LP loaderParam) {
        this.loaderParam = loaderParam;
    }

    public LP getLoaderParam(){
        return loaderParam;
    }

    /**
     * Returns the raw type, not the subclass, so chaining after it loses the generic listener and
     * parameter types.
     */
    public SkyLoader setSkySource(SkySource skySource) {
        this.skySource = skySource;
        return this;
    }

    public SkySource getSkySource() {
        return skySource;
    }
}
