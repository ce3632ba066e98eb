/*
 * Describes one ad image by its URL, width and height, each with a getter and setter.
 */
package com.lanvivio.base.bean.sky;

/**
 * 图片信息
 */
public interface ImageInfo {
    /**
     * 图片高度
     */
    int getHeight();

    /**
     * 图片URL
     */
    String getUrl();

    /**
     * 图片宽度
     */
    int getWidth();

    void setHeight(int height);

    void setUrl(String url);

    void setWidth(int width);
}
