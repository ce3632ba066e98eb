/*
 * Turns a push data message into one notification on the "activity" channel. It rejects a null
 * context, empty input, input that is not JSON, and a message with neither a title nor content.
 * The tap intent is an explicit "pushBroadCast" broadcast to PushBroadCastReceiver. The
 * notification and its pending intent share one id taken from the JSON text, so the same message
 * sent again replaces its earlier notification.
 */
package z4;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.ishugui.R;
import com.tormedex.broadcast.PushBroadCastReceiver;
import com.tormedex.lib.utils.ALog;
import com.tormedex.push.NotificationChannelHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A push's data message, JSON {title, content, intent}: shown as a notification on the "activity"
 * channel. Tapping it sends "pushBroadCast" with the intent (the target URI, as in a Xiaomi push's
 * "intent" extra) to PushBroadCastReceiver, which opens the app there.
 */
public class PushDataHandler {

    public static final String CHANNEL_ID = "activity";

    public static void handleData(Context context, String json) {
        // Nothing is shown and nothing is logged for a null context or empty text.
        if (context == null || TextUtils.isEmpty(json)) {
            return;
        }
        JSONObject data;
        try {
            data = new JSONObject(json);
        } catch (JSONException e) {
            ALog.info(AppLogConfig.TAG, "push data is no JSON: " + json);
            return;
        }
        String title = data.optString("title");
        String content = data.optString("content");
        // Both must be empty to skip; a message with only content is shown under the app name as
        // title.
        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(content)) {
            return;
        }
        // The channel must exist before posting, since Android 8 and later drop notifications
        // posted to a missing channel.
        NotificationChannelHelper.getInstance().createNotificationChannels(context);

        Intent click = new Intent("pushBroadCast");
        // The explicit component means only PushBroadCastReceiver in this package gets the tap.
        click.setComponent(new ComponentName(context.getPackageName(), PushBroadCastReceiver.class.getName()));
        String target = data.optString("intent");
        if (!TextUtils.isEmpty(target)) {
            // Without a target the broadcast carries no "data" extra at all.
            click.putExtra("data", target);
        }
        // The hash is both the request code and the notification id, so an identical message
        // replaces its notification and, through FLAG_UPDATE_CURRENT, its intent. Different
        // messages stack unless their hashes collide.
        int id = json.hashCode();
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= 23) {
            // FLAG_IMMUTABLE only exists from API 23, so older devices get FLAG_UPDATE_CURRENT
            // alone.
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, click, flags);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(TextUtils.isEmpty(title) ? context.getString(R.string.app_name) : title)
                .setContentText(content)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.notify(id, builder.build());
        }
    }
}
