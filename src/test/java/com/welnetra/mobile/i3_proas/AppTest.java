/*
 * Runs IridiumActivity under Robolectric through App's helpers and checks the calls that
 * ShadowIridiumLib records for the core: what start prepares, the render thread's init, frames and
 * teardown, and how pause, resume and back reach the core. Each test begins with App.start, which
 * clears the recorded calls and the app's static state, so counts such as callsTo("pause") cover
 * that test alone. Frames are drawn on a thread named RenderThreadEGL14, so the tests wait with
 * App.await or short sleeps instead of idling the main looper.
 */
package com.welnetra.mobile.i3_proas;

import android.provider.Settings;
import android.view.SurfaceHolder;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.File;

import workdata.IridiumSettings;
import workdata.IridiumViewEGL14;
import workdata.ShadowIridiumLib;
import workdata.iRidiumApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Start, render loop and lifecycle.
 */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
    @Test
    public void startPreparesFoldersSettingsViewAndParts() {
        IridiumActivity activity = App.start().get();

        assertTrue(RuntimeEnvironment.getApplication() instanceof iRidiumApplication);
        // The static context must be this test's Application, not one kept from an earlier test.
        assertSame(RuntimeEnvironment.getApplication(), iRidiumApplication.getAppContext());
        assertSame(activity, IridiumActivity.getActivity());
        assertTrue(new File(IridiumSettings.getDocumentDir(), "Styles").isDirectory());
        // A non-empty Alerting.wav shows that the resource folder was filled at start, not only
        // created.
        assertTrue(new File(IridiumSettings.getResourceDir(), "Alerting.wav").length() > 0);
        assertTrue(IridiumSettings.getScreenWidth() > 0 && IridiumSettings.getXdpi() > 0);
        assertEquals(IridiumSettings.DTC_PHONE, IridiumSettings.getView());
        IridiumViewEGL14 view = IridiumActivity.getIridiumView();
        FrameLayout layout = (FrameLayout) view.getParent();
        // The text view that takes keyboard input sits in the same FrameLayout as the GL view and
        // holds the focus, so key input goes to it.
        assertSame(layout, view.getTextView().getParent());
        assertTrue(view.getTextView().hasFocus());
        assertNotNull(IridiumActivity.getBluetooth());
        assertNotNull(IridiumActivity.getBrowser());
        assertNotNull(IridiumActivity.GetFingerprint());
        assertNotNull(IridiumActivity.mAvRemote);
    }

    @Test
    public void renderThreadInitsDrawsAndEndsWithTheActivity() throws Exception {
        // The screen's brightness, 128 of 255, is what the core hears at init.
        Settings.System.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 128);
        ActivityController<IridiumActivity> controller = App.start();
        App.showSurface(640, 480);
        // The surface is given on the test thread; the render thread then inits the core and
        // draws, so the test waits for the first redraw.
        App.await(() -> ShadowIridiumLib.redraws.get() > 0);

        String init = ShadowIridiumLib.callsTo("init").get(0);
        // The init arguments begin with the screen size from IridiumSettings, not with the 640 by
        // 480 surface, which arrives on its own through onSurfaceChanged.
        assertTrue(init, init.startsWith(IridiumSettings.getScreenWidth() + " " + IridiumSettings.getScreenHeight()));
        assertTrue(init, init.contains(IridiumSettings.getDocumentDir()));
        assertEquals("640 480", ShadowIridiumLib.callsTo("onSurfaceChanged").get(0));
        // Brightness 128 of 255 is about 50.2 percent, reported as 50, and it must be the call
        // right after init: its index is one past that of init.
        assertEquals(ShadowIridiumLib.calls.indexOf("setBrightness 50"), ShadowIridiumLib.calls.indexOf("init " + init) + 1);

        // A forced redraw is switched off after 200 frames. Held mid-frame at that report to the
        // core, the render thread keeps surfaceDestroyed from returning until it lets the surface go.
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(IridiumActivity.getIridiumView()).getFakeSurfaceHolder();
        Thread destroyer = new Thread(() -> holder.getCallbacks().forEach(callback -> callback.surfaceDestroyed(holder)));
        // Holding the calls list's monitor blocks the render thread when it records its next call,
        // which the await below detects by its BLOCKED state.
        synchronized (ShadowIridiumLib.calls) {
            IridiumActivity.getIridiumView().getRenderer().setNeedForceRedraw(true);
            App.await(() -> Thread.getAllStackTraces().keySet().stream().anyMatch(thread ->
                    thread.getName().equals("RenderThreadEGL14") && thread.getState() == Thread.State.BLOCKED));
            destroyer.start();
            // A 100 ms join that leaves the thread alive is the check that surfaceDestroyed is
            // still waiting; the unbounded join after the block shows it then returns.
            destroyer.join(100);
            assertTrue(destroyer.isAlive());
        }
        destroyer.join();
        // The switch-off is recorded only after the monitor is released, so it is in the list once
        // the destroyer has returned.
        assertTrue(ShadowIridiumLib.calls.contains("setForceRedraw false"));
        int drawn = ShadowIridiumLib.redraws.get();
        // With the surface gone, the frame count must stay the same over 50 ms.
        Thread.sleep(50);
        assertEquals(drawn, ShadowIridiumLib.redraws.get());

        // The count covers every live thread of that name in the process, so destroy is checked as
        // one fewer than before rather than as zero.
        int threads = renderThreads();
        controller.pause().stop().destroy();
        assertEquals(threads - 1, renderThreads());
        int frames = ShadowIridiumLib.redraws.get();
        Thread.sleep(50);
        assertEquals(frames, ShadowIridiumLib.redraws.get());
    }

    @Test
    public void pauseAndResumeReachTheCoreUnlessTheAppPausedItself() throws Exception {
        ActivityController<IridiumActivity> controller = App.start();
        // mRunning follows the activity: true after setup's resume, false after pause.
        assertTrue(IridiumActivity.mRunning);
        App.showSurface(640, 480);
        App.await(() -> ShadowIridiumLib.redraws.get() > 0);

        controller.pause();
        assertFalse(IridiumActivity.mRunning);
        assertEquals(1, ShadowIridiumLib.callsTo("pause").size());
        int frames = ShadowIridiumLib.redraws.get();
        Thread.sleep(50);
        // One frame already under way when the pause came may still finish, hence the allowance of
        // one.
        assertTrue(ShadowIridiumLib.redraws.get() <= frames + 1);

        controller.resume();
        assertTrue(IridiumActivity.mRunning);
        // Two resumes reached the core: one from setup in App.start and this one.
        assertEquals(2, ShadowIridiumLib.callsTo("resume").size());
        App.await(() -> ShadowIridiumLib.redraws.get() > frames + 1);

        // A pause caused by the app's own dialog keeps the app in the foreground, once.
        IridiumActivity.SetIgnoreBackground(true);
        controller.pause();
        // The ignored pause did not reach the core, so the count stays at one; the flag is used up
        // by it, and the next pause is counted.
        assertEquals(1, ShadowIridiumLib.callsTo("pause").size());
        controller.resume().pause();
        assertEquals(2, ShadowIridiumLib.callsTo("pause").size());
        controller.resume();

        // Back goes to the core first; it answers false, so the activity finishes.
        controller.get().onBackPressed();
        assertEquals(1, ShadowIridiumLib.callsTo("backPress").size());
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();
    }

    /**
     * Counts live threads named RenderThreadEGL14 anywhere in the process, including any that
     * other tests started.
     */
    static int renderThreads() {
        int count = 0;
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().equals("RenderThreadEGL14") && thread.isAlive()) {
                count++;
            }
        }
        return count;
    }
}
