/*
 * Represents one ad response. parseJSON keeps the raw object, reads identifiers, timings and an
 * AdConf from its data object, and keeps that data object. put can then add keys to it, and toJson
 * returns the whole response with them.
 */
package com.ixlero.bean;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**返回的数据示例：<br>
 * 1,广告信息：
 * <pre>
{"retCode":0,//非0状态码均属于错误
"retMsg":"",//错误信息
"data":{
    "locationId":"",//当前广告信息标识
    "adId":"",//当前广告标识
    "adPartnerId":"",
    "adName":"",
    "apiInterval":1000,
    "lastSaveTime":10000,
    "conf":{//config的简称
        "renewAutoInterval":500,
        "countDown":10000,//开屏倒计时
        "renewManualType":0,//0：只手动，1：手动加自动，2，不可手动
        "renewManualInterval":1000,
        "ratioWidth":0,
        "ratioHeight":0,
        "ratioHeightType":0,//0：真机尺寸，1：指定尺寸和顶部margin（默认） 2：指定尺寸和底部margin,3:指定比例,4:动态高度
        "limitRule":"",//自定义的策略规则
        "ctrlType":0//0:数据分析配置的，1：数据分析配置加本地配置替换自身属性，2：只使用本地配置
    }
    }
}
 </pre>
 * */
public class AdInfo extends PublicBean<AdInfo> implements Cloneable{
    public String locationId;
    public String adId;
    public String adPartnerId;
    public String adName;
    public int apiInterval;// 广告的刷新间隔
    public long lastSaveTime;

    /**
     * Starts at -1 and is not changed by parsing; callers set it, with 0 meaning the resource
     * loaded.
     */
    public int status = -1;// 0：资源加载成功
    public AdConf conf;// 广告配置
    public JSONObject jsonObject;
    private JSONObject dataJSONObject;//存储json data数据
    public boolean isHeightPrice;//数据是否经过报价
    public String heightPriceAdId;//最高报价的adId

    public boolean isCache;//是否是缓存的

    public AdInfo(String adId,String adPartnerId){
       this.adId = adId;
       this.adPartnerId = adPartnerId;
    }

    public AdInfo(){

    }

    /**
     * Object.clone makes a shallow copy, so the copy shares conf, jsonObject and dataJSONObject
     * with the original.
     */
    @Override
    public AdInfo clone() throws CloneNotSupportedException {
        return (AdInfo) super.clone();
    }

    @Override
    public AdInfo parseJSON(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
        super.parseJSON(jsonObject);
        // Cleared first so that a failed parse cannot leave put and toJson working on data from an
        // earlier response.
        dataJSONObject = null;
        // On failure the identifier fields keep whatever the constructor or an earlier parse set.
        if (isSuccess() && null != jsonObject) {
            dataJSONObject = jsonObject.optJSONObject("data");
            if (null != dataJSONObject) {
                locationId = dataJSONObject.optString("locationId");
                adId = dataJSONObject.optString("adId");
                adPartnerId = dataJSONObject.optString("adPartnerId");
                adName = dataJSONObject.optString("adName");
                apiInterval = dataJSONObject.optInt("apiInterval");
                lastSaveTime = dataJSONObject.optLong("lastSaveTime");
                conf = new AdConf().parseJSON(dataJSONObject.optJSONObject("conf"));
            }
        }
        return this;
    }

    public void put(String key, Object value) {
        if (!TextUtils.isEmpty(key) && null != dataJSONObject) {
            // Existing keys are never overwritten; a put with a key already in data is silently
            // ignored.
            if(!dataJSONObject.has(key)){
                try {
                    dataJSONObject.put(key, value);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public JSONObject toJson(){
        if(null != jsonObject && null != dataJSONObject){
            // Swaps data only when the key exists. With no prior parse, jsonObject is null and
            // null is returned.
            if(jsonObject.has("data")){
                jsonObject.remove("data");
                try {
                    jsonObject.put("data",dataJSONObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return jsonObject;
    }
}
