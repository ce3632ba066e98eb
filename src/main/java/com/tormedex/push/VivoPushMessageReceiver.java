/*
 * Receives vivo push SDK callbacks. A newly issued registration id is logged and handed to
 * PushManager to be saved. Pass-through messages are only logged.
 */
package com.tormedex.push;

import android.content.Context;

import com.tormedex.lib.utils.ALog;
import com.vivo.push.model.UnvarnishedMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

import z4.AppLogConfig;
import z4.PushManager;

public class VivoPushMessageReceiver extends OpenClientPushMessageReceiver {
    @Override
    public void onReceiveRegId(Context context, String regId) {
        // The superclass handler runs before the id is logged and saved.
        super.onReceiveRegId(context, regId);
        ALog.info(AppLogConfig.TAG, "VIVO regId= " + regId);
        // Only the id from this callback reaches PushManager; onTransmissionMessage stores
        // nothing.
        PushManager.getInstance().saveRegId(regId);
    }

    @Override
    public void onTransmissionMessage(Context context, UnvarnishedMessage unvarnishedMessage) {
        super.onTransmissionMessage(context, unvarnishedMessage);
        ALog.info(AppLogConfig.TAG, "VIVO onTransmissionMessage= " + unvarnishedMessage.getMessage());
    }
}
