/*
 * Keeps the system Vibrator that initVibro fetches (IridiumSensor.initSensor calls it) and
 * vibrates it for a requested number of milliseconds.
 */
package workdata.sensors;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;
import android.util.Log;

import workdata.iRidiumApplication;

public class IridiumVibro extends Activity {

	private static Vibrator mVibro;

	public static void initVibro() {
		mVibro = (Vibrator) iRidiumApplication.getAppContext()
				.getSystemService(Context.VIBRATOR_SERVICE);
	}

	public static void vibro(final int ms) {
		// Zero, negative and Integer.MAX_VALUE durations are ignored; without initVibro, only an
		// error is logged.
		if (ms > 0 && ms < Integer.MAX_VALUE) {
			if (mVibro != null) {
				Log.v("iRidium", Integer.toString(ms));
				mVibro.vibrate(ms);
			} else
				Log.e("iRidium", "Vibrator not found");
		}
	}

}
