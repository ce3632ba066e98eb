/*
 * Parses a store page reply into two lists: the channel tabs and the templets. Each array entry
 * goes through its own item parser, and entries that parse to null are skipped. Either list stays
 * null when the reply is not a success, data is missing, or its array is missing. getValidChannels
 * narrows channels to those with a non-empty id, and isContainChannel is built on that filter, so
 * a page whose channels all lack ids counts as having no channels.
 */
package hw.sdk.net.bean.store;

import hw.sdk.net.bean.HwPublicBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A store page: data.channel (the channel tabs) and data.section (the templets, top to bottom).
 */
public class BeanTempletsInfo extends HwPublicBean<BeanTempletsInfo> {
    //频道
    public ArrayList<BeanSubTempletInfo> channel;
    //模板
    public ArrayList<BeanTempletInfo> section;

    @Override
    public BeanTempletsInfo parseJSON(JSONObject jsonObject) {
        super.parseJSON(jsonObject);
        if (isSuccess()) {
            JSONObject data = jsonObject.optJSONObject("data");
            if (data != null) {
                JSONArray channelArray = data.optJSONArray("channel");
                // An empty channel array gives an empty list, while a missing one leaves channel
                // null; both make isContainChannel false.
                if (channelArray != null) {
                    channel = new ArrayList<>();
                    for (int i = 0; i < channelArray.length(); i++) {
                        // A non-object entry gives optJSONObject null, and
                        // BeanSubTempletInfo.parseJSON returns null for it, so the entry is
                        // dropped.
                        BeanSubTempletInfo info = new BeanSubTempletInfo().parseJSON(channelArray.optJSONObject(i));
                        if (info != null) {
                            channel.add(info);
                        }
                    }
                }
                JSONArray sectionArray = data.optJSONArray("section");
                if (sectionArray != null) {
                    section = new ArrayList<>();
                    for (int i = 0; i < sectionArray.length(); i++) {
                        BeanTempletInfo info = new BeanTempletInfo().parseJSON(sectionArray.optJSONObject(i));
                        if (info != null) {
                            section.add(info);
                        }
                    }
                }
            }
        }
        return this;
    }

    public boolean isContainChannel() {
        return !getValidChannels().isEmpty();
    }

    public boolean isContainTemplet() {
        // Unlike isContainChannel, this applies the base isEmpty to section directly, with no
        // filter on the templets.
        return !isEmpty(section);
    }

    public List<BeanTempletInfo> getSection() {
        return section;
    }

    /**
     * The channels that have an id; never null.
     */
    public ArrayList<BeanSubTempletInfo> getValidChannels() {
        ArrayList<BeanSubTempletInfo> list = new ArrayList<>();
        if (channel != null) {
            for (BeanSubTempletInfo info : channel) {
                // Example: channels with ids "a", "" and "b" yield a list of two, because the
                // empty-id channel is left out.
                if (info != null && info.id != null && info.id.length() > 0) {
                    list.add(info);
                }
            }
        }
        return list;
    }
}
