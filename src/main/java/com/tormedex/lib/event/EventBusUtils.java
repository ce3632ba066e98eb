/*
 * Static helpers around the default EventBus instance; every method ignores a null argument.
 */
package com.tormedex.lib.event;

import android.os.Bundle;

import com.tormedex.lib.utils.ALog;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.EventBusException;

/**
 * EventBus（greenrobot 2.x）的封装。订阅方实现 onEventMainThread(EventMessage) 等方法，
 * 在创建时 register、销毁时 unregister。
 * <p>
 * 重复注册和没有 onEvent 方法的对象只记日志，不抛出；未注册的对象注销时什么也不做。
 */
public final class EventBusUtils {

    private EventBusUtils() {
    }

    /**
     * 注册订阅者
     */
    public static void register(Object subscriber) {
        if (subscriber == null) {
            return;
        }
        EventBus bus = EventBus.getDefault();
        // Checking isRegistered first turns a repeated register into a silent no-op instead of an
        // EventBusException.
        if (bus.isRegistered(subscriber)) {
            return;
        }
        try {
            // The catch only logs and leaves the object unregistered, so the caller keeps running.
            bus.register(subscriber);
        } catch (EventBusException e) {
            ALog.printStackTrace(e);
        }
    }

    /**
     * 注册订阅者，并立即收到已发送的粘性事件（每种事件类型保留最后一个）
     */
    public static void registerSticky(Object subscriber) {
        if (subscriber == null) {
            return;
        }
        EventBus bus = EventBus.getDefault();
        if (bus.isRegistered(subscriber)) {
            return;
        }
        try {
            bus.registerSticky(subscriber);
        } catch (EventBusException e) {
            ALog.printStackTrace(e);
        }
    }

    /**
     * 注销订阅者
     */
    public static void unregister(Object subscriber) {
        if (subscriber == null) {
            return;
        }
        EventBus bus = EventBus.getDefault();
        if (bus.isRegistered(subscriber)) {
            bus.unregister(subscriber);
        }
    }

    /**
     * 注销以 registerSticky 注册的订阅者（与 unregister 相同）
     */
    public static void unRegisterSticky(Object subscriber) {
        unregister(subscriber);
    }

    /**
     * 发送只有请求码的消息
     */
    public static void sendMessage(int requestCode) {
        // This form carries a null type and a null bundle, so subscribers that filter on getType
        // never match it.
        sendMessage(new EventMessage(requestCode));
    }

    /**
     * 发送带类型标签和数据的消息
     */
    public static void sendMessage(int requestCode, String type, Bundle bundle) {
        sendMessage(new EventMessage(requestCode, type, bundle));
    }

    /**
     * 发送任意事件对象（EventMessage、DownloadEvent 等）
     */
    public static void sendMessage(Object event) {
        if (event == null) {
            return;
        }
        // Posts to the default bus, so only objects registered there receive the event.
        EventBus.getDefault().post(event);
    }

    /**
     * 发送粘性事件：之后以 registerSticky 注册的订阅者也会收到。同一事件类型只保留最后一个。
     */
    public static void sendStickyMessage(Object event) {
        if (event == null) {
            return;
        }
        EventBus.getDefault().postSticky(event);
    }
}
