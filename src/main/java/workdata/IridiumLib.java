/*
 * Connects a native engine to Android: the static block loads the native libraries, the native
 * methods carry input, sensor, BLE, lifecycle and UI events into that code, and the plain static
 * methods carry out platform work. Most of the static methods delegate to statics on
 * IridiumActivity, post numbered messages to IridiumActivity.mMainHandler so the work runs on that
 * handler's thread, or start intents. State shared across calls lives in static fields: the camera
 * parameters on Preview, IridiumActivity.mPictureData, mRequestGPSStarted and mIsiRidiumPanel.
 * Nearly every method dereferences IridiumActivity.getActivity() or the application context
 * without a check, so they must not be called before those exist.
 */
package workdata;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemZedserver;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.format.DateFormat;
import android.util.Log;

import com.welnetra.mobile.i3_proas.IridiumActivity;
import com.welnetra.umc.p7.CAN;
import com.panellib.PanelLib;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import workdata.camera.Preview;
import workdata.sensors.IridiumFingerprint;
import workdata.sensors.IridiumIRDA;
import workdata.sensors.IridiumNotify;
import workdata.sensors.IridiumSensor;
import workdata.sensors.IridiumVibro;

public class IridiumLib {
    private static final String TAG = "iRidiumLib";
    /**
     * Set only by the static block, and only after libpanel.so loads without error;
     * setLedBacklight checks it before touching PanelLib.
     */
    public static boolean mIsiRidiumPanel = false;
    public static final int PERMISSION_MICROPHONE = 0;
    public static final int PERMISSION_IMEI = 1;
    public static final int PERMISSION_FINE_LOCATION = 2;
    public static final int PERMISSION_FINE_POST_NOTIFICATIONS = 3;
    /**
     * Passed to startActivityForResult in gatherSpeech, so the recognizer's result comes back to
     * the activity tagged with this code.
     */
    public static final int VOICE_RECOGNITION_REQUEST_CODE = 1234;

    /**
     * Three-state flag for the location permission flow, read and written only by enableLocation
     * in this file; the comment inside that method gives the meaning of 0, 1 and 2.
     */
    public static int mRequestGPSStarted = 0;

    static {
        // loadLibrary maps the name "iRidium" to libiRidium.so in the app's native library
        // directory. A failure is only logged, so class initialization still completes; the native
        // methods below then throw UnsatisfiedLinkError when called.
        try {
            System.loadLibrary("iRidium");
            Log.i("iRidiumLib", "library iRidium.so loaded successfully");
        } catch (UnsatisfiedLinkError e) {
            Log.e("iRidiumLib", "Can't load library iRidium.so");
            e.printStackTrace();
        }

        try {
            // Absolute path at the filesystem root, separate from the app's own libraries. The
            // flag is assigned after System.load, so a load that throws leaves mIsiRidiumPanel
            // false.
            File i3Lib = new File("/libpanel.so");
            if (i3Lib.exists()) {
                System.load(i3Lib.getAbsolutePath());
                mIsiRidiumPanel = true;
                Log.i("iRidiumLib", "library libpanel.so loaded successfully");
            }
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds the last value given to showNavigationBar; calling SetNavigationBar directly sends the
     * message without updating this field.
     */
    public static boolean m_bShowNavigationBar;

    /**
     * Each native declaration binds to an implementation in the libraries loaded above, and the
     * JVM resolves the link on the first call.
     */
    public static native boolean requestBackGround();

    public static native void touch(int id, float x, float y);

    public static native void onTouchCancel();

    public static native void coreWork();

    public static native void coreRedraw();

    public static native void battery(int type, int percent);

    public static native void mute(boolean mute);

    public static native int getVibro();

    public static native void setVolume(int percent);

    public static native void becomeActive();

    public static native void resume();

    public static native void pause();

    public static native void deinit();

    public static native void willResignActive();

    public static native void willTerminate();

    public static native void keepAlive();

    public static native boolean record(short[] buffer, int size);

    public static native void cameraFrame(int width, int height, int stride, int format, byte[] pixels, int orientation,
                                          int cameraOrientation, int view);

    public static native boolean isCoreStarted();

    public static native boolean getNeedRedraw();

    public static native void getBLE(boolean available);

    public static native void bleCharacteristicChanged(String address, String serviceUUID,
                                                       String characteristicUUID, byte[] data);

    public static native void bleCharacteristicRead(String address, String serviceUUID,
                                                    String characteristicUUID, byte[] data, int status);

    public static native void bleCharacteristicWrite(String address, String serviceUUID,
                                                     String characteristicUUID, int status);

    public static native void keyboardWillShow(int height);

    public static native void keyboardWillHide();

    public static native int irpzProjectVersion(String fileName, String projectUUID);

    public static native String getStyleVersionFromZIP(String pathToZIP);

    public static native String getNotify();

    public static native String getToast();

    public static native boolean backPress();

    public static native boolean menuPress();

    public static native void setForceRedraw(boolean forceRedraw);

    public static native void location(double latitude, double longitude, double altitude, double accuracy,
                                       double speed);

    public static native void recieveNotify(String title, String message);

    public static native void onReceiveNotification(String alert, String body, String group);

    public static native void onReceivePushKey(String key);

    public static native void bleConnect(String address, int status, int status_new);

    public static native void bleScan(String address, String name, int rssi, String[] uuids16, String[] uuids32,
                                      String[] uuids128, byte[] manufacturerData, int txPower, String serviceUUID,
                                      String serviceData, String localName);

    public static native void bleDiscover(String address, int status);

    public static native void bleDescriptorRead(String address, String serviceUUID, String characteristicUUID,
                                                String descriptorUUID, byte[] value, int status);

    public static native void bleDescriptorWrite(String address, String serviceUUID, String characteristicUUID,
                                                 String descriptorUUID, int status);

    public static native void setBrightness(int percent);

    public static native int getVibrate();

    public static native void recieveScheme(String scheme, int key, String uri, String value);

    public static native void light(float value);

    public static native void accelerometer(float x, float y, float z);

    public static native void gyroscope(float x, float y, float z);

    public static native void compas(float x, float y, float z);

    public static native void magnetic(float x, float y, float z);

    public static native void proximity(float value);

    public static native void shake(boolean start);

    public static native void netStatus(int eth, boolean is);

    public static native void init(int width, int height, float xdpi, float ydpi, int view, String documentDir,
                                   String resourceDir, String deviceId, String deviceName, String deviceModel);

    public static native void onTouchID(boolean result, long callBack);

    public static native void getAvRemoteWakeUp(boolean is, int value);

    public static native void getAvRemoteChargingIndication(boolean is);

    public static native void setOrientation(int orientation);

    public static native void onOrientation(int orientation);

    public static native void changeDisplayType();

    public static native void onInsertText(String text, int cursor);

    public static native void onClearText();

    public static native void onKeyDown(int keyCode, char character, int action);

    public static native void onKeyUp(int keyCode, char character, int action);

    public static native void onSurfaceChanged(int width, int height);

    public static native void onSurfaceChangedWidthHeight(int width, int height, int flag);

    public static native void callSystemMenu();

    public static native void multitouch(int event, int id, float x, float y, int count);

    public static native void onNFCScan(byte[] id, byte[] payload, byte[] type);

    public static native void onPicture(String path, boolean result, byte filter);

    public static native void onBrowserClosed();

    public static native void onBrowserGetData(String host, String path);

    public static native void onPageStarted(String url);

    public static native void onPageFinished(String url);

    public static native void onPageError(String url, int errorCode, String description);

    /**
     * Voice input goes to the speech recognizer instead of the soft keyboard. For other types,
     * input restarts only when the type differs from iRKey.mKeyBoardType, so repeating the same
     * type reuses the current input setup. After that, KEYBOARD_NONE hides the keyboard and any
     * other type forces it visible. Without an active text view, only an error is logged.
     */
    static void showKeyBoard(int type, int returnType, int enterType, int returnEnabled) {
        if (type == iRKey.KEYBOARD_VOICE) {
            gatherSpeech("Speak");
        } else {
            if (iRKey.ViewIsActive()) {
                if (iRKey.mKeyBoardType != type) {
                    iRKey.restartInput(type, returnType, enterType, returnEnabled);
                }

                if (type == iRKey.KEYBOARD_NONE) {
                    iRKey.setKeyboardHide();
                } else {
                    iRKey.toggleKeyboardForced(type);
                }
            } else {
                Log.e("iRidiumLib", "showKeyBoard - Text view is not active");
            }
        }
    }

    /**
     * Removing pending code-2 messages first means that, of several rapid calls, only the newest
     * string is still queued when the handler runs, so stale text is never applied after newer
     * text.
     */
    static void setKeyboardString(String text) {
        IridiumActivity.mMainHandler.removeMessages(2);
        Message msg = new Message();
        msg.what = 2;
        msg.obj = text;
        IridiumActivity.mMainHandler.sendMessage(msg);
    }

    /**
     * Uses the same pattern with code 5: an unhandled earlier position is dropped, and the handler
     * receives only the latest pos in arg1.
     */
    public static void setCursorPosition(int pos) {
        IridiumActivity.mMainHandler.removeMessages(5);
        Message msg = new Message();
        msg.what = 5;
        msg.arg1 = pos;
        IridiumActivity.mMainHandler.sendMessage(msg);
    }

    /**
     * The recognizer intent is built by IridiumActivity from the caption and the number 5. If no
     * installed app handles recognition, the ActivityNotFoundException is logged and the call
     * returns without any result.
     */
    private static void gatherSpeech(String caption) {
        Intent intent = IridiumActivity.getRecognizeIntent(caption, 5);
        try {
            IridiumActivity.getActivity().startActivityForResult(intent, VOICE_RECOGNITION_REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            Log.e("iRidiumLib.gatherSpeech", "did not find the speech activity, not doing it");
        }
    }

    /**
     * Only true does anything here; false leaves the sensors as they are.
     */
    public static void enableSensors(boolean enable) {
        if (enable) {
            IridiumActivity.initSensors();
        }
    }

    public static void enableProximity(boolean enable) {
        IridiumSensor.registerProximity(enable);
    }

    public static void enableLocation(boolean enable) {
        // Runtime permissions apply above API 22 (LOLLIPOP_MR1), so only those versions go through
        // the permission state; older versions start or stop location directly at the bottom.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            // mRequestGPSStarted: 0 means permission not yet checked, 1 means a request dialog was
            // shown, 2 means granted. The first call only records this state (and stops location
            // if enable is false). Once the state is 2, later calls start or stop location. While
            // the state is 1, calls do nothing.
            if (mRequestGPSStarted == 0) {
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                    if (ContextCompat.checkSelfPermission(IridiumActivity.getAppContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        IridiumActivity.SetIgnoreBackground(true);
                        // Request code 4 identifies this request when the activity receives the
                        // permission result. The request is asynchronous, so this call cannot know
                        // the outcome and leaves the state at 1.
                        ActivityCompat.requestPermissions(IridiumActivity.getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 4);
                        mRequestGPSStarted = 1;
                    } else {
                        mRequestGPSStarted = 2;
                    }
                    if (!enable) {
                        IridiumActivity.deInitLocation();
                        return;
                    }
                }
            } else if (mRequestGPSStarted == 2) {
                if (enable) {
                    IridiumActivity.initLocation();
                } else {
                    IridiumActivity.deInitLocation();
                }
            }
        } else {
            if (enable) {
                IridiumActivity.initLocation();
            } else {
                IridiumActivity.deInitLocation();
            }
        }
    }

    public static void notifyCallBack(String title, int delay, int settings, int time, String params) {
        IridiumNotify.setNotify(title, delay, settings, time, params);
    }

    public static void clearNotifyCallBack() {
        IridiumNotify.ClearNotify();
    }

    /**
     * A null link does nothing. The literal "Settings" opens the system settings screen; any other
     * text is parsed as a URI and opened with ACTION_VIEW. NEW_TASK is set because the intent is
     * started from the application context, not from an activity.
     */
    public static void executeCallBack(String link) {
        if (link != null) {
            Uri uri = Uri.parse(link);
            if (uri != null) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                if (link.equals("Settings")) {
                    intent.setAction(Settings.ACTION_SETTINGS);
                } else {
                    intent.setData(uri);
                }
                try {
                    iRidiumApplication.getAppContext().startActivity(intent);
                } catch (Exception sev) {
                    // If nothing can view the link, the same string is retried as a package name
                    // and that app's launch intent is started. For an unknown package or one
                    // without a launcher entry, the second start fails inside this inner try and
                    // is logged as well.
                    try {
                        intent = iRidiumApplication.getAppContext().getPackageManager()
                                .getLaunchIntentForPackage(link);
                        iRidiumApplication.getAppContext().startActivity(intent);
                    } catch (Exception sev2) {
                        Log.e("iRidium", "Cannot execute  " + link);
                    }
                    Log.e("iRidium", "Cannot execute  " + link);
                }
            }
        }
    }

    /**
     * Converts seconds to whole milliseconds, truncating toward zero: 0.25 gives 250, and 0.0015
     * gives 1 (1.5 cut to 1).
     */
    public static void vibroCallBack(float time) {
        IridiumVibro.vibro((int) (1000 * time));
    }

    public static void volumeCallBack(int percent) {
        IridiumAudioManager.Init().SetVolumePercent(percent);
    }

    public static void muteCallBack(boolean is) {
        IridiumAudioManager.Init().SetMute(is);
    }

    /**
     * Applies the brightness in three places: message code 1 with the percent in arg1 goes to the
     * main handler, the native setBrightness receives the same value, and IridiumSettings stores
     * it.
     */
    public static void brightCallBack(int percent) {
        final Message msg = new Message();
        msg.what = 1;
        msg.arg1 = percent;
        IridiumActivity.mMainHandler.sendMessage(msg);
        setBrightness(percent);
        IridiumSettings.setBrightness(percent);
    }

    /**
     * The flag travels as a boxed Boolean in msg.obj under code 3, so the handler reads it from
     * obj and not from arg1.
     */
    public static void setSleepLock(boolean on) {
        Message msg = new Message();
        msg.what = 3;
        msg.obj = Boolean.valueOf(on);
        IridiumActivity.mMainHandler.sendMessage(msg);
    }

    /**
     * Reads back the value that setDeviceOrientation stores through IridiumSettings.
     */
    public static int getDeviceOrientation() {
        return IridiumSettings.getOrientation();
    }

    /**
     * From API 23 on, the camera permission request (code 2) does not block. The requested type,
     * quality and rate are stored in the static Preview fields, with rate going to Preview.mOri.
     * Preview setup is then posted to the main looper with zero delay, so it runs after the
     * current main-thread work and reads those stored fields. On older versions the running
     * preview is started directly with the arguments.
     */
    public static void recordCameraCallback(int type, int quality, int rate) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            if (ContextCompat.checkSelfPermission(IridiumActivity.getAppContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                IridiumActivity.SetIgnoreBackground(true);
                ActivityCompat.requestPermissions(IridiumActivity.getActivity(), new String[]{Manifest.permission.CAMERA}, 2);
            }

            Preview.mCamType = type;
            Preview.mQuality = quality;
            Preview.mOri = rate;

            final Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    IridiumActivity i3Activity = IridiumActivity.getActivity();
                    if (i3Activity != null) {
                        i3Activity.initPreview();
                        i3Activity.previewPostInit();
                    }
                }
            }, 0);
        } else
            IridiumActivity.getActivity().getPreview().startPreview(type, quality, rate);
    }

    /**
     * Maps a PERMISSION_* constant to a manifest permission and a request code: for example
     * PERMISSION_IMEI (1) becomes READ_PHONE_STATE with code 6. POST_NOTIFICATIONS is used only on
     * API 33 (TIRAMISU) and above; on older versions, and for unknown constants, the string stays
     * empty and the code -1, so the guard below skips the request.
     */
    public static void requestPermission(int permission) {
        String permissionString = "";
        int permissionCode = -1;
        switch (permission) {
            case PERMISSION_FINE_POST_NOTIFICATIONS:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    permissionString = Manifest.permission.POST_NOTIFICATIONS;
                    permissionCode = 9;
                }
                break;
            case PERMISSION_FINE_LOCATION:
                permissionString = Manifest.permission.ACCESS_FINE_LOCATION;
                permissionCode = 7;
                break;
            case PERMISSION_IMEI:
                permissionString = Manifest.permission.READ_PHONE_STATE;
                permissionCode = 6;
                break;
            case PERMISSION_MICROPHONE:
                permissionString = Manifest.permission.RECORD_AUDIO;
                permissionCode = 5;
                break;
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1 && !permissionString.isEmpty() && permissionCode >= 0) {
            if (ActivityCompat.checkSelfPermission(IridiumActivity.getActivity(), permissionString) != PackageManager.PERMISSION_GRANTED) {
                // If the permission is already granted, nothing happens. For the microphone, a
                // request is made only while the system does not suggest a rationale; every other
                // permission is requested again whenever it is not granted.
                if (permission != PERMISSION_MICROPHONE ||
                        !ActivityCompat.shouldShowRequestPermissionRationale(IridiumActivity.getActivity(), permissionString)) {
                    IridiumActivity.SetIgnoreBackground(true);
                    ActivityCompat.requestPermissions(IridiumActivity.getActivity(), new String[]{permissionString}, permissionCode);
                }
            }
        }
    }

    public static void toggleCameraCallback() {
        Log.v("iRidiumLib", "toggleCameraCallback");

        // Same version split and camera request (code 2) as recordCameraCallback; the request does
        // not wait for the user's answer before the toggle below.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            if (ContextCompat.checkSelfPermission(IridiumActivity.getAppContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                IridiumActivity.SetIgnoreBackground(true);
                ActivityCompat.requestPermissions(IridiumActivity.getActivity(), new String[]{Manifest.permission.CAMERA}, 2);
            }

            // A running preview switches camera on the main thread. Otherwise only the stored type
            // flips; any value other than 0, including -1 after a stop, becomes 0.
            final Preview preview = IridiumActivity.getActivity().getPreview();
            if (preview != null && preview.getCamera() != null) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        preview.ToggleCamera();
                    }
                });
            } else if (Preview.mCamType == 0) {
                Preview.mCamType = 1;
            } else {
                Preview.mCamType = 0;
            }

        } else {
            // Before API 23 there is no stored-type fallback: without a preview the call does
            // nothing.
            if (IridiumActivity.getActivity().getPreview() != null) {
                IridiumActivity.getActivity().getPreview().ToggleCamera();
            }
        }
    }

    /**
     * The preview is stopped only when the camera permission is granted or the API is below 23
     * (M). The three Preview parameters are reset to -1 in every case, and the method always
     * returns true.
     */
    public static boolean stopCameraCallback() {
        Log.v("iRidium", "stopCameraCallback");
        if ((ContextCompat.checkSelfPermission(IridiumActivity.getAppContext(),
                Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (IridiumActivity.getActivity().getPreview() != null) {
                IridiumActivity.getActivity().getPreview().stopPreview();
            }
        }
        Preview.mQuality = -1;
        Preview.mOri = -1;
        Preview.mCamType = -1;
        return true;
    }

    /**
     * The signal number is not used. The command dumps the current log buffer (-d makes logcat
     * exit after dumping) in threadtime format into a file in the app's external files directory.
     * exec returns without waiting for logcat to finish.
     */
    public static void onNativeCrashed(int signal) {
        try {
            String cmd = "logcat -d -v threadtime -f "
                    + iRidiumApplication.getAppContext().getExternalFilesDir(null).toString()
                    + "/iridium_stacklog.txt";
            Log.i("iRidium", "Try exec with command: " + cmd);
            Runtime.getRuntime().exec(cmd);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void callActivityCallback() {
        Log.i("iRidiumLib", "CallActivityCallback");

        Intent intent = new Intent(iRidiumApplication.getAppContext(),
                IridiumActivity.class);
        // REORDER_TO_FRONT brings an existing activity instance forward instead of creating a new
        // one. NEW_TASK is needed because it is started from the application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NEW_TASK);
        iRidiumApplication.getAppContext().startActivity(intent);
    }

    public static Bluetooth getBluetooth() {
        return IridiumActivity.getBluetooth();
    }

    /**
     * The filter is kept in the static IridiumActivity.mPictureData, the same field
     * takeCameraPicture fills, so each call replaces whatever the previous picture request left
     * there.
     */
    public static void openPhotoGallery(final byte filter) {
        IridiumActivity.mPictureData = new IridiumActivity.PictureData(filter);
        IridiumActivity.getActivity().openPhotoGalleryYes();
    }

    /**
     * Returns silently unless the device reports a camera and some app resolves
     * ACTION_IMAGE_CAPTURE. If the temp file cannot be created, the error is logged, mPictureData
     * is not replaced and no activity starts.
     */
    public static void takeCameraPicture(final byte filter) {
        final IridiumActivity i3Activity = IridiumActivity.getActivity();
        PackageManager pm = i3Activity.getPackageManager();
        if (pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
            Log.d("takeCameraPicture", "Has camera feature");

            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (takePictureIntent.resolveActivity(pm) != null) {
                Log.d("takeCameraPicture", "Activity is resolve");

                File photoFile = null;

                try {
                    // The timestamp pattern becomes the file prefix; createTempFile appends its
                    // own unique characters and ".png", so two calls within one second still get
                    // different files.
                    String tempPictureName = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                    photoFile = File.createTempFile(tempPictureName, ".png", new File(DirectoryManager.getWorkDirectoty()));
                    IridiumActivity.mPictureData = new IridiumActivity.PictureData(photoFile.getAbsolutePath(), filter);

                    Log.d("takeCameraPicture", "Temp file path: " + photoFile.getAbsolutePath());
                    Log.d("takeCameraPicture", "Picture filter: " + filter);
                } catch (IOException e) {
                    Log.e("iRidiumLib", "Can not create File!", e);
                }

                if (photoFile != null) {
                    Log.d("takeCameraPicture", "Start Activity");
                    // The output location is passed as a content URI from FileProvider, because
                    // handing a plain file URI to another app fails from API 24 on. The authority
                    // string has to match a provider the app declares, or getUriForFile throws.
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                            FileProvider.getUriForFile(i3Activity, "com.iridi.smart.pro3.provider", photoFile));
                    IridiumActivity.SetIgnoreBackground(true);
                    // Request code 3 tags the capture result, which arrives at the activity;
                    // mPictureData already holds the path and filter by then.
                    i3Activity.startActivityForResult(takePictureIntent, 3);
                }
            }
        }
    }

    public static void speakerSwitch(int mode) {
        IridiumAudioManager.Init().SetSpeakerMode(mode);
    }

    /**
     * Sends only a message code, 7 to turn the mode on and 8 to turn it off; nothing is carried in
     * arg1 or obj.
     */
    public static void enableKioskMode(boolean on) {
        final Message msg = new Message();
        msg.what = on ? 7 : 8;
        IridiumActivity.mMainHandler.sendMessage(msg);
    }

    /**
     * Writes the activity field directly, so the value is lost if the activity is recreated.
     */
    public static void setVolumeKeyEvent(boolean mVolumeKeyEvent) {
        IridiumActivity.getActivity().m_bVolumeKeyEvent = mVolumeKeyEvent;
    }

    /**
     * The three AvRemote setters do nothing when IridiumActivity.mAvRemote is null, so callers get
     * no sign that the setting was not applied.
     */
    public static void setAvRemoteWakeUp(boolean on) {
        if (IridiumActivity.mAvRemote != null) {
            IridiumActivity.mAvRemote.setWakeUp(on);
        }
    }

    public static void setAvRemoteWakeUpSensitivity(int sensitivity) {
        if (IridiumActivity.mAvRemote != null) {
            IridiumActivity.mAvRemote.setWakeUpSensitivity(sensitivity);
        }
    }

    public static void setAvRemoteChargingIndication(int on) {
        if (IridiumActivity.mAvRemote != null) {
            IridiumActivity.mAvRemote.setChargingLight(on);
        }
    }

    /**
     * Returns null when no activity exists yet instead of throwing.
     */
    public static String GetDeviceName() {
        if (IridiumActivity.getActivity() != null)
            return IridiumActivity.getActivity().getDeviceName();
        else
            return null;
    }

    /**
     * Removes ordinary spaces only, because replaceAll takes a regex of a single space: "AB 12 X"
     * becomes "AB12X", while tabs and other whitespace stay.
     */
    public static String GetDeviceModel() {
        if (Build.MODEL != null)
            return Build.MODEL.replaceAll(" ", "");
        else
            return null;
    }

    public static String[] getIPbyInterfaceName(String name) {
        return IridiumActivity.getIPbyInterfaceName(name);
    }

    public static boolean createJavaDir(String name) {
        return DirectoryManager.CreateDir(name);
    }

    /**
     * Stores the orientation first so getDeviceOrientation reflects it, then asks the activity to
     * apply it.
     */
    public static void setDeviceOrientation(int ori) {
        IridiumSettings.setOrientation(ori);
        IridiumActivity.getActivity().setRequestedOri(ori);
    }

    public static IridiumBrowser getBrowser() {
        return IridiumActivity.getBrowser();
    }

    public static String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Locale.toString joins the language and country with an underscore, for example "en_US"; the
     * replace turns it into the hyphen form "en-US". A locale without a country, such as "fr", is
     * returned unchanged.
     */
    public static String getAndroidLang() {
        String lang = iRidiumApplication.getAppContext().getResources().getConfiguration().locale.toString();
        Log.e("iRidiumLib", "LOCALE = " + lang.replace('_', '-'));
        return lang.replace('_', '-');
    }

    public static String getDeviceBuild() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    /**
     * Gives the locale's country code as stored, which is empty when the locale has no country.
     */
    public static String getCountry() {
        return iRidiumApplication.getAppContext().getResources().getConfiguration().locale.getCountry();
    }

    /**
     * Does nothing when the activity has no IR transmitter object; the frequency and pattern go
     * unchanged to transmit.
     */
    public static void iRDACallback(int frequency, int[] sequence) {
        IridiumIRDA iRDa = IridiumActivity.getIRDA();
        if (iRDa != null) {
            iRDa.transmit(frequency, sequence);
        }
    }

    public static void copyToClipBoard(String text) {
        IridiumActivity.getActivity().copyToClipBoard(text);
    }

    public static String getClipboard() {
        return IridiumActivity.getClipboardText();
    }

    /**
     * The array is sized from the list and filled in the list's order, holding package names only.
     * On newer Android versions, package visibility rules limit which apps the list contains.
     */
    public static String[] getInstalledApplications() {
        PackageManager pm = IridiumActivity.getActivity().getPackageManager();
        List<ApplicationInfo> list = pm.getInstalledApplications(PackageManager.GET_META_DATA);

        String[] names = new String[list.size()];

        int index = 0;
        for (ApplicationInfo appInfo : list) {
            names[index++] = appInfo.packageName;
        }
        return names;
    }

    public static String[] getCurrentWlanInfo() {
        return IridiumActivity.getWlanInfo();
    }

    public static String[] getCurrentLocalIPInfo() {
        return IridiumActivity.getCurrentLocalIPInfo();
    }

    private static void showNavigationBar(boolean status) {
        m_bShowNavigationBar = status;
        SetNavigationBar(status);
    }

    /**
     * Code 4 carries 1 to show and 0 to hide in arg1. For the two model names checked below, arg1
     * is forced to 1, so a hide request from those devices is sent as a show.
     */
    public static void SetNavigationBar(boolean status) {
        Message msg = new Message();
        msg.what = 4;
        msg.arg1 = status ? 1 : 0;
        if (Build.MODEL.equals("TOUCHZONE_V3") || Build.MODEL.equals("CTPV2")) {
            msg.arg1 = 1;
        }
        IridiumActivity.mMainHandler.sendMessage(msg);
    }

    /**
     * totalMem is the device's total memory in bytes, as ActivityManager reports it.
     */
    public static long getPhysicalMemory() {
        ActivityManager actManager = (ActivityManager) IridiumActivity.getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
        actManager.getMemoryInfo(memInfo);
        return memInfo.totalMem;
    }

    /**
     * Tries IridiumIdService first and asks IridiumMessagingService only when that returns null;
     * the result can still be null.
     */
    public static String getPushToken() {
        String token = IridiumIdService.getPushToken();
        Log.d(TAG, "token = " + token);
        if (token == null) {
            token = IridiumMessagingService.getToken();
        }
        return token;
    }

    public static void getIntent() {
        IridiumActivity.getActivity().checkIntent();
    }

    /**
     * Type 1 stores 1 and type 2 stores 0; any other type leaves the stored value alone, but the
     * restart below still happens. commit writes synchronously, so the value is saved before the
     * process exits.
     */
    public static void setSharedDeviceType(int type) {
        Log.d(TAG, "setSharedDeviceType = " + type);

        SharedPreferences.Editor mEditor = IridiumActivity.getActivity().getSharedPrefs().edit();

        if (type == 1)
            mEditor.putInt("IRIDIUM_SHARED_DEVICE_TYPE", 1);
        else if (type == 2)
            mEditor.putInt("IRIDIUM_SHARED_DEVICE_TYPE", 0);
        mEditor.commit();

        Context context = IridiumActivity.getAppContext();
        Intent mStartActivity = new Intent(context, IridiumActivity.class);
        int mPendingIntentId = 123456;
        // FLAG_CANCEL_CURRENT replaces any pending intent already made with id 123456, so repeated
        // calls leave one pending launch.
        PendingIntent mPendingIntent = PendingIntent.getActivity(context, mPendingIntentId, mStartActivity,
                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_MUTABLE);
        AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The RTC alarm is set 3000 ms ahead, which is after the 2000 ms exit below. The alarm
        // lives in the system service, so it still relaunches the activity after this process is
        // gone. RTC does not wake a sleeping device; in that case the launch waits until the
        // device is awake.
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 3000, mPendingIntent);

        final Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs on the main thread 2 s after the call: it finishes the activity and then
                // ends the whole process.
                IridiumActivity.getActivity().finish();
                System.exit(0);
            }
        }, 2000);
    }

    /**
     * Does nothing unless libpanel.so was loaded in the static block. A new PanelLib is made on
     * every call, and the returned code is only logged.
     */
    public static void setLedBacklight(int red, int green, int blue) {
        if (mIsiRidiumPanel) {
            PanelLib mPanel = new PanelLib();
            int result = mPanel.SetBacklightColor(red, green, blue);

            Log.d(TAG, "result = " + result);
        }
    }

    /**
     * A null Zedserver makes this a silent no-op.
     */
    public static void setPanelBacklight(int red, int green, int blue) {
        SystemZedserver mZedserver = IridiumActivity.GetZedserver();
        if (mZedserver != null)
            mZedserver.led_ctrl(red, green, blue);
    }

    /**
     * The long handler is registered with setListener before the sensor state is checked, so it
     * stays stored even when the sensor is not READY and no scan starts.
     */
    public static void startTouchIDScan(String text, long handler) {
        Context curentContext = IridiumActivity.getAppContext();
        if (curentContext != null) {
            IridiumFingerprint mFinger = IridiumActivity.GetFingerprint();
            IridiumFingerprint.mSensorState status = IridiumFingerprint.checkSensorState(curentContext);
            IridiumFingerprint.setListener(handler);
            if (status == IridiumFingerprint.mSensorState.READY)
                mFinger.startAuth();
        }
    }

    /**
     * Stops authentication only when the sensor reports READY; in any other state the call does
     * nothing.
     */
    public static void stopTouchIDScan() {
        Context curentContext = IridiumActivity.getAppContext();
        if (curentContext != null) {
            IridiumFingerprint mFinger = IridiumActivity.GetFingerprint();
            IridiumFingerprint.mSensorState status = IridiumFingerprint.checkSensorState(curentContext);
            if (status == IridiumFingerprint.mSensorState.READY)
                mFinger.stopAuth();
        }
    }

    public static int getStatusBarHeight() {
        return 0;
    }

    /**
     * The cast assumes DateFormat.getDateFormat returns a SimpleDateFormat. The pattern is given
     * in localized pattern characters, not in the fixed ASCII letters.
     */
    public static String getLocaleDateFormat() {
        return ((SimpleDateFormat) DateFormat
                .getDateFormat(iRidiumApplication.getAppContext())).toLocalizedPattern();
    }

    /**
     * True when the device's time setting is 24-hour, false for 12-hour.
     */
    public static boolean getLocaleTimeFormat() {
        return DateFormat.is24HourFormat(iRidiumApplication.getAppContext());
    }

    //CAN
    public static void enableCan(int status) {
        // Each CAN method here passes its arguments unchanged to the matching CAN static, with no
        // checks or conversion of its own.
        CAN.enable(status);
    }

    public static void setCanBitrate(int bitrate) {
        CAN.setBitrate(bitrate);
    }

    public static void canFilter(int[] address, int mask) {
        CAN.setFilter(address,  mask);
    }

    public static void canWrite(int port, int address, byte[] src) {
        CAN.write(port, address, src);
    }

    public static void canRead(int[] ports, byte[] dst) {
        CAN.read(ports, dst);
    }

    public static void TEST_CAN() {
        CAN.TEST_CAN();
    }

    public static void setNotificationQueue(boolean value) {
    }

    public static void setNotificationStyle(int style) {
    }
}
