/*
 * Feed ad request parameters: ad count, host container, background color and template size, on top
 * of the base fields. Every setter returns this feed type, so feed and base setters chain in one
 * expression.
 */
package com.lanvivio.base.loadparam;

import android.view.ViewGroup;

import androidx.annotation.ColorInt;

import java.util.Arrays;

/**
 * description: 信息流广告加载参数
 **/
public class FeedSkyLoadParam extends LoaderParam<FeedSkyLoadParam> {
    public int adCount;//请求广告数量
    public ViewGroup container;//容器
    @ColorInt public int backgroundColor;//背景色
    /**
     * Two slots per instance, width then height, both 0 until setTemplateSize runs; this array is
     * separate from the inherited adSize.
     */
    public int[] templateSize = new int[2];//广告尺寸：0为宽，1为高

    public int getAdCount() {
        return adCount;
    }

    public ViewGroup getContainer() {
        return container;
    }

    /**
     * Returns the internal array itself, so writes by the caller change this object.
     */
    public int[] getTemplateSize() {
        return templateSize;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public FeedSkyLoadParam setAdCount(int adCount) {
        this.adCount = adCount;
        return this;
    }

    public FeedSkyLoadParam setContainer(ViewGroup container) {
        this.container = container;
        return this;
    }

    /**
     * Writes into the existing array instead of replacing it, so a reference taken earlier from
     * getTemplateSize sees the new values.
     */
    public FeedSkyLoadParam setTemplateSize(final int skyWidth, final int skyHeight) {
        this.templateSize[0] = skyWidth;
        this.templateSize[1] = skyHeight;
        return this;
    }

    public FeedSkyLoadParam setBackgroundColor(@ColorInt int backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    /**
     * Starts with the base class text, then adds this type's fields.
     */
    @Override
    public String toString() {
        return super.toString() + " FeedSkyLoadParam{" +
                "adCount=" + adCount +
                ", container=" + container +
                ", backgroundColor=" + backgroundColor +
                ", templateSize=" + Arrays.toString(templateSize) +
                ", adPosition='" + adPosition + '\'' +
                '}';
    }


}
