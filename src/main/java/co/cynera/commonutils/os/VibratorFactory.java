/*
 * Plays fixed vibration patterns through the system Vibrator and reports completion to an optional
 * listener. The constructor fetches the service. vibrate plays a pattern and, if a listener is
 * given, schedules onCompleted after the summed pattern time; with no vibrator it calls the
 * listener at once. Each vibrateFor method plays one preset pattern once.
 */
package co.cynera.commonutils.os;

import android.content.Context;
import android.os.Handler;
import android.os.Vibrator;

public class VibratorFactory {
	/**
	 * Each pattern starts with a 0 ms delay and then alternates on and off durations in
	 * milliseconds, the format Vibrator.vibrate expects.
	 */
	public static final long[] PATTERN_SOS = { 0,
			VibratorFactory.dot, VibratorFactory.short_gap, VibratorFactory.dot, VibratorFactory.short_gap, VibratorFactory.dot, VibratorFactory.medium_gap,
			VibratorFactory.dash, VibratorFactory.short_gap, VibratorFactory.dash, VibratorFactory.short_gap, VibratorFactory.dash, VibratorFactory.medium_gap,
			VibratorFactory.dot, VibratorFactory.short_gap, VibratorFactory.dot, VibratorFactory.short_gap, VibratorFactory.dot, VibratorFactory.long_gap };
	
	public static final long[] PATTERN_START_RECORDING = { 0, VibratorFactory.dot };
	public static final long[] PATTERN_STOP_RECORDING = { 0, VibratorFactory.dot, VibratorFactory.very_short_gap, VibratorFactory.dot };
	public static final long[] PATTERN_CANCEL_RECORDING = { 0, VibratorFactory.dash, 0, VibratorFactory.dot };
	public static final long[] PATTERN_OUT_OF_SYNC = { 0, VibratorFactory.dash, 0, VibratorFactory.dash };
	
	private static final int dash = 500;
	private static final int long_gap = 1000;

	private static final int dot = 200;
	private static final int short_gap = 200;
	private static final int medium_gap = 500;
	private static final int very_short_gap = 70;

	/**
	 * Passed as the repeat index; -1 plays the pattern once.
	 */
	private static final int NO_REPEAT = -1;

	private Vibrator mVibrator;

	public VibratorFactory(Context context) {
		initVibrator(context);
	}

	public void initVibrator(Context context) {
		mVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
	}

	public boolean hasVibrator() {
		return mVibrator != null && mVibrator.hasVibrator();
	}

	public void vibrate(long[] pattern, int repeatCount, final VibratorListener listener) {
		if (hasVibrator()) {
			try {
				mVibrator.vibrate(pattern, repeatCount);
				if (listener != null) {
					// Completion time is the sum of every entry. For example, the stop-recording
					// pattern gives 0+200+70+200 = 470 ms.
					int patternLength = pattern.length;
					int delayTime = 0;
					for (int i = 0; i < patternLength; i++) {
						delayTime += pattern[i];
					}
					// A Handler built here uses the calling thread's Looper, so the callback runs
					// on that thread and that thread must have a Looper.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							listener.onCompleted();
						}
					}, delayTime);
				}
			} catch (Exception e) {
			}
		} else {
			// With no vibrator the listener still fires, right away, so callers waiting on it
			// carry on.
			if (listener != null) {
				listener.onCompleted();
			}
		}
	}
	
	public void vibrateForStartRecording(final VibratorListener listener) {
		vibrate(PATTERN_START_RECORDING, NO_REPEAT, listener);
	}
	
	public void vibrateForStopRecording(final VibratorListener listener) {
		vibrate(PATTERN_STOP_RECORDING, NO_REPEAT, listener);
	}
	
	public void vibrateForCancelRecording(final VibratorListener listener) {
		vibrate(PATTERN_CANCEL_RECORDING, NO_REPEAT, listener);
	}

	public void vibrateForWatchIsOutOfSync(final VibratorListener listener) {
		vibrate(PATTERN_OUT_OF_SYNC, NO_REPEAT, listener);
	}

	public interface VibratorListener {
		public void onCompleted();
	}
}
