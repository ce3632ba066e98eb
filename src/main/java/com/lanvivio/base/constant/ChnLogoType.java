package com.lanvivio.base.constant;

/**
 * 给渠道端用的logo样式
 */
public enum ChnLogoType {

    //只打印广告标记logo
    ONLY_LOGO,
    //打印广告标记logo和广告标记logo文本
    WITH_TEXT;


}
