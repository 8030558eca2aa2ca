/*
 * Reads and writes the app's settings through a SharedPreferenceManager under fixed string keys.
 * The stored values are the on/off state, the sensor sensitivity, the boot-start and automatic
 * on/off flags, and the hour and minute for the daily on and off times. Each getter passes a
 * fallback value. The two boolean flags and the four times take their fallbacks from AppConstant;
 * the on/off state falls back to false and the sensitivity to 0.0f. Each getter pairs with a put
 * method that writes under the same key, so the key string must stay the same across app updates
 * for saved values to be read back.
 */
package phuc.waveunlock.wavetounlock.data.disk;

import android.content.Context;

import phuc.waveunlock.wavetounlock.AppConstant;

public class AppCache {
    /**
     * Created once per AppCache from the Context given to the constructor.
     */
    private SharedPreferenceManager sharedPreferenceManager;

    /**
     * These keys are the stored names of each setting, and renaming one makes the getter fall back
     * to its default.
     */
    private static final String APP_CACHE_ENABLE_OR_DISABLE             = "app.cache.enable.or.disable";
    private static final String APP_CACHE_SENSOR_SENSITIVE              = "app.cache.sensor.sensitive";
    private static final String APP_CACHE_AUTO_START_ON_BOOT            = "app.cache.auto.start.on.boot";
    private static final String APP_CACHE_AUTO_ON_OFF                   = "app.cache.auto.on.off";
    private static final String APP_CACHE_ON_AT_HOUR                    = "app.cache.on.at.hour";
    private static final String APP_CACHE_ON_AT_MINUTE                  = "app.cache.on.at.minute";
    private static final String APP_CACHE_OFF_AT_HOUR                   = "app.cache.off.at.hour";
    private static final String APP_CACHE_OFF_AT_MINUTE                 = "app.cache.off.at.minute";

    public AppCache(Context context) {
        this.sharedPreferenceManager = new SharedPreferenceManager(context);
    }

    /**
     * Falls back to false, not to an AppConstant value.
     */
    public boolean getEnableOrDisable() {
        return this.sharedPreferenceManager.getBoolean(APP_CACHE_ENABLE_OR_DISABLE, false);
    }

    public void putEnableOrDisable(boolean isEnable) {
        this.sharedPreferenceManager.putBoolean(APP_CACHE_ENABLE_OR_DISABLE, isEnable);
    }

    /**
     * Falls back to 0.0f when the manager has no stored value to return.
     */
    public float getSensorSensitive() {
        return this.sharedPreferenceManager.getFloat(APP_CACHE_SENSOR_SENSITIVE, 0.0f);
    }

    public void putSensorSensitive(float sensor) {
        this.sharedPreferenceManager.putFloat(APP_CACHE_SENSOR_SENSITIVE, sensor);
    }

    /**
     * Falls back to AppConstant.DEFAULT_AUTO_START_SERVICE_ON_BOOT, which is false.
     */
    public boolean getAutoStartOnBoot() {
        return this.sharedPreferenceManager.getBoolean(APP_CACHE_AUTO_START_ON_BOOT, AppConstant.DEFAULT_AUTO_START_SERVICE_ON_BOOT);
    }

    public void putAutoStartOnBoot(boolean isEnable) {
        this.sharedPreferenceManager.putBoolean(APP_CACHE_AUTO_START_ON_BOOT, isEnable);
    }

    public boolean getAutoOnOff() {
        return this.sharedPreferenceManager.getBoolean(APP_CACHE_AUTO_ON_OFF, AppConstant.DEFAULT_AUTO_ON_OFF);
    }

    public void putAutoOnOff(boolean isEnable) {
        this.sharedPreferenceManager.putBoolean(APP_CACHE_AUTO_ON_OFF, isEnable);
    }

    /**
     * Falls back to AppConstant.DEFAULT_ON_HOUR, so the on time defaults to 6:00 when combined
     * with DEFAULT_ON_MINUTE.
     */
    public int getAutoOnAtHour() {
        return this.sharedPreferenceManager.getInt(APP_CACHE_ON_AT_HOUR, AppConstant.DEFAULT_ON_HOUR);
    }

    public void putAutoOnAtHour(int value) {
        this.sharedPreferenceManager.putInt(APP_CACHE_ON_AT_HOUR, value);
    }

    public int getAutoOnAtMinute() {
        return this.sharedPreferenceManager.getInt(APP_CACHE_ON_AT_MINUTE, AppConstant.DEFAULT_ON_MINUTE);
    }

    public void putAutoOnAtMinute(int value) {
        this.sharedPreferenceManager.putInt(APP_CACHE_ON_AT_MINUTE, value);
    }

    /**
     * Falls back to AppConstant.DEFAULT_OFF_HOUR, so the off time defaults to 20:00 when combined
     * with DEFAULT_OFF_MINUTE.
     */
    public int getAutoOffAtHour() {
        return this.sharedPreferenceManager.getInt(APP_CACHE_OFF_AT_HOUR, AppConstant.DEFAULT_OFF_HOUR);
    }

    public void putAutoOffAtHour(int value) {
        this.sharedPreferenceManager.putInt(APP_CACHE_OFF_AT_HOUR, value);
    }

    public int getAutoOffAtMinute() {
        return this.sharedPreferenceManager.getInt(APP_CACHE_OFF_AT_MINUTE, AppConstant.DEFAULT_OFF_MINUTE);
    }

    public void putAutoOffAtMinute(int value) {
        this.sharedPreferenceManager.putInt(APP_CACHE_OFF_AT_MINUTE, value);
    }
}
