/*
 * Parses a marketing-configuration response into per-placement lists of MarketingItem, one list
 * per slot key under "data", such as banners, marquee lines and float balls. parseJSON keeps the
 * raw response text. Then, only when isSuccess() holds and "data" exists, it fills every list
 * through parseItemList, which calls MarketingItem.parse for each object entry.
 * MarketingItem.parse decodes an optional "extra" payload into ExtraInfo, whose styleType can
 * override the item's own. Items implement MarqueeProvider so marquee views can read their text.
 */
package hw.sdk.net.bean.vip.infoflow;

import android.text.TextUtils;

import hw.sdk.net.bean.BannerJumpUtilsBean;
import hw.sdk.net.bean.HwPublicBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MarketingBean extends HwPublicBean<MarketingBean> {

    /**
     * Each list is null when its key is absent or not an array, and empty when the array holds no
     * usable objects.
     */
    public ArrayList<MarketingBean.MarketingItem> shelfBanner;
    public ArrayList<MarketingBean.MarketingItem> shelfMarquee;
    public ArrayList<MarketingBean.MarketingItem> taskBanner;
    public ArrayList<MarketingBean.MarketingItem> shelfFloatBall;
    public ArrayList<MarketingBean.MarketingItem> storeFloatBall;
    public ArrayList<MarketingBean.MarketingItem> taskFloatBall;
    public ArrayList<MarketingBean.MarketingItem> typeFloatBall;
    public ArrayList<MarketingBean.MarketingItem> personalFloatBall;
    public ArrayList<MarketingBean.MarketingItem> shelfJrbdList;
    public ArrayList<MarketingBean.MarketingItem> shelfMiddleList;
    public ArrayList<MarketingBean.MarketingItem> personalFunction;
    /**
     * First entry of shelfJrbdList and shelfMiddleList respectively; null when the matching list
     * is null or empty.
     */
    public MarketingBean.MarketingItem shelfJrbd;
    public MarketingBean.MarketingItem shelfMiddle;
    /**
     * Raw text of the whole response, set before the success check, so it is filled even when
     * parseJSON returns null; toJson returns it.
     */
    public String json;

    public MarketingBean() {
    }

    @Override
    public MarketingBean parseJSON(JSONObject json) {
        super.parseJSON(json);
        this.json = json.toString();
        try {
            // Returns this only on success with a "data" object; every other path, including any
            // exception thrown while parsing, yields null, so callers must null-check the result.
            if (isSuccess()) {
                JSONObject data = json.optJSONObject("data");
                if (data != null) {
                    shelfBanner = parseItemList(data.optJSONArray("shelfBanner"));
                    shelfMarquee = parseItemList(data.optJSONArray("shelfMarquee"));
                    taskBanner = parseItemList(data.optJSONArray("taskBanner"));
                    shelfFloatBall = parseItemList(data.optJSONArray("shelfFloatBall"));
                    storeFloatBall = parseItemList(data.optJSONArray("storeFloatBall"));
                    taskFloatBall = parseItemList(data.optJSONArray("taskFloatBall"));
                    typeFloatBall = parseItemList(data.optJSONArray("typeFloatBall"));
                    personalFloatBall = parseItemList(data.optJSONArray("personalFloatBall"));
                    // The "shelfJrbd" and "shelfMiddle" keys are arrays; only their first item is
                    // promoted to the single-item fields below.
                    shelfJrbdList = parseItemList(data.optJSONArray("shelfJrbd"));
                    shelfMiddleList = parseItemList(data.optJSONArray("shelfMiddle"));
                    personalFunction = parseItemList(data.optJSONArray("personalFunction"));
                    // Only index 0 is used; with three items, shelfJrbd is the first and the other
                    // two remain reachable only through shelfJrbdList.
                    if (shelfJrbdList != null && shelfJrbdList.size() > 0) {
                        shelfJrbd = shelfJrbdList.get(0);
                    }
                    if (shelfMiddleList != null && shelfMiddleList.size() > 0) {
                        shelfMiddle = shelfMiddleList.get(0);
                    }
                    return this;
                }
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns null for a null array, so a missing key differs from an empty one. Entries that are
     * not objects, or are objects with no keys (MarketingItem.parse returns null for those), are
     * skipped, so indices in the result may not match the JSON array.
     */
    private ArrayList<MarketingItem> parseItemList(JSONArray array) {
        ArrayList<MarketingItem> items = null;
        if (array != null) {
            items = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.optJSONObject(i);
                if (json != null) {
                    MarketingItem item = MarketingItem.parse(json);
                    if (item != null) {
                        items.add(item);
                    }
                }
            }
        }
        return items;
    }

    public BannerJumpUtilsBean getJumpUtilsBean() {
        return null;
    }

    @Override
    public String toString() {
        return "";
    }

    public String toJson() {
        return json;
    }

    /**
     * One placement entry; instances come only from parse because the constructor is private.
     */
    public static class MarketingItem implements MarqueeProvider {

        public String showPosition;
        public String styleType;
        public String action;
        public String title;
        public String desc;
        public String imageUrl;
        public ExtraInfo extra;

        private MarketingItem() {
        }

        public static MarketingItem parse(JSONObject json) {
            // Objects with no keys yield null and are dropped by parseItemList; missing string
            // keys become "" via optString rather than null.
            if (json != null && json.names() != null && json.names().length() > 0) {
                MarketingItem item = new MarketingItem();
                item.showPosition = json.optString("showPosition");
                item.title = json.optString("title");
                item.desc = json.optString("desc");
                item.styleType = json.optString("styleType");
                item.imageUrl = json.optString("imageUrl");
                item.action = json.optString("action");
                // optString returns JSON text whether "extra" arrives as a nested object or as a
                // string holding JSON, so both forms reach the JSONObject constructor below.
                String extraStr = json.optString("extra");
                if (!TextUtils.isEmpty(extraStr)) {
                    try {
                        // extra is assigned only after the text parses, so malformed extra leaves
                        // extra null while the rest of the item is kept.
                        JSONObject extraJson = new JSONObject(extraStr);
                        item.extra = new ExtraInfo();
                        item.extra.parse(extraJson);
                        // A non-empty styleType inside extra wins over the top-level one; a
                        // top-level "a" with an extra styleType "b" ends as "b".
                        if (!TextUtils.isEmpty(item.extra.styleType)) {
                            item.styleType = item.extra.styleType;
                        }
                    } catch (JSONException e) {
                    }
                }
                return item;
            }
            return null;
        }

        /**
         * True only for action "1" or "4"; any other value, including the "" of a missing key, is
         * not navigable.
         */
        public boolean isNavigable() {
            return TextUtils.equals("1", action) || TextUtils.equals("4", action);
        }

        @Override
        public CharSequence marqueeMessage() {
            // Falls back to desc when title is empty or missing.
            return TextUtils.isEmpty(title) ? desc : title;
        }
    }

    /**
     * Decoded form of an item's extra payload; its raw text is kept in json for getRechargeParams
     * to parse again.
     */
    public static class ExtraInfo {

        /**
         * Both flags start true and parse keeps that default when the key is missing, so only an
         * explicit false turns them off.
         */
        public boolean isAddParams = true;
        public boolean needFinishActivity = true;
        public String json;
        public String desc;
        public String styleType;
        public String coverUrl;
        public String bookId;
        public String linkUrl;
        public String authorName;
        public String bookName;
        public String channelTitle;
        public String channelCid;
        public String channelTabId;
        public String function;
        public String actId;
        public String actType;

        public String money;
        public String rechargeTypeId;
        /**
         * Defaults to false when the key is missing, unlike the two flags above.
         */
        public boolean isDirectToPay;

        /**
         * Fills this instance in place and returns it even for null input, which leaves every
         * field at its initial value.
         */
        public ExtraInfo parse(JSONObject json) {
            if (json != null) {
                try {
                    this.json = json.toString();
                    styleType = json.optString("styleType");
                    authorName = json.optString("authorName");
                    bookId = json.optString("bookId");
                    desc = json.optString("desc");
                    bookName = json.optString("bookName");
                    coverUrl = json.optString("coverUrl");
                    linkUrl = json.optString("linkUrl");
                    isAddParams = json.optBoolean("isAddParams", true);
                    channelTitle = json.optString("channelTitle");
                    channelCid = json.optString("channelCid");
                    channelTabId = json.optString("channelTabId");
                    actId = json.optString("actId");
                    actType = json.optString("actType");
                    money = json.optString("money");
                    rechargeTypeId = json.optString("rechargeTypeId");
                    isDirectToPay = json.optBoolean("isDirectToPay");
                    // The JSON key is "isNeedFinishActivity", not the field name.
                    needFinishActivity = json.optBoolean("isNeedFinishActivity", true);
                    function = json.optString("function");
                    // Surrounding whitespace is stripped from the function value.
                    if (function != null) {
                        function = function.trim();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return this;
        }

        public String getJson() {
            return json;
        }

        /** The recharge sheet's parameters (actId, actType, money, ...) read from the same JSON. */
        public com.tormedex.dialog.DialogRechargeList.RechargeActParam getRechargeParams() {
            return com.tormedex.dialog.DialogRechargeList.RechargeActParam.parseJson(json);
        }
    }
}
