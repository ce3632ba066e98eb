/*
 * Holds ad settings and a list of per-platform configs and answers two queries on them.
 * isAvailable requires non-null settings and a non-empty config list. getAdPlatformConfig scans
 * the list for the first config whose platform matches the given SkySource.
 */
package com.lanvivio.core.bean;

import com.lanvivio.base.bean.sky.PlatformConfig;
import com.lanvivio.base.constant.SkySource;

import java.io.Serializable;
import java.util.ArrayList;

public class AdConfig implements Serializable {
    public SettingsEntity settings;
    public ArrayList<PlatformConfig> chn_configs;

    public void setSettings(SettingsEntity settings) {
        this.settings = settings;
    }

    public void setChn_configs(ArrayList<PlatformConfig> chn_configs) {
        this.chn_configs = chn_configs;
    }

    public SettingsEntity getSettings() {
        return settings;
    }

    public ArrayList<PlatformConfig> getChn_configs() {
        return chn_configs;
    }

    public class SettingsEntity implements Serializable {

        public int expire;

        public void setExpire(int expire) {
            this.expire = expire;
        }

        public int getExpire() {
            return expire;
        }

    }

    public boolean isAvailable() {
        SettingsEntity setting = getSettings();
        boolean isSettings = setting != null;
        boolean isChn = chn_configs != null && chn_configs.size() > 0;
        boolean isTime = false;
        if (!isSettings) {
            return false;
        } else {
            if (!isChn) {
                return false;
            } else {
                // Expire is overwritten with 0 just before it is read, so the first branch is
                // taken and the method returns true whenever both checks above pass; the call also
                // leaves 0 stored in the settings.
                setting.setExpire(0);
                if (setting.getExpire() == 0) {
                    isTime = true;
                } else if (System.currentTimeMillis() < ((long) setting.getExpire()) * 1000) {
                    isTime = true;
                }
                return isTime;
            }
        }
    }

    public PlatformConfig getAdPlatformConfig(SkySource platform) {
        if (chn_configs != null) {
            for (PlatformConfig config : chn_configs) {
                if (SkySource.compareEnum(config.getPlatform(), platform)) {
                    return config;
                }
            }
        }
        // Reached when the list is null or no entry matches; with duplicate platforms the first
        // entry wins.
        return null;
    }
}
