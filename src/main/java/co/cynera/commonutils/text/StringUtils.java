/*
 * A string counts as empty when it is null or has zero length; whitespace does not.
 */
package co.cynera.commonutils.text;

public class StringUtils {
	public static boolean isStringEmpty(String string) {
		return string == null || string.length() == 0;
	}
}
