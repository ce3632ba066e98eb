/*
 * Plain stand-in for the vivo push SDK's receiver (com.vivo.push.sdk.OpenClientPushMessageReceiver),
 * which is not served and is not rebuilt: no vivo push service delivers here, so onReceive does
 * nothing; the callbacks are the ones the app overrides.
 */
package com.vivo.push.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.push.model.UnvarnishedMessage;

public abstract class OpenClientPushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }

    public void onReceiveRegId(Context context, String regId) {
    }

    public void onTransmissionMessage(Context context, UnvarnishedMessage message) {
    }
}
