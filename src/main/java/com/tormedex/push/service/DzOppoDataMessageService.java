package com.tormedex.push.service;

import android.content.Context;

import com.tormedex.lib.utils.ALog;
import com.heytap.msp.push.service.CompatibleDataMessageCallbackService;

import s7.OppoDataMessage;

import z4.AppLogConfig;
import z4.PushDataHandler;

public class DzOppoDataMessageService extends CompatibleDataMessageCallbackService {

    @Override
    public void a(Context context, OppoDataMessage oppoDataMessage) {
        // The superclass gets the application context, while PushDataHandler gets the context
        // exactly as passed in.
        super.a(context.getApplicationContext(), oppoDataMessage);
        String content = oppoDataMessage.getContent();
        ALog.a(AppLogConfig.TAG, "Receive SptDataMessage:" + content);
        PushDataHandler.handleData(context, content);
    }

}
