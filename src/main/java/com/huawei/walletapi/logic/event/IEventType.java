/*
 * The three event kinds passed with a payload to event listeners.
 */
package com.huawei.walletapi.logic.event;

public enum IEventType {
    TYPE_CAMERA_IDENTIFY_CARD,
    TYPE_CAMERA_SWITCH_INPUT,
    TYPE_CAMERA_BACK_PRESSED
}
