/*
 * Pairs an app id with a channel type kept as a string, and converts that string to and from the
 * SkySource enum.
 */
package com.lanvivio.base.bean.sky;

import com.lanvivio.base.constant.SkySource;

import java.io.Serializable;

/**
 * 平台id配置文件
 */
public class PlatformConfig implements Serializable {
    public String app_id;
    public String chn_type;

    public String getApp_id() {
        return app_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public String getChn_type() {
        return chn_type;
    }

    public void setChn_type(String chn_type) {
        this.chn_type = chn_type;
    }

    public SkySource getPlatform() {
        return SkySource.getEnum(chn_type);
    }

    /**
     * A null type is ignored and leaves chn_type unchanged.
     */
    public void setPlatform(SkySource type) {
        if (type != null) {
            this.chn_type = type.getStrName();
        }
    }
}
