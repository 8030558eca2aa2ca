/*
 * Multiplies dp by the display density, so 100 dp at density 2.0 gives 200 px.
 */
package co.cynera.commonutils.view;

import android.content.Context;

public class ScreenUtils {
	public static float convertDpToPixel(float dp, Context context) {
		return dp * context.getResources().getDisplayMetrics().density;
	}
}
