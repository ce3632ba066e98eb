/*
 * Enumerates the ways a user can act on an ad, turns integer codes into those values, and gives
 * each value the text for its action button.
 */
package com.lanvivio.base.constant;

public enum InteractionType {

    /***交互类型定义***/

    /**
     * 打开deeplink
     */
    DEEP_LINK,

    /**
     * 打开h5-浏览器
     */
    OPEN_H5_IN_BROWSER,

    /**
     * app内打开h5
     */
    OPEN_H5_IN_APP,

    /**
     * 下载app
     */
    DOWNLOAD_APP,

    /**
     * 拨打电话
     */
    MAKE_CALL,

    /**
     * 安装app
     */
    INSTALL_APP,

    /**
     * 选择媒体提供下载信息
     */
    PROVID_DOWNLOAD_INFO,

    /**
     * 下载中
     */
    DOWNLOADING,

    /**
     * 未知
     */
    UNKNOW;


    /**
     * Only codes 1, 2 and 3 map to a concrete type; any other int, including 0 or a negative,
     * yields UNKNOW. OPEN_H5_IN_APP, MAKE_CALL, INSTALL_APP, PROVID_DOWNLOAD_INFO and DOWNLOADING
     * can never come from this method.
     */
    public static InteractionType getEnum(int type) {
        switch (type) {
            case 1:
                return OPEN_H5_IN_BROWSER;
            case 2:
                return DOWNLOAD_APP;
            case 3:
                return DEEP_LINK;
            default:
                return UNKNOW;
        }
    }

    /**
     * Both H5 types share one label. PROVID_DOWNLOAD_INFO returns an empty string rather than a
     * label, and UNKNOW falls to the default text.
     */
    public String getBtnStr() {
        switch (this) {
            case DEEP_LINK:
                return "立即打开";
            case OPEN_H5_IN_BROWSER:
            case OPEN_H5_IN_APP:
                return "查看详情";
            case PROVID_DOWNLOAD_INFO:
                return "";
            case INSTALL_APP:
                return "立即安装";
            case DOWNLOAD_APP:
                return "立即下载";
            case MAKE_CALL:
                return "拨打电话";
            case DOWNLOADING:
                return "下载中";
            default:
                return "未知";
        }
    }
}
