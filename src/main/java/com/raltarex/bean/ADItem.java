/*
 * Holds one ad-partner entry from an ad group's JSON: the partner id, slot type and weight, plus
 * daily limits and ordering read from customColumn. It also keeps the ad location ids taken from
 * policyAds. parseJSON fills the fields in place and returns the same object. compareTo orders
 * entries by sdkSort, so a sorted list puts lower values first. For partner "4" with several
 * policy ads, the weight-"0" location is moved out of adIds into heightPriceAdId.
 */
package com.raltarex.bean;

import android.text.TextUtils;

import com.raltarex.utils.AdConfigParser;
import com.raltarex.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ADItem extends PublicBean<ADItem> implements Comparable<ADItem>{
    private boolean isCache;// 是否缓存

    private String adPartnerId;

    private String adTypeCode;// 广告位置类型
    private int weight;
    private String adName;// 广告提供方名称
    public int sdkSort;// 请求优先级从小到大（排序优先级）
    private int activeDay;// 激活时间
    private int TimeMaxSource; //当日单ad limit调用次数上限
    private int TimeCD; //（同一个系统相邻两条广告的时间间隔（无极点击也算））
    private int TimeMaxClick; //当日最大点击量
    private int TimeShow; //当日最大显示量
    private int freeNumb;//免费阅读的章节数量
    /**
     * Starts empty and is never reassigned, so getAdIds never returns null. Callers get this same
     * list instance and can change it.
     */
    private List<String> adIds=new ArrayList<>();
    private String heightPriceAdId;//高价Id

    @Override
    public ADItem parseJSON(JSONObject jsonObject) {

        super.parseJSON(jsonObject);
        // On null input super returns null, but this override still returns this and leaves every
        // field at its previous value.
        if (jsonObject != null) {
            isCache = jsonObject.optBoolean("isCache");
            adPartnerId=jsonObject.optString("sdkId");
            adTypeCode = jsonObject.optString("adTypeCode");
            // Defaults to 1 when sdkWeight is absent. The customColumn ints default to 0, except
            // activeDay, which defaults to 1 only when customColumn itself is present.
            weight=jsonObject.optInt("sdkWeight",1);
            JSONObject customColumnObject = jsonObject.optJSONObject("customColumn");
            if (customColumnObject != null){
                TimeCD=customColumnObject.optInt("TimeCD");//同一个系统相邻两条广告的时间间隔
                TimeMaxClick=customColumnObject.optInt("TimeMaxClick");//上限点击量
                TimeShow=customColumnObject.optInt("TimeShow");//显示上限（显示量）
                freeNumb=customColumnObject.optInt("freeNumb");//免费章节数
                TimeMaxSource=customColumnObject.optInt("TimeMaxSource");
                activeDay=customColumnObject.optInt("activeDay",1);
                sdkSort=customColumnObject.optInt("sdkSort");//排优先级(sdkSort)
            }
            List<PolicyAds> policyAdsList= AdConfigParser.parsePolicyAds(jsonObject.optJSONArray("policyAds"));
            // adIds is cleared only when policyAds yields items, so a later parse without
            // policyAds keeps the ids from an earlier parse.
            if(!ListUtils.isEmpty(policyAdsList)){
                adIds.clear();
                if(policyAdsList.size()>1){
                    // The weight-"0" scan runs only for partner "4" with at least two policy ads;
                    // if several have weight "0", the last one wins.
                    if("4".equals(adPartnerId)){//4: 头条
                        for (int i=0;i<policyAdsList.size();i++){
                            PolicyAds pa=policyAdsList.get(i);
                            if("0".equals(pa.getWeight())){//权重为0的是高价广告
                                heightPriceAdId=pa.getAdLocationId();
                            }
                        }
                    }
                }
                // Every location id is added first, including the high-price one, which the next
                // step takes out.
                for(PolicyAds policyAds:policyAdsList){
                    adIds.add(policyAds.getAdLocationId());
                }
                // Example: policyAds [{A, weight "0"}, {B, weight "5"}] with sdkId "4" gives
                // heightPriceAdId A and adIds [A, B], which then becomes [B]. remove drops only
                // the first match, so a duplicated A would leave one copy.
                if(!ListUtils.isEmpty(adIds)&&adIds.size()>1&& !TextUtils.isEmpty(heightPriceAdId)&&adIds.contains(heightPriceAdId)){//头条高价id
                    adIds.remove(heightPriceAdId);
                }
            }
        }
        return this;
    }

    public int getWeight() {
        return weight;
    }

    public int getActiveDay() {
        return activeDay;
    }

    public int getTimeMaxSource() {
        return TimeMaxSource;
    }

    public String getAdTypeCode() {
        return adTypeCode;
    }

    public int getFreeNumb() {
        return freeNumb;
    }

    public String getHeightPriceAdId() {
        return heightPriceAdId;
    }

    public boolean isCache() {
        return isCache;
    }

    public void setCache(boolean cache) {
        isCache = cache;
    }

    public int getTimeCD() {
        return TimeCD;
    }

    public int getTimeMaxClick() {
        return TimeMaxClick;
    }

    public int getTimeShow() {
        return TimeShow;
    }

    public List<String> getAdIds() {
        return  adIds;
    }

    public String getAdPartnerId() {
        return adPartnerId;
    }

    public String getAdName() {
        return adName;
    }

    @Override
    public int compareTo(ADItem another) {
        // A null argument compares as equal. Otherwise the sdkSort difference orders ascending: 2
        // against 5 gives -3, so the item with sdkSort 2 sorts first.
        return another!=null?sdkSort-another.sdkSort:0;
    }
}
