/*
 * Holds the display and refresh settings of one ad as public fields, read directly from the conf
 * object that AdInfo passes in.
 */
package com.ixlero.bean;

import org.json.JSONObject;

public class AdConf extends PublicBean<AdConf> {

    public int renewAutoInterval;// 自动刷新间隔
    public int countDown;// 开屏剩余时间
    public int renewManualInterval;// 手动刷新间隔
    public int renewManualType;// 0：只手动，1：手动加自动，2，不可手动
    public int ratioWidth;// 广告宽度
    public int ratioHeight;// 广告高度
    public int ratioHeightType;// 0：真机尺寸，1：指定尺寸和顶部margin（默认） 2：指定尺寸和底部margin,3:指定比例,4:动态高度（跟内容大小有关的动态）
    public String limitRule;// 自定义的策略规则
    public int ctrlType;// 0:数据分析配置的，1：数据分析配置加本地配置替换自身属性，2：只使用本地配置

    @Override
    public AdConf parseJSON(JSONObject jsonObject) {
        super.parseJSON(jsonObject);
        // A null object leaves every int at 0 and limitRule null, and AdInfo still stores the
        // instance. conf is therefore non-null after any successful AdInfo parse that has data.
        if (null != jsonObject) {
            // No retCode check applies here; missing keys read as 0 or an empty string.
            renewAutoInterval = jsonObject.optInt("renewAutoInterval");
            countDown = jsonObject.optInt("countDown");
            renewManualInterval = jsonObject.optInt("renewManualInterval");
            renewManualType = jsonObject.optInt("renewManualType");
            ratioWidth = jsonObject.optInt("ratioWidth");
            ratioHeight = jsonObject.optInt("ratioHeight");
            ratioHeightType = jsonObject.optInt("ratioHeightType");
            limitRule = jsonObject.optString("limitRule");
            ctrlType = jsonObject.optInt("ctrlType");
        }
        return this;
    }

}
