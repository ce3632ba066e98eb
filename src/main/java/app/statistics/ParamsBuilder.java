package app.statistics;

import android.app.Activity;
import android.text.TextUtils;

import java.util.HashMap;

/**
 * The common values of a page report: the page the user is on and the book it is about.
 */
public class ParamsBuilder {

    /** params (a new map when null) with "page" and, when known, "bookId" added. */
    public static HashMap<String, String> build(Activity activity, HashMap<String, String> params, String bookId) {
        HashMap<String, String> map = params != null ? params : new HashMap<String, String>();
        if (activity != null) {
            map.put("page", activity.getClass().getSimpleName());
        }
        if (!TextUtils.isEmpty(bookId)) {
            map.put("bookId", bookId);
        }
        return map;
    }

    /** The page report's extra text for a web page: its address as JSON, "" without one. */
    public static String build(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        return new org.json.JSONObject(java.util.Collections.singletonMap("url", url)).toString();
    }
}
