package workdata;

import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

/**
 * Reads the registration token that the Firebase SDK holds for the app.
 */
public class IridiumIdService {
    private static final String TAG = "IridiumIdService";

    /**
     * Null while the SDK has no token yet, or has no configured Firebase app.
     */
    public static String getPushToken() {
        try {
            Task<String> task = FirebaseMessaging.getInstance().getToken();
            return task.isComplete() && task.isSuccessful() ? task.getResult() : null;
        } catch (IllegalStateException e) {
            Log.w(TAG, "Firebase is not set up: " + e.getMessage());
            return null;
        }
    }
}
