package com.lanvivio.base.bean.sky;

import com.lanvivio.base.constant.SkyStyle;

import java.io.Serializable;
import java.util.List;

/**
 * 聚合广告信息实体接口
 */
public interface SkyInfo extends Serializable {
    /**
     * 广告有效期
     */
    int getExpire();

    //广告位ID
    String getAdslot_id();

    //渠道广告位ID
    String getChn_slot_id();

    //渠道应用ID
    String getChn_app_id();

    // 标题
    String getTitle();

    //描述
    String getDescription();

    //行为类型
    int getInteraction_type();

    //跳转地址
    String getAction_url();

    //交互类型
    int getInteraction_style();

    //广告样式
    int getStyle_type();

    //广告主体素材
    List<? extends ImageInfo> getImages();

    //视频地址
    String getVideo_url();

    //视频时长
    int getVideo_duration();

    //跳过按钮倒计时
    int getSkip_btn_timing();

    //关闭按钮倒计时
    int getClose_btn_timing();

    //落地页接管时间
    int getLanding_display_timing();

    //下载类型
    int getDown_type();

    //备用跳转地址
    String getFallback_url();

    //备用跳转类型
    int getFallback_type();

    //广告平台
    String getPublisher();

    //应用信息页地址
    String getApp_info_url();

    //应用大小
    int getApp_size();

    //应用包名
    String getApp_package();

    //应用版本号
    String getApp_version();

    //应用权限访问页地址
    String getPermission_link();

    //应用隐私条款页地址
    String getPrivacy_link();

    //主文案
    String getAdtext();

    //底部logo
    String getAdlogo();

    //按钮文案
    String getBtn_text();

    //图标地址
    String getIcon_url();

    //渠道标识
    String getChn_type();

    //评论数量
    int getComment_num();

    //品牌名称
    String getBrand_name();

    //星数量
    int getRating_num();

    //曝光链接
    List<String> getImp_trackers();

    //点击链接
    List<String> getClick_trackers();

    //请求链接
    List<String> getReq2_trackers();

    //发送链接
    List<String> getSend2_trackers();

    //二次下载事件上报 (应用开始下载)
    List<String> getDownload_start_trackers();

    //二次下载事件上报 (应用下载完成)
    List<String> getDownload_finish_trackers();

    //二次下载事件上报 (应用开始安装)
    List<String> getInstall_start_trackers();

    //二次下载事件上报 (应用安装完成)
    List<String> getInstall_finish_trackers();

    //事件上报 (唤起开始)
    List<String> getWakeupStartTrackers();

    //事件上报 (唤起完成)
    List<String> getWakeupFinishTrackers();

    //事件上报 (开始播放)
    List<String> getPlay_start_trackers();

    //事件上报 (播放结束)
    List<String> getPlay_finish_trackers();

    //播放声音设置
    int getPlay_voice();

    //事件上报 (应用已安装)
    List<String> getAppInstalledTrackers();

    //事件上报 (应用未安装)
    List<String> getAppNotInstalledTrackers();

    //事件上报 (页面加载)
    List<String> getLoad_trackers();

    //事件上报 (竞胜)
    List<String> getWin_trackers();

    /**
     * Implementations are Serializable, so any SkySetting or ExtInfo kept as a field must be
     * serializable too.
     */
    SkySetting getSetting();

    ExtInfo getExt();

    /**
     * The action and fallback URLs are the only values this interface lets callers replace.
     */
    void setAction_url(String url);

    String getMsg();

    /**
     * Enum form alongside the int getStyle_type. Nothing here ties the two together.
     */
    SkyStyle getStyle();

    int getTimeout();

    void setFallback_url(String fallback_url);

    /**
     * Boxed, unlike the String getChn_type, so check for null before unboxing.
     */
    Integer getChnType();

    int getReport_type();

    /**
     * Boxed, unlike getReport_type, so check for null before unboxing.
     */
    Integer getReportType();
}
