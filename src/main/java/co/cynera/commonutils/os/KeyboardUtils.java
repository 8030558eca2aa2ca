/*
 * Hides and shows the soft keyboard through the InputMethodManager system service. Hiding is
 * skipped unless the manager reports it is accepting text, and the EditText overload takes focus
 * first and shows the keyboard afterwards.
 */
package co.cynera.commonutils.os;

import android.content.Context;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyboardUtils {
	public static void hideSoftKeyboard(IBinder windowToken, Context context) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hide only while an input connection is active; flag 0 asks for no special hide
		// behaviour.
		if (imm.isAcceptingText()) {
			imm.hideSoftInputFromWindow(windowToken, 0);
		}
	}

	public static void hideSoftKeyboard(View view) {
		InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (inputMethodManager.isAcceptingText()) {
			inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	public static void showSoftKeyboard(View view, Context context) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
	}

	public static void showSoftKeyboard(final EditText edt, final Context context) {
		// Focus is requested first, and the show request is posted 200 ms later on the view's
		// queue, after that focus change has been handled.
		edt.requestFocus();
		edt.postDelayed(new Runnable() {
			@Override
			public void run() {
				InputMethodManager keyboard = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
				keyboard.showSoftInput(edt, 0);
			}
		}, 200);
	}
}
