/*
 * Carries one ad response as public fields read through the SkyInfo interface: creative text and
 * media, app details, tracker URL lists for each reported event, click and fallback URLs, and
 * channel ids. Three non-static inner classes back the image, setting and extension entries, and
 * they are serialized together with their enclosing ad. Two ads count as equal when their raw
 * timeout and both channel ids match, and hashCode is built from the same fields. Getters hand
 * back the stored field unchanged; only getTimeout adjusts its value, and getStyle derives its
 * result.
 */
package com.lanvivio.core.bean;

import android.os.Build;

import com.lanvivio.base.bean.sky.ExtInfo;
import com.lanvivio.base.bean.sky.ImageInfo;
import com.lanvivio.base.bean.sky.SkyInfo;
import com.lanvivio.base.bean.sky.SkySetting;
import com.lanvivio.base.constant.SkyStyle;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

public class SkyInfoImpl implements SkyInfo, Serializable {
    /**
     * 创意视频素材下载地址
     */
    public String video_url;
    public int app_size;
    /**
     * 创意视频素材的时长
     */
    public int video_duration;
    public int play_voice;
    /**
     * 跳过按钮时间
     */
    public int skip_btn_timing;
    /**
     * 关闭按钮时间
     */
    public int close_btn_timing;
    public int landing_display_timing;
    /**
     * 上报类型
     */
    public int report_type;
    public int style_type;
    public String brand_name;
    public String title;
    public String description;
    /**
     * Entries are ImageInfoImp, which can only be created through an existing SkyInfoImpl
     * instance; getImages returns this list itself, or null if it was never set.
     */
    public List<ImageInfoImp> images;
    public String publisher;
    public String icon_url;
    /**
     * Application version
     */
    public String app_version;
    /**
     * Application packages
     */
    public String app_package;
    /**
     * 评分
     */
    public int rating_num;
    /**
     * 评论数
     */
    public int comment_num;
    public String permission_link;
    public String privacy_link;
    public String app_info_url;
    /**
     * Each tracker list is returned by its getter without a copy, so changing a returned list
     * changes this ad; a list that was never set comes back as null rather than empty.
     */
    public List<String> install_start_trackers;
    public List<String> install_finish_trackers;
    public List<String> download_start_trackers;
    public List<String> download_finish_trackers;
    public List<String> wakeupStartTrackers;
    public List<String> wakeupFinishTrackers;
    public List<String> appInstalledTrackers;
    public List<String> appNotInstalledTrackers;
    public List<String> play_start_trackers;
    public List<String> play_finish_trackers;
    /**
     * fallback_type and fallback_url are stored apart from action_url; this class does not choose
     * between them.
     */
    public String action_url;
    public String fallback_url;
    public int fallback_type;
    public String btn_text;
    public int interaction_type;
    public int interaction_style;
    public List<String> req2_trackers;
    public List<String> send2_trackers;
    public List<String> win_trackers;
    public List<String> load_trackers;
    public List<String> click_trackers;
    public List<String> imp_trackers;
    public String adtext;
    public String adlogo;
    public String adslot_id;
    public int down_type;
    /**
     * Kept apart from report_type: this boxed value is null when unset, while report_type reads 0.
     */
    public Integer reportType;
    public Integer chnType;
    /**
     * The string chn_type and the boxed chnType are separate fields; nothing in this class keeps
     * them in step.
     */
    public String chn_type;
    public String chn_app_id;
    public String chn_slot_id;
    /**
     * Null unless assigned; getSetting and getExt return these fields unchanged.
     */
    public SkySettingImp setting;
    public ExtInfoImp ext;
    /**
     * This raw value is what equals and hashCode use; getTimeout clamps only what it returns. So
     * timeouts 2000 and 2500 both read 3000 yet make the ads unequal.
     */
    public long timeout;
    public int expire;
    public String msg;

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Comparing exact classes rather than using instanceof means a subclass instance is never
        // equal to a SkyInfoImpl.
        if (obj == null || SkyInfoImpl.class != obj.getClass()) {
            return false;
        }
        SkyInfoImpl skyInfo = (SkyInfoImpl) obj;
        // A null chn_app_id or chn_slot_id matches only a null id on the other ad.
        return (timeout == skyInfo.timeout
                && (chn_app_id == null ? skyInfo.chn_app_id == null : chn_app_id.equals(skyInfo.chn_app_id))
                && (chn_slot_id == null ? skyInfo.chn_slot_id == null : chn_slot_id.equals(skyInfo.chn_slot_id)));
    }

    @Override
    public int hashCode() {
        int hashCode = 0;
        // Objects.hash needs API 19, so older devices take the branch below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            hashCode = Objects.hash(chn_app_id, chn_slot_id, timeout);
        } else {
            // On this path the timeout is left out and the hash is 0 whenever either id is null;
            // equal ads still hash alike because they share both ids. For ids hashing to 2 and 5
            // the result is 2*5*23 = 230.
            if (chn_app_id != null && chn_slot_id != null) {
                hashCode = chn_app_id.hashCode() * chn_slot_id.hashCode() * 23;
            }
        }
        return hashCode;
    }

    /**
     * Only the action and fallback URLs have setters in this class; every other field is assigned
     * directly.
     */
    @Override
    public void setAction_url(String action_url) {
        this.action_url = action_url;
    }

    @Override
    public void setFallback_url(String fallback_url) {
        this.fallback_url = fallback_url;
    }

    @Override
    public String getVideo_url() {
        return video_url;
    }

    @Override
    public int getApp_size() {
        return app_size;
    }

    @Override
    public int getVideo_duration() {
        return video_duration;
    }

    @Override
    public int getPlay_voice() {
        return play_voice;
    }

    @Override
    public int getSkip_btn_timing() {
        return skip_btn_timing;
    }

    @Override
    public int getClose_btn_timing() {
        return close_btn_timing;
    }

    @Override
    public int getLanding_display_timing() {
        return landing_display_timing;
    }

    @Override
    public int getReport_type() {
        return report_type;
    }

    @Override
    public int getStyle_type() {
        return style_type;
    }

    @Override
    public String getBrand_name() {
        return brand_name;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getDescription() {
        return description;
    }

    /**
     * Being non-static, each image holds a reference to its enclosing ad and is written out with
     * it when serialized.
     */
    public class ImageInfoImp implements ImageInfo , Serializable {
        public int width;
        public int height;
        public String url;

        @Override
        public int getWidth() {
            return width;
        }

        @Override
        public int getHeight() {
            return height;
        }

        @Override
        public String getUrl() {
            return url;
        }

        @Override
        public void setWidth(int width) {
            this.width = width;
        }

        @Override
        public void setHeight(int height) {
            this.height = height;
        }

        @Override
        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * Returns the ImageInfoImp list under a wildcard type, so callers can read its entries as
     * ImageInfo but can't add to it through this reference.
     */
    @Override
    public List<? extends ImageInfo> getImages() {
        return images;
    }

    @Override
    public String getPublisher() {
        return publisher;
    }

    @Override
    public String getIcon_url() {
        return icon_url;
    }

    @Override
    public String getApp_version() {
        return app_version;
    }

    @Override
    public String getApp_package() {
        return app_package;
    }

    @Override
    public int getRating_num() {
        return rating_num;
    }

    @Override
    public int getComment_num() {
        return comment_num;
    }

    @Override
    public String getPermission_link() {
        return permission_link;
    }

    @Override
    public String getPrivacy_link() {
        return privacy_link;
    }

    @Override
    public String getApp_info_url() {
        return app_info_url;
    }

    @Override
    public List<String> getInstall_start_trackers() {
        return install_start_trackers;
    }

    @Override
    public List<String> getInstall_finish_trackers() {
        return install_finish_trackers;
    }

    @Override
    public List<String> getDownload_start_trackers() {
        return download_start_trackers;
    }

    @Override
    public List<String> getDownload_finish_trackers() {
        return download_finish_trackers;
    }

    @Override
    public List<String> getWakeupStartTrackers() {
        return wakeupStartTrackers;
    }

    @Override
    public List<String> getWakeupFinishTrackers() {
        return wakeupFinishTrackers;
    }

    @Override
    public List<String> getAppInstalledTrackers() {
        return appInstalledTrackers;
    }

    @Override
    public List<String> getAppNotInstalledTrackers() {
        return appNotInstalledTrackers;
    }

    @Override
    public List<String> getPlay_start_trackers() {
        return play_start_trackers;
    }

    @Override
    public List<String> getPlay_finish_trackers() {
        return play_finish_trackers;
    }

    @Override
    public String getAction_url() {
        return action_url;
    }

    @Override
    public String getFallback_url() {
        return fallback_url;
    }

    @Override
    public int getFallback_type() {
        return fallback_type;
    }

    @Override
    public String getBtn_text() {
        return btn_text;
    }

    @Override
    public int getInteraction_type() {
        return interaction_type;
    }

    @Override
    public int getInteraction_style() {
        return interaction_style;
    }

    @Override
    public List<String> getReq2_trackers() {
        return req2_trackers;
    }

    @Override
    public List<String> getSend2_trackers() {
        return send2_trackers;
    }

    @Override
    public List<String> getWin_trackers() {
        return win_trackers;
    }

    @Override
    public List<String> getLoad_trackers() {
        return load_trackers;
    }

    @Override
    public List<String> getClick_trackers() {
        return click_trackers;
    }

    @Override
    public List<String> getImp_trackers() {
        return imp_trackers;
    }

    @Override
    public String getAdtext() {
        return adtext;
    }

    @Override
    public String getAdlogo() {
        return adlogo;
    }

    @Override
    public String getAdslot_id() {
        return adslot_id;
    }

    @Override
    public int getDown_type() {
        return down_type;
    }

    /**
     * The return value is boxed, so callers must check for null before unboxing, unlike with
     * getReport_type.
     */
    @Override
    public Integer getReportType() {
        return reportType;
    }

    @Override
    public Integer getChnType() {
        return chnType;
    }

    @Override
    public String getChn_type() {
        return chn_type;
    }

    @Override
    public String getChn_app_id() {
        return chn_app_id;
    }

    @Override
    public String getChn_slot_id() {
        return chn_slot_id;
    }

    @Override
    public SkySetting getSetting() {
        return setting;
    }

    @Override
    public ExtInfo getExt() {
        return ext;
    }

    /**
     * Clamps the timeout into 3000..5000: 0 gives 3000, 4000 stays 4000, and 9000 gives 5000.
     */
    @Override
    public int getTimeout() {
        // intValue keeps only the low 32 bits, so a long above the int range wraps before the
        // clamp; a negative result falls to 3000.
        int time = Long.valueOf(timeout).intValue();
        if (time < 3000) {
            return 3000;
        }
        int time2 = Math.min(time, 5000);
        return time2;
    }

    @Override
    public int getExpire() {
        return expire;
    }

    @Override
    public String getMsg() {
        return msg;
    }

    /**
     * The setter stores the given list itself, so ad_load_order shares it with the caller.
     */
    public class SkySettingImp implements SkySetting, Serializable {
        public List<String> ad_load_order;

        @Override
        public List<String> getAd_load_order() {
            return ad_load_order;
        }

        @Override
        public void setAd_load_order(List<String> param) {
            this.ad_load_order = param;
        }
    }

    /**
     * Holds one string behind the ExtInfo interface; like the other inner classes, it can't exist
     * without an enclosing ad.
     */
    public class ExtInfoImp implements ExtInfo, Serializable {
        public String effect_optimization;

        @Override
        public String getEffect_optimization() {
            return effect_optimization;
        }

        @Override
        public void setEffect_optimization(String param) {
            this.effect_optimization = param;
        }
    }

    /**
     * Derived on every call from style_type through SkyStyle.getValue; nothing is cached, so
     * changing style_type changes the result.
     */
    @Override
    public SkyStyle getStyle() {
        return SkyStyle.getValue(getStyle_type());
    }
}
