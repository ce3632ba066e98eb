/*
 * A plain message object: the request code and type are fixed at construction, while the bundle
 * can be replaced through setBundle.
 */
package com.tormedex.lib.event;

import android.os.Bundle;

/**
 * EventBus 上传递的通用消息：请求码（如 700007 登录状态变化）、类型标签和附带数据。
 * 订阅方在 onEventMainThread(EventMessage) 中按 getRequestCode() 区分。
 */
public class EventMessage {

    /** 请求码，区分事件 */
    private final int requestCode;

    /** 类型标签，如发送方名称或监听 id；可为 null */
    private final String type;

    /** 附带数据；可为 null */
    private Bundle bundle;

    /**
     * Same as the three-argument form with a null type and a null bundle.
     */
    public EventMessage(int requestCode) {
        this(requestCode, null, null);
    }

    public EventMessage(int requestCode, String type, Bundle bundle) {
        this.requestCode = requestCode;
        this.type = type;
        this.bundle = bundle;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public String getType() {
        return type;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    @Override
    public String toString() {
        // Used for logging; a null type or bundle prints as "null".
        return "EventMessage{requestCode=" + requestCode + ", type=" + type + ", bundle=" + bundle + "}";
    }
}
