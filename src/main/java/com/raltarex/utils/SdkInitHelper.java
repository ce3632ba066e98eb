/*
 * Fetches the remote ad configuration asynchronously and writes it into AdPrefs, where
 * AdConfigParser and the ad managers read it on later calls. initSdk starts two independent
 * requests, the layered API config via initApi and the main config, whose responses may arrive in
 * either order. Only the main response reports back to the caller, by reflection through
 * CallbackInvoker. checkSdk separately stores a validity flag per owner and app id. A null context
 * makes each method do nothing, and parse errors are printed and otherwise ignored.
 */
package com.raltarex.utils;

import android.content.Context;
import android.text.TextUtils;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.raltarex.bean.ADSetting;
import com.raltarex.bean.ApiConfig;
import com.raltarex.bean.SdkStatus;

import app.net.InfoRequestClient;

import java.io.Serializable;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkInitHelper {


    /**
     * 检查SDK状态
     */
    public static void checkSdk(final Context context, final String ownerId, final String appId) {
        if (null != context) {
            // The result arrives later on the AjaxCallback, so checkSdk returns before the flag is
            // stored and a read made right after the call still sees the old value.
            InfoRequestClient.getBaseUrl().requestByLocation(context, ownerId, appId, new AjaxCallback() {
                @Override
                public void callback(String url, Object object, AjaxStatus status) {
                    handleResponse(url, (String) object, status);
                }

                public void handleResponse(String url, String response, AjaxStatus status) {
                    // An empty response leaves the previously stored status unchanged.
                    if (!TextUtils.isEmpty(response)) {
                        if (!TextUtils.isEmpty(response)) {
                            try {
                                DexLog.log("checkSdk：" + response);
                                // Only the isValid result of the parsed status is kept.
                                SdkStatus sdkStatus = new SdkStatus().parseJSON(new JSONObject(response));
                                AdPrefs.setSdkStatus(context, ownerId, appId, sdkStatus.isValid());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * 初始化广告接口
     */
    public static void initApi(final Context context) {
        if (null != context) {
            // The reader, splash and black-ad parts of this response go to AdPrefs keys separate
            // from those of the main config written by initSdk.
            InfoRequestClient.getBaseUrl().requestLayeredInfo(context, new AjaxCallback() {
                @Override
                public void callback(String url, Object object, AjaxStatus status) {
                    handleResponse(url, (String) object, status);
                }

                public void handleResponse(String url, String response, AjaxStatus status) {
                    if (!TextUtils.isEmpty(response)) {
                        if (!TextUtils.isEmpty(response)) {
                            try {
                                DexLog.log("initApi：" + response);
                                ApiConfig apiConfig = new ApiConfig().parseJSON(new JSONObject(response));
                                // Each part is written only when the response has ads and that
                                // part is non-empty, so an empty part keeps the value stored
                                // earlier instead of clearing it.
                                if (apiConfig.hasAD()) {
                                    if (!TextUtils.isEmpty(apiConfig.getReadJson())) {
                                        AdPrefs.setApiReaderConfig(context, apiConfig.getReadJson());
                                    }
                                    if (!TextUtils.isEmpty(apiConfig.getSplashJson())) {
                                        AdPrefs.setApiSplashConfig(context, apiConfig.getSplashJson());
                                    }
                                    if (!TextUtils.isEmpty(apiConfig.getBlackAdJson())) {
                                        AdPrefs.setBlackAdConfig(context, apiConfig.getBlackAdJson());
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * 初始化广告接口
     */
    public static void initSdk(final Context context, final Serializable callbackTarget) {
        if (null != context) {
            // initApi's request runs on its own; the callback below does not wait for it.
            initApi(context);
            InfoRequestClient.getBaseUrl().requestPlineInfo(context, new AjaxCallback() {

                @Override
                public void callback(String url, Object object, AjaxStatus status) {
                    handleResponse(url, (String) object, status);
                }

                public void handleResponse(String url, String response, AjaxStatus status) {
                    if (!TextUtils.isEmpty(response)) {
                        if (!TextUtils.isEmpty(response)) {
                            HashMap<String, Object> params = new HashMap<>();
                            try {
                                DexLog.log("initSDK：" + response);
                                ADSetting adSetting = new ADSetting().parseJSON(new JSONObject(response));
                                // On success all six parts are written unconditionally, unlike
                                // initApi, which skips empty parts.
                                if (adSetting.isSuccessAD()) {
                                    AdPrefs.setAppUmodel(context, adSetting.getPolicyId());
                                    AdPrefs.setAppConfig(context, adSetting.getJsonApp());
                                    AdPrefs.setSplashConfig(context, adSetting.getJsonSplash());
                                    AdPrefs.setReaderConfig(context, adSetting.getJsonRead());
                                    AdPrefs.setReaderRewardConfig(context, adSetting.getJsonReadRward());
                                    AdPrefs.setDefaultReaderConfig(context, adSetting.getJsonDefaultRead());

                                    // The watch-video rate is set to 10 only when
                                    // AdConfigParser.getReadConfig returns a config after the
                                    // write above.
                                    if (null != AdConfigParser.getReadConfig(context)) {
                                        AdPrefs.setWatchVideoRate(context, 10);
                                    }
                                    params.put("initSuccess", true);
                                } else {
                                    params.put("initSuccess", false);

                                }
                                // A JSONException thrown above skips this block, so the caller
                                // gets no callback for an unparsable response. A null target, as
                                // passed from ReadAdManager.getBigAdJson, only refreshes the
                                // stored configs.
                                if (null != callbackTarget) {
                                    CallbackInvoker callbackInvoker = new CallbackInvoker(callbackTarget);
                                    callbackInvoker.invokeCallBack(context, params);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    } else if (null != callbackTarget) {
                        // No answer (a network failure or timeout) is reported as a failed init.
                        HashMap<String, Object> params = new HashMap<>();
                        params.put("initSuccess", false);
                        new CallbackInvoker(callbackTarget).invokeCallBack(context, params);
                    }
                }
            });
        }
    }
}
