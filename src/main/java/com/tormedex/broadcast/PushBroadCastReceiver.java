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
            // A push without data opens the app as it is.
            if (data != null) {
                inten.setData(Uri.parse(data));
                putTarget(inten, inten.getData());
            }
            inten.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(inten);
        }
    }

    /**
     * The target's query parameters (e.g. ?goWhere=4&goUrl=...) as the extras the main screen
     * follows (MainPresenter.handleGoWhere): goWhere and goFrom as numbers, goChapterPos as a long,
     * the rest as text.
     */
    private static void putTarget(Intent intent, Uri uri) {
        if (!uri.isHierarchical()) {
            return;
        }
        for (String key : uri.getQueryParameterNames()) {
            String value = uri.getQueryParameter(key);
            try {
                if ("goWhere".equals(key) || "goFrom".equals(key)) {
                    intent.putExtra(key, Integer.parseInt(value));
                } else if ("goChapterPos".equals(key)) {
                    intent.putExtra(key, Long.parseLong(value));
                } else {
                    intent.putExtra(key, value);
                }
            } catch (NumberFormatException e) {
                ALog.log(AppLogConfig.TAG, "bad push target " + key + "=" + value);
            }
        }
    }

}
