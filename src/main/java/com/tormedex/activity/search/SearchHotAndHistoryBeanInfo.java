package com.tormedex.activity.search;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

import app.helper.UserInfoManager;
import hw.sdk.net.bean.seach.BeanKeywordHotVo;
import hw.sdk.net.bean.seach.BeanSearchHot;

/**
 * What the search screen shows before anything is typed: the server's hot words and the user's
 * own search history (newest first, at most 10, kept in the preferences).
 */
public class SearchHotAndHistoryBeanInfo {

    private static final String KEY_HISTORY = "search_history";
    private static final int MAX_HISTORY = 10;

    public BeanSearchHot searchHotInfo = new BeanSearchHot();
    private final List<String> historyList = new ArrayList<>();

    /**
     * Reads the saved history.
     */
    public void initHotHistory(Context context) {
        historyList.clear();
        String saved = UserInfoManager.getInstance(context).getString(KEY_HISTORY);
        if (!TextUtils.isEmpty(saved)) {
            try {
                JSONArray array = new JSONArray(saved);
                for (int i = 0; i < array.length(); i++) {
                    historyList.add(array.getString(i));
                }
            } catch (Exception e) {
                historyList.clear();
            }
        }
    }

    public BeanSearchHot getSearchHotInfo() {
        return searchHotInfo;
    }

    public boolean isExistData() {
        return isExistSearchEditKey() || !historyList.isEmpty();
    }

    public boolean isExistSearchEditKey() {
        return searchHotInfo != null && searchHotInfo.isExistData();
    }

    /**
     * The hot words, in the server's order: the search box shows one of them as its hint.
     */
    public List<String> getSearchEditKeys() {
        List<String> keys = new ArrayList<>();
        if (isExistSearchEditKey()) {
            for (BeanKeywordHotVo hot : searchHotInfo.hotKeys) {
                if (hot != null && !TextUtils.isEmpty(hot.keyword)) {
                    keys.add(hot.keyword);
                }
            }
        }
        return keys;
    }

    public List<BeanKeywordHotVo> getHotKeys() {
        return searchHotInfo == null ? null : searchHotInfo.hotKeys;
    }

    public List<String> getHistoryList() {
        return historyList;
    }

    /**
     * Puts the key first; an empty key changes nothing.
     */
    public void addHistoryList(String key) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(key.trim())) {
            return;
        }
        historyList.remove(key);
        historyList.add(0, key);
        while (historyList.size() > MAX_HISTORY) {
            historyList.remove(historyList.size() - 1);
        }
    }

    public void clearHistoryList() {
        historyList.clear();
    }

    public void saveSearchHistoryToShareFile(Context context) {
        UserInfoManager.getInstance(context).saveValue(KEY_HISTORY, new JSONArray(historyList).toString());
    }
}
