/*
 * Receives Huawei push service callbacks. Data messages are logged as a map. A new token is logged
 * and saved through PushManager as the registration id.
 */
package com.tormedex.push.service;

import android.os.Bundle;

import com.tormedex.lib.utils.ALog;
import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;

import z4.AppLogConfig;
import z4.PushManager;

public class DzHmsMessageService extends HmsMessageService {
    @Override
    public void onMessageReceived(RemoteMessage message) {
        super.onMessageReceived(message);
        ALog.info(AppLogConfig.TAG, "onMessageReceived: " + message.getDataOfMap().toString());
    }

    /**
     * This overload only defers to the superclass. The token is saved only when the two-argument
     * overload below is called.
     */
    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
    }

    @Override
    public void onNewToken(String token, Bundle extras) {
        super.onNewToken(token, extras);
        ALog.info(AppLogConfig.TAG, "Hw Push Token: " + token);
        // The push token is stored through the same saveRegId call the other vendors' receivers
        // use.
        PushManager.getInstance().saveRegId(token);
    }
}
