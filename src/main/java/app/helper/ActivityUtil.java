package app.helper;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;

import statistics.StatisticsManager;

/**
 * Small things done around opening screens from lists.
 */
public final class ActivityUtil {

    private ActivityUtil() {
    }

    /**
     * Before a list opens another screen: the keyboard of the list's screen goes away.
     */
    public static void prepareLaunch(Activity activity) {
        if (activity != null && activity.getCurrentFocus() != null) {
            UiHelper.hideKeyboard(activity, activity.getClass().getSimpleName());
        }
    }

    /**
     * Where a book was taken from, for its reading record: the screen's name put into the JSON.
     */
    public static org.json.JSONObject buildReaderFrom(Activity activity, org.json.JSONObject json) {
        org.json.JSONObject out = json != null ? json : new org.json.JSONObject();
        try {
            out.put("rfrom", activity == null ? "" : activity.getClass().getSimpleName());
        } catch (org.json.JSONException e) {
            // the JSON stays as it was
        }
        return out;
    }

    /**
     * An app event with its parameters (null for none), logged under the screen it came from.
     */
    public static void reportEvent(String event, HashMap<String, String> params, Context context) {
        StatisticsManager.getInstance().logEvent(event, params, context == null ? "" : context.getClass().getSimpleName());
    }
}
