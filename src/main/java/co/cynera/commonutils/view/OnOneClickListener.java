/*
 * Drops clicks made while disabled or within 500 ms of the last accepted one, and passes the rest
 * to onOneClick.
 */
package co.cynera.commonutils.view;

import android.os.SystemClock;
import android.view.View;

public abstract class OnOneClickListener implements View.OnClickListener {
	private long mLastClickTime = 0;
	private boolean disabledClick = false;

	public abstract void onOneClick(View v);

	@Override
	public void onClick(View v) {
		if (!disabledClick) {
			// For example, after a click is accepted at 1000 ms, a click at 1300 is dropped and
			// one at 1600 passes.
			if (SystemClock.elapsedRealtime() - mLastClickTime >= 500) {
				mLastClickTime = SystemClock.elapsedRealtime();
				onOneClick(v);
			}
		}
	}

	public void setDisableClick(boolean isDisable) {
		this.disabledClick = isDisable;
	}

	public void reset() {
		mLastClickTime = 0;
		disabledClick = false;
	}
}
