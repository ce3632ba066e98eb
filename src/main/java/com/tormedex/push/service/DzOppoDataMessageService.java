/*
 * Handles OPPO push data messages in the compatible callback service. Each message's content
 * string is logged and passed to PushDataHandler for processing.
 */
package com.tormedex.push.service;

import android.content.Context;

import com.tormedex.lib.utils.ALog;
import com.heytap.msp.push.service.CompatibleDataMessageCallbackService;

import com.heytap.msp.push.mode.DataMessage;

import z4.AppLogConfig;
import z4.PushDataHandler;

public class DzOppoDataMessageService extends CompatibleDataMessageCallbackService {

    @Override
    public void processMessage(Context context, DataMessage oppoDataMessage) {
        // The superclass gets the application context, while handleData below receives the context
        // exactly as passed in.
        super.processMessage(context.getApplicationContext(), oppoDataMessage);
        String content = oppoDataMessage.getContent();
        ALog.info(AppLogConfig.TAG, "Receive SptDataMessage:" + content);
        PushDataHandler.handleData(context, content);
    }

}
