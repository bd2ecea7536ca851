package com.welnetra.mobile.i3_proas;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import workdata.ShadowIridiumLib;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as the README says: the host's part only. Builds IridiumActivity, gives its GL
 * view a surface as the window system would, lets it render for a moment, pauses, resumes and
 * destroys it, and prints the app's log and what the core stand-in received.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        ActivityController<IridiumActivity> controller = Robolectric.buildActivity(IridiumActivity.class).setup();
        System.out.println("started " + RuntimeEnvironment.getApplication().getClass().getName() + " and " + controller.get());
        App.showSurface(workdata.IridiumSettings.getScreenWidth(), workdata.IridiumSettings.getScreenHeight());
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        controller.pause().resume();
        Thread.sleep(100);
        controller.pause().stop().destroy();
        System.out.println("frames drawn: " + ShadowIridiumLib.redraws.get() + ", core work: " + ShadowIridiumLib.works.get());
    }
}
