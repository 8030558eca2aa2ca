package co.cynera.commonutils;

import android.content.Context;
import android.os.Looper;
import android.webkit.WebView;

import co.cynera.commonutils.app.AppPackageUtils;

public class CommonUtilities {

    /**
     * Adds app version number to provided WebView User
     * Agent and return back the UA string <br/>
     * This method should be called on UI Thread
     */
    public static String getUserAgentString(Context context, WebView webView) {

        // Stays a single space when either argument is null, so callers always get a non-null
        // string.
        String userAgentBase = " ";

        if (webView != null && context != null) {
            userAgentBase = webView.getSettings().getUserAgentString();
            // Appends " android/" and the version name; e.g. version name 1.2 gives "...
            // android/1.2".
            userAgentBase = userAgentBase + " android/" + AppPackageUtils.getAppVersionName(context);
        }

        return userAgentBase;
    }

    /*
     * Checking is the code on main thread/UI Thread or not
     */
    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Returns defaultObj only when checkableObj is null; defaultObj itself may be null.
     */
    public static Object getSafeObject(Object checkableObj, Object defaultObj) {
        if (checkableObj != null)
            return checkableObj;
        return defaultObj;
    }

    /************************* Converters **************************/
    public static float convertKgToLb(float kgs) {
        // Fixed factor 2.2, so 10 kg gives 22 lb; convertLbToKg divides by the same factor.
        return  kgs*2.2f;
    }
    public static float convertLbToKg(float lbs) {
        return lbs/2.2f;
    }

    public static float convertMetersToFeet(float meters) {
        // One foot is 0.3048 m, so 1 m gives about 3.28 ft.
        return meters/0.3048f;
    }
    public static float convertFeetToMeters(float feet) {
        return feet*0.3048f;
    }

    public static float convertKilometersToMiles(float kms) {
        // 10 km gives about 6.21 miles.
        return  kms*0.621371f;
    }
    public static float convertMilesToKilometers(float miles) {
        return miles/0.621371f;
    }

    public static int convertHoursToMinutes(float hours) {
        return (int) (hours * 60);
    }
    public static int convertHoursToSeconds(float hours) {
        return convertHoursToMinutes(hours) * 60;
    }
    public static int convertHoursToMilliseconds(float hours) {
        // The result is an int of milliseconds, so it fits only up to 596 hours; larger values
        // overflow.
        return convertHoursToSeconds(hours) * 1000;
    }
    public static int convertSecondsToHours(long secs) {
        // Integer division truncates: 7199 s gives 1 hour.
        return (int) (secs/3600);
    }
    public static int convertSecondsToMinutes(long secs) {
        return (int) (secs/60);
    }

    /**
     * calculateDistance between two latitude-longitude points
     *
     * @param initialLat  initial latitude
     * @param initialLong initial longitude
     * @param finalLat    final latitude
     * @param finalLong   final longitude
     * @return distance in kilometers between two latitude-longitude points
     */
    public double calculateDistance(double initialLat, double initialLong, double finalLat, double finalLong) {
        // Haversine formula with the mean Earth radius in km. Two points one degree of latitude
        // apart on the same meridian give about 111.2 km.
        int R = 6371;
        double dLat = toRadians(finalLat - initialLat);
        double dLon = toRadians(finalLong - initialLong);
        double lat1 = toRadians(initialLat);
        double lat2 = toRadians(finalLat);

        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.sin(dLon / 2) * Math.sin(dLon / 2) * Math.cos(lat1) * Math.cos(lat2);
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        return R * c;
    }

    /**
     * Convert Degrees to Radians
     *
     * @param deg degree
     * @return degrees in radians
     */
    public double toRadians(double deg) {
        return deg * (Math.PI / 180);
    }
}
