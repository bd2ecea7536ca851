/*
 * Drives the app's media features through IridiumLib's entry points and the activity, using
 * Robolectric shadows for the camera, package manager, content resolver, dialogs, WebView, audio
 * and vibrator, and checks the calls ShadowIridiumLib records for the core. Results of started
 * activities are fed back with receiveResult, camera frames with invokePreviewCallback, and
 * main-looper work is run with App.idle. Several tests follow the lifecycle: pause lets the camera
 * go and stops recording, and resume brings them back. collect and findWebView walk a dialog's
 * views to reach its WebView and buttons.
 */
package workdata;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.hardware.Camera;
import android.media.AudioManager;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.welnetra.mobile.i3_proas.App;
import com.welnetra.mobile.i3_proas.IridiumActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.Arrays;
import java.util.List;

import workdata.camera.Preview;
import workdata.sensors.IridiumRecord;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Camera stream, photo, gallery, in-app browser, audio, vibration and microphone.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaTest {
    @Test
    public void cameraStreamHandsFramesToTheCore() {
        // The permission and both camera infos must exist before App.start builds the activity;
        // camera 0 reports an orientation of 90, which the frame call carries.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamera.addCameraInfo(1, new Camera.CameraInfo());
        ActivityController<IridiumActivity> controller = App.start();
        IridiumActivity activity = controller.get();

        // Starting the stream adds a Preview, inside a container of its own, to the activity's
        // content view and opens a camera.
        IridiumLib.recordCameraCallback(0, 2, 30);
        App.idle();
        Preview preview = activity.getPreview();
        assertSame(activity.getWindow().getDecorView().findViewById(android.R.id.content), ((View) preview.getParent()).getParent());
        assertEquals(Preview.PREVIEWSTATE.WORK, preview.getInPreview());
        Camera camera = preview.getCamera();
        Camera.Size size = camera.getParameters().getPreviewSize();
        // A preview frame takes 12 bits per pixel, width * height * 3 / 2 bytes; for 640 by 480
        // that is 460800.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        shadowOf(camera).invokePreviewCallback(frame);
        App.idle();
        // The call lists width, height, width * 3 / 2, the preview format, the buffer length, the
        // screen orientation, the camera's 90 and a final 1.
        assertEquals(Arrays.asList(size.width + " " + size.height + " " + size.width * 3 / 2 + " "
                + camera.getParameters().getPreviewFormat() + " byte[" + frame.length + "] " + IridiumSettings.getOrientation() + " 90 1"), ShadowIridiumLib.callsTo("cameraFrame"));

        // Paused with the app, the camera is let go; it opens again on resume. A frame still
        // queued from before is dropped.
        shadowOf(camera).invokePreviewCallback(frame);
        // Pause releases the camera at once and sets PAUSE; the frame sent just before is never
        // delivered, which the single call at the end confirms.
        controller.pause();
        assertTrue(shadowOf(camera).isReleased());
        assertEquals(Preview.PREVIEWSTATE.PAUSE, preview.getInPreview());
        controller.resume();
        assertEquals(Preview.PREVIEWSTATE.WORK, preview.getInPreview());
        // Resume opens a new camera, so the reference is taken again before it is checked for
        // release.
        camera = preview.getCamera();
        App.idle();

        // Toggled while streaming, the other camera opens at once.
        IridiumLib.toggleCameraCallback();
        App.idle();
        // mCamType moves from camera 0 to 1, and the camera released is the one opened on resume.
        assertEquals(1, Preview.mCamType);
        assertTrue(shadowOf(camera).isReleased());
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        camera = preview.getCamera();
        // stopCameraCallback returns true here, releases the camera, sets STOP and puts mCamType
        // at -1.
        assertTrue(IridiumLib.stopCameraCallback());
        assertTrue(shadowOf(camera).isReleased());
        assertEquals(Preview.PREVIEWSTATE.STOP, preview.getInPreview());
        assertEquals(-1, Preview.mCamType);
        // Frames after the stop are dropped.
        shadowOf(camera).invokePreviewCallback(frame);
        App.idle();
        assertEquals(1, ShadowIridiumLib.callsTo("cameraFrame").size());
    }

    @Test
    public void photoFromTheCameraReachesTheCore() {
        ActivityController<IridiumActivity> controller = App.start();
        IridiumActivity activity = controller.get();
        // Without a camera nothing starts, and the next pause still reaches the core.
        IridiumLib.takeCameraPicture((byte) 2);
        controller.pause();
        assertEquals(1, ShadowIridiumLib.callsTo("pause").size());
        controller.resume();
        PackageManager packages = activity.getPackageManager();
        // Both the camera feature and an activity that resolves ACTION_IMAGE_CAPTURE are set up
        // before the second try.
        shadowOf(packages).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "Capture";
        shadowOf(packages).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);

        IridiumLib.takeCameraPicture((byte) 2);
        ShadowActivity.IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
        // The capture is started with request code 3 and an output Uri from the app's file
        // provider, whose path ends with the file name kept in mPictureData.
        assertEquals(3, capture.requestCode);
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.iridi.smart.pro3.provider", output.getAuthority());
        String path = IridiumActivity.mPictureData.path;
        // The picture file lies directly in the work directory.
        assertTrue(new File(path).getParent().equals(DirectoryManager.getWorkDirectoty()));
        assertTrue(output.getPath().endsWith(new File(path).getName()));

        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, null);
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_CANCELED, null);
        // Both results carry the same path and the type byte 2; only the success flag differs.
        assertEquals(Arrays.asList(path + " true 2", path + " false 2"), ShadowIridiumLib.callsTo("onPicture"));
    }

    @Test
    public void pickedPhotoIsCopiedIntoTheWorkFolder() throws Exception {
        IridiumActivity activity = App.start().get();
        Uri picked = Uri.parse("content://media/external/images/media/7");
        byte[] image = {1, 2, 3, 4, 5};
        // The content resolver serves the picked Uri from five known bytes, so the copy can be
        // compared byte for byte.
        shadowOf(activity.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(image));

        IridiumLib.openPhotoGallery((byte) 1);
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        String call = ShadowIridiumLib.callsTo("onPicture").get(0);
        // The call is the copy's path followed by true and the byte 1 given to openPhotoGallery;
        // the path is taken by cutting that suffix off.
        assertTrue(call, call.endsWith(" true 1"));
        File copy = new File(call.substring(0, call.length() - " true 1".length()));
        assertEquals(DirectoryManager.getWorkDirectoty(), copy.getParent());
        assertArrayEquals(image, Files.readAllBytes(copy.toPath()));

        IridiumLib.openPhotoGallery((byte) 4);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        // A cancelled pick carries no path, only false and the byte 4.
        assertEquals("false 4", ShadowIridiumLib.callsTo("onPicture").get(1));
    }

    @Test
    public void browserShowsPagesAndReportsToTheCore() {
        App.start();
        IridiumBrowser browser = IridiumLib.getBrowser();
        // The browser opens as a dialog holding a WebView and three buttons, found by walking the
        // dialog's view tree.
        browser.open("https://example.com/");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        List<View> views = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), views);
        WebView web = null;
        List<CharSequence> buttons = new ArrayList<>();
        for (View view : views) {
            if (view instanceof WebView) {
                web = (WebView) view;
            } else if (view instanceof Button) {
                // Each button has a background and a content description, collected in layout
                // order.
                assertNotNull(view.getBackground());
                buttons.add(view.getContentDescription());
            }
        }
        assertEquals(Arrays.asList("Close Button", "Back Button", "Forward Button"), buttons);
        assertEquals("https://example.com/", shadowOf(web).getLastLoadedUrl());

        // A second open while the browser is open is ignored.
        browser.open("https://example.org/");
        assertSame(dialog, ShadowDialog.getLatestDialog());

        WebViewClient client = shadowOf(web).getWebViewClient();
        client.onPageStarted(web, "https://example.com/", null);
        client.onPageFinished(web, "https://example.com/");
        // The error call joins the failing URL, the WebViewClient error code (ERROR_HOST_LOOKUP is
        // -2) and the description.
        client.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "host lookup", "https://example.com/x");
        assertEquals(Arrays.asList("https://example.com/"), ShadowIridiumLib.callsTo("onPageStarted"));
        assertEquals(Arrays.asList("https://example.com/"), ShadowIridiumLib.callsTo("onPageFinished"));
        assertEquals(Arrays.asList("https://example.com/x -2 host lookup"), ShadowIridiumLib.callsTo("onPageError"));

        // A certificate error is told, and the page does not load: there is no going on.
        List<String> answers = new ArrayList<>();
        // The handler only records which answer the app gives.
        client.onReceivedSslError(web, new SslErrorHandler() {
            public void proceed() {
                answers.add("proceed");
            }

            public void cancel() {
                answers.add("cancel");
            }
        }, new SslError(SslError.SSL_EXPIRED, new SslCertificate("example.com", "CA", new Date(), new Date()), "https://example.com/"));
        AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("The certificate has expired. The page will not be loaded.", shadowOf(question).getMessage().toString());
        // The positive button exists but is hidden, so the negative one, which cancels, is the
        // only way out.
        assertEquals(View.GONE, question.getButton(AlertDialog.BUTTON_POSITIVE).getVisibility());
        question.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        App.idle();
        assertEquals(Arrays.asList("cancel"), answers);

        // A bridge's scheme hands its data to the core and closes the browser.
        client.onPageStarted(web, "bongo://bridge/token=abc", null);
        assertEquals(Arrays.asList("bridge /token=abc"), ShadowIridiumLib.callsTo("onBrowserGetData"));
        assertEquals(1, ShadowIridiumLib.callsTo("onBrowserClosed").size());
        assertEquals("about:blank", shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebViewClient().onPageFinished(web, "about:blank");
        assertFalse(dialog.isShowing());

        // A URL ending in the close-browser fragment closes the browser when that page finishes,
        // giving the second onBrowserClosed.
        browser.open("https://example.org/#close-browser");
        WebView second = findWebView(ShadowDialog.getLatestDialog());
        shadowOf(second).getWebViewClient().onPageFinished(second, "https://example.org/#close-browser");
        assertEquals(2, ShadowIridiumLib.callsTo("onBrowserClosed").size());

        // A renderer that is gone closes the browser at once, as its view can load nothing more.
        browser.open("https://example.net/");
        Dialog third = ShadowDialog.getLatestDialog();
        WebView dead = findWebView(third);
        // didCrash true and priority 0 describe a crashed renderer; the dialog is dismissed and
        // the WebView destroyed.
        shadowOf(dead).getWebViewClient().onRenderProcessGone(dead, new RenderProcessGoneDetail() {
            public boolean didCrash() {
                return true;
            }

            public int rendererPriorityAtExit() {
                return 0;
            }
        });
        assertFalse(third.isShowing());
        assertTrue(shadowOf(dead).wasDestroyCalled());
        assertEquals(3, ShadowIridiumLib.callsTo("onBrowserClosed").size());
    }

    @Test
    public void audioVolumeMuteSpeakerHeadsetAndObserver() {
        ActivityController<IridiumActivity> controller = App.start();
        AudioManager audio = (AudioManager) controller.get().getSystemService(Context.AUDIO_SERVICE);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // volumeCallBack takes a percentage: 50 sets 50 * max / 100 in integers, 7 for a maximum
        // of 15, and 150 is capped at max.
        IridiumLib.volumeCallBack(50);
        assertEquals(50 * max / 100, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        IridiumLib.volumeCallBack(150);
        assertEquals(max, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        // The volume observer sees the muted stream; unmuting still restores the volume.
        Context app = RuntimeEnvironment.getApplication();
        // Mute sets the stream to 0 and the observer sees that 0, yet unmute brings back max, the
        // level set just before.
        IridiumLib.muteCallBack(true);
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        app.getContentResolver().notifyChange(Settings.System.getUriFor("volume_music"), null);
        App.idle();
        IridiumLib.muteCallBack(false);
        assertEquals(max, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // Each mute change is also told to the core, true then false.
        assertEquals(Arrays.asList("true", "false"), ShadowIridiumLib.callsTo("mute"));

        // Communication mode turns the speakerphone off; loud normal mode turns it on in
        // MODE_NORMAL.
        IridiumLib.speakerSwitch(IridiumAudioManager.COMMUNICATION_MODE);
        assertEquals(AudioManager.MODE_IN_COMMUNICATION, audio.getMode());
        assertFalse(audio.isSpeakerphoneOn());
        IridiumLib.speakerSwitch(IridiumAudioManager.LOUD_NORMAL_MODE);
        assertEquals(AudioManager.MODE_NORMAL, audio.getMode());
        assertTrue(audio.isSpeakerphoneOn());

        // A plugged headset takes the sound off the speaker; unplugged, the speaker comes back.
        app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        App.idle();
        assertFalse(audio.isSpeakerphoneOn());
        // The mode stays normal with a headset; only the speaker is switched.
        assertEquals(AudioManager.MODE_NORMAL, audio.getMode());
        app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        App.idle();
        assertTrue(audio.isSpeakerphoneOn());

        // The volume observer reports a change made elsewhere while the app is in front.
        ShadowIridiumLib.reset();
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
        app.getContentResolver().notifyChange(Settings.System.getUriFor("volume_music"), null);
        App.idle();
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, max, 0);
        app.getContentResolver().notifyChange(Settings.System.getUriFor("volume_music"), null);
        App.idle();
        // Each change is told as a percentage, 3 * 100 / max in integers, then 100 at max; with a
        // maximum of 15 the first is 20.
        assertEquals(Arrays.asList(String.valueOf(3 * 100 / max), "100"), ShadowIridiumLib.callsTo("setVolume"));
        controller.pause();
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 4, 0);
        app.getContentResolver().notifyChange(Settings.System.getUriFor("volume_music"), null);
        App.idle();
        // While paused the change to 4 is not reported, so the count stays at two.
        assertEquals(2, ShadowIridiumLib.callsTo("setVolume").size());
    }

    @Test
    public void vibrationLastsTheGivenTime() {
        Vibrator vibrator = (Vibrator) App.start().get().getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
        // The argument is in seconds, so 0.25 gives 250 ms; zero and negative values start no
        // vibration and the last length stays 250.
        IridiumLib.vibroCallBack(0.25f);
        assertEquals(250, shadowOf(vibrator).getMilliseconds());
        IridiumLib.vibroCallBack(0f);
        IridiumLib.vibroCallBack(-1f);
        assertEquals(250, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void microphoneRecordsOnceGrantedAndStopsWithTheApp() throws Exception {
        ActivityController<IridiumActivity> controller = App.start();
        // The permission dialog pauses the app, which stays in the foreground.
        IridiumLib.requestPermission(IridiumLib.PERMISSION_MICROPHONE);
        controller.pause();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Request code 5 with a granted result reaches the permission callback; recording then
        // starts after resume with no pause sent to the core.
        controller.get().onRequestPermissionsResult(5, new String[]{Manifest.permission.RECORD_AUDIO},
                new int[]{PackageManager.PERMISSION_GRANTED});
        controller.resume();
        assertTrue(ShadowIridiumLib.callsTo("pause").isEmpty());
        // Recording runs off the test thread, and records counts its reports to the core.
        App.await(() -> ShadowIridiumLib.records.get() > 0);

        controller.pause();
        // The first sleep lets a read already under way finish, so the second can show that
        // recording has stopped.
        Thread.sleep(50);
        int records = ShadowIridiumLib.records.get();
        Thread.sleep(50);
        assertEquals(records, ShadowIridiumLib.records.get());

        controller.resume();
        App.await(() -> ShadowIridiumLib.records.get() > records);
        controller.pause().stop().destroy();

        // The next start, with the permission already granted, records without asking.
        Thread.sleep(50);
        // App.start resets the recorded counts, so records counts from zero again.
        controller = App.start();
        App.await(() -> ShadowIridiumLib.records.get() > 0);
        controller.pause().stop().destroy();

        // A recorder that cannot be made (the buffer size query gives an error) stops nothing.
        ReflectionHelpers.setStaticField(IridiumRecord.class, "FREQUENCY", 1);
        try {
            // The whole lifecycle must run without an exception even though no recorder could be
            // made.
            App.start().pause().stop().destroy();
        } finally {
            // The static field outlives the test, so it is set back to 8000 in finally even if
            // start throws.
            ReflectionHelpers.setStaticField(IridiumRecord.class, "FREQUENCY", 8000);
        }
    }

    /**
     * Returns the first WebView in the dialog's view tree, or null if there is none.
     */
    private static WebView findWebView(Dialog dialog) {
        List<View> views = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), views);
        for (View view : views) {
            if (view instanceof WebView) {
                return (WebView) view;
            }
        }
        return null;
    }

    private static void collect(View view, List<View> views) {
        views.add(view);
        // A WebView is itself a ViewGroup, but its children are not walked; it is collected as a
        // leaf.
        if (view instanceof ViewGroup && !(view instanceof WebView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), views);
            }
        }
    }
}
