/*
 * Posts plain text notifications through the system NotificationManager. Init must fetch the
 * manager before setNotify or ClearNotify do anything.
 */
package workdata.sensors;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.iridi.smart.pro3.R;

import workdata.iRidiumApplication;

public class IridiumNotify {
	private static final String TAG = "iRidiumNotify";
	/**
	 * Raised after every post, so each notification gets its own id and sits beside earlier ones
	 * rather than replacing them.
	 */
	private static int NOTIFY_ID = 101;
	private static NotificationManager mNotifyMgr;
	private static String oldToast;

	public static void Init()
	{
		mNotifyMgr	= (NotificationManager) iRidiumApplication.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
	}

	public static void setNotify(final String text, 
			final int num, 
			final int drw, 
			final int sound,
			final String audio)
	{
	    if (mNotifyMgr == null){
	    	Log.e(TAG, "Notify Manager not found");
	    	return;
	    }
	    // Null or empty text posts nothing and leaves the id unchanged.
	    if (text != null && !text.equals("")) {
		    Notification notify  = new NotificationCompat.Builder(iRidiumApplication.getAppContext(), "com.iridi.smart.pro3_Short")
		        .setContentTitle("i3 pro")
		        .setContentText(text)
		        .setSmallIcon(R.drawable.notif)
		        .build();
		    mNotifyMgr.notify(NOTIFY_ID, notify);
		    NOTIFY_ID++;
	    }
	}

	public static void ClearNotify() {
		// Removes every notification this app has posted, whatever its id.
		if (mNotifyMgr != null)
			mNotifyMgr.cancelAll();
	}

	public static void setToast(final String newToast)
	{
		Log.v("iRidium", newToast);
		if (newToast.equals(oldToast)) return;
	}

}
