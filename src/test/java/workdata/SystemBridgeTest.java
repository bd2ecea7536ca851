/*
 * Robolectric tests that call IridiumLib's static bridge methods against an IridiumActivity
 * started with App.start() and then check the Android side through shadows: window attributes,
 * lock task, shared preferences, scheduled alarms, started intents, logs, files and permission
 * requests. Calls the bridge forwards to the core are read back with ShadowIridiumLib.callsTo,
 * which gives each call's argument text without its name. Each test starts its own activity.
 * Within a test the steps are ordered, because later assertions rely on state set earlier, such as
 * the device owner in the kiosk test or the stored device type before the restart.
 */
package workdata;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.RouteInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;

import com.welnetra.mobile.i3_proas.App;
import com.welnetra.mobile.i3_proas.IridiumActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.net.InetAddress;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Brightness, screen on, system bars, kiosk mode, orientation, device type, device and network
 * info, links and permissions, as the core asks for them through IridiumLib.
 */
@RunWith(RobolectricTestRunner.class)
public class SystemBridgeTest {
    /**
     * Brightness is given as a percentage and lands on the window as a fraction: 40 gives 40 / 100
     * = 0.4 and 100 gives 1.0. The same value is also forwarded to the core and kept in
     * IridiumSettings.
     */
    @Test
    public void windowFollowsBrightnessScreenLockAndSystemBars() {
        IridiumActivity activity = App.start().get();
        IridiumLib.brightCallBack(40);
        IridiumLib.setSleepLock(true);
        IridiumLib.SetNavigationBar(false);
        App.idle();
        WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
        assertEquals(0.4f, attributes.screenBrightness, 0.001f);
        assertTrue((attributes.flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        // Only the hide-navigation bit is checked here, so other visibility flags may be set along
        // with it.
        assertTrue((activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0);
        // Comparing the whole list proves that exactly one setBrightness call was recorded so far,
        // with the argument text "40".
        assertEquals(Arrays.asList("40"), ShadowIridiumLib.callsTo("setBrightness"));
        assertEquals(40, IridiumSettings.getBrightness());

        IridiumLib.brightCallBack(100);
        IridiumLib.setSleepLock(false);
        IridiumLib.SetNavigationBar(true);
        App.idle();
        attributes = activity.getWindow().getAttributes();
        assertEquals(1f, attributes.screenBrightness, 0.001f);
        assertEquals(0, attributes.flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Comparing with SYSTEM_UI_FLAG_VISIBLE, which is zero, requires every visibility flag to
        // be cleared once the bar is shown again, not only the hide-navigation bit.
        assertEquals(View.SYSTEM_UI_FLAG_VISIBLE, activity.getWindow().getDecorView().getSystemUiVisibility());
    }

    @Test
    public void kioskModeLocksTheTaskAndIsRestoredAtTheNextStart() {
        Context app = RuntimeEnvironment.getApplication();
        DevicePolicyManager policy = (DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE);
        IridiumActivity activity = App.start().get();

        // Not the device owner: the task may not be locked, and nothing is saved.
        IridiumLib.enableKioskMode(true);
        App.idle();
        assertFalse(shadowOf(activity).isLockTask());
        assertFalse(activity.getSharedPrefs().contains("IRIDIUM_SHARED_KIOSK_MODE"));

        // The same component is registered as active admin and as device owner. Only after this
        // does enableKioskMode(true) lock the task and save the flag.
        ComponentName admin = new ComponentName(app, "workdata.Admin");
        shadowOf(policy).setActiveAdmin(admin);
        shadowOf(policy).setDeviceOwner(admin);
        IridiumLib.enableKioskMode(true);
        App.idle();
        assertTrue(shadowOf(activity).isLockTask());
        assertTrue(activity.getSharedPrefs().getBoolean("IRIDIUM_SHARED_KIOSK_MODE", false));

        IridiumLib.enableKioskMode(false);
        App.idle();
        assertFalse(shadowOf(activity).isLockTask());
        // The default of true in this read makes the check fail if the key were removed, so
        // turning kiosk mode off must store false.
        assertFalse(activity.getSharedPrefs().getBoolean("IRIDIUM_SHARED_KIOSK_MODE", true));

        // commit() writes synchronously, so the activity from the next App.start() sees the flag.
        // The device owner set above is still in place at that point.
        activity.getSharedPrefs().edit().putBoolean("IRIDIUM_SHARED_KIOSK_MODE", true).commit();
        assertTrue(shadowOf(App.start().get()).isLockTask());
    }

    /**
     * Codes 1 to 4 map to portrait, reverse portrait, landscape and reverse landscape, and 0 maps
     * to sensor. After each code is set, IridiumLib.getDeviceOrientation returns that same code.
     */
    @Test
    public void orientationCodesAndDeviceKind() {
        IridiumActivity activity = App.start().get();
        // Under the default qualifiers this static check is true. It becomes false once the
        // sw720dp qualifier is applied below.
        assertTrue(IridiumActivity.getDeviceOrientation());
        int[][] expected = {{1, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT}, {2, ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT},
                {3, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE}, {4, ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE},
                {0, ActivityInfo.SCREEN_ORIENTATION_SENSOR}};
        for (int[] code : expected) {
            IridiumLib.setDeviceOrientation(code[0]);
            assertEquals(code[1], activity.getRequestedOrientation());
            assertEquals(code[0], IridiumLib.getDeviceOrientation());
        }

        // The smallest-width qualifier of 720dp applies to the activity started next, which then
        // classifies the device as DTC_TABLET.
        RuntimeEnvironment.setQualifiers("sw720dp");
        App.start();
        assertFalse(IridiumActivity.getDeviceOrientation());
        assertEquals(IridiumSettings.DTC_TABLET, IridiumSettings.getView());
    }

    @Test
    public void deviceTypeIsStoredAndReachesInitAfterTheRestart() throws Exception {
        IridiumActivity activity = App.start().get();
        AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        // Passing type 2 stores 0 under the preference key, so the stored number is not the code
        // that was passed in. The call also schedules an alarm whose PendingIntent restarts
        // IridiumActivity.
        IridiumLib.setSharedDeviceType(2);
        assertEquals(0, activity.getSharedPrefs().getInt("IRIDIUM_SHARED_DEVICE_TYPE", -1));
        // The restart intent is taken from the PendingIntent of the next scheduled alarm, through
        // its shadow's saved intent.
        Intent restart = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(IridiumActivity.class.getName(), restart.getComponent().getClassName());

        // An unknown type stores nothing, but restarts all the same.
        IridiumLib.setSharedDeviceType(7);
        // The 0 stored by the first call is still there, which shows that type 7 left the
        // preference untouched.
        assertEquals(0, activity.getSharedPrefs().getInt("IRIDIUM_SHARED_DEVICE_TYPE", -1));

        ActivityController<IridiumActivity> next = App.start();
        App.showSurface(300, 400);
        // init is polled for instead of being read at once, and the surface of 300 by 400 is shown
        // before the wait.
        App.await(() -> !ShadowIridiumLib.callsTo("init").isEmpty());
        next.pause().stop().destroy();
        // Splitting init's argument text on spaces gives width, height, xdpi, ydpi, view, and so
        // on, so index 4 is view. This works because the first five arguments are numbers without
        // spaces.
        assertEquals(String.valueOf(IridiumSettings.DTC_TABLET), ShadowIridiumLib.callsTo("init").get(0).split(" ")[4]);
    }

    @Test
    public void deviceAndLocaleInfo() {
        IridiumActivity activity = App.start().get();
        // With no DEVICE_NAME in the global settings, the name is the same value the model gives.
        // Once the setting is written, it takes precedence.
        assertEquals("robolectric", IridiumLib.GetDeviceName());
        Settings.Global.putString(activity.getContentResolver(), Settings.Global.DEVICE_NAME, "Hall panel");
        assertEquals("Hall panel", IridiumLib.GetDeviceName());
        assertEquals("robolectric", IridiumLib.GetDeviceModel());
        assertEquals("15", IridiumLib.getAndroidVersion());
        assertEquals("en-US", IridiumLib.getAndroidLang());
        assertEquals("US", IridiumLib.getCountry());
        assertTrue(IridiumLib.getDeviceBuild().endsWith(" robolectric"));
        // These values come from Robolectric's default device with the en-US locale. M/d/yy is
        // that locale's short date pattern.
        assertEquals("M/d/yy", IridiumLib.getLocaleDateFormat());

        // TIME_12_24 set to "24" makes the time format report true, and "12" makes it report
        // false.
        Settings.System.putString(activity.getContentResolver(), Settings.System.TIME_12_24, "24");
        assertTrue(IridiumLib.getLocaleTimeFormat());
        Settings.System.putString(activity.getContentResolver(), Settings.System.TIME_12_24, "12");
        assertFalse(IridiumLib.getLocaleTimeFormat());

        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 3L << 30 is 3 GiB, 3221225472 bytes. The shift is on a long because the int 3 << 30
        // would overflow past 2147483647.
        memory.totalMem = 3L << 30;
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        assertEquals(3L << 30, IridiumLib.getPhysicalMemory());

        PackageInfo remote = new PackageInfo();
        remote.packageName = "com.example.remote";
        // The installed package's name must then appear among the names getInstalledApplications
        // returns.
        shadowOf(activity.getPackageManager()).installPackage(remote);
        assertTrue(Arrays.asList(IridiumLib.getInstalledApplications()).contains("com.example.remote"));
    }

    @Test
    public void networkInfo() throws Exception {
        IridiumActivity activity = App.start().get();
        assertTrue(Arrays.asList(IridiumLib.getIPbyInterfaceName("lo")).contains("127.0.0.1"));
        // An interface that does not exist yields an empty array, not null.
        assertEquals(0, IridiumLib.getIPbyInterfaceName("no-such-interface0").length);

        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setSSID("Home");
        shadowOf(wifi).setBSSID("02:00:00:00:00:01");
        shadowOf((WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        // The result is a two-element array holding SSID then BSSID, both as set on the shadowed
        // connection info.
        assertArrayEquals(new String[]{"Home", "02:00:00:00:00:01"}, IridiumLib.getCurrentWlanInfo());

        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        LinkProperties link = new LinkProperties();
        link.setInterfaceName("wlan0");
        // The IPv6 link-local address is added first, yet the expected result uses the IPv4 one.
        // So the lookup must pass over it rather than take the first address.
        link.addLinkAddress(new LinkAddress("fe80::1/64"));
        link.addLinkAddress(new LinkAddress("192.0.2.20/24"));
        link.addRoute(new RouteInfo((LinkAddress) null, InetAddress.getByName("192.0.2.1"), "wlan0"));
        shadowOf(connectivity).setLinkProperties(connectivity.getActiveNetwork(), link);
        assertArrayEquals(new String[]{"192.0.2.20", "24", "192.0.2.1"}, IridiumLib.getCurrentLocalIPInfo());
    }

    @Test
    public void linksFrontAndFolders() {
        IridiumActivity activity = App.start().get();
        IridiumLib.executeCallBack("https://example.com/help");
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("https://example.com/help", started.getDataString());
        // The bare word Settings is not treated as a link. It opens the system settings screen.
        IridiumLib.executeCallBack("Settings");
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());

        // A link that nothing views is taken for a package to launch; an unknown one is only logged.
        ComponentName main = new ComponentName("com.example.remote", "com.example.remote.Main");
        PackageManager packages = activity.getPackageManager();
        shadowOf(packages).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(packages).addIntentFilterForActivity(main, launcher);
        // With activity checking on, an intent that resolves to nothing is not recorded as
        // started. That is why the missing package leaves getNextStartedActivity null. Checking is
        // turned off again before the next intent.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        IridiumLib.executeCallBack("com.example.remote");
        assertEquals(main, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent());
        IridiumLib.executeCallBack("com.example.missing");
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

        IridiumLib.callActivityCallback();
        started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(IridiumActivity.class.getName(), started.getComponent().getClassName());
        // callActivityCallback brings IridiumActivity forward with REORDER_TO_FRONT instead of
        // starting it without that flag.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0);

        IridiumLib.onNativeCrashed(11);
        String dump = "logcat -d -v threadtime -f " + activity.getExternalFilesDir(null) + "/iridium_stacklog.txt";
        // The crash is reported under the log tag iRidium, with a message ending in a logcat
        // command that dumps to iridium_stacklog.txt under the external files directory.
        assertTrue(ShadowLog.getLogsForTag("iRidium").stream().anyMatch(log -> log.msg.endsWith(dump)));

        String dir = DirectoryManager.getWorkDirectoty() + "/Projects";
        assertTrue(IridiumLib.createJavaDir(dir));
        // createJavaDir returns true only when it makes the directory, so the second call on the
        // same path returns false.
        assertFalse(IridiumLib.createJavaDir(dir));
        new File(DirectoryManager.getWorkDirectoty(), "Welcome").mkdirs();
        DirectoryManager.ClearCache();
        assertFalse(new File(DirectoryManager.getWorkDirectoty(), "Welcome").exists());
        // ClearCache removed the Welcome folder but left the Projects folder made above in place.
        assertTrue(new File(dir).isDirectory());
    }

    @Test
    public void permissionsAreRequestedWithTheirCodes() {
        IridiumActivity activity = App.start().get();
        // Each row holds the code passed to requestPermission, the permission expected in the
        // request, and its request code: 0 to 3 give requests 5, 6, 7 and 9.
        String[][] expected = {{"0", Manifest.permission.RECORD_AUDIO, "5"}, {"1", Manifest.permission.READ_PHONE_STATE, "6"},
                {"2", Manifest.permission.ACCESS_FINE_LOCATION, "7"}, {"3", Manifest.permission.POST_NOTIFICATIONS, "9"}};
        for (String[] permission : expected) {
            IridiumLib.requestPermission(Integer.parseInt(permission[0]));
            ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
            assertEquals(permission[1], request.requestedPermissions[0]);
            assertEquals(Integer.parseInt(permission[2]), request.requestCode);
        }
        IridiumLib.requestPermission(42);
        // An unknown code such as 42 makes no request, so the last request is still the one with
        // code 9.
        assertEquals(9, shadowOf(activity).getLastRequestedPermission().requestCode);

        // Location: the first call asks (request 4); the answer moves the state on to granted.
        IridiumLib.enableLocation(true);
        assertEquals(1, IridiumLib.mRequestGPSStarted);
        assertEquals(4, shadowOf(activity).getLastRequestedPermission().requestCode);
        // The permission is granted in the shadow before the result is delivered, so the
        // permission state matches the granted result passed in.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        activity.onRequestPermissionsResult(4, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // mRequestGPSStarted goes from 1, set when the request was made, to 2 after the granted
        // result.
        assertEquals(2, IridiumLib.mRequestGPSStarted);
    }
}
