package gsdk.impl.push.DEFAULT;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows a push as a notification that opens the game.
 */
public class PushNotificationHelper {

    private static final String DEFAULT_CHANNEL = "default_notification_channel_id";

    /**
     * json holds the notification's "id", "title" and "text", and the "open_url" and "extra_str"
     * that the game gets when it is opened; an empty channelId takes the game's default channel.
     */
    public static void showNotification(Context context, String json, int priority, String channelId) {
        try {
            JSONObject push = new JSONObject(json);
            Intent open = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())
                    .putExtra("open_url", push.optString("open_url"))
                    .putExtra("extra_str", push.optString("extra_str"));
            int id = (int) push.getLong("id");
            Notification notification = new Notification.Builder(context, TextUtils.isEmpty(channelId) ? DEFAULT_CHANNEL : channelId)
                    .setSmallIcon(android.R.drawable.ic_dialog_info)
                    .setContentTitle(push.optString("title"))
                    .setContentText(push.optString("text"))
                    .setPriority(priority)
                    .setAutoCancel(true)
                    .setContentIntent(PendingIntent.getActivity(context, id, open,
                            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                    .build();
            context.getSystemService(NotificationManager.class).notify(id, notification);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
