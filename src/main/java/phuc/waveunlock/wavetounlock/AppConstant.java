/*
 * Default values for the boot start, the automatic on/off switch and its daily on and off times.
 */
package phuc.waveunlock.wavetounlock;

public class AppConstant {
    public static boolean DEFAULT_AUTO_START_SERVICE_ON_BOOT = false;
    public static boolean DEFAULT_AUTO_ON_OFF                 = false;
    public static int DEFAULT_ON_HOUR       = 6;
    public static int DEFAULT_ON_MINUTE     = 0;
    public static int DEFAULT_OFF_HOUR     = 20;
    public static int DEFAULT_OFF_MINUTE    = 0;
}
