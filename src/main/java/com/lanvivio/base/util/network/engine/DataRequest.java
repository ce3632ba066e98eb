/*
 * Base for a typed API request: subclasses supply the URL, response parsing and error handling,
 * while this class collects parameters and headers, sends them through a lazily created NetRequest
 * and routes the outcome to a DataCallback. Success runs netCallback.onSuccess, onResponseSuccess,
 * parseResponse, then dataCallback.onSuccess. Failure runs netCallback.onFail and onResponseError,
 * which calls handleException, reports the AppException with this request attached and calls
 * dataCallback.onError. Both paths finish with onResponseEnd, which forwards to
 * dataCallback.onEnd. Parameters, headers, ua and the callback should be set before doGet or
 * doPost.
 */
package com.lanvivio.base.util.network.engine;

import android.text.TextUtils;

import com.lanvivio.base.util.DzLog;
import com.lanvivio.base.util.JsonUtil;
import com.lanvivio.base.util.network.callback.DataCallback;
import com.lanvivio.base.util.network.callback.NetCallback;

import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * http和业务处理相关的类
 */

public abstract class DataRequest<T> {
    public NetRequest netRequest;
    /**
     * User agent given to NetRequest on each send; separate from the static AppException.ua used
     * for reports.
     */
    public String ua;

    /**
     * Body parameters in insertion order; doGet also draws its query values from here.
     */
    public LinkedHashMap<String, Object> postParams = new LinkedHashMap<>();

    public LinkedHashMap<String, String> getParams = new LinkedHashMap<>();

    public LinkedHashMap<String, String> headerParams = new LinkedHashMap<>();

    public String tag = "APP";

    public DataCallback<T> dataCallback;

    /**
     * Copied into error reports through AppException.dataRequest.
     */
    public String sid;


    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getSid() {
        return sid;
    }

    public NetCallback netCallback = new NetCallback() {
        @Override
        public void onSuccess(String jsonStr) {
            // onResponseSuccess catches its own failures, so this catch covers an override that
            // throws; finally runs onResponseEnd whichever way the call goes.
            try {
                onResponseSuccess(jsonStr);
            } catch (Exception e) {
                onFail(new AppException(e).setErrorMessage("ON RESPONSE SUCCESS ERROR").setErrorCode("3"));
            } finally {
                onResponseEnd();
            }

        }

        @Override
        public void onFail(AppException appException) {
            // Attaching this request lets the report carry its sid.
            appException.setDataRequest(DataRequest.this);
            DzLog.e("request onFail :" + appException.getMessage(), appException);
            onResponseError(appException);
            onResponseEnd();
        }
    };

    public abstract String getBaseUrl();

    public abstract String getUrl();

    public void cancel() {
        if (netRequest != null) {
            netRequest.cancel();
        }
    }

    /**
     * Hook: return true to skip sending; no callback, not even onEnd, is then invoked.
     */
    public boolean interceptRequest() {
        return false;
    }

    /**
     * 解析成功返回的response字符串
     *
     * @param response String
     */
    public abstract T parseResponse(String response);


    /**
     * Parse and callback exceptions are caught here and reported through onResponseError with
     * code "3".
     */
    public void onResponseSuccess(String response) {
       try {
        DzLog.d("request onSuccess origin:" + response);
        T obj = parseResponse(response);
        // Parsing still runs without a callback, so parse failures are reported even with no
        // listener.
        if (dataCallback != null){
            dataCallback.onSuccess(obj);
        }
    } catch (Exception e) {
        DzLog.e(e.getMessage(), e);
        // The caller's finally ends the request, so only the error is reported here.
        onResponseError(new AppException(e).setErrorMessage("ON RESPONSE SUCCESS ERROR").setErrorCode("3"));
    }
  }

    public void onResponseError(AppException exception) {
        // Subclass handling runs before the exception is attached, reported and delivered to the
        // callback.
        handleException(exception);
        exception.setDataRequest(this);
        exception.reportException();
        if (dataCallback != null) {
            dataCallback.onError(exception);
        }
    }

    public void onResponseEnd() {
        if (dataCallback != null) {
            dataCallback.onEnd();
        }
    }

    public abstract void handleException(Throwable throwable);

    //------------------set method------------------//

    public DataRequest<T> addParam(String key, Object value) {
        // Null values are dropped; a repeated key replaces the value but keeps its first position
        // in the ordered map.
        if (value != null) {
            postParams.put(key, value);
        }
        return this;
    }

    public DataRequest<T> addHeaderParam(String key, String value) {
        // A null or empty key or value is skipped.
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            headerParams.put(key, value);
        }
        return this;
    }

    //------------------do method------------------//

    public void doGet() {
        // Only String values are copied into the query: addParam("page", "2") is sent,
        // addParam("page", 2) is not. getParams is not cleared, so earlier entries stay on a
        // reused request.
        Set<String> set = postParams.keySet();
        for (String key : set) {
            Object value = postParams.get(key);
            if (value instanceof String) {
                getParams.put(key, (String) value);
            }
        }
        doGetRequest();
    }

    public void doPost() {
        doPostRequest();
    }

    public void doGetRequest() {
        if (interceptRequest()) {
            return;
        }
        // Created on first send and reused afterwards.
        if (netRequest == null) {
            netRequest = new NetRequest();
        }
        netRequest.setUrl(getUrl())
                .setUa(ua)
                .setParams(getParams)
                .setHeaderParams(headerParams)
                .setCallback(netCallback)
                .doGet();
    }

    public void doPostRequest() {
        if (interceptRequest()) {
            return;
        }
        // Unlike the GET path, a reused NetRequest is cancelled before the new POST is configured.
        if (netRequest != null) {
            netRequest.cancel();
        } else {
            netRequest = new NetRequest();
        }
        netRequest.setUrl(getUrl())
                .setUa(ua)
                .setPostContent(buildPostContent())
                .setHeaderParams(headerParams)
                .setCallback(netCallback)
                .doPost();
    }

    public abstract Type getTypeOfT();

    public abstract int getDataId();

    public String buildPostContent() {
        try {
            // Serializes postParams with JsonUtil, then reparses it with JSONObject to produce the
            // body; on JSONException the body is null.
            String json = JsonUtil.objectToJson(postParams);
            JSONObject jsonObject = new JSONObject(json);
            String params = jsonObject.toString();
            DzLog.d("PostRequest url:" + getUrl());
            DzLog.d("PostRequest body:" + params);
            return params;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Restores the default tag.
     */
    public DataRequest<T> setTagGlobal() {
        return setTag("APP");
    }

    public DataRequest<T> setTag(String tag) {
        this.tag = tag;
        return this;
    }

    /**
     * Passes this request's data id to the callback; a null callback is stored and turns off
     * notifications.
     */
    public DataRequest<T> setCallBack(DataCallback<T> dataCallback) {
        this.dataCallback = dataCallback;
        if (this.dataCallback != null) {
            this.dataCallback.setDataId(getDataId());
        }
        return this;
    }
}
