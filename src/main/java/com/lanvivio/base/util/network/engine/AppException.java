/*
 * Wraps a lower-level failure as a checked exception that carries a string error code and message,
 * turns its cause into a readable message, and reports itself to a remote error collector. A
 * failed DataRequest can be attached so its sid goes into the report. buildErrorInfo combines that
 * with device data and the static SDK identity fields, which all instances share and which must be
 * set before reporting. DataRequest and LoadImageRequest chain setErrorMessage and setErrorCode
 * right after construction, passing the integer constants as strings:
 * String.valueOf(LOAD_IMAGE_ERROR) gives "22".
 */
package com.lanvivio.base.util.network.engine;

import android.net.ParseException;
import android.text.TextUtils;

import com.lanvivio.base.bean.ErrorInfoBean;
import com.lanvivio.base.util.DeviceUtils;
import com.lanvivio.base.util.DzLog;
import com.lanvivio.base.util.ErrorReporter;
import com.lanvivio.base.util.JsonUtil;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

import org.json.JSONException;

public class AppException extends Exception {

    /**
     * 未知异常
     */
    public static final int UNKNOWN_ERROR = 0;

    /**
     * 解析response字符串出错
     */
    public static final int PARSE_RESPONSE_ERROR = 1;

    /**
     * response字符串为空
     */
    public static final int RESPONSE_DATA_EMPTY_ERROR = 2;

    /**
     * response返回成功时的异常
     */
    public static final int ON_RESPONSE_SUCCESS_ERROR = 3;

    /**
     * 请求服务器错误
     */
    public static final int HTTP_URL_CONNECTION_FAIL_ERROR = 4;

    /**
     * SP存取时的异常
     */
    public static final int SP_DATA_ERROR = 5;

    /**
     * 广告配置数据出错
     */
    public static final int AD_CONFIG_DATA_ERROR = 6;

    /**
     * 获取天幕api实例时报错
     */
    public static final int NEW_API_PROXY_INSTANCE_ERROR = 7;

    /**
     * 获取天幕api时报错
     */
    public static final int GET_API_ERROR = 8;

    /**
     * 游戏初始化出错
     */
    public static final int TT_GAME_INIT_ERROR = 9;

    /**
     * 天幕api 初始化时出错
     */
    public static final int INIT_SKY_API_ERROR = 10;

    /**
     * 拦截http请求
     **/
    public static final int INTERCEPT_REQUEST_ERROR = 11;

    /**
     * 本地无缓存可展示
     **/
    public static final int CACHE_NO_AVAILABLE = 12;

    /**
     * 获取密钥KEY失败
     **/
    public static final int GET_KEY_ERROR = 13;

    /**
     * 安全相关错误
     **/
    public static final int SECURITY_ERROR = 14;

    /**
     * 游戏登录出错
     */
    public static final int TT_GAME_LOGIN_ERROR = 15;

    /**
     * Toast管理出错
     */
    public static final int TOAST_MANAGER_ERROR = 16;

    /**
     * 加载天幕SDK失败
     **/
    public static final int LOAD_SKY_ERROR = 17;

    /**
     * 天幕广告响应超时
     **/
    public static final int SKY_TIME_OUT_ERROR = 18;

    /**
     * 天幕回调出错
     **/
    public static final int SKY_CALL_BACK_ERROR = 19;

    /**
     * 下载失败
     **/
    public static final int DOWNLOAD_ERROR = 20;

    /**
     * 天幕广告失败回调onFail
     **/
    public static final int SKY_ON_FAIL_ERROR = 21;

    /**
     * 加载图片失败
     **/
    public static final int LOAD_IMAGE_ERROR = 22;

    /**
     * 获取任务配置报错
     **/
    public static final int GET_TASK_CONFIG_ERROR = 23;

    /**
     * 延迟执行天幕任务报错
     **/
    public static final int MODEL_SKY_DELAY_TASK_ERROR = 24;

    /**
     * 任务中心上报事件出现异常
     **/
    public static final int TASK_CENTER_REPORT_EVENT_ERROR = 25;

    /**
     * 分享出现问题
     **/
    public static final int SHARE_ERROR = 26;

    /**
     * 静态字段已被回收
     **/
    public static final int STATIC_FIELD_HAVE_BEEN_RECLAIM = 27;

    /**
     * 获取广点通下载信息失败
     **/
    public static final int GET_GDT_DOWNLOAD_INFO_FAIL = 28;

    /**
     * 无法识别的渠道类型
     **/
    public static final int UNRECOGNIZED_CHN_TYPE_ERROR = 29;

    /**
     * 没有天幕广告填充
     **/
    public static final int NO_SKY_FILLING_ERROR = 30;

    /**
     * sdk数据异常
     **/
    public static final int SDK_DATA_ERROR = 31;

    /**
     * sdk来源错误，返回第三方平台的sdk错误
     **/
    public static final int SDK_ERROR = 32;

    /**
     * 获取天幕数据失败
     **/
    public static final int GET_SKY_DATA_FAIL_ERROR = 33;

    /**
     * 播放器出现异常
     **/
    public static final int PLAYER_ERROR = 34;

    /**
     * 错误代码
     */
    public String errorCode;

    /**
     * 错误信息
     */
    public String errorMessage;

    /**
     * 超时未响应
     */
    public static final int REQUEST_TIMEOUT = 408;
    /**
     * 访问网络无权限
     */
    public static final int UNAUTHORIZED = 401;
    /**
     * 被禁止
     */
    public static final int FORBIDDEN = 403;
    /**
     * 资源未找到
     */
    public static final int NOT_FOUND = 404;
    /**
     * 服务器内部错误
     */
    public static final int INTERNAL_SERVER_ERROR = 500;
    /**
     * 网关超时
     */
    public static final int GATEWAY_TIMEOUT = 504;

    /**
     * 无效的响应的
     */
    public static final int BAD_GATEWAY = 502;

    /**
     * 服务不可用
     */
    public static final int SERVICE_UNAVAILABLE = 503;

    /**
     * Request that failed; when set, buildErrorInfo copies its sid into the report. DataRequest
     * sets it in both of its failure paths.
     */
    public DataRequest dataRequest;

    /**
     * Passes an empty Exception as the cause so getCause is not null; that cause has a null
     * message, so getMessage reaches its last branch and yields "Request exception".
     */
    public AppException() {
        super(new Exception());
    }

    public AppException(Throwable throwable) {
        super(throwable);
        // For a server-side error code, the code is taken from the cause so callers need not set
        // it; any other cause leaves errorCode null until setErrorCode is called.
        if (throwable instanceof ResponseErrorCodeException) {
            errorCode = ((ResponseErrorCodeException) throwable).getCode();
        }

    }

    public void setDataRequest(DataRequest dataRequest) {
        this.dataRequest = dataRequest;
    }

    /**
     * Fallback for buildErrorInfo: serializes the raw StackTraceElement array as JSON, returning
     * null if serialization fails.
     */
    private String getStackTraceJson() {
        try {
            return JsonUtil.objectToJson(getStackTrace());
        } catch (Exception e) {
            DzLog.e(e.getMessage(), e);
        }
        return null;
    }

    /**
     * Builds the report, sends it with the shared static ua, then logs the same bean as JSON; the
     * static fields and any dataRequest should be set first.
     */
    public void reportException() {
        ErrorInfoBean errorInfoBean = buildErrorInfo();
        new ErrorReporter(ua, errorInfoBean).send();
        DzLog.d("error info:" + JsonUtil.objectToJson(errorInfoBean));
    }

    /**
     * Assembles the report from device data, the static SDK fields and this exception's code,
     * message and stack.
     */
    public ErrorInfoBean buildErrorInfo() {
        ErrorInfoBean errorInfoBean = new ErrorInfoBean();
        errorInfoBean.setPkg_name(DeviceUtils.getPackName());
        errorInfoBean.setSdk_version(sdkVersion);
        long currentTime = System.currentTimeMillis();
        // Milliseconds divided by 1000 with truncation, so the report time is in whole seconds:
        // 2999 ms gives 2.
        errorInfoBean.setTs(currentTime / 1000);
        if (dataRequest != null) {
            errorInfoBean.setSid(dataRequest.getSid());
        }
        errorInfoBean.setModel(DeviceUtils.getModel());
        errorInfoBean.setSys_version(DeviceUtils.getOsVersion());
        errorInfoBean.setUnion_sdk_name(unionSdkName);
        errorInfoBean.setUnion_sdk_version(unionSdkVersion);
        try {
            // The string code must be a plain integer; a null or non-numeric code such as "E1"
            // throws NumberFormatException and is reported as 0.
            errorInfoBean.setCode(Integer.parseInt(getErrorCode()));
        } catch (NumberFormatException e) {
            e.printStackTrace();
            errorInfoBean.setCode(0);
        }
        errorInfoBean.setMsg(getErrorMessage());
        try {
            StringWriter w = new StringWriter();
            PrintWriter pw = new PrintWriter(w);
            // fillInStackTrace replaces the recorded stack with the current call site, so the
            // printed trace shows where the report was built, followed by the "Caused by" chain
            // holding the original failure.
            fillInStackTrace().printStackTrace(pw);
            errorInfoBean.setStack(w.toString());
            w.close();
            pw.close();
        } catch (Exception e) {
            DzLog.e(e.getMessage(), e);
            errorInfoBean.setStack(getStackTraceJson());
        }
        return errorInfoBean;
    }

    public String getErrorCode() {
        return errorCode;
    }

    /**
     * Returns this so code and message can be chained right after construction.
     */
    public AppException setErrorCode(String errorCode) {
        this.errorCode = errorCode;
        return this;
    }

    /**
     * Joins the caller-set text and the cause-derived message with one space, e.g. "Error loading
     * image Network connection timed out" for a SocketTimeoutException.
     */
    public String getErrorMessage() {
        return errorMessage + " " + getMessage();
    }

    public AppException setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
        return this;
    }

    public DataRequest getDataRequest() {
        return dataRequest;
    }

    /**
     * 根据异常原因返回可读的错误信息
     *
     * @return 错误信息
     */
    @Override
    public String getMessage() {
        String msg;
        Throwable throwable = getCause();
        // Branch order matters: ConnectException, SocketTimeoutException and UnknownHostException
        // are all IOException subclasses, so they are tested before the general IOException
        // branch, which also takes SSLException.
        if (throwable instanceof JSONException || throwable instanceof ParseException) {
            msg = "Parsing error";
        } else if (throwable instanceof ConnectException) {
            msg = "Connection failed, please check network settings";
        } else if (throwable instanceof SocketTimeoutException) {
            msg = "Network connection timed out";
        } else if (throwable instanceof UnknownHostException) {
            msg = "The network is not available, please check the network settings";
        } else if (throwable instanceof IOException) {
            msg = "Server is busy, please try again later";
        } else {
            // Other causes use their own message, with a fixed fallback when it is null or empty;
            // a ResponseErrorCodeException's message is passed through as is.
            if (!(throwable instanceof ResponseErrorCodeException)) {
                msg = throwable.getMessage();
                if (TextUtils.isEmpty(msg)) {
                    msg = "Request exception";
                }
            } else {
                msg = throwable.getMessage();
            }
        }
        return msg;
    }

    /**
     * Only connection refusal, timeout and an unresolved host count as network errors; SSL and
     * other IO failures return false.
     */
    public boolean isNetWorkError() {
        boolean isNetWorkError = false;
        Throwable throwable = getCause();
        if (throwable instanceof ConnectException) {
            isNetWorkError = true;
        } else if (throwable instanceof SocketTimeoutException) {
            isNetWorkError = true;
        } else if (throwable instanceof UnknownHostException) {
            isNetWorkError = true;
        }
        return isNetWorkError;
    }

    /**
     * Looks only at the direct cause; an SSLException deeper in the cause chain is not found.
     */
    public boolean isSSLException() {
        return getCause() != null && getCause() instanceof SSLException;
    }

    /**
     * Like the other predicates, checks only the immediate cause.
     */
    public boolean isResponseErrorCodeException() {
        Throwable throwable = getCause();
        return throwable instanceof ResponseErrorCodeException;
    }

    /**
     * Shared by all instances and read at report time: ua goes to ErrorReporter, while
     * unionSdkName, unionSdkVersion and sdkVersion go into each report; they stay null until
     * assigned.
     */
    public static String ua;
    public static String unionSdkName;
    public static String unionSdkVersion;
    public static String sdkVersion;
    public static String uid;
}
