package com.tormedex.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.tormedex.activity.SplashActivity;
import com.tormedex.lib.utils.ALog;

import z4.AppLogConfig;

/**
 * 接收推送广播,并带着数据打开启动页
 */
public class PushBroadCastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("pushBroadCast")) {
            String data = intent.getStringExtra("data");
            ALog.log(AppLogConfig.TAG, "onReceive data = " + data);

            Intent inten = new Intent(context, SplashActivity.class);
            inten.setData(Uri.parse(data));
            inten.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(inten);
        }
    }

}
