/*
 * Connects an Android EditText to the IridiumLib key handlers. It sets up the soft keyboard from
 * static iRKey settings and forwards hardware and soft key presses as key-down and key-up calls.
 * When an IME binds, onCreateInputConnection reads iRKey.mKeyBoardType and
 * iRKey.mKeyBoardReturnType, turns them into an input type and an IME action, and applies both
 * before the base class fills in the EditorInfo. dispatchKeyEvent maps Android key codes to KEY
 * ordinals paired with ACTION ordinals, and it also lets the base EditText process every event.
 * setText and setSelection update the shown text and cursor, and setText raises the shared
 * IridiumViewEGL14.changeNotFinished flag around the change.
 */
package workdata;

import android.content.Context;
import android.provider.Settings;
import android.text.Selection;
import android.text.method.TextKeyListener;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.welnetra.mobile.i3_proas.IridiumActivity;

import java.util.List;

import workdata.iRKey.ACTION;
import workdata.iRKey.KEY;

/**
 * The only constructor takes just a Context, so the view is built in code and accepts no XML
 * attribute set.
 */
public class CustomTextView extends EditText {
	static private final String TAG = "EditText";
	/**
	 * setText(String) compares each incoming string against this field and skips the call when
	 * they are equal; the field is public, so other code may set it.
	 */
	public String mText = "";
	private EditorInfo mAttrs = null;

	/**
	 * Fetched once from the view's own context in the constructor, then used by setSelection to
	 * keep the IME's view of the cursor in step.
	 */
	private final InputMethodManager mImm;

	public CustomTextView(Context context) {
		super(context);
		mImm = (InputMethodManager) this.getContext().getSystemService(
				Context.INPUT_METHOD_SERVICE);
	}

	/**
	 * The framework calls this when an IME binds to the view, so the keyboard type and return key
	 * are fixed per binding: a change to the iRKey statics shows up only when a new connection is
	 * created.
	 */
	@Override
	public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
		// This manager comes from the activity that IridiumActivity.getActivity() returns, not
		// from mImm, so this path relies on that call returning an activity.
		InputMethodManager imeManager = (InputMethodManager) IridiumActivity
				.getActivity().getSystemService(
						Context.INPUT_METHOD_SERVICE);

		List<InputMethodInfo> inputMethodProperties = imeManager
				.getEnabledInputMethodList();
		int numberOfInputMethods = inputMethodProperties.size();

		// Walks the enabled input methods and stops at the first whose id equals
		// Settings.Secure.DEFAULT_INPUT_METHOD; the setting is read again on each pass, and an
		// empty list skips the loop.
		for (int i = 0; i < numberOfInputMethods; i++) {
			InputMethodInfo inputMethodInfo = inputMethodProperties.get(i);
			String activeInputMethod = Settings.Secure.getString(IridiumActivity.getActivity()
					.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
			// default input method is the active method
			if (inputMethodInfo.getId().equals(activeInputMethod))
			{
				break;
			}
		}

		// KEYBRD_TEXT_EMAIL_ADDRESS keeps this starting value, the e-mail address variation of
		// text; any type not listed below falls to TYPE_NULL.
		int inputType = EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
		// Maps the static keyboard type to an Android input type, and several iRKey constants can
		// share one entry; for example, KEYBRD_NUMBER_DECIMAL and IOS_KEYBOARD_NUMERIC both give
		// TYPE_CLASS_NUMBER | TYPE_NUMBER_FLAG_DECIMAL.
		switch (iRKey.mKeyBoardType) {
		case iRKey.KEYBRD_TEXT:
		case iRKey.IOS_KEYBOARD_ASCII:
		case iRKey.IOS_KEYBOARD_TWITTER:
		case iRKey.IOS_KEYBOARD_WEBSEARCH:
		case iRKey.KEYBRD_TEXT_NO_SUGGESTIONS:
			// Suggestions are switched off for the plain text types, so the IME offers no
			// candidates for them.
			inputType = EditorInfo.TYPE_CLASS_TEXT
					| EditorInfo.TYPE_TEXT_FLAG_NO_SUGGESTIONS;
			break;
		// These three iRKey types all get the same text keyboard with the URI variation.
		case iRKey.KEYBRD_TEXT_URI:
		case iRKey.IOS_KEYBOARD_SECURE:
		case iRKey.KEYBRD_NUMBER_PASSWORD:
			inputType = EditorInfo.TYPE_CLASS_TEXT
					| EditorInfo.TYPE_TEXT_VARIATION_URI;
			break;
		case iRKey.KEYBRD_NUMBER:
			inputType = EditorInfo.TYPE_CLASS_NUMBER;
			break;
		case iRKey.KEYBRD_PHONE:
			inputType = EditorInfo.TYPE_CLASS_PHONE;
			break;
		case iRKey.KEYBRD_TEXT_AUTO_CORRECT:
		case iRKey.KEYBOARD_SMART:
			inputType = EditorInfo.TYPE_CLASS_TEXT
					| EditorInfo.TYPE_TEXT_FLAG_AUTO_CORRECT;
			break;
		case iRKey.KEYBRD_TEXT_EMAIL_ADDRESS:
			break;
		case iRKey.KEYBRD_NUMBER_DECIMAL:
		case iRKey.IOS_KEYBOARD_NUMERIC:
			inputType = EditorInfo.TYPE_CLASS_NUMBER
					| EditorInfo.TYPE_NUMBER_FLAG_DECIMAL;
			break;
		// Date, date-time and time all use the bare datetime class with no variation, so the IME
		// receives the same input type for each.
		case iRKey.KEYBRD_DATE:
		case iRKey.KEYBRD_DATETIME:
		case iRKey.KEYBRD_TIME:
			inputType = EditorInfo.TYPE_CLASS_DATETIME;
			break;
		case iRKey.KEYBRD_NUMBER_SIGNED:
			inputType = EditorInfo.TYPE_CLASS_NUMBER
					| EditorInfo.TYPE_NUMBER_FLAG_SIGNED;
			break;
		case iRKey.KEYBRD_TEXT_CAP_CHARACTERS:
			inputType = EditorInfo.TYPE_CLASS_TEXT
					| EditorInfo.TYPE_TEXT_FLAG_CAP_CHARACTERS;
			break;
		case iRKey.KEYBRD_TEXT_CAP_SENTENCES:
			inputType = EditorInfo.TYPE_CLASS_TEXT
					| EditorInfo.TYPE_TEXT_FLAG_CAP_SENTENCES;
			break;
		case iRKey.KEYBRD_TEXT_CAP_WORDS:
			inputType = EditorInfo.TYPE_CLASS_TEXT
					| EditorInfo.TYPE_TEXT_FLAG_CAP_WORDS;
			break;
		case iRKey.KEYBRD_TEXT_IME_MULTILINE:
			inputType = EditorInfo.TYPE_CLASS_TEXT
					| EditorInfo.TYPE_TEXT_FLAG_IME_MULTI_LINE;
			break;
		case iRKey.KEYBRD_TEXT_MULTILINE:
			inputType = EditorInfo.TYPE_CLASS_TEXT
					| EditorInfo.TYPE_TEXT_FLAG_MULTI_LINE;
			break;
		case iRKey.KEYBRD_TEXT_EMAIL_SUBJECT:
			inputType = EditorInfo.TYPE_CLASS_TEXT
					| EditorInfo.TYPE_TEXT_VARIATION_EMAIL_SUBJECT;
			break;
		case iRKey.KEYBRD_TEXT_FILTER:
			inputType = EditorInfo.TYPE_CLASS_TEXT
					| EditorInfo.TYPE_TEXT_VARIATION_FILTER;
			break;
		case iRKey.KEYBRD_TEXT_LONG_MESSAGE:
			inputType = EditorInfo.TYPE_CLASS_TEXT
					| EditorInfo.TYPE_TEXT_VARIATION_LONG_MESSAGE;
			break;
		case iRKey.KEYBRD_TEXT_PASSWORD:
			inputType = EditorInfo.TYPE_CLASS_TEXT
					| EditorInfo.TYPE_TEXT_VARIATION_PASSWORD;
			break;
		case iRKey.KEYBRD_TEXT_PHONETIC:
		case iRKey.KEYBOARD_VOICE:
			inputType = EditorInfo.TYPE_CLASS_TEXT
					| EditorInfo.TYPE_TEXT_VARIATION_PHONETIC;
			break;
		case iRKey.KEYBRD_TEXT_POSTAL_ADDRESS:
			inputType = EditorInfo.TYPE_CLASS_TEXT
					| EditorInfo.TYPE_TEXT_VARIATION_POSTAL_ADDRESS;
			break;
		case iRKey.KEYBRD_TEXT_SHORT_MESSAGE:
			inputType = EditorInfo.TYPE_CLASS_TEXT
					| EditorInfo.TYPE_TEXT_VARIATION_SHORT_MESSAGE;
			break;
		case iRKey.KEYBRD_TEXT_VISIBLE_PASSWORD:
			inputType = EditorInfo.TYPE_CLASS_TEXT
					| EditorInfo.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;
			break;
		case iRKey.KEYBRD_TEXT_WEB_EMAIL_ADDRESS:
			inputType = EditorInfo.TYPE_CLASS_TEXT
					| EditorInfo.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS;
			break;
		case iRKey.KEYBRD_TEXT_WEB_PASSWORD:
			inputType = EditorInfo.TYPE_CLASS_TEXT
					| EditorInfo.TYPE_TEXT_VARIATION_WEB_PASSWORD;
			break;
		default:
			// TYPE_NULL asks for no rich text editing, so IMEs work in a limited mode that sends
			// key events, which dispatchKeyEvent turns into IridiumLib calls.
			inputType = EditorInfo.TYPE_NULL;
			break;
		}

		// Any return type not listed below keeps IME_ACTION_UNSPECIFIED, which leaves the IME to
		// choose its own enter key.
		int imeAction = EditorInfo.IME_ACTION_UNSPECIFIED;
		switch (iRKey.mKeyBoardReturnType) {
		// Seven values, including the literal 12, all collapse onto IME_ACTION_DONE.
		case iRKey.RETURNKEY_DEFAULT:
		case iRKey.RETURNKEY_JOIN:
		case iRKey.RETURNKEY_ROUTE:
		case iRKey.RETURNKEY_DONE:
		case iRKey.RETURNKEY_EMERGENCYCALL:
		case iRKey.RETURNKEY_CONTINUE:
		case 12:
			imeAction = EditorInfo.IME_ACTION_DONE;
			break;
		case iRKey.RETURNKEY_GO:
			imeAction = EditorInfo.IME_ACTION_GO;
			break;
		// The three search-style return keys share IME_ACTION_SEARCH, so the IME shows the same
		// search key for each.
		case iRKey.RETURNKEY_GOOGLE:
		case iRKey.RETURNKEY_SEARCH:
		case iRKey.RETURNKEY_YAHOO:
			imeAction = EditorInfo.IME_ACTION_SEARCH;
			break;
		case iRKey.RETURNKEY_NEXT:
			imeAction = EditorInfo.IME_ACTION_NEXT;
			break;
		case iRKey.RETURNKEY_SEND:
			imeAction = EditorInfo.IME_ACTION_SEND;
			break;
		}

		// Both setters must run before super.onCreateInputConnection, because the base class
		// copies the view's IME options and input type into outAttrs. NO_EXTRACT_UI stops
		// landscape IMEs from covering the screen with a full-screen editor.
		setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | imeAction);

		// Unlike setInputType, setRawInputType changes only the type flags and leaves the current
		// key listener and transformation in place.
		setRawInputType(inputType);

		return super.onCreateInputConnection(outAttrs);
	}

	/**
	 * Sends count backspace presses to IridiumLib, each as a key-down with the backspace KEY
	 * ordinal, '\b' and the scancode action. No matching key-up is sent, and a count of zero or
	 * less sends nothing.
	 */
	public void onBackspace(int count) {

		for (int i = 0; i < count; i++)
			IridiumLib.onKeyDown(KEY.IVK_BACKSPACE_KEY.ordinal(),
					'\b',
					ACTION.VKA_SCANCODE.ordinal());
	}
    
    /**
     * Sees the back key before the IME does. When the key is released, the keyboard state is
     * marked hidden and IridiumLib is told, and the event still goes to the base class so the IME
     * can close as usual.
     */
    @Override
    public boolean onKeyPreIme (int keyCode, KeyEvent event) {
    	if ((keyCode ==  KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP)){
    		iRKey.setKeyboardHide();
    		IridiumLib.keyboardWillHide();
    	}
		return super.onKeyPreIme(keyCode, event);
	}	

	/**
	 * Forwards each key-down and key-up event to IridiumLib, choosing a KEY ordinal and an ACTION
	 * ordinal for each Android key code. It then returns the base class result, so the EditText
	 * also acts on the same key. Events with any other action go straight to the base class.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {

		int key_code = event.getKeyCode();

		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			// getUnicodeChar returns 0 for keys with no printable character, so c is '\0' for
			// arrow, media and function keys.
			char c = (char) event.getUnicodeChar();

			switch (key_code) {
			case KeyEvent.KEYCODE_ENTER:
				// Enter passes the Android key code itself with the enter action and marks the
				// keyboard hidden; the key-up branch does the same, so the hide runs twice per
				// press.
				IridiumLib.onKeyDown(key_code, c, ACTION.VKA_ENTER.ordinal());
				iRKey.setKeyboardHide();
				break;
			// Volume mute is dropped only on key-down. Its key-up has no case and reaches the
			// default branch, so IridiumLib gets an insert-text key-up with no matching key-down.
			case KeyEvent.KEYCODE_VOLUME_MUTE:
				break;
			case KeyEvent.KEYCODE_DEL:
				IridiumLib.onKeyDown(KEY.IVK_BACKSPACE_KEY.ordinal(), c,
						ACTION.VKA_SCANCODE.ordinal());
				break;
			// The back key goes out as the delete KEY with the delete action; this is separate
			// from the hide that onKeyPreIme does when the key is released.
			case KeyEvent.KEYCODE_BACK:
			    IridiumLib.onKeyDown(KEY.IVK_DELETE_KEY.ordinal(), (char)event.getUnicodeChar(), ACTION.VKA_DELETE.ordinal());
                break;
			case KeyEvent.KEYCODE_TAB:
				IridiumLib
						.onKeyDown(KEY.IVK_TAB_KEY.ordinal(), c, ACTION.VKA_NEXT.ordinal());
				break;

			// Escape only marks the keyboard hidden and sends nothing to IridiumLib, both here and
			// on key-up.
			case KeyEvent.KEYCODE_ESCAPE:
				iRKey.setKeyboardHide();
				break;
			case KeyEvent.KEYCODE_MEDIA_STOP :
				IridiumLib.onKeyDown(KEY.IVK_AVR_23_STOP.ordinal(),(char)event.getUnicodeChar() ,
						ACTION.VKA_SCANCODE.ordinal());
				break;	
			case KeyEvent.KEYCODE_MEDIA_PAUSE :
				IridiumLib.onKeyDown(KEY.IVK_AVR_22_PAUSE.ordinal(),(char)event.getUnicodeChar() ,
						ACTION.VKA_SCANCODE.ordinal());
				break;		
			case KeyEvent.KEYCODE_MEDIA_PLAY:
				IridiumLib.onKeyDown(KEY.IVK_AVR_19_PLAY.ordinal(),(char)event.getUnicodeChar() ,
						ACTION.VKA_SCANCODE.ordinal());
				break;								
			// F1 to F3 map to the three scene keys, and F4 maps to the record key.
			case KeyEvent.KEYCODE_F1:
				IridiumLib.onKeyDown(KEY.IVK_AVR_1_SCENE_1.ordinal(),(char)event.getUnicodeChar() ,
						ACTION.VKA_SCANCODE.ordinal());
				break;
	       case KeyEvent.KEYCODE_F2:
				IridiumLib.onKeyDown(KEY.IVK_AVR_2_SCENE_2.ordinal(),(char)event.getUnicodeChar() ,
						ACTION.VKA_SCANCODE.ordinal());
				break;	
	       case KeyEvent.KEYCODE_F3:
				IridiumLib.onKeyDown(KEY.IVK_AVR_3_SCENE_3.ordinal(),(char)event.getUnicodeChar() ,
						ACTION.VKA_SCANCODE.ordinal());
				break;						   									
	       case KeyEvent.KEYCODE_F4:
				IridiumLib.onKeyDown(KEY.IVK_AVR_21_RECORD.ordinal(),(char)event.getUnicodeChar() ,
						ACTION.VKA_SCANCODE.ordinal());
				break;
	       // D-pad center goes out as the OK key with the enter action and, unlike Enter, does not
	       // hide the keyboard.
	       case KeyEvent.KEYCODE_DPAD_CENTER:
				IridiumLib.onKeyDown(KEY.IVK_AVR_9_OK.ordinal(),(char)event.getUnicodeChar() ,
						ACTION.VKA_ENTER.ordinal());
				break;
	       case KeyEvent.KEYCODE_DPAD_UP:
	    	   IridiumLib.onKeyDown(KEY.IVK_UP_KEY.ordinal(), c, ACTION.VKA_UP.ordinal());
	    	   break;
	       case KeyEvent.KEYCODE_DPAD_DOWN:
	    	   IridiumLib.onKeyDown(KEY.IVK_DOWN_KEY.ordinal(), c, ACTION.VKA_DOWN.ordinal());
	    	   break;
	       case KeyEvent.KEYCODE_DPAD_LEFT:
	    	   IridiumLib.onKeyDown(KEY.IVK_LEFT_KEY.ordinal(), c, ACTION.VKA_LEFT.ordinal());
	    	   break;
	       case KeyEvent.KEYCODE_DPAD_RIGHT:
	    	   IridiumLib.onKeyDown(KEY.IVK_RIGHT_KEY.ordinal(), c, ACTION.VKA_RIGHT.ordinal());
	    	   break;
	       case KeyEvent.KEYCODE_VOLUME_UP:
	    	   IridiumLib.onKeyDown(KEY.IVK_AVR_4_VOLUME_UP.ordinal(),(char)event.getUnicodeChar() , ACTION.VKA_SCANCODE.ordinal());
	    	   break;
	       case KeyEvent.KEYCODE_VOLUME_DOWN:
	    	   IridiumLib.onKeyDown(KEY.IVK_AVR_12_VOLUME_DOWN.ordinal(),(char)event.getUnicodeChar() , ACTION.VKA_SCANCODE.ordinal());
	    	   break;
	       case KeyEvent.KEYCODE_MEDIA_NEXT :
	    	   IridiumLib.onKeyDown(KEY.IVK_AVR_20_NEXT.ordinal(),(char)event.getUnicodeChar() , ACTION.VKA_SCANCODE.ordinal());
	    	   break;
	       case KeyEvent.KEYCODE_MEDIA_PREVIOUS :
	    	   IridiumLib.onKeyDown(KEY.IVK_AVR_18_PREVIOUS.ordinal(),(char)event.getUnicodeChar() , ACTION.VKA_SCANCODE.ordinal());
	    	   break;
	       case KeyEvent.KEYCODE_PAGE_UP :
	    	   IridiumLib.onKeyDown(KEY.IVK_AVR_6_CHANNEL_UP.ordinal(),(char)event.getUnicodeChar() , ACTION.VKA_SCANCODE.ordinal());
	    	   break;
	       case KeyEvent.KEYCODE_PAGE_DOWN :
	    	   IridiumLib.onKeyDown(KEY.IVK_AVR_14_CHANNEL_DOWN.ordinal(),(char)event.getUnicodeChar() , ACTION.VKA_SCANCODE.ordinal());
	    	   break;
	       case KeyEvent.KEYCODE_MEDIA_REWIND :
	    	   IridiumLib.onKeyDown(KEY.IVK_AVR_15_REWIND.ordinal(),(char)event.getUnicodeChar() , ACTION.VKA_SCANCODE.ordinal());
	    	   break;
	       case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD :
	    	   IridiumLib.onKeyDown(KEY.IVK_AVR_17_FORWARD.ordinal(),(char)event.getUnicodeChar() , ACTION.VKA_SCANCODE.ordinal());
	    	   break;
	       case KeyEvent.KEYCODE_MUTE :
	    	   IridiumLib.onKeyDown(KEY.IVK_AVR_16_MUTE.ordinal(),(char)event.getUnicodeChar() , ACTION.VKA_SCANCODE.ordinal());
	    	   break;
	       default:
	    	   // Every unlisted key passes its raw Android key code, not a KEY ordinal, with the
	    	   // insert-text action; for example, pressing A with no modifier sends KEYCODE_A with
	    	   // c = 'a'.
	    	   IridiumLib.onKeyDown(key_code, c, ACTION.VKA_INSERT_TEXT.ordinal());
	    	   break;

			}
		} else if (event.getAction() == KeyEvent.ACTION_UP) {
			// Key-up mirrors the key-down table through onKeyUp, so each mapped key reaches
			// IridiumLib as a down/up pair with the same KEY and ACTION ordinals. Volume mute has
			// no case here, and Enter and Escape hide the keyboard again.
			switch (key_code) {
			case KeyEvent.KEYCODE_ENTER:
				IridiumLib.onKeyUp(key_code, (char) event.getUnicodeChar(),
						ACTION.VKA_ENTER.ordinal());
				iRKey.setKeyboardHide();
				break;
			case KeyEvent.KEYCODE_DEL:
				IridiumLib.onKeyUp(KEY.IVK_BACKSPACE_KEY.ordinal(),
						(char) event.getUnicodeChar(),
						ACTION.VKA_SCANCODE.ordinal());
				break;
			case KeyEvent.KEYCODE_BACK:
                IridiumLib.onKeyUp(KEY.IVK_DELETE_KEY.ordinal(), (char)event.getUnicodeChar(), ACTION.VKA_DELETE.ordinal());
                break;
			case KeyEvent.KEYCODE_ESCAPE:
				iRKey.setKeyboardHide();
				break;
			case KeyEvent.KEYCODE_TAB:
				IridiumLib.onKeyUp(KEY.IVK_TAB_KEY.ordinal(),
						(char) event.getUnicodeChar(),
						ACTION.VKA_NEXT.ordinal());
				break;
			case KeyEvent.KEYCODE_MEDIA_STOP :
				IridiumLib.onKeyUp(KEY.IVK_AVR_23_STOP.ordinal(),(char)event.getUnicodeChar() ,
						ACTION.VKA_SCANCODE.ordinal());
				break;	
			case KeyEvent.KEYCODE_MEDIA_PAUSE :
				IridiumLib.onKeyUp(KEY.IVK_AVR_22_PAUSE.ordinal(),(char)event.getUnicodeChar() ,
						ACTION.VKA_SCANCODE.ordinal());
				break;		
			case KeyEvent.KEYCODE_MEDIA_PLAY:
				IridiumLib.onKeyUp(KEY.IVK_AVR_19_PLAY.ordinal(),(char)event.getUnicodeChar() ,
						ACTION.VKA_SCANCODE.ordinal());
				break;									
			case KeyEvent.KEYCODE_F1:
				IridiumLib.onKeyUp(KEY.IVK_AVR_1_SCENE_1.ordinal(),(char)event.getUnicodeChar() ,
						ACTION.VKA_SCANCODE.ordinal());
				break;
	       case KeyEvent.KEYCODE_F2:
				IridiumLib.onKeyUp(KEY.IVK_AVR_2_SCENE_2.ordinal(),(char)event.getUnicodeChar() ,
						ACTION.VKA_SCANCODE.ordinal());
				break;	
	       case KeyEvent.KEYCODE_F3:
				IridiumLib.onKeyUp(KEY.IVK_AVR_3_SCENE_3.ordinal(),(char)event.getUnicodeChar() ,
						ACTION.VKA_SCANCODE.ordinal());
				break;						   									
	       case KeyEvent.KEYCODE_F4:
				IridiumLib.onKeyUp(KEY.IVK_AVR_21_RECORD.ordinal(),(char)event.getUnicodeChar() ,
						ACTION.VKA_SCANCODE.ordinal());
				break;
	       case KeyEvent.KEYCODE_DPAD_CENTER:
				IridiumLib.onKeyUp(KEY.IVK_AVR_9_OK.ordinal(),(char)event.getUnicodeChar() ,
						ACTION.VKA_ENTER.ordinal());
				break;
	       case KeyEvent.KEYCODE_DPAD_UP:
	    	   IridiumLib.onKeyUp(KEY.IVK_UP_KEY.ordinal(), (char)event.getUnicodeChar(), ACTION.VKA_UP.ordinal());
	    	   break;
	       case KeyEvent.KEYCODE_DPAD_DOWN:
	    	   IridiumLib.onKeyUp(KEY.IVK_DOWN_KEY.ordinal(), (char)event.getUnicodeChar(), ACTION.VKA_DOWN.ordinal());
	    	   break;
	       case KeyEvent.KEYCODE_DPAD_LEFT:
	    	   IridiumLib.onKeyUp(KEY.IVK_LEFT_KEY.ordinal(), (char)event.getUnicodeChar(), ACTION.VKA_LEFT.ordinal());
	    	   break;
	       case KeyEvent.KEYCODE_DPAD_RIGHT:
	    	   IridiumLib.onKeyUp(KEY.IVK_RIGHT_KEY.ordinal(), (char)event.getUnicodeChar(), ACTION.VKA_RIGHT.ordinal());
	    	   break;
	       case KeyEvent.KEYCODE_VOLUME_UP:
	    	   IridiumLib.onKeyUp(KEY.IVK_AVR_4_VOLUME_UP.ordinal(),(char)event.getUnicodeChar() , ACTION.VKA_SCANCODE.ordinal());
	    	   break;
	       case KeyEvent.KEYCODE_VOLUME_DOWN:
	    	   IridiumLib.onKeyUp(KEY.IVK_AVR_12_VOLUME_DOWN.ordinal(),(char)event.getUnicodeChar() , ACTION.VKA_SCANCODE.ordinal());
	    	   break;
	       case KeyEvent.KEYCODE_MEDIA_NEXT :
	    	   IridiumLib.onKeyUp(KEY.IVK_AVR_20_NEXT.ordinal(),(char)event.getUnicodeChar() , ACTION.VKA_SCANCODE.ordinal());
	    	   break;
	       case KeyEvent.KEYCODE_MEDIA_PREVIOUS :
	    	   IridiumLib.onKeyUp(KEY.IVK_AVR_18_PREVIOUS.ordinal(),(char)event.getUnicodeChar() , ACTION.VKA_SCANCODE.ordinal());
	    	   break;
	       case KeyEvent.KEYCODE_PAGE_UP :
	    	   IridiumLib.onKeyUp(KEY.IVK_AVR_6_CHANNEL_UP.ordinal(),(char)event.getUnicodeChar() , ACTION.VKA_SCANCODE.ordinal());
	    	   break;
	       case KeyEvent.KEYCODE_PAGE_DOWN :
	    	   IridiumLib.onKeyUp(KEY.IVK_AVR_14_CHANNEL_DOWN.ordinal(),(char)event.getUnicodeChar() , ACTION.VKA_SCANCODE.ordinal());
	    	   break;
	       case KeyEvent.KEYCODE_MEDIA_REWIND :
	    	   IridiumLib.onKeyUp(KEY.IVK_AVR_15_REWIND.ordinal(),(char)event.getUnicodeChar() , ACTION.VKA_SCANCODE.ordinal());
	    	   break;
	       case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD :
	    	   IridiumLib.onKeyUp(KEY.IVK_AVR_17_FORWARD.ordinal(),(char)event.getUnicodeChar() , ACTION.VKA_SCANCODE.ordinal());
	    	   break;
	       case KeyEvent.KEYCODE_MUTE :
	    	   IridiumLib.onKeyUp(KEY.IVK_AVR_16_MUTE.ordinal(),(char)event.getUnicodeChar() , ACTION.VKA_SCANCODE.ordinal());
				break;					
			default:
					IridiumLib.onKeyUp(key_code, (char) event.getUnicodeChar(),
							ACTION.VKA_INSERT_TEXT.ordinal());
					break;
			}
		}

		// Returning the base result, not true, lets TextView also insert characters, move the
		// cursor and handle Enter for the same event.
		return super.dispatchKeyEvent(event);

	}

	/**
	 * Collapses the selection to a single cursor at position. The IME is told twice: first with
	 * the composing region at the cursor, then with -1, -1, meaning no composing region. Any
	 * exception, such as an index outside the text, is printed and swallowed, so callers never see
	 * it.
	 */
	@Override
	public void setSelection(int position) {
		try {
			// Reports a click on this view to the input method before the new cursor position is
			// sent.
			mImm.viewClicked(this);
			mImm.updateSelection(this, position, position, position, position);
			mImm.updateSelection(this, position, position, -1, -1);

			// Moves the cursor in the editable text itself; the mImm calls above update only the
			// IME's record of it.
			Selection.setSelection(getText(), position);
			getSelectionEnd();
			getText().toString();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * This overloads the base setText(CharSequence) rather than overriding it, so only calls whose
	 * argument has the static type String come here; other CharSequence calls go straight to the
	 * base class.
	 */
	public void setText(String s) {
		// A null s fails the equals check and is passed on, and the base class shows null as empty
		// text.
		if (!mText.equals(s)) {
			if (getText().length() > 0 && mText.length() < 0) {
				TextKeyListener.clear(getText());
				return;
			} else {
				// The shared IridiumViewEGL14.changeNotFinished flag is raised only while
				// super.setText runs. It is then restored to its saved value rather than set to
				// false, so a call made while the flag was already true leaves it true.
				boolean text_change_not_finished = IridiumViewEGL14.changeNotFinished;
				IridiumViewEGL14.changeNotFinished = true;
				super.setText(s);
				IridiumViewEGL14.changeNotFinished = text_change_not_finished;
			}
		}

	}
}
