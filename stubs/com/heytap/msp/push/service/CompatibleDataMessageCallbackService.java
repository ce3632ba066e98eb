/*
 * Plain stand-in for the Heytap (OPPO) push service com.heytap.msp.push.service.CompatibleDataMessageCallbackService, which is not
 * served and is not rebuilt: no Heytap push delivers here; processMessage is the callback the app
 * overrides.
 */
package com.heytap.msp.push.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.heytap.msp.push.mode.DataMessage;

public class CompatibleDataMessageCallbackService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void processMessage(Context context, DataMessage message) {
    }
}
