package app.bid;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Puts a request's parameters into one URL query value (URL-encoded UTF-8).
 */
public class ParamEncoder {

    public static String encode(String params) {
        try {
            return URLEncoder.encode(params, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return params;
        }
    }
}
