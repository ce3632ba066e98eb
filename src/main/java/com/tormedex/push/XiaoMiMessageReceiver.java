/*
 * Handles Xiaomi push SDK callbacks. Most of them only log the message. A notification click is
 * forwarded as an explicit broadcast to the app's push receiver, with the message's "intent" extra
 * as payload. A successful register command result saves the returned registration id through
 * PushManager.
 */
package com.tormedex.push;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.tormedex.lib.utils.ALog;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

import z4.AppLogConfig;
import z4.PushManager;

public class XiaoMiMessageReceiver extends PushMessageReceiver {

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        ALog.info(AppLogConfig.TAG, "onReceivePassThroughMessage is called. " + message.toString());
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        ALog.info(AppLogConfig.TAG, "onNotificationMessageClicked is called. " + message.toString());
        // The action string and the "data" extra make up the contract with the receiving broadcast
        // class.
        Intent intent = new Intent("pushBroadCast");
        // If the extras lack an "intent" key, the lookup yields null and a null "data" extra is
        // sent.
        String intentContent = message.getExtra().get("intent");
        intent.putExtra("data", intentContent);
        ALog.info(AppLogConfig.TAG, "onNotificationMessageClicked data = " + intentContent);
        // Setting the component makes the broadcast explicit, so only that receiver class inside
        // this app's own package gets it.
        intent.setComponent(new ComponentName(context.getPackageName(), "com.tormedex.broadcast.PushBroadCastReceiver"));
        context.sendBroadcast(intent);
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        ALog.info(AppLogConfig.TAG, "onNotificationMessageArrived is called. " + message.toString());
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        ALog.info(AppLogConfig.TAG, "onCommandResult is called. " + message.toString());
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        ALog.info(AppLogConfig.TAG, "onReceiveRegisterResult is called. " + message.toString());
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // Other commands and failed registrations leave the stored id unchanged.
        if ("register".equals(command)) {
            // A result code of zero means success. Only then is the first command argument taken
            // as the registration id.
            if (message.getResultCode() == 0L) {
                String regId = arguments.get(0);
                PushManager.getInstance().saveRegId(regId);
            }
        }
    }
}
