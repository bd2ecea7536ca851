/*
 * Checks how the app turns core callbacks and push messages into Android notifications, and how
 * notification data, opened intents and push tokens are passed back to the core. Each test starts
 * the app with App.start and drives IridiumLib or the messaging service directly. It then reads
 * posted notifications from the shadow NotificationManager and compares the core calls recorded by
 * ShadowIridiumLib.callsTo.
 */
package workdata;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.welnetra.mobile.i3_proas.App;
import com.welnetra.mobile.i3_proas.IridiumActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Local notifications and push messages.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {
    /**
     * Every test reads posted notifications and channels through the Robolectric shadow of this
     * manager.
     */
    private final NotificationManager notifications = (NotificationManager)
            RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);

    @Test
    public void localNotificationsArePostedAndCleared() {
        App.start();
        IridiumLib.notifyCallBack("Door opened", 0, 0, 0, "");
        // An empty text is expected to post nothing: three calls leave two notifications, and the
        // second non-empty text sits at index 1.
        IridiumLib.notifyCallBack("", 0, 0, 0, "");
        IridiumLib.notifyCallBack("Lights off", 0, 0, 0, "");
        List<Notification> posted = shadowOf(notifications).getAllNotifications();
        assertEquals(2, posted.size());
        assertEquals("Lights off", shadowOf(posted.get(1)).getContentText());
        assertEquals(com.iridi.smart.pro3.R.drawable.notif, posted.get(0).getSmallIcon().getResId());
        // Local notifications are expected on the channel whose id ends in _Short, with the notif
        // drawable as small icon.
        assertEquals("com.iridi.smart.pro3_Short", posted.get(0).getChannelId());
        // Clearing must cancel every notification posted above, leaving the shadow count at zero.
        IridiumLib.clearNotifyCallBack();
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void channelsAreSetUpAtStart() {
        // A channel with the bare package id is created before start so the test can show that
        // App.start deletes it.
        notifications.createNotificationChannel(new NotificationChannel("com.iridi.smart.pro3", "old", NotificationManager.IMPORTANCE_LOW));
        App.start();
        assertNull(notifications.getNotificationChannel("com.iridi.smart.pro3"));
        // The _Long channel is expected to carry the raw ringing resource as its sound.
        assertEquals("android.resource://com.iridi.smart.pro3/raw/ringing",
                notifications.getNotificationChannel("com.iridi.smart.pro3_Long").getSound().toString());
        assertEquals(NotificationManager.IMPORTANCE_HIGH, notifications.getNotificationChannel("com.iridi.smart.pro3_Short").getImportance());
    }

    @Test
    public void messagesBecomeNotificationsOrReachTheCore() {
        ActivityController<IridiumActivity> controller = App.start();
        IridiumMessagingService service = Robolectric.buildService(IridiumMessagingService.class).create().get();
        // With the activity paused, incoming messages are expected to become notifications rather
        // than core calls.
        controller.pause();
        // This message has a sound and a group, so it is expected first, on the _Short channel,
        // titled by its alert field.
        service.onMessageReceived(message("alert", "Alarm", "message", "Smoke", "body", "Kitchen", "group", "fire", "sound", "default"));
        // No sound given, and an empty body: the Long channel, with the data as the body.
        service.onMessageReceived(message("alert", "Door", "message", "Opened", "body", " ", "data", "Front door"));
        List<Notification> posted = shadowOf(notifications).getAllNotifications();
        assertEquals(Arrays.asList("com.iridi.smart.pro3_Short", "com.iridi.smart.pro3_Long"),
                Arrays.asList(posted.get(0).getChannelId(), posted.get(1).getChannelId()));
        assertEquals("Alarm", shadowOf(posted.get(0)).getContentTitle());
        // The intent saved in the pending intent shows what a tap opens: the activity, carrying
        // the message's data field as the "data" extra.
        Intent open = shadowOf(posted.get(1).contentIntent).getSavedIntent();
        assertEquals(IridiumActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("Front door", open.getStringExtra("data"));
        // While the app is in the background, no message may reach the core.
        assertTrue(ShadowIridiumLib.callsTo("onReceiveNotification").isEmpty());

        // Once resumed, the message goes to the core instead: the expected string joins alert,
        // body and group with spaces, leaves out the message field, and no third notification is
        // posted.
        controller.resume();
        service.onMessageReceived(message("alert", "Scene", "message", "Evening", "body", "Started", "group", "home"));
        assertEquals(Arrays.asList("Scene Started home"), ShadowIridiumLib.callsTo("onReceiveNotification"));
        assertEquals(2, shadowOf(notifications).size());
    }

    @Test
    public void openingFromANotificationHandsItsExtrasToTheCoreOnce() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IridiumActivity.class)
                .putExtra("alert", "Alarm").putExtra("group", "fire").putExtra("data", "Kitchen");
        // Drops calls recorded earlier so the single expected entry can only come from this
        // activity start.
        ShadowIridiumLib.reset();
        Robolectric.buildActivity(IridiumActivity.class, intent).setup();
        // Called twice, but only one core call is expected, so the extras are handed on just once;
        // here the order is alert, data, group.
        IridiumLib.getIntent();
        IridiumLib.getIntent();
        assertEquals(Arrays.asList("Alarm Kitchen fire"), ShadowIridiumLib.callsTo("onReceiveNotification"));
    }

    @Test
    public void pushTokenIsKeptAndHandedOn() {
        App.start();
        IridiumMessagingService service = Robolectric.buildService(IridiumMessagingService.class).create().get();
        // After two tokens the getter returns the latest, while the core is told of each in
        // arrival order.
        service.onNewToken("token-1");
        service.onNewToken("token-2");
        assertEquals("token-2", IridiumLib.getPushToken());
        assertEquals(Arrays.asList("token-1", "token-2"), ShadowIridiumLib.callsTo("onReceivePushKey"));
    }

    /**
     * Builds a RemoteMessage whose data bundle holds the arguments as key, value pairs; an odd
     * count throws ArrayIndexOutOfBoundsException on the last key.
     */
    private static RemoteMessage message(String... pairs) {
        Bundle data = new Bundle();
        for (int i = 0; i < pairs.length; i += 2) {
            data.putString(pairs[i], pairs[i + 1]);
        }
        return new RemoteMessage(data);
    }
}
