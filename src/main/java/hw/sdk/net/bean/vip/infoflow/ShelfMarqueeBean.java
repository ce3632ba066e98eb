/*
 * Parses the shelf marquee: a list of short messages under data.reqJson.list, each becoming a
 * MarqueeBean. Each MarqueeBean supplies its text through MarqueeProvider and can map its target
 * into a BannerJumpUtilsBean. The outer parseJSON builds the list only after isSuccess() holds and
 * when data, reqJson and a non-empty list are all present.
 */
package hw.sdk.net.bean.vip.infoflow;

import hw.sdk.net.bean.BannerJumpUtilsBean;
import hw.sdk.net.bean.HwPublicBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 书架提示语跑马灯
 */
public class ShelfMarqueeBean extends HwPublicBean<ShelfMarqueeBean> {
    public ShelfMarqueeBean() {
        super();
    }

    /**
     * Raw text of the whole response, set only when reqJson exists; toString returns it.
     */
    public String listsJson;
    /**
     * Stays null when the list is missing or empty; non-object entries are skipped.
     */
    public ArrayList<MarqueeBean> arrayList;

    /**
     * Inner (non-static) class, so each instance needs an enclosing ShelfMarqueeBean; the outer
     * parseJSON creates them from its own instance.
     */
    public class MarqueeBean extends HwPublicBean<MarqueeBean> implements MarqueeProvider {
        public String content;
        public String jumpType;
        public String bookId;
        public String h5Url;
        public String channelTitle;
        public String channelCid;
        public String channelTabid;
        public String dialogRecharge;

        @Override
        public MarqueeBean parseJSON(JSONObject json) {
            super.parseJSON(json);
            // Returns null on null input; the outer loop passes only non-null objects, so this
            // check adds no null entries to its list.
            if (json != null) {
                content = json.optString("content");
                h5Url = json.optString("h5Url");
                bookId = json.optString("bookId");
                jumpType = json.optString("jumpType");
                channelTitle = json.optString("channelTitle");
                channelCid = json.optString("channelCid");
                channelTabid = json.optString("channelTabid");
                dialogRecharge = json.optString("dialogRecharge");
                return this;
            } else {
                return null;
            }
        }

        /**
         * Renames fields for the shared jump bean: content becomes title, h5Url becomes jumpUrl,
         * and jumpType becomes action.
         */
        public BannerJumpUtilsBean getJumpUtilsBean() {
            BannerJumpUtilsBean bean = new BannerJumpUtilsBean();
            bean.jumpUrl = h5Url;
            bean.bookId = bookId;
            bean.title = content;
            bean.action = jumpType;
            bean.channelTitle = channelTitle;
            bean.channelCid = channelCid;
            bean.channelTabid = channelTabid;
            bean.dialogRecharge = dialogRecharge;
            return bean;
        }

        @Override
        public CharSequence marqueeMessage() {
            // Returns content as-is, which is "" when the key was missing.
            return content;
        }
    }


    @Override
    public ShelfMarqueeBean parseJSON(JSONObject json) {
        super.parseJSON(json);

        if (isSuccess()) {
            JSONObject jsonData = json.optJSONObject("data");
            JSONObject req = jsonData != null ? jsonData.optJSONObject("reqJson") : null;
            if (req != null) {
                listsJson = json.toString();
                JSONArray list = req.optJSONArray("list");
                if (list != null && list.length() > 0) {
                    arrayList = new ArrayList<>();
                    for (int i = 0, size = list.length(); i < size; i++) {
                        JSONObject object = list.optJSONObject(i);
                        if (object != null) {
                            arrayList.add(new MarqueeBean().parseJSON(object));
                        }
                    }
                }
            }
        }

        return this;
    }


    @Override
    public String toString() {
        return listsJson;
    }
}
