/*
 * Serializes an ErrorInfoBean to JSON and posts it with the given user agent to the "/e/sdk" path
 * under base_url. Whether the post fails or succeeds, its callback clears the static union SDK
 * name and version held by AppException.
 */
package com.lanvivio.base.util;

import com.lanvivio.base.bean.ErrorInfoBean;
import com.lanvivio.base.util.network.callback.NetCallback;
import com.lanvivio.base.util.network.engine.AppException;
import com.lanvivio.base.util.network.engine.NetRequest;

public class ErrorReporter {
    public String ua;

    public ErrorInfoBean errorInfo;

    /**
     * Static and public, so reassigning it changes the endpoint for every later report.
     */
    public static String base_url = "https://api.example";

    public ErrorReporter(String ua, ErrorInfoBean errorInfo) {
        this.ua = ua;
        this.errorInfo = errorInfo;
    }

    public void send() {
        String jsonStr = JsonUtil.objectToJson(errorInfo);
        new NetRequest()
                .setUrl(base_url + "/e/sdk")
                .setUa(ua)
                .setPostContent(jsonStr)
                .setCallback(new NetCallback() {
                    @Override
                    public void onFail(AppException e) {
                        // Both outcomes clear the same two statics, so they are reset once this
                        // post completes either way.
                        AppException.unionSdkName = null;
                        AppException.unionSdkVersion = null;
                    }

                    @Override
                    public void onSuccess(String result) {
                        AppException.unionSdkName = null;
                        AppException.unionSdkVersion = null;
                    }
                }).doPost();
    }
}
