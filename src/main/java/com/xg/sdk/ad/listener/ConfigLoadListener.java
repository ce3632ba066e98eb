/*
 * Hooks around a configuration load: start, JSON success or update, error text, finish.
 */
package com.xg.sdk.ad.listener;

import org.json.JSONObject;

public interface ConfigLoadListener {
    void onStart();
    void onSuccess(JSONObject result);
    void onUpdate(JSONObject result);
    void onError(String message);
    void onFinish();
}
