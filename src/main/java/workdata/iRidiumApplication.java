package workdata;

import android.app.Application;
import android.content.Context;

/**
 * The manifest's application. Keeps the application context for the static helpers; it is set
 * before any activity starts, so iRKey's static field can read it.
 */
public class iRidiumApplication extends Application {
    private static Context mContext;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
    }

    public static Context getAppContext() {
        return mContext;
    }
}
