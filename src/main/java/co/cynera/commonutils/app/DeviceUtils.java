package co.cynera.commonutils.app;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

public class DeviceUtils {
    private DeviceUtils() {
    }

    /**
     * This method returns UUID of device.
     */
    public static String getUUID(Context context) {

        // Requires the READ_PHONE_STATE permission; without it the platform throws
        // SecurityException.
        final TelephonyManager tManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tManager.getDeviceId();
    }

    /**
     * Returns OS type in form of a string
     */
    public static String getOSType() {
        return "android";
    }
    /**
     * Numeric OS ids; getOSTypeNumber only ever reports OS_ANDROID.
     */
    public static final int OS_ANDROID = 1;
    public static final int OS_IOS = 2;
    public static final int OS_WINDOWS_PHONE = 3;
    public static final int OS_BLACKBERRY = 4;


    /**
     * Returns OS type in form of a 'Integer ID'
     */
    public static int getOSTypeNumber() {
        return OS_ANDROID;
    }

    /**
     * Returns the OS Version
     */
    public static String getOSVersion() {
        return String.valueOf(Build.VERSION.RELEASE);
    }

    /**
     * Returns latest SDK Version of OS
     */
    public static int getSDKVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * Returns whether device supports gingerbread or not
     */
    public static boolean hasGingerbread() {
        // Each has* check is true on the named release and on every newer one.
        return getSDKVersion() >= Build.VERSION_CODES.GINGERBREAD;
    }

    /**
     * Returns whether device supports Honeycomb or not
     */
    public static boolean hasHoneycomb() {
        return getSDKVersion() >= Build.VERSION_CODES.HONEYCOMB;
    }

    /**
     * Returns whether device is Honeycomb MR1 or not
     */
    public static boolean hasHoneycombMR1() {
        return getSDKVersion() >= Build.VERSION_CODES.HONEYCOMB_MR1;
    }


    /**
     * Returns whether device supports ICS or not
     */
    public static boolean hasICS() {
        return getSDKVersion() >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    /**
     * Gets the device model
     */
    public static String getDeviceModel() {
        return Build.MODEL;
    }

    /**
     * Checks whether app is running on emulator or not
     */
    public static boolean isRunningOnEmulator() {
        // Heuristics on build strings; any single match counts as an emulator.
        boolean result = Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.startsWith("unknown")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for x86")
                || Build.MANUFACTURER.contains("Genymotion");

        if (result)
            return true;
        // Reached only when the first group fails. Both brand and device must start with
        // "generic".
        result |= Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic");

        if (result)
            return true;
        // Exact match on the product name, unlike the substring checks on MODEL above.
        result |= "google_sdk".equals(Build.PRODUCT);

        return result;
    }

}
