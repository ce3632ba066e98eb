/*
 * Holds a default splash ad entry and a list of alternatives, both built as SplashConfAD objects,
 * regardless of retCode.
 */
package com.ixlero.bean;

import com.ixlero.utils.JsonListParser;

import java.util.List;

import org.json.JSONObject;

/**
 * 第三方开屏广告id集合
 */
public class SplashAdInfo extends PublicBean<SplashAdInfo> {
    private SplashConfAD defaultAd;//优选分平台id，没有符合条件的走默认的
    private List<SplashConfAD> adList;

    @Override
    public SplashAdInfo parseJSON(JSONObject jsonObject) {
        super.parseJSON(jsonObject);
        if (null != jsonObject) {
            // SplashConfAD.parseJSON returns its own instance even for null input. defaultAd is
            // therefore non-null after parsing any non-null object, with empty fields when the key
            // is absent.
            defaultAd = new SplashConfAD().parseJSON(jsonObject.optJSONObject("defaultAd"));
            adList = JsonListParser.parseSplashConfADs(jsonObject.optJSONArray("adList"));
        }
        return this;
    }

    public SplashConfAD getDefaultAd() {
        return defaultAd;
    }

    public void setDefaultAd(SplashConfAD defaultAd) {
        this.defaultAd = defaultAd;
    }

    public List<SplashConfAD> getAdList() {
        return adList;
    }

    public void setAdList(List<SplashConfAD> adList) {
        this.adList = adList;
    }
}
