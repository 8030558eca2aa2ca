/*
 * Writes debug log lines only while the public isShowDebugLog switch is on and the message is not
 * null.
 */
package co.cynera.commonutils.os;

import android.util.Log;

public class LogUtils {
	public static boolean isShowDebugLog = true;
	public static void showDebugLog(String tag, String message) {
		if (isShowDebugLog && message != null){
			Log.d(tag, message);
		}
	}
	
	public static void showDebugLog(String message) {
		if (isShowDebugLog && message != null){
			Log.d("justtest", message);
		}
	}
}
