/*
 * Receives Firebase push messages and either posts a system notification or, when IridiumActivity
 * is running, passes the message to IridiumLib. Init must run first on Android O and later so the
 * "_Short" and "_Long" channels exist; sendNotification picks one by the message's "sound" value.
 * The static counters mID and mBadgerCounter are shared by all messages: one gives each
 * notification its own request code and id, the other the launcher badge count. The latest push
 * token is kept and handed to IridiumLib.
 */
package workdata;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.iridi.smart.pro3.R;
import com.welnetra.mobile.i3_proas.IridiumActivity;

import java.util.Map;

import me.leolin.shortcutbadger.ShortcutBadger;

public class IridiumMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MessageService";
    /**
     * Last token from onNewToken; null until one arrives, and held only in memory.
     */
    private static String mToken;

    private static int mID = 0;
    private static int mBadgerCounter = 0;

    /**
     * Deletes the legacy channel and creates the Short channel with the default notification sound
     * and the Long channel with the "ringing" raw resource. A channel that already exists is
     * passed on non-null and left as it is, so its sound stays as first created.
     */
    public static void Init(Activity activity) {
        NotificationManager notificationManager = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
            // Remove the legacy channel that had no suffix
            NotificationChannel channelOld = notificationManager.getNotificationChannel("com.iridi.smart.pro3");
            if(channelOld != null){
                notificationManager.deleteNotificationChannel(channelOld.getId());
            }
            NotificationChannel channelShort = notificationManager.getNotificationChannel("com.iridi.smart.pro3_Short");
            NotificationChannel channelLong = notificationManager.getNotificationChannel("com.iridi.smart.pro3_Long");

            Uri soundUriShort = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Uri soundUriLong = Uri.parse("android.resource://" + activity.getPackageName() + "/raw/ringing");

            setNotificationParam(activity, "Short", "Notification Short", "", channelShort, soundUriShort);
            setNotificationParam(activity, "Long", "Notification Long", "", channelLong, soundUriLong);
        }
    }

    /**
     * Messages with an empty data map are skipped. body comes from "body", falling back to "data"
     * when blank; the title comes from "message"; group defaults to "".
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String, String> data;

        Log.d(TAG, "From: " + remoteMessage.getFrom());

        if (remoteMessage.getData().size() > 0) {
            data = remoteMessage.getData();

            String body, title, group, alert, sound;

            body = data.get("body");

            // For {"body":"  ","data":"x"} the text used is "x".
            if (body == null || body.trim().isEmpty()) {
                body = data.get("data");
            }
            title = data.get("message");

            group = "";
            if (data.containsKey("group")) {
                group = data.get("group");
            }
            alert = data.get("alert");
            sound = data.get("sound");

            Log.d(TAG, "Push notification data payload: " + data);
            // Raised by one for each data message; on the third message the badge shows 3.
            ShortcutBadger.applyCount(this, ++mBadgerCounter);

            try {
                // The result is unused; any exception here or below falls through to posting a
                // system notification.
                IridiumActivity.getActivity();
                if (!IridiumActivity.mRunning) {
                    // Arguments shift: alert becomes the title, "message" the shown text, and body
                    // goes only into the launch intent.
                    sendNotification(alert, title, body, group, sound);
                } else {
                    IridiumLib.onReceiveNotification(alert, body, group);
                }
            } catch (Exception e) {
                e.printStackTrace();
                sendNotification(alert, title, body, group, sound);
            }
        }
    }

    /**
     * Creates the channel only when none is passed in. Its id is "com.iridi.smart.pro3_" plus
     * Name, so Name must be "Short" or "Long" to match the ids used in sendNotification.
     */
    static void setNotificationParam(Context mContext, String Name, String title, String description, NotificationChannel mChannel, Uri uri) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (mChannel == null) {
                NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
                mChannel = new NotificationChannel("com.iridi.smart.pro3_" + Name, title, NotificationManager.IMPORTANCE_HIGH);
                AudioAttributes.Builder builder = new AudioAttributes.Builder();
                builder.setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION);
                AudioAttributes attrs = builder.setUsage(AudioAttributes.USAGE_NOTIFICATION).build();
                mChannel.setDescription(description);
                mChannel.enableLights(true);
                mChannel.setLightColor(Color.BLUE);
                mChannel.enableVibration(true);
                mChannel.setSound(uri, attrs);
                notificationManager.createNotificationChannel(mChannel);
            }
        }
    }


    /**
     * Shows bodyShort as the text, and puts the alert, group and bodyLong as extras on the intent
     * that opens IridiumActivity when the notification is tapped.
     */
    private void sendNotification(String title, String bodyShort, String bodyLong, String group, String sound) {
        Intent intent;
        PendingIntent notificationIntent;
        NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        Log.d(TAG, "Send alert = " + title + " " + group + " " + bodyShort);

        intent = new Intent(this, IridiumActivity.class);
        intent.putExtra("alert", title);
        intent.putExtra("group", group);
        intent.putExtra("data", bodyLong);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Each notification gets its own request code, so FLAG_UPDATE_CURRENT does not
            // overwrite the extras of an earlier one; with mID 0 the code is 0 and mID becomes 1.
            notificationIntent = PendingIntent.getActivity(getBaseContext(), mID++, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            notificationIntent = PendingIntent.getActivity(getBaseContext(), mID++, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        Log.d(TAG, "Sound is = " + sound);
        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Uri soundUri2 = Uri.parse("android.resource://" + this.getPackageName() + "/raw/ringing");

        NotificationCompat.Builder builder;
        // "default" selects the Short channel and system sound; any other value, null included,
        // selects Long with the ringing sound. On Android O and later the channel's own sound is
        // used.
        if ("default".equals(sound)) {
            builder = new NotificationCompat.Builder(this, "com.iridi.smart.pro3_Short");
        } else {
            builder = new NotificationCompat.Builder(this, "com.iridi.smart.pro3_Long");
            soundUri = soundUri2;
        }
        builder.setContentTitle(title)
            .setContentText(bodyShort)
            .setContentIntent(notificationIntent)
            .setSound(soundUri)
            .setSmallIcon(R.drawable.notif)
            .setColor(0xFF34A9DA)
            .setAutoCancel(true);
        NotificationCompat.Style bigStyle = new NotificationCompat.BigTextStyle()
            .bigText(bodyShort);
        builder.setStyle(bigStyle);
        builder.setColor(0xFF34A9DA);

        Notification notification = builder.build();

        // Uses mID after the increment, so the first notification has id 1 and each new one stacks
        // instead of replacing the last.
        notificationManager.notify(mID, notification);
    }

    /**
     * Stores the token for getToken and passes it to IridiumLib.
     */
    @Override
    public void onNewToken(String token) {
        mToken = token;
        IridiumLib.onReceivePushKey(token);
    }

    public static String getToken() {
        return mToken;
    }
}
