/*
 * Static pass-through helpers that each make exactly one Android platform call: looking up,
 * creating and deleting notification channels on a NotificationManager, building a
 * NotificationChannel, reading a running task's base activity, and starting a KeyGenParameterSpec
 * builder. They keep no state and each returns the platform result unchanged.
 */
package workdata;

import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.security.keystore.KeyGenParameterSpec;

public final class ApiModelHelper
{
	public static NotificationChannel getNotificationChannel(NotificationManager notifMan, String channelID)
	{
		return notifMan.getNotificationChannel(channelID);
	}

	public static void createNotificationChannel(NotificationManager notifMan, NotificationChannel channel)
	{
		notifMan.createNotificationChannel(channel);
	}

	public static void deleteNotificationChannel(NotificationManager notifMan, String channelID)
	{
		notifMan.deleteNotificationChannel(channelID);
	}

	public static NotificationChannel newNotificationChannel(String channelID, CharSequence channelName, int importance)
	{
		return new NotificationChannel(channelID, channelName, importance);
	}

	public static ComponentName getBaseActivity(ActivityManager.RunningTaskInfo taskInfo)
	{
		return taskInfo.baseActivity;
	}

	/**
	 * purposes is passed straight to the platform builder, which expects KeyProperties purpose
	 * flags.
	 */
	public static KeyGenParameterSpec.Builder newKeyGenParameterSpecBuilder(String keyStoreAlias, int purposes)
	{
		return new KeyGenParameterSpec.Builder(keyStoreAlias, purposes);
	}
}
