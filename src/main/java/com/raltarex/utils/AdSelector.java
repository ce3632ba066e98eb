/*
 * Picks one ad item from the black-ad config and returns it as JSON. getSelectedAdJson keeps
 * partners AdSdkStatus reports available, lets selectAdItem choose, checks availability again, and
 * returns an empty object when nothing qualifies. selectAdItem chooses only while API shows are
 * below a scaled share of local shows. It then keeps items below their weighted share of that
 * target and takes the first after sorting.
 */
package com.raltarex.utils;

import android.content.Context;

import com.raltarex.bean.ADItem;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

/**
 * 广告选择器
 */

public class AdSelector {

    public static JSONObject getSelectedAdJson(Context context) {
        List<ADItem> adItemList = AdSelector.getAvailableAdItems(context);
        ADItem adItem = AdSelector.selectAdItem(context,adItemList);
        boolean available = adItem!=null && AdSdkStatus.isAvailable(context,"",adItem.getAdPartnerId());
        return available ? AdConfigParser.adItemToJson(adItem) : new JSONObject();
    }

    /**
     * Returns null when the black-ad list is absent or empty; otherwise returns a possibly empty
     * list in parseAdItems' sorted order.
     */
    public static List<ADItem> getAvailableAdItems(Context context){
        List<ADItem> blackAdList = AdConfigParser.getBlackAdList(context);
        List<ADItem> availableAdItems = null;
        if(ListUtils.isEmpty(blackAdList)){
            return null;
        }
        availableAdItems = new ArrayList<>();
        for(ADItem adItem : blackAdList){
             if(AdSdkStatus.isAvailable(adItem.getAdPartnerId())){
                 availableAdItems.add(adItem);
             }
        }
        return availableAdItems;
    }

    private static ADItem selectAdItem(Context context, List<ADItem> adItemList) {
        try {
            double apiScale = AdConfigParser.getBlackAdApiScale(context);
            // !(apiScale > 0d) also rejects NaN, which getBlackAdApiScale returns when "apiScale"
            // is missing.
            if (ListUtils.isEmpty(adItemList) || !(apiScale > 0d)) {
                return null;
            }
            ADItem adItem = null;
            int allAdShowNub = AdPrefs.getAllAdvertiserShowNum(context);//本地联盟总的展示次数
            int apiAdSplashShowNum= AdPrefs.getHeightPriceApiShowNum(context);//API 联盟平台总的展示次数
            DexLog.log("" + allAdShowNub + "" + apiAdSplashShowNum + "" + allAdShowNub * apiScale);
            /**
             *当 联盟 后台 平台 展示次数 小于 总展示次数 及以上 判断 本地联盟的展示次数
             */
            if (apiAdSplashShowNum < allAdShowNub * apiScale || allAdShowNub <= 0) {//API 联盟平台总的展示次数少于 设置的给定次数 及以下
                // Reached when there are no local shows yet or API shows are below the target. For
                // example, 100 local shows at scale 0.3 give a target of 30, so 20 API shows get
                // here.
                List<ADItem> maxApiAdSdks = new ArrayList<ADItem>();
                int sdkApiShowNub;
                double myWeight;
                int maxApiScale = AdConfigParser.sumWeights(adItemList);
                DexLog.log("maxApiScale:"+maxApiScale);
                if (maxApiScale > 0) {
                    for (ADItem item : adItemList) {
                        String advId = item.getAdPartnerId();
                        sdkApiShowNub = AdPrefs.getAdvertiserShowNum(context, advId);//本地联盟sdk
                        // Each share is the item's weight over the total weight, rounded half-up
                        // to two places; for example, weights 1 and 2 give 0.33 and 0.67.
                        myWeight = new BigDecimal((float) item.getWeight() / maxApiScale).
                                setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                        DexLog.log("sdk:"+item.getAdPartnerId()+""+myWeight+"；showNumb:"+sdkApiShowNub);
                        // For example, 0.33 * 30 = 9.9, so 9 shows qualify. A zero count always
                        // qualifies.
                        if ((sdkApiShowNub < myWeight * (allAdShowNub * apiScale)) || sdkApiShowNub==0) {
                            // Random non-positive score scaled by weight; weight 3 gives a value
                            // from 0 to -29, so the pick can vary between calls.
                            item.sdkSort = - (int)(Math.random() * 10.0 * item.getWeight());
                            DexLog.log("sdkSort:"+item.sdkSort);
                            maxApiAdSdks.add(item);
                        }
                    }
                }
                if (!ListUtils.isEmpty(maxApiAdSdks)) {//是否有本地所需联盟
                    Collections.sort(maxApiAdSdks);
                    adItem = maxApiAdSdks.get(0);
                }
            }
            return adItem;
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }

}
