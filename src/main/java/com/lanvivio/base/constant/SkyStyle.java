/*
 * Lists ad layout styles and turns the integer style codes given to getValue into them. Each style
 * also reports whether its result comes back as a template or as raw material, and whether it
 * carries video. The five DZ_ styles are the only ones returned as TEMPLATE, and UNKNOWN is the
 * fallback for any code not listed.
 */
package com.lanvivio.base.constant;

import com.lanvivio.base.loadparam.LoaderParam;

public enum SkyStyle {

    /**
     * 图片在左，文案在右
     */
    HORIZONTAL_IMAGE_TXT,
    /**
     * 文案在左，图片在右
     */
    HORIZONTAL_TXT_IMAGE,
    /**
     * 三图加文字
     */
    THREE_IMAGES_TXT,
    /**
     * 三图加logo
     */
    THREE_IMAGE_LOGO,
    /**
     * 竖版大图在上，文字在下
     */
    VERTICAL_BIG_IMAGE_TXT,
    /**
     * 文字在上，竖版大图在下
     */
    VERTICAL_TXT_BIG_IMAGE,
    /**
     * 横版大图，有Logo
     */
    BIG_IMAGE_LOGO,
    /**
     * 信息流视频
     */
    VIDEO,

    /**
     * 横幅
     */
    BANNER,
    /**
     * 全屏开屏广告
     */
    SPLASH_FULL,
    /**
     * 半屏开屏广告
     */
    SPLASH_HALF,

    /**
     * 半屏图文
     */
    HALF_IMAGE_TXT,
    /**
     * 全屏图文
     */
    FULL_IMAGE_TXT,
    /**
     * 激励视频广告-竖版
     */
    REWARD_VERTICAL,
    /**
     * 激励视频广告-横版
     */
    REWARD_HORIZONTAL,
    /**
     * 上面图片，下面文字
     */
    DZ_VERTICAL_TOP_IMAGE_BOTTOM_TXT,
    /**
     * 上面文字，下面图片
     */
    DZ_HORIZONTAL_TOP_TXT_BOTTOM_IMAGE,
    /**
     * banner：左图，右侧文字
     */
    DZ_BANNER_LEFT_IMAGE_RIGHT_TXT,

    /**
     * 文字在上，视频在下，横版
     */
    DZ_HORIZONTAL_TOP_TXT_BOTTOM_VIDEO,

    /**
     * 竖版视频在上，文字在下
     */
    DZ_VERTICAL_TOP_VIDEO_BOTTOM_TXT,


    UNKNOWN;


    /**
     * Maps a numeric style code to its style by exact match; any code not in the table, such as 0
     * or 10009, returns UNKNOWN rather than null. For example, 10210 gives
     * DZ_HORIZONTAL_TOP_TXT_BOTTOM_VIDEO, which getResultType reports as TEMPLATE and isVideo as
     * true. No code maps to UNKNOWN directly, and there is no reverse method from a style back to
     * its code.
     */
    public static SkyStyle getValue(int style) {
        switch (style) {
            case 10210:
                return DZ_HORIZONTAL_TOP_TXT_BOTTOM_VIDEO;
            case 10211:
                return DZ_VERTICAL_TOP_VIDEO_BOTTOM_TXT;
            case 10201:
                return DZ_VERTICAL_TOP_IMAGE_BOTTOM_TXT;
            case 10202:
                return DZ_HORIZONTAL_TOP_TXT_BOTTOM_IMAGE;
            case 10203:
                return DZ_BANNER_LEFT_IMAGE_RIGHT_TXT;
            case 10001:
                return HORIZONTAL_IMAGE_TXT;
            case 10002:
                return HORIZONTAL_TXT_IMAGE;
            case 10003:
                return THREE_IMAGES_TXT;
            case 10004:
                return THREE_IMAGE_LOGO;
            case 10005:
                return VERTICAL_BIG_IMAGE_TXT;
            case 10006:
                return VERTICAL_TXT_BIG_IMAGE;
            case 10007:
                return BIG_IMAGE_LOGO;
            case 10008:
                return VIDEO;
            case 20001:
                return BANNER;
            case 30001:
                return SPLASH_FULL;
            case 30002:
                return SPLASH_HALF;
            case 40001:
                return HALF_IMAGE_TXT;
            case 40002:
                return FULL_IMAGE_TXT;
            case 50001:
                return REWARD_VERTICAL;
            case 50002:
                return REWARD_HORIZONTAL;
        }
        return UNKNOWN;
    }

    /**
     * Only the five DZ_ styles yield TEMPLATE. Every other style, UNKNOWN included, falls to
     * MATERIAL, so a new style is treated as material unless it is added to this list.
     */
    public LoaderParam.ResultType getResultType() {
        switch (this) {
            case DZ_VERTICAL_TOP_IMAGE_BOTTOM_TXT:
            case DZ_HORIZONTAL_TOP_TXT_BOTTOM_IMAGE:
            case DZ_BANNER_LEFT_IMAGE_RIGHT_TXT:
            case DZ_HORIZONTAL_TOP_TXT_BOTTOM_VIDEO:
            case DZ_VERTICAL_TOP_VIDEO_BOTTOM_TXT:
                // 自家模板样式按模板方式返回
                return LoaderParam.ResultType.TEMPLATE;
            default:
                return LoaderParam.ResultType.MATERIAL;
        }
    }

    /**
     * True for exactly three styles: the feed VIDEO style and the two DZ_ video layouts.
     * REWARD_VERTICAL and REWARD_HORIZONTAL are not counted as video here.
     */
    public boolean isVideo() {
        return this == VIDEO
                || this == DZ_HORIZONTAL_TOP_TXT_BOTTOM_VIDEO
                || this == DZ_VERTICAL_TOP_VIDEO_BOTTOM_TXT;
    }

}
