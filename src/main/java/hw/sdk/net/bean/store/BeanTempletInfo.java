package hw.sdk.net.bean.store;

import hw.sdk.net.bean.HwPublicBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One templet (a block of the store page): its layout viewType, title, "more" action and items.
 */
public class BeanTempletInfo extends HwPublicBean<BeanTempletInfo> {
    //模板布局类型
    public int viewType;
    public String title;
    //所属频道
    public String tabId;
    //标题栏"更多"的动作
    public BeanTempletActionInfo action;
    public ArrayList<BeanSubTempletInfo> items;

    /**
     * Reads the templet object itself (no envelope). Null input returns null.
     */
    @Override
    public BeanTempletInfo parseJSON(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        viewType = jsonObject.optInt("viewType");
        title = jsonObject.optString("title");
        tabId = jsonObject.optString("tabId");
        action = new BeanTempletActionInfo().parseJSON(jsonObject.optJSONObject("action"));
        JSONArray array = jsonObject.optJSONArray("items");
        if (array != null) {
            items = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                BeanSubTempletInfo info = new BeanSubTempletInfo().parseJSON(array.optJSONObject(i));
                if (info != null) {
                    items.add(info);
                }
            }
        }
        return this;
    }

    /**
     * The non-null items; never null.
     */
    public ArrayList<BeanSubTempletInfo> getValidChannels() {
        ArrayList<BeanSubTempletInfo> list = new ArrayList<>();
        if (items != null) {
            for (BeanSubTempletInfo info : items) {
                if (info != null) {
                    list.add(info);
                }
            }
        }
        return list;
    }
}
