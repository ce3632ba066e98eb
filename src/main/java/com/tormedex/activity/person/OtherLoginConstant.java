/*
 * Maps each of two Android application ids to the QQ, Weibo and WeChat login credentials for that
 * build. A static initializer fills two nested maps, one for keys and one for secrets, keyed first
 * by application id and then by a per-platform map key. The getters look values up by application
 * id and return an empty string for an empty or unknown id, except the WeChat key getter, which
 * falls back to the first app's WeChat key. The maps are filled at class load, so lookups need no
 * setup call.
 */
package com.tormedex.activity.person;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 第三方登录常量类
 *
 */
public class OtherLoginConstant {
    //对应的应用applicationid
    public static final String APPLICATION_ID_ZMFXSDQ = "com.lormetor.zmfxsdq";
    /**
     * Second application id; it pairs with the *_DZ_MFXS and *_DZMFXS constants below, while
     * APPLICATION_ID_ZMFXSDQ pairs with the unsuffixed ones.
     */
    public static final String APPLICATION_ID_FREE_DZMFXS = "com.free.dzmfxs";

    // 对应的应用key

    public static final String LOGIN_QQ_KEY = "YOUR_QQ_APP_ID";
    /**
     * The getters reach these values only through the maps below, except getWXKey's fallback,
     * which reads LOGIN_WX_KEY directly.
     */
    public static final String LOGIN_QQ_SECRET = "YOUR_QQ_APP_SECRET";
    public static final String LOGIN_WB_KEY = "YOUR_WB_APP_KEY";
    public static final String LOGIN_WB_SECRET = "YOUR_WB_APP_SECRET";
    public static final String LOGIN_WX_KEY = "YOUR_WX_APP_ID";
    public static final String LOGIN_WX_SECRET = "YOUR_WX_APP_SECRET";

    public static final String LOGIN_QQ_KEY_DZ_MFXS = "YOUR_QQ_APP_ID_FREE";
    public static final String LOGIN_QQ_SECRET_DZ_MFXS = "YOUR_QQ_APP_SECRET_FREE";
    public static final String LOGIN_WB_KEY_DZ_MFXS = "YOUR_WB_APP_KEY_FREE";
    public static final String LOGIN_WB_SECRET_DZ_MFXS = "YOUR_WB_APP_SECRET_FREE";
    public static final String LOGIN_WX_KEY_DZMFXS = "YOUR_WX_APP_ID_FREE";
    public static final String LOGIN_WX_SECRET_DZMFXS = "YOUR_WX_APP_SECRET";

    /**
     * qq的key
     */
    public static final String MAP_KEY_QQ = "key_qq";

    /**
     * wb的key
     */
    public static final String MAP_KEY_WB = "key_wb";

    /**
     * wx的key
     */
    public static final String MAP_KEY_WX = "key_wx";

    /**
     * qq的密钥
     */
    public static final String MAP_SECRET_QQ = "secret_qq";

    /**
     * wb的密钥
     */
    public static final String MAP_SECRET_WB = "secret_wb";


    /**
     * wx的密钥
     */
    public static final String MAP_SECRET_WX = "secret_wx";

    /**
     * The outer key is the application id and the inner key is MAP_KEY_QQ, MAP_KEY_WB or
     * MAP_KEY_WX; after class load each inner map holds those three entries.
     */
    public static final Map<String, Map<String, String>> otherKeys = new HashMap<>();
    /**
     * Same layout as otherKeys, but the inner keys are the MAP_SECRET_* names, so looking up a
     * MAP_KEY_* name here returns null.
     */
    public static final Map<String, Map<String, String>> otherSecrets = new HashMap<>();

    static {
        // Each application's inner map is built, then stored under its id; a new build needs one
        // such block for otherKeys and one for otherSecrets.
        Map<String, String> value_zmfxsdq = new HashMap<>();
        value_zmfxsdq.put(MAP_KEY_QQ, LOGIN_QQ_KEY);
        value_zmfxsdq.put(MAP_KEY_WB, LOGIN_WB_KEY);
        value_zmfxsdq.put(MAP_KEY_WX, LOGIN_WX_KEY);
        otherKeys.put(APPLICATION_ID_ZMFXSDQ, value_zmfxsdq);
        Map<String, String> value_free = new HashMap<>();
        value_free.put(MAP_KEY_QQ, LOGIN_QQ_KEY_DZ_MFXS);
        value_free.put(MAP_KEY_WB, LOGIN_WB_KEY_DZ_MFXS);
        value_free.put(MAP_KEY_WX, LOGIN_WX_KEY_DZMFXS);
        otherKeys.put(APPLICATION_ID_FREE_DZMFXS, value_free);

        Map<String, String> value_zmfxsdq_entry = new HashMap<>();
        value_zmfxsdq_entry.put(MAP_SECRET_QQ, LOGIN_QQ_SECRET);
        value_zmfxsdq_entry.put(MAP_SECRET_WB, LOGIN_WB_SECRET);
        value_zmfxsdq_entry.put(MAP_SECRET_WX, LOGIN_WX_SECRET);
        otherSecrets.put(APPLICATION_ID_ZMFXSDQ, value_zmfxsdq_entry);
        Map<String, String> value_free_entry = new HashMap<>();
        value_free_entry.put(MAP_SECRET_QQ, LOGIN_QQ_SECRET_DZ_MFXS);
        value_free_entry.put(MAP_SECRET_WB, LOGIN_WB_SECRET_DZ_MFXS);
        value_free_entry.put(MAP_SECRET_WX, LOGIN_WX_SECRET_DZMFXS);
        otherSecrets.put(APPLICATION_ID_FREE_DZMFXS, value_free_entry);
    }

    /**
     * 授权回调页面
     */
    public static final String LOGIN_WB_URL = "https://api.weibo.com/oauth2/default.html";

    /**
     * @param applicationId 应用id
     * @return 获取QQkey
     */
    public static String getQQKey(String applicationId) {
        // TextUtils.isEmpty is true for both null and "", so neither reaches the map lookup.
        if (TextUtils.isEmpty(applicationId)) {
            return "";
        }

        // An id that is not in otherKeys gives null here and takes the empty-string branch; for
        // example, "com.other" returns "".
        Map<String, String> values = otherKeys.get(applicationId);
        if (values != null && values.size() > 0) {
            // This returns null if the inner map has no QQ entry, though both maps built above
            // contain one.
            return values.get(MAP_KEY_QQ);
        } else {
            return "";
        }
    }

    /**
     * @param applicationId 应用id
     * @return 获取WBkey
     */
    public static String getWbKey(String applicationId) {
        if (TextUtils.isEmpty(applicationId)) {
            return "";
        }

        Map<String, String> values = otherKeys.get(applicationId);
        if (values != null && values.size() > 0) {
            return values.get(MAP_KEY_WB);
        } else {
            return "";
        }
    }

    /**
     * @param applicationId 应用id
     * @return 获取WXkey
     */
    public static String getWXKey(String applicationId) {
        if (TextUtils.isEmpty(applicationId)) {
            return "";
        }

        Map<String, String> values = otherKeys.get(applicationId);
        if (values != null && values.size() > 0) {
            return values.get(MAP_KEY_WX);
        } else {
            // Unlike the other getters, an unknown non-empty id such as "com.other" returns the
            // WeChat key of APPLICATION_ID_ZMFXSDQ rather than "", while a null or empty id still
            // returns "".
            return LOGIN_WX_KEY;
        }
    }

    /**
     * @param applicationId 应用id
     * @return 获取QQ secret
     */
    public static String getQQSecret(String applicationId) {
        if (TextUtils.isEmpty(applicationId)) {
            return "";
        }

        // The lookup reads otherSecrets, not otherKeys, so the inner key must be MAP_SECRET_QQ.
        Map<String, String> values = otherSecrets.get(applicationId);
        if (values != null && values.size() > 0) {
            return values.get(MAP_SECRET_QQ);
        } else {
            return "";
        }
    }

    /**
     * @param applicationId 应用id
     * @return 获取WB secret
     */
    public static String getWbSecret(String applicationId) {
        if (TextUtils.isEmpty(applicationId)) {
            return "";
        }

        Map<String, String> values = otherSecrets.get(applicationId);
        if (values != null && values.size() > 0) {
            return values.get(MAP_SECRET_WB);
        } else {
            return "";
        }
    }

    /**
     * @param applicationId 应用id
     * @return 获取WX secret
     */
    public static String getWXSecret(String applicationId) {
        if (TextUtils.isEmpty(applicationId)) {
            return "";
        }

        Map<String, String> values = otherSecrets.get(applicationId);
        if (values != null && values.size() > 0) {
            return values.get(MAP_SECRET_WX);
        } else {
            return "";
        }
    }

    /**
     * 获取授权回调页面
     *
     * @return getWbUrl
     */
    public static String getWbUrl() {
        // No application id is taken, so both builds share this one Weibo OAuth redirect page.
        return LOGIN_WB_URL;
    }
}
