package app.bid;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.util.Constants;
import com.xg.sdk.ad.utils.AdLog;

import org.json.JSONObject;

/**
 * A JSON POST through android-query 0.25.9, which has no post(url, JSONObject, type, callback):
 * the callback is set up as that call would (POST, Content-Type application/json, the JSON text as
 * the UTF-8 body) and run with {@link AQuery#ajax(AjaxCallback)}.
 */
public class JsonPost {

    public static void post(AQuery aq, String url, JSONObject json, AjaxCallback<String> cb) {
        Object entity = entity(json == null ? "{}" : json.toString());
        if (entity == null) {
            // android-query sends nothing at all without org.apache.http.
            AdLog.log("no org.apache.http, not sent: " + url);
            return;
        }
        cb.url(url).type(String.class).method(Constants.METHOD_POST);
        cb.header("Content-Type", "application/json");
        cb.param(Constants.POST_ENTITY, entity);
        aq.ajax(cb);
    }

    /**
     * The body as android-query sends it: an org.apache.http StringEntity. Those classes come with
     * the device (the org.apache.http.legacy library android-query needs), not with the SDK the
     * app compiles against, so the entity is made by name; null where they are missing.
     */
    private static Object entity(String body) {
        try {
            return Class.forName("org.apache.http.entity.StringEntity")
                    .getConstructor(String.class, String.class)
                    .newInstance(body, "UTF-8");
        } catch (ReflectiveOperationException | LinkageError e) {
            return null;
        }
    }
}
