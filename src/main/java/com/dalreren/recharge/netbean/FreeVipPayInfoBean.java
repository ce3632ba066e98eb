/*
 * Parses the pay information for a VIP purchase: the chapter content being paid for, the coin
 * balance, the price options and the payment channels. parseJSON runs the base parser and then
 * hands the "data" object to parseData. parseData reads the pay fields from a nested "payInfo"
 * object, or from "data" itself when payInfo is absent. Each price option and each channel is
 * parsed by its own nested bean, and isAvailable reports whether both lists have entries.
 * PayOptionsBean chooses the price to show through getZzRmbGj and getBeforeDikouGj.
 */
package com.dalreren.recharge.netbean;

import android.text.TextUtils;

import com.tormedex.lib.utils.StringUtils;

import hw.sdk.net.bean.HwPublicBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * FreeVipPayInfoBean
 *
 */

public class FreeVipPayInfoBean extends HwPublicBean<FreeVipPayInfoBean> {
    /**
     * Boxed and null until parseData runs. parseData stores -1 when the key is absent, so
     * needReLogin is then false.
     */
    private Integer isLogin;// 登录状态，2时需重新登录
    public String payChapterContent;// 当前章节内容
    public String currentAmount;// 当前金币数
    public String adTitle;// 广告文案
    public String maxDeduction;// 最大抵扣金币数
    /**
     * Serialized text of the object the pay fields were read from: "payInfo", or the whole "data"
     * when payInfo is missing.
     */
    public String jsonString;
    public ArrayList<PayOptionsBean> payOptionsBeanList;// 充值档位数组
    public ArrayList<PayChannelBean> payChannelBeanList;// 充值方式
    /**
     * Call only after parseData has run. isLogin is a boxed Integer that starts null, and
     * comparing it with 2 unboxes it.
     */
    public boolean needReLogin() {
        return isLogin == 2;
    }



    @Override
    public FreeVipPayInfoBean parseJSON(JSONObject jsonObj) {
        if (null == jsonObj) {
            return null;
        }
        super.parseJSON(jsonObj);
        final JSONObject dataObj = jsonObj.optJSONObject("data");
        // When "data" is missing, parseData returns null, so parseJSON returns null even though
        // the base parser has already run. Callers must therefore handle null both for a null
        // response and for a response without data.
        return this.parseData(dataObj);
    }

    public FreeVipPayInfoBean parseData(JSONObject data) {
        if (data == null) {
            return null;
        }
        isLogin = data.optInt("isLogin",-1);
        final JSONObject chapterInfo = data.optJSONObject("payChapterInfo");
        if (chapterInfo != null) {
            payChapterContent = chapterInfo.optString("content");
        }
        // Falling back to data lets responses that put the pay fields directly in "data" parse the
        // same way as ones that nest them in "payInfo".
        JSONObject payInfo = data.optJSONObject("payInfo");
        if (payInfo==null){
            payInfo = data;
        }
        jsonString = payInfo.toString();
        adTitle = payInfo.optString("adTitle");
        // Despite the local name, this array holds the price options from "payOptionsList". Each
        // element that is a JSON object becomes a PayOptionsBean.
        final JSONArray payChannelLists = payInfo.optJSONArray("payOptionsList");
        if (payChannelLists != null && payChannelLists.length() > 0) {
            payOptionsBeanList = new ArrayList<PayOptionsBean>();
            final int len = payChannelLists.length();
            for (int i = 0; i < len; i++) {
                final JSONObject temJson = payChannelLists.optJSONObject(i);
                if (temJson != null) {
                    payOptionsBeanList.add(new PayOptionsBean().parseJSON(temJson));
                }
            }
        }

        // Channels come from "payChannelList". The list stays null when that array is absent or
        // empty.
        final JSONArray channelBeanArray = payInfo.optJSONArray("payChannelList");
        if (channelBeanArray != null && channelBeanArray.length() > 0) {
            payChannelBeanList = new ArrayList<PayChannelBean>();
            final int len = channelBeanArray.length();
            for (int i = 0; i < len; i++) {
                final JSONObject temJson = channelBeanArray.optJSONObject(i);
                if (temJson != null) {
                    payChannelBeanList.add(new PayChannelBean().parseJSON(temJson));
                }
            }
        }
            // The balance and the maximum deduction are read raw and then formatted, the same way
            // as the prices in PayOptionsBean.
            currentAmount = payInfo.optString("currentAmount");
            maxDeduction = payInfo.optString("maxDeduction");
            currentAmount = StringUtils.formatAmount(currentAmount);
            maxDeduction = StringUtils.formatAmount(maxDeduction);
        return this;
    }



    /**
     * True only when both lists exist and are non-empty.
     */
    public boolean isAvailable() {
        boolean avalibale = false;
        if (payOptionsBeanList != null && payOptionsBeanList.size() > 0 && payChannelBeanList != null && payChannelBeanList.size() > 0) {
            avalibale = true;
        }
        return avalibale;
    }


    /**
     * PayOptionsBean
     *
     */

    public static class PayOptionsBean extends HwPublicBean<PayOptionsBean> {

        public int id;// 档位id
        public String btnDesc;// 按钮描述
        public int duration;// 充值时长
        public String durationDesc;// 充值描述
        /**
         * Stays "0" both before parsing and when parseJSON finds no originalPrice key.
         */
        public String originalPrice = "0";// 原价，缺省为0
        public String discountPrice;// 折扣价
        public String discountAfterPrice;// 折后价
        public String discountDesc;// 折扣描述
        public String deductionPrice;// 抵扣价

        @Override
        public PayOptionsBean parseJSON(JSONObject jsonObj) {
            if (null == jsonObj) {
                return null;
            }
            id = jsonObj.optInt("id");
            btnDesc = jsonObj.optString("btnDesc");
            durationDesc = jsonObj.optString("durationDesc");
            discountDesc = jsonObj.optString("discountDesc");
            duration = jsonObj.optInt("duration");
            originalPrice = jsonObj.optString("originalPrice", "0");
            discountPrice = jsonObj.optString("discountPrice");
            deductionPrice = jsonObj.optString("deductionPrice");
            discountAfterPrice = jsonObj.optString("discountAfterPrice");
            // All four prices are reformatted after reading, so the two getters below see the
            // formatted strings.
            deductionPrice = StringUtils.formatAmount(deductionPrice);
            discountPrice = StringUtils.formatAmount(discountPrice);
            originalPrice = StringUtils.formatAmount(originalPrice);
            discountAfterPrice = StringUtils.formatAmount(discountAfterPrice);

            return this;
        }

        @Override
        public String toString() {
            return "PayOptionsBean{" + "id=" + id + ", btnDesc='" + btnDesc + '\'' + ", duration=" + duration + ", durationDesc='" + durationDesc + '\'' + ", originalPrice=" + originalPrice + ", discountPrice=" + discountPrice + ", discountDesc='" + discountDesc + '\'' + ", deductionPrice='" + deductionPrice + '\'' + '}';
        }

        /**
         * 最终价格：有折后价用折后价，否则用抵扣前价格
         *
         * @return final price
         */
        public String getZzRmbGj() {
            // Uses a non-empty discountAfterPrice first. For example, with discountAfterPrice "",
            // discountPrice "0" and originalPrice "30", the call falls through to
            // getBeforeDikouGj, which skips the "0" discount and returns "30".
            if (!TextUtils.isEmpty(discountAfterPrice)) {
                return discountAfterPrice;
            }
            return getBeforeDikouGj();
        }

        /**
         * 抵扣前价格：有非0折扣价用折扣价，否则用原价
         *
         * @return String
         */
        public String getBeforeDikouGj() {
            // A discount price of exactly "0" counts as no discount. An empty original price then
            // yields "0".
            if (!TextUtils.isEmpty(discountPrice) && !TextUtils.equals(discountPrice, "0")) {
                return discountPrice;
            }
            if (TextUtils.isEmpty(originalPrice)) {
                return "0";
            }
            return originalPrice;
        }
    }


    /**
     * PayChannelBean
     *
     */

    public static class PayChannelBean extends HwPublicBean<PayChannelBean> {
        public int type = -1;
        public int id = -1;
        public String name;
        public String iconUrl;

        /**
         * paserJson
         *
         * @param jsonObj json
         */
        @Override
        public PayChannelBean parseJSON(JSONObject jsonObj) {
            if (null == jsonObj) {
                return null;
            }
            // optInt gives 0 for an absent id or type, replacing the -1 field defaults, so a
            // parsed channel missing either one fails isAvailable.
            id = jsonObj.optInt("id");
            name = jsonObj.optString("name");
            iconUrl = jsonObj.optString("iconUrl");
            type = jsonObj.optInt("type");
            return this;
        }

        @Override
        public String toString() {
            return "PayChannelBean{" + "id=" + id + ", name='" + name + '\'' + ", code=" + type + ", iconUrl='" + iconUrl + '\'' + '}';
        }

        public boolean isAvailable() {
            boolean avilale = false;
            // type * id > 0 holds when both are positive or both are negative. For example, type 1
            // and id 3 give 3 and pass, while id 0 gives 0 and fails. The name must also be
            // non-empty.
            if (!TextUtils.isEmpty(name) && type * id > 0) {
                avilale = true;
            }
            return avilale;
        }
    }
}
