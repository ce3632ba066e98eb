/*
 * Lazily creates one shared instance, which registers the app's two notification channels on
 * Android 8.0 and later.
 */
package com.tormedex.push;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

/**
 * 渠道 helper
 */
public class NotificationChannelHelper {

    /**
     * volatile lets the double-checked getInstance see a fully built instance.
     */
    private static volatile NotificationChannelHelper instance;

    public static NotificationChannelHelper getInstance() {
        if (instance == null) {
            synchronized (NotificationChannelHelper.class) {
                if (instance == null) {
                    instance = new NotificationChannelHelper();
                }
            }

        }
        return instance;
    }

    @TargetApi(Build.VERSION_CODES.O)
    public void createNotificationChannels(Context context) {
        // Notification channels exist only from API 26 onward; on older versions this call does
        // nothing.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager notificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                // 活动
                NotificationChannel activity =
                        new NotificationChannel("activity", "活动通知", NotificationManager.IMPORTANCE_DEFAULT);
                activity.setShowBadge(true);
                // Creating a channel whose id already exists does not change its importance, so
                // repeated calls are harmless and leave the user's settings in place.
                notificationManager.createNotificationChannel(activity);

                // 书籍更新
                NotificationChannel subscribe =
                        new NotificationChannel("subscribe", "书籍更新", NotificationManager.IMPORTANCE_HIGH);
                subscribe.setShowBadge(true);
                notificationManager.createNotificationChannel(subscribe);
            }
        }
    }
}
