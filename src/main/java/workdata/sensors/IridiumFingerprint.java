/*
 * Reports whether the device can use fingerprint login, and runs one fingerprint authentication
 * whose outcome goes to IridiumLib.onTouchID. checkSensorState tests three things in a fixed
 * order: hardware present, then a secure lock screen, then enrolled fingerprints. It returns the
 * state for the first test that fails, or READY. startAuth wraps a crypto object from CryptoUtils
 * in a FingerprintHelper. The helper's callbacks report with the listener handle kept in a static
 * field, so setListener must run before results arrive, and one handle serves every instance.
 */
package workdata.sensors;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.support.v4.os.CancellationSignal;
import android.util.Log;

import workdata.CryptoUtils;
import workdata.IridiumLib;

public class IridiumFingerprint {
    private final static String TAG = "IridiumFingerprint";
    /**
     * Handle passed back to IridiumLib.onTouchID; because it is static, the last setListener call
     * applies to all instances.
     */
    private static long mListener;
    private final static String PIN = "pin";
    private FingerprintHelper mFingerprintHelper;
    private SharedPreferences mPreferences;
    Context mContext;

    public enum mSensorState {
        NOT_SUPPORTED,
        NOT_BLOCKED,
        NO_FINGERPRINTS,
        READY
    }

    public IridiumFingerprint(Context context) {
        this.mContext = context;
    }

    public void startAuth() {
        FingerprintManagerCompat.CryptoObject crypto = CryptoUtils.getCryptoObject();
        // Each call makes a new helper and drops the old reference, so stopAuth can cancel only
        // the most recent session.
        mFingerprintHelper = new FingerprintHelper(mContext);
        mFingerprintHelper.startAuth(crypto);
    }

    public void stopAuth() {
        if (mFingerprintHelper != null)
            mFingerprintHelper.cancel();
        else
            Log.e(TAG, "FingerprintHelper is null");
    }

    public static void setListener(final long listener){
        mListener = listener;
    }

    public static long getListener(){
        return mListener;
    }

    /**
     * True when fingerprint hardware is detected; the lock screen and enrollment are not checked
     * here.
     */
    public static boolean checkFingerprintCompatibility(Context context) {
        return FingerprintManagerCompat.from(context).isHardwareDetected();
    }

    //returns the current state of the sensor
    public static mSensorState checkSensorState(Context context) {
        mSensorState fingerprintState;
        // Example: with hardware and a lock screen PIN but no enrolled finger, the result is
        // NO_FINGERPRINTS; without a secure lock screen, enrollment is never checked and
        // NOT_BLOCKED is returned.
        if (checkFingerprintCompatibility(context)) {
            KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
            if (keyguardManager.isKeyguardSecure()) {
                FingerprintManagerCompat fingerprintManagerCompat = FingerprintManagerCompat.from(context);
                if (fingerprintManagerCompat.hasEnrolledFingerprints()) {
                    fingerprintState = mSensorState.READY;
                } else {
                    fingerprintState = mSensorState.NO_FINGERPRINTS;
                }
            } else {
                fingerprintState = mSensorState.NOT_BLOCKED;
            }
        } else {
            fingerprintState = mSensorState.NOT_SUPPORTED;
        }

        return fingerprintState;
    }

    //checks if the sensor state is at the state passed
    public static boolean isSensorStateAt(mSensorState state, Context context) {
        return checkSensorState(context) == state;
    }

    public class FingerprintHelper extends FingerprintManagerCompat.AuthenticationCallback {
        private CancellationSignal mCancellationSignal;
        private Context mContext;

        FingerprintHelper(Context context) {
            this.mContext = context;
        }

        void startAuth(FingerprintManagerCompat.CryptoObject cryptoObject) {
            // Each session gets a fresh signal, and cancel() acts on this one.
            mCancellationSignal = new CancellationSignal();
            FingerprintManagerCompat.from(mContext).authenticate(cryptoObject, 0 /* flags */, mCancellationSignal,this, null);
        }

        void cancel() {
            if (mCancellationSignal != null)
                mCancellationSignal.cancel();
        }

        @Override
        public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
            // Success reports true, then cancels the signal so the session ends after one match.
            IridiumLib.onTouchID(true, mListener);
            cancel();
        }

        /**
         * Help hints are ignored and do not end the session.
         */
        @Override
        public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
        }

        @Override
        public void onAuthenticationError(int errMsgId, CharSequence errString) {
            IridiumLib.onTouchID(false, mListener);
            cancel();
        }

        /**
         * An unrecognized finger reports false and cancels, so a single failed touch ends the
         * session instead of allowing a retry.
         */
        @Override
        public void onAuthenticationFailed() {
            IridiumLib.onTouchID(false, mListener);
            cancel();
        }
    }
}
