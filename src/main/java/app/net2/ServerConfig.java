package app.net2;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.ishugui.R;
import com.tormedex.AppContext2;

/**
 * Where the app's server is. The base URL is a setting: the system property "server.base.url"
 * when a run or a test sets it, otherwise the string resource server_base_url.
 */
public class ServerConfig {

    /**
     * Read on every call, so a test that sets the property before its first request is heard.
     * A trailing "/" is dropped, so paths can be appended as "/glory/free/...".
     */
    public static String getBaseUrl() {
        String url = System.getProperty("server.base.url");
        if (TextUtils.isEmpty(url)) {
            Context context = AppContext2.getContext();
            if (context != null) {
                url = context.getString(R.string.server_base_url);
            }
        }
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        while (url.endsWith("/")) {
            url = url.substring(0, url.length() - 1);
        }
        return url;
    }

    /**
     * The bare host name of the base URL, e.g. "localhost" for "http://localhost:8080"; used by
     * NetworkUtil's ping.
     */
    public static String getHost() {
        String host = Uri.parse(getBaseUrl()).getHost();
        return host == null ? "" : host;
    }

    /**
     * The H5 page a reader shares.
     */
    public static String getReaderShareUrl() {
        return getBaseUrl() + "/h5/reader_share";
    }

    /**
     * The H5 sign-in page that the task centre's sign-in card opens.
     */
    public static String getSignUrl() {
        return getBaseUrl() + "/sign.html#/sign";
    }

    /**
     * The H5 page with the rules of batch chapter orders.
     */
    public static String getLotOrderRuleUrl() {
        return getBaseUrl() + "/h5/lot_order_rule";
    }
}
