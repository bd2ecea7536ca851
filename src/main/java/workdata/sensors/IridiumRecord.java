package workdata.sensors;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import workdata.IridiumLib;
import workdata.IridiumSettings;

public class IridiumRecord {
	private static AudioRecord audioRecord = null;
	/**
	 * Sample rate in Hz, used for both the buffer size and the recorder.
	 */
	static int FREQUENCY = 8000;
	private static int bufferSize;
	private static short[] data;
	private static boolean mChk = true;
	private static volatile boolean mWork = true;

	/**
	 * Runs only when the sensor setting is on. It reads the microphone continuously on a new
	 * thread.
	 */
	public static void startAudioThread() {
		if (IridiumSettings.getUseSensor()){
			try {
				bufferSize = AudioRecord.getMinBufferSize(FREQUENCY,
						AudioFormat.CHANNEL_CONFIGURATION_MONO,
						AudioFormat.ENCODING_PCM_16BIT);
				audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC,
						FREQUENCY, AudioFormat.CHANNEL_CONFIGURATION_MONO,
						AudioFormat.ENCODING_PCM_16BIT, bufferSize);
			} catch (Exception e) {
				// No recorder could be made (an error size among them): nothing records.
				Log.v("iRidium", "AudoiRecord exception");
				return;
			}
			data = new short[bufferSize];
			final AudioRecord recorder = audioRecord;

			Thread thread = new Thread() {
				public void run() {
					recorder.startRecording();
					// mWork is checked before each read. Once stopRecordThread clears it, the
					// recorder stops, is released, and the thread ends. resumeRecordThread only sets the flag,
					// so reading restarts only with another startAudioThread.
					while (mWork) {
						try {
							IridiumLib.record(data, recorder.read(data, 0, bufferSize));
						} catch (Exception e) {
							Log.v("iRidium", "Bump exception");
						}
					}
					recorder.stop();
					recorder.release();
				}
			};
			thread.start();
		}
	}

	public static void stopRecordThread() {
		mWork = false;
	}
	public static void resumeRecordThread() {
		mWork = true;
	}
}
