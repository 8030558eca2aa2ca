/*
 * Wraps the app's default SharedPreferences with typed getters and setters for boolean, float and
 * int values. Each put opens its own editor and applies one key, so the getters see the new value
 * at once while the disk write finishes in the background.
 */
package phuc.waveunlock.wavetounlock.data.disk;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Reads and writes the app's default SharedPreferences.
 */
public class SharedPreferenceManager {
    private SharedPreferences sharedPreferences;

    public SharedPreferenceManager(Context context) {
        this.sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Read a key with the type it was stored with: SharedPreferences throws ClassCastException on
     * a type mismatch and returns the default only when the key is absent.
     */
    public boolean getBoolean(String key, boolean defaultValue) {
        return sharedPreferences.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        sharedPreferences.edit().putBoolean(key, value).apply();
    }

    public float getFloat(String key, float defaultValue) {
        return sharedPreferences.getFloat(key, defaultValue);
    }

    public void putFloat(String key, float value) {
        sharedPreferences.edit().putFloat(key, value).apply();
    }

    public int getInt(String key, int defaultValue) {
        return sharedPreferences.getInt(key, defaultValue);
    }

    public void putInt(String key, int value) {
        sharedPreferences.edit().putInt(key, value).apply();
    }
}
