/*
 * Robolectric tests of the activity helpers reached through MainActivity: the loading dialog,
 * adding fragments from the activity and from inside a fragment, hiding the soft keyboard on a
 * touch outside the focused field, and the keyboard shown and hidden callbacks. Three nested
 * helpers serve them: PlainFragment opens up addFragment to the test, AcceptingInputMethodManager
 * is a shadow installed only for the keyboard-hiding test, and KeyboardActivity records each
 * callback's height. The callback test drives layouts by hand and dispatches global layout events
 * itself rather than relying on a real keyboard.
 */
package phuc.waveunlock.wavetounlock.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import co.cynera.commonutils.os.KeyboardUtils;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInputMethodManager;

import phuc.waveunlock.wavetounlock.R;
import phuc.waveunlock.wavetounlock.view.fragment.BaseFragment;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    public static class PlainFragment extends BaseFragment {
        /**
         * Passes through to the protected addFragment so the test can add a fragment from inside
         * another fragment.
         */
        void add(int containerViewId, BaseFragment fragment, String tag) {
            addFragment(containerViewId, fragment, tag);
        }
    }

    @Test
    public void loadingDialogAndFragments() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        activity.showLoadingDialog();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        activity.hideLoadingDialog();
        assertFalse(loading.isShowing());

        PlainFragment fragment = new PlainFragment();
        activity.addFragment(R.id.tool_bar_layout_right, fragment);
        // Fragment transactions commit through the main looper, so it is idled before looking the
        // fragment up.
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(fragment, activity.findFragment(R.id.tool_bar_layout_right));
        // Adding through the activity leaves the fragment with retainInstance set.
        assertTrue(fragment.getRetainInstance());

        PlainFragment other = new PlainFragment();
        fragment.add(R.id.tool_bar_layout_right, other, "other");
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(other, activity.getSupportFragmentManager().findFragmentByTag("other"));
        // The fragment added from inside the first one goes into the same activity container and
        // is the one now found there by id.
        assertSame(other, activity.findFragment(R.id.tool_bar_layout_right));
    }

    /** A keyboard that accepts text from the focused EditText, as a device's would. */
    @Implements(InputMethodManager.class)
    public static class AcceptingInputMethodManager extends ShadowInputMethodManager {
        @Implementation
        protected boolean isAcceptingText() {
            return true;
        }
    }

    @Test
    @Config(shadows = AcceptingInputMethodManager.class)
    public void touchOutsideFocusedEditTextHidesKeyboard() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        EditText editText = new EditText(activity);
        ((ViewGroup) activity.findViewById(R.id.tool_bar_layout_left)).addView(editText, 100, 40);
        shadowOf(Looper.getMainLooper()).idle();
        editText.requestFocus();
        // Robolectric's activity does not pick up requestFocus as its current focus, so the shadow
        // is told directly.
        shadowOf(activity).setCurrentFocus(editText);
        KeyboardUtils.showSoftKeyboard(editText, activity);
        // Lets any delayed work from showSoftKeyboard run before checking that the keyboard shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        assertTrue(shadowOf(imm).isSoftInputVisible());

        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 300, 400, 0));
        // Hiding on touch is off until setUseEventForHiddingKeyboard(true); the same touch then
        // hides the keyboard.
        assertTrue(shadowOf(imm).isSoftInputVisible());
        activity.setUseEventForHiddingKeyboard(true);
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 300, 400, 0));
        assertFalse(shadowOf(imm).isSoftInputVisible());
    }

    public static class KeyboardActivity extends MainActivity {
        /**
         * Each shown callback adds its height, and each hidden callback adds 0.
         */
        final List<Integer> keyboardHeights = new ArrayList<>();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Attached after super.onCreate, once the content view exists to watch.
            attachKeyboardListeners();
        }

        @Override
        protected void onShowKeyboard(int keyboardHeight) {
            keyboardHeights.add(keyboardHeight);
        }

        @Override
        protected void onHideKeyboard() {
            keyboardHeights.add(0);
        }
    }

    @Test
    public void keyboardShownAndHiddenCallbacks() {
        KeyboardActivity activity = Robolectric.setupActivity(KeyboardActivity.class);
        ViewGroup content = activity.findViewById(android.R.id.content);
        ViewGroup root = (ViewGroup) content.getChildAt(0);
        int height = root.getRootView().getHeight();
        // The content starts 150 px down, so a root 150 px shorter than the window fills the space
        // and reports nothing.
        content.layout(0, 150, content.getWidth(), height); // 150 px of system bars above
        root.layout(0, 0, root.getWidth(), height - 150);
        root.getViewTreeObserver().dispatchOnGlobalLayout();
        // The root shrinks by another 300 px, reported once as 300 even though the layout event is
        // dispatched twice; growing back reports hidden as 0, giving [300, 0].
        root.layout(0, 0, root.getWidth(), height - 450);
        root.getViewTreeObserver().dispatchOnGlobalLayout();
        root.getViewTreeObserver().dispatchOnGlobalLayout();
        root.layout(0, 0, root.getWidth(), height - 150);
        root.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(Arrays.asList(300, 0), activity.keyboardHeights);
    }
}
