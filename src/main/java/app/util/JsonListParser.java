/*
 * Converts org.json arrays into ArrayLists, one static method per element type, and each method
 * follows the same pattern. hasItems first rejects a null or empty array with a null result.
 * Otherwise the method builds a new list, turns each element into a fresh bean with its own
 * parseJSON, and appends it in array order. A JSONException is logged, not thrown, and the list
 * built up to that point is still returned.
 */
package app.util;

import android.text.TextUtils;

import com.tormedex.lib.utils.ALog;

import hw.sdk.net.bean.BeanBlock;
import hw.sdk.net.bean.BeanBookInfo;
import hw.sdk.net.bean.BeanChapterInfo;
import hw.sdk.net.bean.BeanSingleBookInfo;
import hw.sdk.net.bean.bookDetail.BeanCommentInfo;
import hw.sdk.net.bean.reader.BeanRecommentBookInfo;
import hw.sdk.net.bean.seach.BeanKeywordHotVo;
import hw.sdk.net.bean.seach.SuggestItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JsonArray -> ArrayList parsers.
 */
public class JsonListParser {

    /** 判断 JSONArray 是否有效且非空. */
    public static boolean hasItems(JSONArray array) {
        // A null array and a zero-length array are treated the same, so each parser below returns
        // null for both rather than an empty list.
        return array != null && array.length() > 0;
    }

    /** 解析字符串列表. */
    public static ArrayList<String> parseStringList(JSONArray array) {
        // Declared outside the try so the catch can fall through and return whatever was collected
        // before a failure.
        ArrayList<String> result = null;
        try {
            // The null return here differs from the case where every element is filtered out: ["",
            // ""] yields an empty list, not null.
            if (!hasItems(array)) {
                return null;
            }
            result = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                // If getString throws for element i, elements 0..i-1 already added are kept and
                // returned.
                String item = array.getString(i);
                // Empty strings are dropped, so the result can be shorter than the array: ["a",
                // "", "b"] gives [a, b].
                if (!TextUtils.isEmpty(item)) {
                    result.add(item);
                }
            }
        } catch (JSONException e) {
            // The exception is only logged, so callers cannot tell a partial list from a complete
            // one.
            ALog.printStackTrace(e);
        }
        return result;
    }

    /** 解析热搜关键词列表. */
    public static ArrayList<BeanKeywordHotVo> parseKeywordHotList(JSONArray array) {
        ArrayList<BeanKeywordHotVo> result = null;
        try {
            if (!hasItems(array)) {
                return null;
            }
            result = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                // getJSONObject throws JSONException when an element is not an object; for [obj,
                // 5, obj] the loop stops at index 1 and the returned list holds one bean.
                JSONObject object = array.getJSONObject(i);
                if (object != null) {
                    BeanKeywordHotVo bean = new BeanKeywordHotVo();
                    // Each element gets its own new bean instance, so the beans in the list share
                    // no state.
                    bean.parseJSON(object);
                    result.add(bean);
                }
            }
        } catch (JSONException e) {
            ALog.printStackTrace(e);
        }
        return result;
    }

    /** 解析搜索建议列表. */
    public static ArrayList<SuggestItem> parseSuggestList(JSONArray array) {
        ArrayList<SuggestItem> result = null;
        try {
            if (!hasItems(array)) {
                return null;
            }
            result = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                // Same element-by-element conversion as the keyword parser, here producing
                // SuggestItem beans.
                JSONObject o = array.getJSONObject(i);
                if (o != null) {
                    SuggestItem s = new SuggestItem();
                    s.parseJSON(o);
                    result.add(s);
                }
            }
        } catch (JSONException e) {
            ALog.printStackTrace(e);
        }
        return result;
    }

    /** 解析推荐书籍列表. */
    public static ArrayList<BeanRecommentBookInfo> parseRecommendBookList(JSONArray array) {
        ArrayList<BeanRecommentBookInfo> result = null;
        try {
            if (!hasItems(array)) {
                return null;
            }
            result = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                // A non-object element ends the loop here, and the beans parsed so far are
                // returned.
                JSONObject o = array.getJSONObject(i);
                if (o != null) {
                    BeanRecommentBookInfo b = new BeanRecommentBookInfo();
                    b.parseJSON(o);
                    result.add(b);
                }
            }
        } catch (JSONException e) {
            ALog.printStackTrace(e);
        }
        return result;
    }

    /** 解析单本书信息列表. */
    public static ArrayList<BeanSingleBookInfo> parseSingleBookList(JSONArray array) {
        ArrayList<BeanSingleBookInfo> result = null;
        try {
            if (!hasItems(array)) {
                return null;
            }
            result = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                // Elements are converted in array order, so list index i matches array index i up
                // to the first failure.
                JSONObject o = array.getJSONObject(i);
                if (o != null) {
                    BeanSingleBookInfo b = new BeanSingleBookInfo();
                    b.parseJSON(o);
                    result.add(b);
                }
            }
        } catch (JSONException e) {
            ALog.printStackTrace(e);
        }
        return result;
    }

    /** 解析书籍信息列表. */
    public static ArrayList<BeanBookInfo> parseBookInfoList(JSONArray array) {
        ArrayList<BeanBookInfo> result = null;
        try {
            if (!hasItems(array)) {
                return null;
            }
            result = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                // Only a JSONException is caught; any other exception from parseJSON propagates to
                // the caller.
                JSONObject o = array.getJSONObject(i);
                if (o != null) {
                    BeanBookInfo b = new BeanBookInfo();
                    b.parseJSON(o);
                    result.add(b);
                }
            }
        } catch (JSONException e) {
            ALog.printStackTrace(e);
        }
        return result;
    }

    /** 解析评论列表. */
    public static ArrayList<BeanCommentInfo> parseCommentList(JSONArray array) {
        ArrayList<BeanCommentInfo> result = null;
        try {
            if (!hasItems(array)) {
                return null;
            }
            result = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                // Same pattern as the other parsers: null or empty input gives null, and a failure
                // returns the partial list.
                JSONObject o = array.getJSONObject(i);
                if (o != null) {
                    BeanCommentInfo c = new BeanCommentInfo();
                    c.parseJSON(o);
                    result.add(c);
                }
            }
        } catch (JSONException e) {
            ALog.printStackTrace(e);
        }
        return result;
    }

    /** 解析内容块列表. */
    public static ArrayList<BeanBlock> parseBlockList(JSONArray array) {
        ArrayList<BeanBlock> result = null;
        try {
            if (!hasItems(array)) {
                return null;
            }
            result = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                // Each block bean fills itself from its own object through parseJSON.
                JSONObject o = array.getJSONObject(i);
                if (o != null) {
                    BeanBlock b = new BeanBlock();
                    b.parseJSON(o);
                    result.add(b);
                }
            }
        } catch (JSONException e) {
            ALog.printStackTrace(e);
        }
        return result;
    }

    /** 解析章节列表. */
    public static ArrayList<BeanChapterInfo> parseChapterList(JSONArray array) {
        ArrayList<BeanChapterInfo> result = null;
        try {
            if (!hasItems(array)) {
                return null;
            }
            result = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                // Chapter order in the result follows the array order, because elements are
                // appended one by one as they are read.
                JSONObject o = array.getJSONObject(i);
                if (o != null) {
                    BeanChapterInfo c = new BeanChapterInfo();
                    c.parseJSON(o);
                    result.add(c);
                }
            }
        } catch (JSONException e) {
            ALog.printStackTrace(e);
        }
        return result;
    }
}
