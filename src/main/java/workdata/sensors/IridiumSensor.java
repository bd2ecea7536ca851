/*
 * Feeds motion, light, magnetic and orientation readings to IridiumLib. One static
 * SensorEventListener serves every sensor and switches on the sensor type; it also derives a shake
 * flag and keeps the latest raw vectors. A per-instance OrientationEventListener maps the screen
 * angle to codes 1 to 4. initSensor must run first to find and register the sensors. stop
 * unregisters them, resume registers them again, and the static mInit flag prevents double
 * registration.
 */
package workdata.sensors;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.provider.Settings;
import android.util.Log;
import android.view.OrientationEventListener;

import com.welnetra.mobile.i3_proas.IridiumActivity;

import workdata.IridiumLib;
import workdata.IridiumSettings;
import workdata.iRidiumApplication;

@SuppressLint("InlinedApi")
public class IridiumSensor {
	private static final String TAG = "iRidium Sensor";

	static final float ALPHA = 0.8f;
	private static SensorManager mSensorManager;
	private static Sensor mAccelerometer;
	private static Sensor mGyroscope;
	private static Sensor mMagnetic;
	private static Sensor mLight;
	private static Sensor mGravity;
	private static Sensor mRotationVector;
	private static Sensor mProximity;
	private static boolean mWork;
	/**
	 * True while the listeners are registered: registerSensors sets it, stop clears it, and all
	 * instances share it.
	 */
	private static boolean mInit = false;
	private static float lastX;
	private static float lastY;
	private static float lastZ;
	/**
	 * Starts at -1 so that the first accelerometer event always passes the 100 ms check and is
	 * compared against zeroed last values.
	 */
	private static long lastUpdate = -1;
	private static final int SHAKE_THRESHOLD = 1200;
	private static float[] mGravs = new float[3];
	static float[] mGeoMags = new float[3];

	/**
	 * Last orientation code reported, 0 until the first report.
	 */
	private static int mOrientation;

	public static int getOrientation() {
		return mOrientation;
	}

	public static boolean mOrientationInvert = false;
	private int mOrientationCount = 0;
	/**
	 * Read once when the instance is built; together with mOrientationInvert, it picks one of the
	 * two angle-to-code tables.
	 */
	private final boolean mDeviceView = IridiumActivity.getDeviceOrientation();

	private static SensorEventListener sensorEventListener = new SensorEventListener() {
		@Override
		public void onSensorChanged(SensorEvent event) {
			float x;
			float y;
			float z;

			switch (event.sensor.getType()) {

				case Sensor.TYPE_GYROSCOPE:
					IridiumLib.gyroscope(event.values[0],
							event.values[1],
							event.values[2]);
					break;

				case Sensor.TYPE_MAGNETIC_FIELD:
					x = event.values[0];
					y = event.values[1];
					z = event.values[2];
					mGeoMags[0] = event.values[0];
					mGeoMags[1] = event.values[1];
					mGeoMags[2] = event.values[2];
					IridiumLib.magnetic(x, y, z);
					break;

				case Sensor.TYPE_LIGHT:
					IridiumLib.light(event.values[0]);
					break;

				case Sensor.TYPE_ACCELEROMETER:
					x = event.values[0];
					y = event.values[1];
					z = event.values[2];
					long curTime = System.currentTimeMillis();

					long diffTime = curTime - lastUpdate;
	    			// The shake test runs at most once per 100 ms; events in between only forward
	    			// the accelerometer values.
	    			if (diffTime > 100) {
	    				lastUpdate = curTime;
	    				// Speed is the change in the sum of the axes per ms, times 10000: a change
	    				// of 15 over 120 ms gives 1250, above 1200, so shake is true. Opposite
	    				// changes on two axes cancel out.
	    				float speed = Math.abs(x + y + z - lastX - lastY - lastZ) / diffTime * 10000;
	    				if (speed > SHAKE_THRESHOLD) {
	    					IridiumLib.shake(true);
	    				} else {
	    					IridiumLib.shake(false);
	    				}
	    				lastX = x;
	    				lastY = y;
	    				lastZ = z;
	    			}
					// Divided by 10 with z negated, as gravity events below are.
					IridiumLib.accelerometer(
							event.values[0] / 10.0f,
							event.values[1] / 10.0f,
							-event.values[2] / 10.0f);
					mGravs[0] = event.values[0];
					mGravs[1] = event.values[1];
					mGravs[2] = event.values[2];
					break;

				case Sensor.TYPE_GRAVITY:
					// Gravity readings use the accelerometer callback with the same scaling, so on
					// devices with both sensors the two streams interleave.
					IridiumLib.accelerometer(event.values[0] / 10.0f,
							event.values[1] / 10.0f,
							-event.values[2] / 10.0f);
					break;

				// Rotation vector values go through the same IridiumLib.gyroscope call as
				// gyroscope readings.
				case Sensor.TYPE_ROTATION_VECTOR:
					IridiumLib.gyroscope(event.values[0],
							event.values[1],
							event.values[2]);
					break;

				case Sensor.TYPE_PROXIMITY:
					IridiumLib.proximity(event.values[0]);
					break;

			}
		}

	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}
	};

	private OrientationEventListener mOrientationEvent = new OrientationEventListener(
			IridiumActivity.getAppContext(), SensorManager.SENSOR_DELAY_NORMAL) {

		public void onOrientationChanged(int orientation) {

			// orientation codes passed to IridiumLib.onOrientation; 0 when the angle is unknown
			int newOrient = 0;

			// An unknown angle (-1) matches no range and keeps code 0. Example: 90 degrees gives 1
			// when mDeviceView equals mOrientationInvert, and 4 otherwise.
			if ((orientation >= 315 && orientation <= 359) || (orientation >= 0 && orientation <= 45)) {
				newOrient = mDeviceView == mOrientationInvert ? 3 : 1;
			} else if (orientation > 45 && orientation <= 135) {
				newOrient = mDeviceView == mOrientationInvert ? 1 : 4;
			} else if (orientation > 135 && orientation <= 225) {
				newOrient = mDeviceView == mOrientationInvert ? 4 : 2;
			} else if (orientation > 225 && orientation < 315) {
				newOrient = mDeviceView == mOrientationInvert ? 2 : 3;
			}

			// Only one callback in sixteen is acted on; the first fifteen only count up, and the
			// code they computed is discarded.
			if (mOrientationCount < 15) {
				mOrientationCount++;
				return;
			}

			// Seeds the stored orientation setting from this reading when the stored value is 0.
			if (IridiumSettings.getOrientation() == 0)
				IridiumSettings.setOrientation(newOrient);

			if (newOrient != mOrientation) {

				// A change is reported only while system auto-rotate is on; otherwise mOrientation
				// keeps its old value, so the change is reported on a later pass once auto-rotate
				// is on.
				if (Settings.System.getInt(IridiumActivity.getActivity().getContentResolver(),
						Settings.System.ACCELEROMETER_ROTATION, 0) == 1) {

					IridiumLib.onOrientation(newOrient);
					mOrientation = newOrient;
				}
			}
			mOrientationCount = 0;
		}
	};

	/**
	 * Does nothing while registered. A missing sensor comes back null and is only logged, then
	 * skipped at registration. The proximity sensor is looked up but left to registerProximity.
	 */
	public final void initSensor() {
		if (!mInit) {
			IridiumVibro.initVibro();
			try {
				mSensorManager = (SensorManager) iRidiumApplication.getAppContext()
						.getSystemService(Context.SENSOR_SERVICE);
				mAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
				mGyroscope = mSensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
				mMagnetic = mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
				mLight = mSensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
				mGravity = mSensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY);
				mRotationVector = mSensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
				mProximity = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);

				if (mSensorManager == null) {
					Log.i(TAG, "mSensorManager is null");
				}
				if (mAccelerometer == null) {
					Log.i(TAG, "mAccelerometer is null");
				}
				if (mGyroscope == null) {
					Log.i(TAG, "mGyroscope is null");
				}
				if (mMagnetic == null) {
					Log.i(TAG, "mMagnetic is null");
				}
				if (mLight == null) {
					Log.i(TAG, "mLight is null");
				}
				if (mGravity == null) {
					Log.i(TAG, "mGravity is null");
				}
				if (mRotationVector == null) {
					Log.i(TAG, "mRotationVector is null");
				}

				registerSensors();

			} catch (Exception e) {
				Log.e("iRidium", "Sensors Init Failed");
			}

		}
	}

	public static void stopSensorThread() {

		mWork = false;
	}

	public static void startSensorThread() {

	}

	public static void resumeSensorThread() {

		mWork = true;
	}

	private void registerSensors() {
		// The orientation listener is enabled on every call, before the mInit guard that protects
		// the sensor registrations.
		mOrientationEvent.enable();

		if (mSensorManager != null && !mInit) {
			if (mAccelerometer != null) {
				mSensorManager.registerListener(sensorEventListener,
						mAccelerometer, SensorManager.SENSOR_DELAY_NORMAL);
			};
			if (mGyroscope != null) {
				mSensorManager.registerListener(sensorEventListener, mGyroscope,
						SensorManager.SENSOR_DELAY_NORMAL);
			};
			if (mMagnetic != null) {
				mSensorManager.registerListener(sensorEventListener, mMagnetic,
						SensorManager.SENSOR_DELAY_NORMAL);
			};
			if (mLight != null) {
				mSensorManager.registerListener(sensorEventListener, mLight,
						SensorManager.SENSOR_DELAY_NORMAL);
			};
			if (mGravity != null) {
				mSensorManager.registerListener(sensorEventListener, mGravity,
						SensorManager.SENSOR_DELAY_NORMAL);
			};
			if (mRotationVector != null) {
				mSensorManager.registerListener(sensorEventListener, mRotationVector,
						SensorManager.SENSOR_DELAY_NORMAL);
			};
			Log.i(TAG, "Sensors Registered");
		// Set whenever a sensor manager exists, even if no sensor was found.
		mInit = true;
		}
	}

	public final void stop() {

		// The proximity sensor is not unregistered here; it stays as registerProximity last left
		// it.
		if (mSensorManager != null && mInit) {
			mSensorManager.unregisterListener(sensorEventListener, mAccelerometer);
			mSensorManager.unregisterListener(sensorEventListener, mGyroscope);
			mSensorManager.unregisterListener(sensorEventListener, mMagnetic);
			mSensorManager.unregisterListener(sensorEventListener, mLight);
			mSensorManager.unregisterListener(sensorEventListener, mGravity);
			mSensorManager.unregisterListener(sensorEventListener, mRotationVector);

			mOrientationEvent.disable();
			mInit = false;
		}
	}


	/**
	 * Does nothing unless initSensor found a proximity sensor; a null set throws when unboxed.
	 */
	public static final void registerProximity(Boolean set) {
		if (mProximity != null) {
			if(set) {
				mSensorManager.registerListener(sensorEventListener, mProximity, SensorManager.SENSOR_DELAY_NORMAL);
			} else {
				mSensorManager.unregisterListener(sensorEventListener, mProximity);
			}
		}
	}


	public final void resume() {
		if (!mInit)
			registerSensors();
	}


}
