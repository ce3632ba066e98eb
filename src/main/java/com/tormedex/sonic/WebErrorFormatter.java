package com.tormedex.sonic;

import android.net.Uri;
import android.text.TextUtils;

/**
 * The part of a failed page's URL that is reported: scheme, host and path, without the query that
 * may carry user data.
 */
public final class WebErrorFormatter {

    private WebErrorFormatter() {
    }

    public static String format(String url) {
        Uri uri = Uri.parse(url);
        if (TextUtils.isEmpty(uri.getHost())) {
            return "";
        }
        return uri.getScheme() + "://" + uri.getHost() + (uri.getPath() == null ? "" : uri.getPath());
    }
}
