package workdata;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInputMethodManager;

/**
 * STAND-IN for the platform's input method service where Robolectric's shadow leaves it out:
 * isActive(view) answers, as the platform does, whether the view is the one the input method
 * serves, the focused view. Robolectric's answers false for every view.
 */
@Implements(InputMethodManager.class)
public class ShadowServedInputMethodManager extends ShadowInputMethodManager {
    @Implementation
    protected boolean isActive(View view) {
        return view.isFocused();
    }
}
