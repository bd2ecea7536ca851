/*
 * Hosts the native core's screen as a GL surface view. Its static Renderer passes paths and device
 * values from IridiumSettings to IridiumLib.init when the surface is created, forwards size
 * changes, and calls coreRedraw and coreWork once per frame. Touches become IridiumLib.multitouch
 * calls keyed by pointer ID. Text input goes through a tiny CustomTextView whose whole text is
 * sent as an insertion, together with a byte cursor. Key events reach that text view before normal
 * dispatch. IridiumSettings must be filled before the surface is created, because the renderer
 * copies the values only at that point.
 */
package workdata;

import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.welnetra.mobile.i3_proas.IridiumActivity;

import workdata.GLSurfaceViewEGL14.GLSurfaceViewEGL14;
import workdata.GLSurfaceViewEGL14.IRendererEGL14;

/**
 * View, to display core screen in activity
 * <p>
 * Provides native rendering, and manages view's touch events.
 * View renders on it's own surface and thread, inherited from GLSurfaceViewEGL14.
 */
public class IridiumViewEGL14 extends GLSurfaceViewEGL14 implements SurfaceHolder.Callback {
    private final static String TAG = "IridiumViewEGL14";
    /**
     * Public and static, so it is shared by all instances. It is set when text is sent to the core
     * and cleared in afterTextChanged, so nested onTextChanged calls are ignored until the current
     * edit completes.
     */
    public static boolean changeNotFinished;
    /**
     * Static and replaced by each newly constructed view, so getRenderer returns the renderer of
     * the newest view.
     */
    private static Renderer mRenderer;
    private static String mDoc, mRes, mDevID, mDevName, mDevModel, mDevHostName;
    private static float mXdpi, mYdpi;
    private static int mInitView, mWidth, mHeight;
    /**
     * Set only by setOldRender and never cleared; while it is true, onDrawFrame skips the
     * force-redraw countdown.
     */
    private static boolean mIsOldRender = false;
    public CustomTextView mTextView = null;

    public IridiumViewEGL14(Context ctx) {
        super(ctx);
        setPreserveEGLContextOnPause(true);
        setRenderer(mRenderer = new Renderer());
        setFocusable(true);
        setFocusableInTouchMode(true);
        mTextView = new CustomTextView(ctx);
        mTextView.setFocusable(true);
        mTextView.setFocusableInTouchMode(true);
        mTextView.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!changeNotFinished) {
                    String nText = mTextView.getText().toString();
                    // Char index of the cursor, sent as a byte offset. TextView returns -1 when
                    // there is no selection.
                    int cursor = mTextView.getSelectionEnd();
                    if (cursor != -1) {
                        // Converts the char index into a byte count using the default charset,
                        // which is UTF-8 on Android. For example, with text aé and the cursor at
                        // 2, the substring aé is 3 bytes, so 3 is sent.
                        cursor = nText.substring(0, cursor).getBytes().length;
                    }
                    // Forwards only text that differs from what was last sent, so repeated
                    // callbacks with unchanged text reach the core once.
                    if (!mTextView.mText.equals(nText)) {
                        mTextView.mText = nText;
                        changeNotFinished = true;
                        IridiumLib.onInsertText(nText, cursor);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                changeNotFinished = false;
            }
        });
        mTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done and Go both act as Enter: the core receives an Enter key, then the soft
                // keyboard is hidden. Returning true consumes every action, including any others.
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_GO) {
                    IridiumLib.onKeyDown(KeyEvent.KEYCODE_ENTER, '0', iRKey.ACTION.VKA_ENTER.ordinal());
                    iRKey.setKeyboardHide();
                }
                return true;
            }
        });
        mTextView.setOnFocusChangeListener(new OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                Log.d(TAG, "focus changed to " + hasFocus);
            }
        });
        mTextView.requestFocus();
        mTextView.setVisibility(VISIBLE);
        FrameLayout.LayoutParams TextParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The text view only has to exist and hold focus, not be seen. From Android P on it is
        // sized 1x1 at the start edge; on older versions it is 0x0 and centred.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            TextParams.gravity = Gravity.START;
            TextParams.height = 1;
            TextParams.width = 1;
        } else {
            TextParams.gravity = Gravity.CENTER;
            TextParams.height = 0;
            TextParams.width = 0;
        }
        mTextView.setLayoutParams(TextParams);
    }

    @Override
    protected final void onDetachedFromWindow(){
        super.onDetachedFromWindow();
    }

    @Override
    public final boolean onTouchEvent(MotionEvent ev) {   //  not GL action or draw, just define in which order user UI interacted

        int pointersCount = ev.getPointerCount();
        // Pulls the pointer index out of the packed action. For example, 0x0105 (POINTER_DOWN for
        // the second pointer) masks to 0x0100 and shifts down to 1. For plain DOWN and UP the
        // index is 0.
        int actionIndex = (ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        // get pointer ID
        int pointerId = ev.getPointerId(actionIndex);
        float x = ev.getX(actionIndex);
        float y = ev.getY(actionIndex);

        // native touch actions: 0 - down, 1 - up, 2 - move
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                IridiumLib.multitouch(0, pointerId, x, y,pointersCount);
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                IridiumLib.multitouch(0, pointerId, x, y,pointersCount);

                break;

            case MotionEvent.ACTION_MOVE:
                // A MOVE event does not say which pointer moved, so every pointer is reported with
                // its own ID and position under code 2.
                for (int index = 0; index < pointersCount; index++) {
                    // Some pointer has moved, update each pointer according to its ID.
                    pointerId = ev.getPointerId(index);
                    x = ev.getX(index);
                    y = ev.getY(index);
                    IridiumLib.multitouch(2, pointerId, x, y,pointersCount);
                }
                break;

            // Secondary and final lifts both map to code 1; during an up event, getPointerCount
            // still includes the pointer being lifted.
            case MotionEvent.ACTION_POINTER_UP:
                IridiumLib.multitouch(1, pointerId, x, y,pointersCount);
                break;

            case MotionEvent.ACTION_UP:
                IridiumLib.multitouch(1, pointerId, x, y,pointersCount);
                break;

            case MotionEvent.ACTION_CANCEL:
                // The gesture was taken away: every pointer still down is released, as if lifted
                // one after another.
                for (int index = 0; index < pointersCount; index++) {
                    // The last argument counts down: with three pointers the core sees counts 3, 2
                    // and 1.
                    IridiumLib.multitouch(1, ev.getPointerId(index), ev.getX(index), ev.getY(index), pointersCount - index);
                }
                break;

        }
        return true;   //   processing is always ok
    }

    public CustomTextView getTextView() {
        return mTextView;
    }

    public Renderer getRenderer() {
        return mRenderer;
    }

    public static void setOldRender(){
        mIsOldRender = true;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Focuses the hidden text view and lets it handle the key first, so hardware typing
        // changes its text and reaches the core through the watcher. The event then still goes
        // through this view's normal dispatch, and that result is returned.
        mTextView.requestFocus();
        mTextView.dispatchKeyEvent(event);
        return super.dispatchKeyEvent(event);
    }

    public static class Renderer implements IRendererEGL14 {
        /**
         * While this is true, frames are counted; force redraw is switched off after 200 frames.
         */
        private boolean mNeedForceRedraw = false;
        public void setNeedForceRedraw(boolean needForceRedraw){mNeedForceRedraw = needForceRedraw;}
        private int counter = 0;
        @Override
        public void onSurfaceCreated() {
            // Copies the settings into static fields only when the surface is created, so later
            // changes reach the core only when a surface is created again. The int dpi values
            // widen to float here.
            mDoc = IridiumSettings.getDocumentDir();
            mRes = IridiumSettings.getResourceDir();
            mDevID = IridiumSettings.getDevID();
            mDevName = IridiumSettings.getDevName();
            mDevModel = IridiumSettings.getDevModel();
            mDevHostName = IridiumSettings.getDevHostName();
            mXdpi = IridiumSettings.getXdpi();
            mYdpi = IridiumSettings.getYdpi();
            mInitView = IridiumSettings.getView();
            mWidth = IridiumSettings.getScreenWidth();
            mHeight = IridiumSettings.getScreenHeight();
            Log.i(TAG, "try init " + mDoc + " " + mRes + " " + mDevID + " " + mDevName + " " + mDevHostName + " " + mWidth + " " + mHeight + " " + mXdpi + " " + mYdpi + " " + mInitView);
            Log.i(TAG, "orientation = " + (IridiumActivity.getDeviceOrientation()? "phone" : "tablet") );
            // Native init receives size, dpi, initial view, paths and device identity; brightness
            // is applied right after, once the core is initialised.
            IridiumLib.init(mWidth, mHeight, mXdpi, mYdpi, mInitView, mDoc, mRes, mDevID, mDevName, mDevModel);
            IridiumLib.setBrightness(IridiumSettings.getBrightness());
        }

        @Override
        public void onSurfaceChanged(int width, int height) {
            Log.i(TAG,"surface changed" + width + " " + height);
            IridiumLib.onSurfaceChanged(width,height);
        }

        @Override
        public void onDrawFrame() {
            if (!mIsOldRender){
                // Frames are counted only while a force redraw is wanted. At 200 the counter
                // resets and both the core's flag and the renderer's flag are cleared, so one
                // request lasts 200 frames. If the flag is cleared elsewhere, for example at frame
                // 150, the counter keeps 150 and the next request lasts 50 frames.
                if (mNeedForceRedraw) {
                    counter++;
                }
                if (counter == 200) {
                    counter = 0;
                    IridiumLib.setForceRedraw(false);
                    mNeedForceRedraw = false;
                }
            }
            // On every frame the core draws first and then does its per-frame work, both on the
            // render thread.
            IridiumLib.coreRedraw();
            IridiumLib.coreWork();
        }

        @Override
        public void onDestroy() {

        }
    }
}
