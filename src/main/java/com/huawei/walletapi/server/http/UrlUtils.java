/*
 * UTF-8 decoding and url host extraction helpers shared by the request classes.
 */
package com.huawei.walletapi.server.http;

import android.util.Log;

import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.Charset;

/**
 * 
 * URL utils.
 *
 */
public final class UrlUtils {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * Convert byte array to string base on UTF-8
     * 
     * @param bytes
     *            byte array need convert
     * @return UTF-8 string
     */
    public static String bytesToString(byte[] bytes) {
        // A null array gives null. Invalid UTF-8 bytes are decoded as replacement characters
        // rather than causing an error.
        return bytes == null ? null : new String(bytes, UTF8);
    }

    /**
     * Parse host from url
     * 
     * @param url
     *            url
     * @return host
     */

    public static String extractHost(String url) {
        String host;

        try {
            URL newUrl = new URL(url);

            host = newUrl.getHost();
        } catch (MalformedURLException exception) {
            Log.w("WalletManager", "MalformedURLException");

            // The fallback takes the text after "//" up to the first ':', otherwise the next '/',
            // otherwise the end of the string. For example, "h:8443" fails URL parsing and yields
            // "h". A null or empty url gives "".
            if ((url != null) && (url.length() != 0)) {
                int start = url.indexOf("//");

                if (start == -1) {
                    start = 0;
                } else {
                    start += 2;
                }

                int end = url.indexOf(':', start);

                if (end == -1) {
                    end = url.indexOf('/', start);
                    if (end < 0)
                        end = url.length();
                }
                host = url.substring(start, end);
            } else {
                host = "";
            }
        }
        return host;
    }

}
