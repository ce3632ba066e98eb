/*
 * Handles OPPO push data messages. Each message's content string is logged and handed to
 * PushDataHandler, the same handling the compatible service uses.
 */
package com.tormedex.push.service;

import android.content.Context;

import com.tormedex.lib.utils.ALog;
import com.heytap.msp.push.service.DataMessageCallbackService;

import com.heytap.msp.push.mode.DataMessage;

import z4.AppLogConfig;
import z4.PushDataHandler;

public class DzOppoMessageService extends DataMessageCallbackService {

    @Override
    public void processMessage(Context context, DataMessage oppoDataMessage) {
        // Unlike the compatible service, the superclass receives the context unchanged here.
        super.processMessage(context,oppoDataMessage);
        String content = oppoDataMessage.getContent();
        ALog.info(AppLogConfig.TAG, "Receive SptDataMessage:" + content);
        PushDataHandler.handleData(context, content);
    }
}
