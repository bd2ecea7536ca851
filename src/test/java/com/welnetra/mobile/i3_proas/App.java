package com.welnetra.mobile.i3_proas;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.view.SurfaceHolder;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

import workdata.IridiumAudioManager;
import workdata.IridiumLib;
import workdata.ShadowIridiumLib;
import workdata.iRKey;
import workdata.sensors.IridiumSensor;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part for the tests: starts the app as Android would, runs its main looper, and
 * gives its GL view a surface.
 */
public final class App {
    /**
     * Each test has a new Application, while the app's singletons live as long as the class
     * loader: they are pointed at the new one first, as a new process would have them.
     */
    public static ActivityController<IridiumActivity> start() {
        ShadowIridiumLib.reset();
        IridiumLib.mRequestGPSStarted = 0;
        IridiumActivity.SetIgnoreBackground(false);
        ReflectionHelpers.setStaticField(IridiumActivity.class, "mSensor", null);
        ReflectionHelpers.setStaticField(IridiumSensor.class, "mInit", false);
        ReflectionHelpers.setStaticField(IridiumAudioManager.class, "instance", null);
        ReflectionHelpers.setStaticField(iRKey.class, "imm",
                RuntimeEnvironment.getApplication().getSystemService(Context.INPUT_METHOD_SERVICE));
        return Robolectric.buildActivity(IridiumActivity.class).setup();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * surfaceCreated and surfaceChanged for every callback of the GL view's holder.
     */
    public static void showSurface(int width, int height) {
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(IridiumActivity.getIridiumView()).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
            callback.surfaceChanged(holder, PixelFormat.RGBA_8888, width, height);
        }
    }

    /**
     * Waits up to five seconds for another thread to make the condition true.
     */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        assertTrue("condition not met in time", condition.getAsBoolean());
    }
}
