/*
 * Hosts the core's GL view in a frame layout and keeps the phone-side helpers (Bluetooth, IR,
 * fingerprint, browser, sensors, location, camera preview, recording) in static fields, so
 * IridiumLib and other code reach them through static getters without an instance. onCreate must
 * run first: it sets mActivity and mMainHandler, fills IridiumSettings before the view is built,
 * and starts the helpers. Other code posts requests to mMainHandler, and handleMainMessage applies
 * them on the main thread to the window, the text view or the kiosk manager. onResume and onPause
 * pass the app's foreground state to the core, the GL view, sensors, volume observer, camera
 * preview and record thread, unless mIgnoreBackground swallows one pause. Speech, camera and
 * gallery results come back through onActivityResult and reach the core through IridiumLib, while
 * granted permissions start GPS or recording.
 */
package com.welnetra.mobile.i3_proas;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.Network;
import android.net.RouteInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemZedserver;
import android.provider.MediaStore;
import android.provider.Settings;
import android.speech.RecognizerIntent;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.welnetra.umc.p7.AvRemote;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import workdata.Bluetooth;
import workdata.CustomTextView;
import workdata.DirectoryManager;
import workdata.IridiumAudioManager;
import workdata.IridiumBrowser;
import workdata.IridiumLib;
import workdata.IridiumMessagingService;
import workdata.IridiumSettings;
import workdata.IridiumViewEGL14;
import workdata.KioskModeManager;
import workdata.camera.Preview;
import workdata.iRidiumApplication;
import workdata.sensors.IridiumFingerprint;
import workdata.sensors.IridiumIRDA;
import workdata.sensors.IridiumLocation;
import workdata.sensors.IridiumNotify;
import workdata.sensors.IridiumRecord;
import workdata.sensors.IridiumSensor;
import workdata.sensors.IridiumVibro;

/**
 * The launcher activity. It shows the core's GL view and carries out, mostly on its main handler,
 * what the native core asks of the phone through IridiumLib.
 */
public class IridiumActivity extends Activity {
    private static final String TAG = "IridiumActivity";
    /**
     * Request code for the gallery pick in openPhotoGalleryYes; onActivityResult tells its result
     * apart from the speech request (IridiumLib's code) and request 3 by this value.
     */
    private static final int PICK_IMAGE_REQUEST = 10;

    /**
     * Messages: 1 brightness (arg1 percent), 2 keyboard text (obj), 3 keep screen on (obj
     * Boolean), 4 system bars (arg1 1 shown, 0 hidden), 5 cursor (arg1), 7 kiosk on, 8 kiosk off.
     */
    public static Handler mMainHandler;
    /**
     * True while the activity is in front.
     */
    public static boolean mRunning = false;
    public static AvRemote mAvRemote;
    /**
     * onActivityResult reads its path for request 3 and its filter for both picture requests, so
     * it must be set before either request is started.
     */
    public static PictureData mPictureData;

    /**
     * The last created instance, set in onCreate; getActivity and getKeyboartdHeight read it, so
     * both need onCreate to have run.
     */
    private static IridiumActivity mActivity;
    /**
     * Held statically so the static getters and init methods can reach them; onCreate makes each
     * of them except mSensor and mLocation, which initSensors and initLocation make on demand.
     */
    private static IridiumViewEGL14 mIridiumView;
    private static Bluetooth mBluetooth;
    private static IridiumIRDA mIRDA;
    private static IridiumFingerprint mFingerprint;
    private static IridiumBrowser mBrowser;
    private static IridiumSensor mSensor;
    private static IridiumLocation mLocation;
    /**
     * Set before the app opens a dialog or another activity itself, so the pause that follows
     * does not send the app to background.
     */
    private static boolean mIgnoreBackground = false;

    public boolean m_bVolumeKeyEvent = false;
    /**
     * Holds the GL view, then its text view and, once initPreview runs, the camera preview,
     * stacked in that order.
     */
    private FrameLayout mLayout;
    /**
     * Null until initPreview; onResume and onPause check it before touching the preview.
     */
    private Preview mPreview;
    /**
     * Turned on in onCreate when the stored kiosk flag is set, and on or off later by handler
     * messages.
     */
    private KioskModeManager mKioskModeManager;
    /**
     * mRecording is set once the microphone may be used and is never cleared; mRecordPaused marks
     * that onPause stopped the record thread, so onResume restarts it only in that case.
     */
    private boolean mRecording, mRecordPaused;
    /**
     * The soft keyboard's height as last measured while it was shown, 0 before it has shown.
     */
    private int mKeyboardHeight;

    /**
     * The picture that a camera capture or a gallery pick is to hand to the core, with its filter.
     */
    public static class PictureData {
        public final String path;
        public final byte filter;

        public PictureData(byte filter) {
            this("", filter);
        }

        public PictureData(String path, byte filter) {
            this.path = path;
            this.filter = filter;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first, so getActivity already returns this instance while the rest of onCreate runs.
        mActivity = this;
        // A new handler on the main looper each time onCreate runs; whatever thread posts to it,
        // handleMainMessage runs on the UI thread.
        mMainHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                handleMainMessage(msg);
            }
        };

        // The settings are filled before the GL view is made below, since the renderer's init
        // reads them.
        IridiumSettings.getSettings();
        fillSettings();
        // The directory setup gets the screen-size class from the layout bits, the density in dpi,
        // and true on a tablet, where getDeviceOrientation is false.
        DirectoryManager.CreateDirectory(getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK,
                getResources().getDisplayMetrics().densityDpi, !getDeviceOrientation());

        mIridiumView = new IridiumViewEGL14(this);
        mLayout = new FrameLayout(this);
        // The GL view goes in first, so the text view added next is drawn above it in the frame.
        mLayout.addView(mIridiumView);
        mLayout.addView(mIridiumView.getTextView());
        setContentView(mLayout);
        // Runs on every layout pass. The part of the root view below the visible frame counts as
        // the soft keyboard, and a pass with nothing covered keeps the last value; for example, a
        // 2400-pixel root whose visible frame ends at 1500 stores 900, and that stays after the
        // keyboard hides.
        mLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                View root = getWindow().getDecorView();
                Rect frame = new Rect();
                root.getWindowVisibleDisplayFrame(frame);
                int covered = root.getRootView().getHeight() - frame.bottom;
                if (covered > 0) {
                    mKeyboardHeight = covered;
                }
            }
        });

        mAvRemote = new AvRemote();
        mBluetooth = new Bluetooth(this);
        mIRDA = new IridiumIRDA();
        mIRDA.init(this);
        mFingerprint = new IridiumFingerprint(getApplicationContext());
        mBrowser = new IridiumBrowser(this);
        IridiumVibro.initVibro();
        IridiumAudioManager.Init();
        IridiumNotify.Init();
        IridiumMessagingService.Init(this);
        mKioskModeManager = new KioskModeManager(this);
        // The kiosk flag read from the private preferences turns kiosk mode back on at start; it
        // is off when the key was never written.
        if (getSharedPrefs().getBoolean("IRIDIUM_SHARED_KIOSK_MODE", false)) {
            mKioskModeManager.enableKioskMode();
        }
        // Granted at an earlier start: the core asks nothing, so the microphone starts here.
        if (checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            mRecording = true;
            startRecording();
        }
    }

    /**
     * What the renderer's init reads. The view type is the one stored by setSharedDeviceType, else
     * phone or tablet by screen size.
     */
    private void fillSettings() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        // The secure Android ID serves as the device ID and, with the "android-" prefix, as the
        // host name.
        String id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        IridiumSettings.setDevID(id);
        IridiumSettings.setDevName(getDeviceName());
        IridiumSettings.setDevModel(IridiumLib.GetDeviceModel());
        IridiumSettings.setDevHostName("android-" + id);
        // The dpi values are cut to whole numbers, not rounded.
        IridiumSettings.setXdpi((int) metrics.xdpi);
        IridiumSettings.setYdpi((int) metrics.ydpi);
        IridiumSettings.setScreenWidth(metrics.widthPixels);
        IridiumSettings.setScreenHeight(metrics.heightPixels);
        // The screen's brightness, 0-255, in percent, until the core sets its own.
        IridiumSettings.setBrightness(Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255) * 100 / 255);
        // Phone when the smallest width is under 600dp, else tablet; this real view is also the
        // default when no device type was stored.
        int realView = getDeviceOrientation() ? IridiumSettings.DTC_PHONE : IridiumSettings.DTC_TABLET;
        IridiumSettings.setRealView(realView);
        IridiumSettings.setView(getSharedPrefs().getInt("IRIDIUM_SHARED_DEVICE_TYPE", realView));
    }

    /**
     * Runs only on the main thread, as mMainHandler is bound to the main looper; codes without a
     * case, 6 among them, do nothing.
     */
    private void handleMainMessage(Message msg) {
        switch (msg.what) {
            case 1:
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                // Percent to the window's 0..1 scale, so arg1 50 gives 0.5; this sets the
                // brightness of this window only, not the system setting.
                lp.screenBrightness = msg.arg1 / 100f;
                getWindow().setAttributes(lp);
                break;
            case 2:
                // The core's text becomes the copy that the view and the core share.
                CustomTextView text = mIridiumView.getTextView();
                text.setText((String) msg.obj);
                text.mText = text.getText().toString();
                break;
            case 3:
                // obj must be a non-null Boolean, since the unboxing throws on null.
                if ((Boolean) msg.obj) {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                } else {
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
                break;
            case 4:
                // Any arg1 other than 1 hides the navigation and status bars in sticky immersive
                // mode, where a swipe shows them only for a moment.
                getWindow().getDecorView().setSystemUiVisibility(msg.arg1 == 1 ? View.SYSTEM_UI_FLAG_VISIBLE
                        : View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                break;
            case 5:
                mIridiumView.getTextView().setSelection(msg.arg1);
                break;
            case 7:
                mKioskModeManager.enableKioskMode();
                break;
            case 8:
                mKioskModeManager.disableKioskMode();
                break;
        }
    }

    /**
     * Also runs after a pause that mIgnoreBackground skipped, so the core, GL view and sensors can
     * get a resume with no pause before it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mRunning = true;
        IridiumLib.resume();
        mIridiumView.onResume();
        if (mSensor != null) {
            mSensor.resume();
        }
        IridiumAudioManager.Init().RegVolumeObserver();
        if (mPreview != null) {
            mPreview.resumePreview();
        }
        // Only a record thread that onPause stopped is restarted; one that never started stays
        // off.
        if (mRecordPaused) {
            mRecordPaused = false;
            startRecording();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mRunning = false;
        // One pause is skipped per SetIgnoreBackground(true) and the flag is cleared, so the next
        // pause sends the app to the background again; mRunning is still cleared before the
        // return.
        if (mIgnoreBackground) {
            mIgnoreBackground = false;
            return;
        }
        IridiumLib.pause();
        mIridiumView.onPause();
        if (mSensor != null) {
            mSensor.stop();
        }
        IridiumAudioManager.Init().UnregVolumeObserver();
        if (mPreview != null) {
            mPreview.pausePreview();
        }
        if (mRecording) {
            // The thread is stopped here, and mRecordPaused tells onResume to start it again.
            IridiumRecord.stopRecordThread();
            mRecordPaused = true;
        }
    }

    @Override
    public void onBackPressed() {
        // The core sees the back key first; the default handling, which finishes the activity,
        // runs only when backPress returns false.
        if (!IridiumLib.backPress()) {
            super.onBackPressed();
        }
    }

    /**
     * Volume keys belong to the core (through the text view) when m_bVolumeKeyEvent is set, and
     * the system volume stays; otherwise they step the music volume.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int code = event.getKeyCode();
        if (code != KeyEvent.KEYCODE_VOLUME_UP && code != KeyEvent.KEYCODE_VOLUME_DOWN) {
            return super.dispatchKeyEvent(event);
        }
        if (m_bVolumeKeyEvent) {
            mIridiumView.getTextView().dispatchKeyEvent(event);
        } else if (event.getAction() == KeyEvent.ACTION_DOWN) {
            IridiumAudioManager.Init().SetVolume(code == KeyEvent.KEYCODE_VOLUME_UP ? 1 : -1);
        }
        // Returning true for both volume keys keeps the system from also changing the volume
        // itself.
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case IridiumLib.VOICE_RECOGNITION_REQUEST_CODE:
                // A cancelled or empty recognition gives null or an empty list, and then nothing
                // is inserted.
                List<String> phrases = resultCode == RESULT_OK && data != null
                        ? data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS) : null;
                if (phrases != null && !phrases.isEmpty()) {
                    // Typed in at the cursor, so the text watcher hands it to the core.
                    int cursor = Math.max(mIridiumView.getTextView().getSelectionStart(), 0);
                    mIridiumView.getTextView().getText().insert(cursor, phrases.get(0));
                }
                break;
            case 3:
                // Request 3 reports success with the path already held in mPictureData; the result
                // intent is not read.
                IridiumLib.onPicture(mPictureData.path, resultCode == RESULT_OK, mPictureData.filter);
                break;
            case PICK_IMAGE_REQUEST:
                // The picked image is copied into the work directory and the core gets the copy's
                // path; a cancel, a missing uri or a failed copy all give an empty path with
                // false.
                String path = resultCode == RESULT_OK && data != null && data.getData() != null
                        ? copyToWorkDirectory(data.getData()) : null;
                IridiumLib.onPicture(path != null ? path : "", path != null, mPictureData.filter);
                break;
        }
    }

    /**
     * Copies the picked content's bytes as they are into a file in the work directory named by
     * local time to the second (pattern yyyyMMdd_HHmmss) with a .png ending, and returns its
     * absolute path, or null when opening, reading or writing throws an IOException.
     */
    private String copyToWorkDirectory(Uri uri) {
        File file = new File(DirectoryManager.getWorkDirectoty(),
                new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".png");
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int length;
            while ((length = in.read(buffer)) > 0) {
                out.write(buffer, 0, length);
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            Log.e(TAG, "Can not copy " + uri, e);
            return null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result counts; an empty array, as when the request is cancelled, counts
        // as refused.
        boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        // Request 4 granted sets the core's GPS request state to 2; request 5 granted starts the
        // microphone as onCreate does for an earlier grant. A refusal changes nothing.
        if (requestCode == 4 && granted) {
            IridiumLib.mRequestGPSStarted = 2;
        } else if (requestCode == 5 && granted) {
            mRecording = true;
            startRecording();
        }
    }

    /**
     * Called from onCreate, the permission result and onResume, each time right after mRecording
     * is set or mRecordPaused cleared.
     */
    private void startRecording() {
        IridiumRecord.resumeRecordThread();
        IridiumRecord.startAudioThread();
    }

    public static IridiumActivity getActivity() {
        return mActivity;
    }

    public static Context getAppContext() {
        return iRidiumApplication.getAppContext();
    }

    public static IridiumViewEGL14 getIridiumView() {
        return mIridiumView;
    }

    public static Bluetooth getBluetooth() {
        return mBluetooth;
    }

    public static IridiumBrowser getBrowser() {
        return mBrowser;
    }

    public static IridiumIRDA getIRDA() {
        return mIRDA;
    }

    public static IridiumFingerprint GetFingerprint() {
        return mFingerprint;
    }

    /**
     * The panel's LED service; null on a device that has none.
     */
    public static SystemZedserver GetZedserver() {
        return (SystemZedserver) getAppContext().getSystemService("zedserver");
    }

    /**
     * Call with true just before opening another activity or dialog, as openPhotoGalleryYes does;
     * the flag lasts until the next onPause.
     */
    public static void SetIgnoreBackground(boolean ignore) {
        mIgnoreBackground = ignore;
    }

    /**
     * The private preferences file that holds the kiosk flag and the device type read at start.
     */
    public SharedPreferences getSharedPrefs() {
        return getSharedPreferences("IRIDIUM_SHARED", MODE_PRIVATE);
    }

    /**
     * True on a phone (smallest width under 600dp), false on a tablet.
     */
    public static boolean getDeviceOrientation() {
        // A 411dp-wide phone gives true and a 600dp tablet false, since the bound is exclusive.
        return getAppContext().getResources().getConfiguration().smallestScreenWidthDp < 600;
    }

    /**
     * Codes: 1 portrait, 2 reverse portrait, 3 landscape, 4 reverse landscape; any other follows
     * the sensor.
     */
    public void setRequestedOri(int ori) {
        switch (ori) {
            case 1:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
            case 2:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                break;
            case 3:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
            case 4:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                break;
            default:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                break;
        }
    }

    /**
     * The soft keyboard's height in pixels, as it was while last shown.
     */
    public static int getKeyboartdHeight() {
        return mActivity.mKeyboardHeight;
    }

    /**
     * The intent is only built here, not started; onActivityResult handles its result only when it
     * is started with IridiumLib.VOICE_RECOGNITION_REQUEST_CODE.
     */
    public static Intent getRecognizeIntent(String caption, int maxResults) {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, caption);
        intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, maxResults);
        return intent;
    }

    /**
     * The sensor object is made once and kept; each call runs initSensor on it again, and from
     * then on onResume and onPause resume and stop it.
     */
    public static void initSensors() {
        if (mSensor == null) {
            mSensor = new IridiumSensor();
        }
        mSensor.initSensor();
    }

    /**
     * Asks GPS for updates at most every 1000 ms or 1 m of movement, delivered to mLocation on the
     * main looper; the app must hold location permission, or the request throws SecurityException.
     */
    public static void initLocation() {
        if (mLocation == null) {
            mLocation = new IridiumLocation();
        }
        LocationManager manager = (LocationManager) getAppContext().getSystemService(Context.LOCATION_SERVICE);
        manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 1, mLocation, Looper.getMainLooper());
    }

    /**
     * Removes the listener and drops it, so the next initLocation makes a new one; does nothing
     * when none is registered.
     */
    public static void deInitLocation() {
        if (mLocation != null) {
            LocationManager manager = (LocationManager) getAppContext().getSystemService(Context.LOCATION_SERVICE);
            manager.removeUpdates(mLocation);
            mLocation = null;
        }
    }

    public Preview getPreview() {
        return mPreview;
    }

    /**
     * Creates the hidden 1x1 camera preview and adds it to the layout, once.
     */
    public void initPreview() {
        if (mPreview == null) {
            mPreview = new Preview(this);
        }
        // The parent check lets a kept preview be added again after it left the layout and avoids
        // a second add, which would throw for a view that already has a parent.
        if (mPreview.getParent() == null) {
            mLayout.addView(mPreview);
        }
    }

    /**
     * Starts the preview with the settings that recordCameraCallback put into Preview.
     */
    public void previewPostInit() {
        // initPreview must have run first, as mPreview is used here without a null check.
        mPreview.startPreview(Preview.mCamType, Preview.mQuality, Preview.mOri);
    }

    public void openPhotoGalleryYes() {
        // Set before starting the picker, so the pause the picker causes does not pause the core.
        SetIgnoreBackground(true);
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        startActivityForResult(intent, PICK_IMAGE_REQUEST);
    }

    /**
     * Hands a notification's alert, data and group, which opened the app, to the core once.
     */
    public void checkIntent() {
        Intent intent = getIntent();
        // Removing the alert extra after handing it over keeps a later call on the same intent
        // from sending it again; data and group stay, but are not read without alert.
        if (intent != null && intent.hasExtra("alert")) {
            IridiumLib.onReceiveNotification(intent.getStringExtra("alert"), intent.getStringExtra("data"),
                    intent.getStringExtra("group"));
            intent.removeExtra("alert");
        }
    }

    /**
     * The name given to the device in its settings, else its model.
     */
    public String getDeviceName() {
        // Settings.Global.DEVICE_NAME exists from API 25 (N_MR1) on; older devices, and a name
        // that is not set, fall back to Build.MODEL.
        String name = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1
                ? Settings.Global.getString(getContentResolver(), Settings.Global.DEVICE_NAME) : null;
        return name != null ? name : Build.MODEL;
    }

    public void copyToClipBoard(String text) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    /**
     * The clipboard's text, null when it holds none.
     */
    public static String getClipboardText() {
        ClipboardManager clipboard = (ClipboardManager) getAppContext().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = clipboard.getPrimaryClip();
        // Only the first item counts; an item with no text, such as a bare uri, gives null.
        if (clip == null || clip.getItemCount() == 0 || clip.getItemAt(0).getText() == null) {
            return null;
        }
        return clip.getItemAt(0).getText().toString();
    }

    /**
     * Every address of the named interface, IPv4 and IPv6 alike; an unknown name or a socket error
     * gives an empty array.
     */
    public static String[] getIPbyInterfaceName(String name) {
        List<String> addresses = new ArrayList<>();
        try {
            NetworkInterface networkInterface = NetworkInterface.getByName(name);
            if (networkInterface != null) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    addresses.add(address.getHostAddress());
                }
            }
        } catch (SocketException e) {
            Log.e(TAG, "getIPbyInterfaceName " + name, e);
        }
        return addresses.toArray(new String[0]);
    }

    /**
     * SSID (without quotes) and BSSID of the connected Wi-Fi.
     */
    public static String[] getWlanInfo() {
        WifiManager wifi = (WifiManager) getAppContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        // getSSID wraps a UTF-8 name in double quotes, and replace strips them, so "home" in
        // quotes becomes home.
        return new String[]{info.getSSID().replace("\"", ""), info.getBSSID()};
    }

    /**
     * The active network's IPv4 address, its prefix length and the default gateway; empty without
     * an active network.
     */
    public static String[] getCurrentLocalIPInfo() {
        ConnectivityManager manager = (ConnectivityManager) getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        Network network = manager.getActiveNetwork();
        LinkProperties properties = network != null ? manager.getLinkProperties(network) : null;
        if (properties == null) {
            return new String[0];
        }
        String address = "", prefix = "", gateway = "";
        // Only the first IPv4 link address is used and IPv6 ones are skipped; with no IPv4
        // address, the address and prefix stay empty. A /24 address gives prefix 24.
        for (LinkAddress linkAddress : properties.getLinkAddresses()) {
            if (linkAddress.getAddress() instanceof Inet4Address) {
                address = linkAddress.getAddress().getHostAddress();
                prefix = String.valueOf(linkAddress.getPrefixLength());
                break;
            }
        }
        for (RouteInfo route : properties.getRoutes()) {
            // The first default route with a gateway gives the gateway; without one the gateway
            // stays empty, but the array still has three entries.
            if (route.isDefaultRoute() && route.getGateway() != null) {
                gateway = route.getGateway().getHostAddress();
                break;
            }
        }
        return new String[]{address, prefix, gateway};
    }
}
