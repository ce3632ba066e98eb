/*
 * Parses an ad-settings response. The base class reads the common fields first; on success,
 * data.details is read and one AdSettingItemBean is built for each of six slot keys, each stored
 * in its own public field.
 */
package com.tormedex.bean;

import hw.sdk.net.bean.HwPublicBean;

import org.json.JSONObject;

public class AdSettingBean extends HwPublicBean<AdSettingBean> {
    public AdSettingItemBean adAnnouncement;
    public AdSettingItemBean adChapterEnd;
    public AdSettingItemBean adPage;
    public AdSettingItemBean adBanner;
    public AdSettingItemBean rewardVideoMg;
    public AdSettingItemBean rewardVideoZm;

    @Override
    public AdSettingBean parseJSON(JSONObject jo) {
        super.parseJSON(jo);
        // super.parseJSON runs before this null check, so the base class sees a null jo too; a
        // null input returns null rather than this bean.
        if (jo == null) {
            return null;
        }
        if (isSuccess()) {
            JSONObject data = jo.optJSONObject("data");
            JSONObject details = data == null ? null : data.optJSONObject("details");
            // If data or details is absent, this bean is returned with all six slot fields left as
            // they were (null on a fresh bean).
            if (details == null) {
                return this;
            }

            // optJSONObject yields null for a missing key, and AdSettingItemBean.parseJSON returns
            // null for null input, so an absent slot leaves its field null.
            adAnnouncement = new AdSettingItemBean().parseJSON(details.optJSONObject("localKey_10"));
            adChapterEnd = new AdSettingItemBean().parseJSON(details.optJSONObject("localKey_11"));
            adPage = new AdSettingItemBean().parseJSON(details.optJSONObject("localKey_12"));
            adBanner = new AdSettingItemBean().parseJSON(details.optJSONObject("localKey_13"));

            rewardVideoMg = new AdSettingItemBean().parseJSON(details.optJSONObject("localKey_14"));
            rewardVideoZm = new AdSettingItemBean().parseJSON(details.optJSONObject("localKey_15"));

        }
        return this;
    }

}
