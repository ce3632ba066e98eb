package com.tormedex.push.service;

import android.content.Context;

import com.tormedex.lib.utils.ALog;
import com.heytap.msp.push.service.DataMessageCallbackService;

import s7.OppoDataMessage;

import z4.AppLogConfig;
import z4.PushDataHandler;

public class DzOppoMessageService extends DataMessageCallbackService {

    @Override
    public void a(Context context, OppoDataMessage oppoDataMessage) {
        // Unlike DzOppoDataMessageService, the superclass here gets the original context. The
        // content goes to PushDataHandler the same way.
        super.a(context,oppoDataMessage);
        String content = oppoDataMessage.getContent();
        ALog.a(AppLogConfig.TAG, "Receive SptDataMessage:" + content);
        PushDataHandler.handleData(context, content);
    }
}
