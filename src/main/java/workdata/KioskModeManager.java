/*
 * Wraps Android lock task mode for the activity it is built with. enableKioskMode whitelists the
 * app's own package through DevicePolicyManager when the app is device owner. It then starts lock
 * task if that is permitted and records the state in the activity's shared preferences.
 * disableKioskMode stops lock task and records false; onEnabledFromSystem lets outside code set
 * the stored flag directly. isKioskModeAvailable returns true unconditionally, so every mAvailable
 * check passes.
 */
package workdata;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import com.welnetra.mobile.i3_proas.IridiumActivity;

import java.util.List;

public class KioskModeManager {
    private final static String TAG = "KioskMode";
    private final static String KIOSK_MODE_UNAVAILABLE = "Kiosk mode is unavailable";

    private Context mContext = null;
    private DevicePolicyManager mDevicePM = null;
    private boolean mAvailable = false;
    /**
     * Static, and rewritten by each constructor as a single entry holding this app's package name.
     */
    private static String[] APP_PACKAGES;
    private Activity mActivity;

    public KioskModeManager(Activity activity) {
        mActivity = activity;
        mContext = activity.getApplicationContext();
        mDevicePM = (DevicePolicyManager) mContext.getSystemService(Context.DEVICE_POLICY_SERVICE);
        mAvailable = isKioskModeAvailable();
        APP_PACKAGES = new String[]{mActivity.getPackageName()};
        if (!mAvailable)
            Log.e(TAG, KIOSK_MODE_UNAVAILABLE);

    }

    //adds app package to whitelist
    private void appToWhiteList() {
        if (mAvailable) {
            if (!isAppWhitelisted()) {
                // Only a device owner may set lock task packages. Otherwise the list is left
                // unchanged, and enableKioskMode relies on a permission that already exists.
                if (mDevicePM.isDeviceOwnerApp(APP_PACKAGES[0])) {
                    ComponentName cname = getActiveComponentName();
                    try {
                        mDevicePM.setLockTaskPackages(cname, APP_PACKAGES);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    //finds and returns one of active componentnames (the last one listed).
    private ComponentName getActiveComponentName() {
        ComponentName cname = null;
        List<ComponentName> cnames = mDevicePM.getActiveAdmins();
        // Each admin overwrites the last, so the final one listed wins; an empty list yields null.
        for (final ComponentName admin : cnames) {
            cname = admin;
        }
        return cname;
    }

    private boolean isAppWhitelisted() {
        if (mAvailable) {
            return mDevicePM.isLockTaskPermitted(mContext.getPackageName());
        }
        return false;
    }

    @SuppressWarnings("deprecation")
    public void enableKioskMode() {

        // Skipped when lock task is already active, so a second call neither restarts it nor
        // rewrites the preference.
        if (mAvailable && !isKioskModeEnabled()) {
            appToWhiteList();
            if (mDevicePM.isLockTaskPermitted(mContext.getPackageName())) {
                try {
                    mActivity.startLockTask();
                    // The preference is written only if startLockTask returns without throwing.
                    saveCurrentMode(true);
                } catch (IllegalArgumentException e) {

                    e.printStackTrace();
                }
            }
        }
    }

    @SuppressWarnings("deprecation")
    public void disableKioskMode() {
        if (mAvailable) {
            try {
                mActivity.stopLockTask();
            } catch (Exception e){
                e.printStackTrace();
            }
            // False is recorded even when stopLockTask threw.
            saveCurrentMode(false);
        } else {
            Log.e(TAG, KIOSK_MODE_UNAVAILABLE);
        }
    }

    private void removeAppFromWhiteList() {
        if (mAvailable) {
            ComponentName cname = mActivity.getComponentName();
            mDevicePM.setLockTaskPackages(cname, new String[]{});
        }
    }

    @SuppressWarnings("deprecation")
    private boolean isKioskModeEnabled() {
        ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // From Android M on, only the full LOCKED state counts; pinned mode reads as not
            // enabled.
            return (am.getLockTaskModeState() == ActivityManager.LOCK_TASK_MODE_LOCKED);
        } else {
            if (isKioskModeAvailable()) {
                return am.isInLockTaskMode();
            }
        }
        return false;
    }

    private static void saveCurrentMode(boolean isEnable) {
        SharedPreferences.Editor editor = IridiumActivity.getActivity().getSharedPrefs().edit();
        editor.putBoolean("IRIDIUM_SHARED_KIOSK_MODE", isEnable);
        // apply writes asynchronously: the new value can be read from memory at once but reaches
        // disk later.
        editor.apply();
    }

    public static void onEnabledFromSystem(boolean isEnable) {
        saveCurrentMode(isEnable);
    }

    private boolean isKioskModeAvailable() {
        return true;
    }
}
