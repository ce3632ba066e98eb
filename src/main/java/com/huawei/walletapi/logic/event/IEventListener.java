/*
 * Callback that receives an event type plus an untyped payload.
 */
package com.huawei.walletapi.logic.event;

public interface IEventListener {
    void onEventCallBack(IEventType iEventType, Object object);
}
