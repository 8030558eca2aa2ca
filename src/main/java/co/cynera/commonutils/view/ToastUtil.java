/*
 * Shows short or long toasts with a custom layout near the bottom of the screen. Each show
 * overload resolves the text, from a resource id when given one, and passes it with a duration to
 * createCustomToast, which inflates the layout, sets the text and positions the toast.
 */
package co.cynera.commonutils.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import co.cynera.commonutils.R;

public class ToastUtil {
	public static void show(Context context, String strToastMessage) {
		Toast toast = createCustomToast(context, strToastMessage, Toast.LENGTH_SHORT);
		toast.show();
	}

	public static void show(Context context, int iToastMessageResource) {
		Toast toast = createCustomToast(context, context.getString(iToastMessageResource), Toast.LENGTH_SHORT);
		toast.show();
	}
	
	public static void showWithLongTime(Context context, String strToastMessage) {
		Toast toast = createCustomToast(context, strToastMessage, Toast.LENGTH_LONG);
		toast.show();
	}

	public static void showWithLongTime(Context context, int iToastMessageResource) {
		Toast toast = createCustomToast(context, context.getString(iToastMessageResource), Toast.LENGTH_LONG);
		toast.show();
	}

	@SuppressLint("InflateParams")
	public static Toast createCustomToast(Context context, String strToastMessage, int toastLength) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent because the Toast holds the view as its own root. The layout
		// must contain toast_custom_tvText.
		View layout = inflater.inflate(R.layout.common_toast_layout, null, false);

		TextView text = (TextView) layout.findViewById(R.id.toast_custom_tvText);
		text.setText(strToastMessage);

		Toast toast = new Toast(context);
		// 100 dips above the bottom edge
		toast.setGravity(Gravity.BOTTOM, 0, (int) ScreenUtils.convertDpToPixel(100, context));
		// The show methods pass Toast.LENGTH_SHORT or LENGTH_LONG here.
		toast.setDuration(toastLength);
		toast.setView(layout);
		return toast;
	}
}
