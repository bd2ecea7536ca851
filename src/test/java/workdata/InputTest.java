/*
 * Feeds input into IridiumActivity's views and IridiumLib's entry points, then checks both the
 * Android side (input method state, EditorInfo, started intents, stream volume, clipboard) and the
 * calls ShadowIridiumLib records for the core. Touches go through the GL view's
 * dispatchTouchEvent; text and keys go through the CustomTextView, whose input type comes from the
 * keyboard type last set by showKeyBoard. The private helpers build MotionEvents from pointer ids
 * and coordinates, and coverWindowBottom makes the display shorter as a soft keyboard would.
 */
package workdata;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.speech.RecognizerIntent;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.welnetra.mobile.i3_proas.App;
import com.welnetra.mobile.i3_proas.IridiumActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDisplay;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Touch, soft keyboard and text, speech, volume keys and clipboard.
 */
@RunWith(RobolectricTestRunner.class)
public class InputTest {
    @Test
    public void touchesReachTheCoreAsMultitouch() {
        App.start();
        IridiumViewEGL14 view = IridiumActivity.getIridiumView();
        // Pointer ids 0 and 1 keep their coordinate slots for the whole test; each event's pointer
        // count says how many of the two slots it carries.
        MotionEvent.PointerProperties[] ids = {pointer(0), pointer(1)};
        MotionEvent.PointerCoords[] at = {coords(10, 20), coords(30, 40)};
        view.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 1, ids, at));
        // The pointer index is shifted into the action's index bits, so this is the second finger,
        // index 1, going down.
        view.dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, ids, at));
        at[0] = coords(11, 21);
        view.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 2, ids, at));
        view.dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, ids, at));
        view.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 1, ids, at));

        // A gesture taken away while two pointers are down releases both.
        view.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 1, ids, at));
        view.dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, ids, at));
        view.dispatchTouchEvent(event(MotionEvent.ACTION_CANCEL, 2, ids, at));

        // Each entry reads as the MotionEvent action (0 down, 1 up, 2 move), the pointer id, x, y
        // and a count. The move reports both pointers, the pointer-up releases id 1 with a count
        // of 2, and the cancel ends as two ups: id 0 with 2, then id 1 with 1.
        assertEquals(Arrays.asList("0 0 10.0 20.0 1", "0 1 30.0 40.0 2", "2 0 11.0 21.0 2", "2 1 30.0 40.0 2",
                "1 1 30.0 40.0 2", "1 0 11.0 21.0 1", "0 0 11.0 21.0 1", "0 1 30.0 40.0 2",
                "1 0 11.0 21.0 2", "1 1 30.0 40.0 1"), ShadowIridiumLib.callsTo("multitouch"));
    }

    @Test
    public void keyboardShowsWithItsTypeAndHides() {
        App.start();
        CustomTextView text = IridiumActivity.getIridiumView().getTextView();
        // Type 3 asks for a number keyboard, and the second argument 1 gives the Go action, as the
        // EditorInfo checks below show.
        IridiumLib.showKeyBoard(3, 1, 0, 1);
        assertEquals(3, iRKey.mKeyBoardType);
        // keyboardWillShow gets 0 here because nothing covers the window yet; compare the 300 at
        // the end.
        assertEquals(Arrays.asList("0"), ShadowIridiumLib.callsTo("keyboardWillShow"));
        assertTrue(shadowOf((android.view.inputmethod.InputMethodManager)
                text.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).isSoftInputVisible());
        EditorInfo attrs = new EditorInfo();
        // onCreateInputConnection fills the EditorInfo passed to it from the type last set by
        // showKeyBoard; the same object is reused, and overwritten, for the next two types.
        text.onCreateInputConnection(attrs);
        assertEquals(InputType.TYPE_CLASS_NUMBER, attrs.inputType);
        assertEquals(EditorInfo.IME_ACTION_GO, attrs.imeOptions & EditorInfo.IME_MASK_ACTION);

        IridiumLib.showKeyBoard(iRKey.KEYBRD_TIME, 1, 0, 1);
        text.onCreateInputConnection(attrs);
        assertEquals(InputType.TYPE_CLASS_DATETIME, attrs.inputType);
        // A text variation comes with its text class.
        IridiumLib.showKeyBoard(iRKey.KEYBRD_TEXT_PASSWORD, 1, 0, 1);
        text.onCreateInputConnection(attrs);
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, attrs.inputType);

        // An unknown type gets no text input.
        IridiumLib.showKeyBoard(99, 4, 0, 1);
        // Type 99 gives no input connection at all, null rather than a plain text one.
        assertNull(text.onCreateInputConnection(new EditorInfo()));

        // The keyboard covers 300 px while up; hidden and shown again, it is told at that height.
        coverWindowBottom(300);
        // Type 0 hides the keyboard, and the core is told it will hide.
        IridiumLib.showKeyBoard(0, 0, 0, 1);
        assertFalse(shadowOf((android.view.inputmethod.InputMethodManager)
                text.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).isSoftInputVisible());
        assertTrue(ShadowIridiumLib.callsTo("keyboardWillHide").size() > 0);
        coverWindowBottom(0);
        // coverWindowBottom(0) runs first, so the 300 asserted below cannot come from the current
        // layout.
        IridiumLib.showKeyBoard(iRKey.KEYBRD_TEXT, 1, 0, 1);
        List<String> shown = ShadowIridiumLib.callsTo("keyboardWillShow");
        assertEquals("300", shown.get(shown.size() - 1));
    }

    /**
     * What a soft keyboard does to the window: it narrows the visible frame (which the host
     * takes from the display) from the bottom.
     */
    private static void coverWindowBottom(int pixels) {
        View decor = IridiumActivity.getActivity().getWindow().getDecorView();
        // The display height becomes the root view's height less the given pixels, so 300 leaves
        // the display 300 px shorter than the window.
        shadowOf(ShadowDisplay.getDefaultDisplay()).setHeight(decor.getRootView().getHeight() - pixels);
        // Dispatching a global layout is what makes the new height visible to listeners on the
        // decor's tree observer; no real layout pass happens here.
        decor.getViewTreeObserver().dispatchOnGlobalLayout();
    }

    @Test
    public void textFromAndToTheCore() {
        App.start();
        CustomTextView text = IridiumActivity.getIridiumView().getTextView();
        IridiumLib.showKeyBoard(iRKey.KEYBRD_TEXT, iRKey.RETURNKEY_DONE, 0, 1);
        // The core's text is the copy the view shares: cleared by the core, the view is empty;
        // deleted by the user, the core hears of it.
        IridiumLib.setKeyboardString("21");
        // Each idle runs the main looper so the core's text reaches the view before the next step.
        App.idle();
        IridiumLib.setKeyboardString("");
        App.idle();
        assertEquals("", text.getText().toString());
        IridiumLib.setKeyboardString("21");
        App.idle();
        text.getText().delete(0, 2);
        // Only the user's delete produced onInsertText, reporting the empty text as 0; the three
        // strings set by the core produced none.
        assertEquals(Arrays.asList("0"), ShadowIridiumLib.callsTo("onInsertText"));

        IridiumLib.setKeyboardString("Свет кухня");
        IridiumLib.setCursorPosition(2);
        App.idle();
        assertEquals("Свет кухня", text.getText().toString());
        assertEquals(2, text.getSelectionEnd());
        // Text and cursor set by the core again add no call, so the count stays at one.
        assertEquals(1, ShadowIridiumLib.callsTo("onInsertText").size());

        // commitText inserts at the cursor that setCursorPosition put at 2, so XY lands between
        // the second and third letters.
        text.onCreateInputConnection(new EditorInfo()).commitText("XY", 1);
        // The cursor arrives as a byte offset: two two-byte letters and "XY".
        assertEquals(Arrays.asList("0", "СвXYет кухня 6"), ShadowIridiumLib.callsTo("onInsertText"));

        // The Done action becomes an Enter key with VKA_ENTER, DEL and DPAD_UP become the core's
        // own key codes with a zero character, and F1 on release goes to onKeyUp as
        // IVK_AVR_1_SCENE_1.
        text.onEditorAction(EditorInfo.IME_ACTION_DONE);
        text.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        text.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP));
        text.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_F1));
        // Each entry reads as key code, character and action ordinal.
        assertEquals(Arrays.asList(KeyEvent.KEYCODE_ENTER + " 0 " + iRKey.ACTION.VKA_ENTER.ordinal(),
                iRKey.KEY.IVK_BACKSPACE_KEY.ordinal() + " \0 " + iRKey.ACTION.VKA_SCANCODE.ordinal(),
                iRKey.KEY.IVK_UP_KEY.ordinal() + " \0 " + iRKey.ACTION.VKA_UP.ordinal()), ShadowIridiumLib.callsTo("onKeyDown"));
        assertEquals(Arrays.asList(iRKey.KEY.IVK_AVR_1_SCENE_1.ordinal() + " \0 " + iRKey.ACTION.VKA_SCANCODE.ordinal()),
                ShadowIridiumLib.callsTo("onKeyUp"));
    }

    @Test
    public void speechTypesTheFirstPhrase() {
        IridiumActivity activity = App.start().get();
        // Type 35 starts speech recognition instead of a keyboard, as an activity started for
        // result with the voice request code.
        IridiumLib.showKeyBoard(35, 0, 0, 1);
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(IridiumLib.VOICE_RECOGNITION_REQUEST_CODE, request.requestCode);
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, request.intent.getAction());
        assertEquals(5, request.intent.getIntExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 0));
        assertEquals("Speak", request.intent.getStringExtra(RecognizerIntent.EXTRA_PROMPT));

        Intent result = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<>(Arrays.asList("lights on", "light son")));
        // Of the two phrases only the first is typed, with its length in bytes: 9 for "lights on".
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, result);
        assertEquals(Arrays.asList("lights on 9"), ShadowIridiumLib.callsTo("onInsertText"));

        // Nothing recognised: nothing typed.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertEquals(1, ShadowIridiumLib.callsTo("onInsertText").size());
    }

    @Test
    public void volumeKeysGoToTheCoreOrStepTheVolume() {
        IridiumActivity activity = App.start().get();
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        // The system tells the volume observer that the settings changed.
        activity.getContentResolver().notifyChange(Settings.System.getUriFor("volume_music"), null);
        // Idling delivers the observer's change on the main looper before any key is pressed.
        App.idle();

        // Without setVolumeKeyEvent, volume keys step the music stream by one and report the new
        // level to the core as a percentage, not as a key.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // The percentage is floor(6 / (max / 100)); with a maximum of 25, for example, 6 / 0.25
        // gives 24.
        assertTrue(ShadowIridiumLib.calls.contains("setVolume " + (int) Math.floor(6f / (max / 100f))));
        assertTrue(ShadowIridiumLib.callsTo("onKeyDown").isEmpty());

        // With setVolumeKeyEvent(true) volume keys go to the core as keys and the stream stays at
        // 6.
        IridiumLib.setVolumeKeyEvent(true);
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(Arrays.asList(iRKey.KEY.IVK_AVR_12_VOLUME_DOWN.ordinal() + " \0 " + iRKey.ACTION.VKA_SCANCODE.ordinal()),
                ShadowIridiumLib.callsTo("onKeyDown"));
    }

    @Test
    public void clipboardRoundTrip() {
        App.start();
        // The clipboard starts empty and gives null, not an empty string.
        assertNull(IridiumLib.getClipboard());
        IridiumLib.copyToClipBoard("scene 1");
        assertEquals("scene 1", IridiumLib.getClipboard());
    }

    private static MotionEvent event(int action, int count, MotionEvent.PointerProperties[] ids, MotionEvent.PointerCoords[] at) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now; meta state, buttons, device, edge flags, source
        // and flags are zero and both precisions are 1.
        return MotionEvent.obtain(now, now, action, count, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    private static MotionEvent.PointerProperties pointer(int id) {
        // Only the id is set; it is the pointer number that each multitouch call carries.
        MotionEvent.PointerProperties properties = new MotionEvent.PointerProperties();
        properties.id = id;
        return properties;
    }

    private static MotionEvent.PointerCoords coords(float x, float y) {
        MotionEvent.PointerCoords coords = new MotionEvent.PointerCoords();
        coords.x = x;
        coords.y = y;
        return coords;
    }
}
