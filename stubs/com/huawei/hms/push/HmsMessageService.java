/*
 * Plain stand-in for the Huawei HMS push service (com.huawei.hms.push.HmsMessageService), which
 * is not served and is not rebuilt: no HMS delivers here; the callbacks are the ones the app
 * overrides.
 */
package com.huawei.hms.push;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public class HmsMessageService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }

    public void onNewToken(String token, Bundle extras) {
    }
}
