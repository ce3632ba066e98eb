/*
 * Reads one store item object into public fields, building its nested action, VIP info and child
 * items; the child items are parsed by this same method, so nesting follows the depth of the JSON.
 * iconType then decides whether the item counts as a charged or a free book.
 */
package hw.sdk.net.bean.store;

import android.text.TextUtils;

import app.util.JsonListParser;

import hw.sdk.net.bean.HwPublicBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One item of a templet or one channel tab: a book, a banner, a topic, a gift, or a channel.
 */
public class BeanSubTempletInfo extends HwPublicBean<BeanSubTempletInfo> {
    public String id;
    public String title;
    //频道类型：5 VIP 6 限免
    public String type;
    public String desc;
    public String author;
    public ArrayList<String> imgUrl;
    //10 收费书 15 免费书
    public String iconType;
    public BeanTempletActionInfo action;
    //子项
    public ArrayList<BeanSubTempletInfo> items;
    public BeanVipInfo vipInfo;
    //已领取数量
    public int hasGot;
    //可领取总数
    public int limit;
    //提示
    public String warn;
    //划线价
    public String delLine;

    /**
     * Reads the item object itself (no envelope). Null input returns null.
     */
    @Override
    public BeanSubTempletInfo parseJSON(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        id = jsonObject.optString("id");
        title = jsonObject.optString("title");
        type = jsonObject.optString("type");
        desc = jsonObject.optString("desc");
        author = jsonObject.optString("author");
        imgUrl = JsonListParser.parseStringList(jsonObject.optJSONArray("imgUrl"));
        iconType = jsonObject.optString("iconType");
        // optJSONObject gives null for a missing or non-object value, and parseJSON returns null
        // then, so action is null rather than empty.
        action = new BeanTempletActionInfo().parseJSON(jsonObject.optJSONObject("action"));
        JSONArray array = jsonObject.optJSONArray("items");
        // items stays null when the key is missing; an empty array gives an empty list, and
        // entries that are not objects parse to null and are skipped.
        if (array != null) {
            items = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                BeanSubTempletInfo info = new BeanSubTempletInfo().parseJSON(array.optJSONObject(i));
                if (info != null) {
                    items.add(info);
                }
            }
        }
        // Like action, null when vipInfo is absent.
        vipInfo = new BeanVipInfo().parseJSON(jsonObject.optJSONObject("vipInfo"));
        hasGot = jsonObject.optInt("hasGot");
        limit = jsonObject.optInt("limit");
        warn = jsonObject.optString("warn");
        delLine = jsonObject.optString("delLine");
        return this;
    }

    public boolean isChargeBook() {
        // With iconType "10" only this check is true; an empty iconType makes both checks false.
        return TextUtils.equals("10", iconType);
    }

    public boolean isFreeBook() {
        return TextUtils.equals("15", iconType);
    }
}
