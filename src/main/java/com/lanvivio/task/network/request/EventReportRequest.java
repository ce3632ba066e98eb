/*
 * Reports a task event (user, task, event type) to the task API with a signed, encoded body.
 * Callers set the three public fields, then call doGet or doPost. Each of these first runs
 * buildSignedParams, which leaves only a token, a sign and the app key in postParams and getParams
 * before the inherited send. buildPostContent serializes that reduced postParams as JSON, and
 * parseResponse maps the reply to TaskBaseModel.
 */
package com.lanvivio.task.network.request;

import android.util.Base64;

import com.lanvivio.base.util.DzLog;
import com.lanvivio.base.util.JsonUtil;
import com.lanvivio.base.util.Md5Util;
import com.lanvivio.base.util.network.engine.AppException;
import com.lanvivio.base.util.network.engine.DataRequest;
import com.lanvivio.task.data.TaskBaseModel;

import java.lang.reflect.Type;

import r3.TaskApiImpl;

import s3.UrlConfig;

public class EventReportRequest extends DataRequest {
    public int userId;
    public int taskId;
    public EventType eventType;

    @Override
    public String getBaseUrl() {
        return UrlConfig.getBaseUrl();
    }

    @Override
    public String buildPostContent() {
        String json = JsonUtil.objectToJson(postParams);
        DzLog.d("task report request encoded body:" + json);
        return json;
    }

    @Override
    public String getUrl() {
        return UrlConfig.getBaseUrl() + "/api/v2/task/event";
    }

    @Override
    public Type getTypeOfT() {
        return null;
    }

    @Override
    public int getDataId() {
        return 0;
    }

    /**
     * Replaces the plain parameters with a rotated Base64 token, its MD5 sign and the app key.
     */
    public final void buildSignedParams() {
        postParams.put("user_id", userId);
        postParams.put("task_id", taskId);
        // eventType must be set before sending, since a null value throws here; its numeric code,
        // not its name, goes into the signed JSON.
        postParams.put("event_type", eventType.getValue());
        // The timestamp is in seconds since the epoch, so the signed payload changes every second.
        postParams.put("timestamp", System.currentTimeMillis() / 1000L);
        String newclient = JsonUtil.objectToJson(postParams);
        DzLog.d("task report request body:" + newclient);
        String b64 = Base64.encodeToString(newclient.getBytes(), Base64.NO_WRAP);
        DzLog.d("task report request b64:" + b64);
        // The rotation point is 35% of the Base64 length, truncated, minus one. For a 20-character
        // string it is 6, so the token is characters 6 to 19 followed by 0 to 5. For lengths below
        // 6 it ends at 0, because negatives are clamped, and the string is left unrotated.
        int offset = (int) (((double) b64.length()) * 0.35D) - 1;
        if (offset < 0) {
            offset = 0;
        }
        String token = b64.substring(offset) + b64.substring(0, offset);
        // The sign is the MD5 of the plain JSON followed by the MD5 of the app key, so it covers
        // the exact JSON text before encoding.
        String sign = newclient + Md5Util.getMD5Str(TaskApiImpl.getInstance().getAppKey());
        DzLog.d("task report sign：" + sign);
        sign = Md5Util.getMD5Str(sign);
        // The plain fields are dropped so that only the token, sign and app key are sent, both in
        // the body and as query parameters.
        postParams.clear();
        postParams.put("token", token);
        postParams.put("sign", sign);
        postParams.put("app_key", TaskApiImpl.getInstance().getAppKey());
        getParams.put("token", token);
        getParams.put("sign", sign);
        getParams.put("app_key", TaskApiImpl.getInstance().getAppKey());
    }

    @Override
    public Object parseResponse(String response) {
        DzLog.d("task report response:" + response);
        TaskBaseModel bean = null;
        // A parse failure is reported through onResponseError with code 25, and null is returned
        // instead of throwing.
        try {
            bean = JsonUtil.fromJson(response, TaskBaseModel.class);
        } catch (Exception e) {
            DzLog.e(e.getMessage(), e);
            onResponseError(new AppException(e).setErrorMessage("task center report event error").setErrorCode("25"));
        }
        return bean;
    }

    @Override
    public void handleException(Throwable throwable) {
        new AppException(throwable).setDataRequest(this);
    }

    @Override
    public void doGet() {
        // Signing runs right before sending, so the timestamp is taken at send time.
        buildSignedParams();
        super.doGet();
    }

    @Override
    public void doPost() {
        buildSignedParams();
        super.doPost();
    }

    /**
     * getValue returns each constant's ordinal, with UNKNOWN reaching 0 through the default
     * branch.
     */
    public enum EventType {
        UNKNOWN,
        CLICK,
        ACTIVE,
        SKY_SHOW,
        REWARD_START,
        REWARD_COMPLETE,
        DOWNLOAD_START,
        DOWNLOAD_COMPLETE,
        INSTALL_START,
        INSTALL_COMPLETE;

        public int getValue() {
            switch (this) {
                case CLICK:
                    return 1;
                case ACTIVE:
                    return 2;
                case SKY_SHOW:
                    return 3;
                case REWARD_START:
                    return 4;
                case REWARD_COMPLETE:
                    return 5;
                case DOWNLOAD_START:
                    return 6;
                case DOWNLOAD_COMPLETE:
                    return 7;
                case INSTALL_START:
                    return 8;
                case INSTALL_COMPLETE:
                    return 9;
                default:
                    return 0;
            }
        }

        /**
         * Gives the same text as name() for every constant.
         */
        public String getStrValue() {
            switch (this) {
                case CLICK:
                    return "CLICK";
                case ACTIVE:
                    return "ACTIVE";
                case SKY_SHOW:
                    return "SKY_SHOW";
                case REWARD_START:
                    return "REWARD_START";
                case REWARD_COMPLETE:
                    return "REWARD_COMPLETE";
                case DOWNLOAD_START:
                    return "DOWNLOAD_START";
                case DOWNLOAD_COMPLETE:
                    return "DOWNLOAD_COMPLETE";
                case INSTALL_START:
                    return "INSTALL_START";
                case INSTALL_COMPLETE:
                    return "INSTALL_COMPLETE";
                default:
                    return "UNKNOWN";
            }
        }
    }

}
