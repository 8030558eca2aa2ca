/*
 * Runs as a started service that watches the proximity sensor and opens the camera when something
 * comes near it. onStartCommand reads AppCache, and the auto on/off time window if it is used, to
 * decide whether the sensor should be active. It records that decision in sensorWillEnableIfNeed,
 * which the inner ScreenStateReceiver checks to register the listener on screen-on; it drops the
 * listener on screen-off. The broadcast receivers steer the service through EventBus
 * SendToServiceEvent messages and the static ServiceIsRunning flag. A one-second debounce in
 * onSensorChanged stops one wave from opening the camera more than once.
 */
package phuc.waveunlock.wavetounlock.service;

import android.app.KeyguardManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.view.Display;

import co.cynera.commonutils.os.LogUtils;

import de.greenrobot.event.EventBus;

import java.util.Calendar;

import phuc.waveunlock.wavetounlock.data.disk.AppCache;
import phuc.waveunlock.wavetounlock.event.SendToServiceEvent;

public class SensorService extends Service implements SensorEventListener {

    /**
     * Static and shared across the process: receivers read it to choose between posting an event
     * and starting the service.
     */
    public static boolean ServiceIsRunning = false;
    public static final String SERVICE_TAG = "Sensor.Service";

    private SensorManager sensorManager;
    private Sensor sensorProximity;
    private ScreenStateReceiver screenStateReceiver;

    private AppCache appCache;
    /**
     * True while the settings call for an active sensor. The screen-on handler registers the
     * listener only when it is true.
     */
    private boolean sensorWillEnableIfNeed = false;
    /**
     * Holds the last screen state that ScreenStateReceiver saw. It starts true, so the first
     * onStartCommand relies on isScreenOn alone.
     */
    private boolean isScreenOnReceived = true;

    /**
     * Set by a near reading and cleared by a delayed task, so readings within DELAY_FOR_NEXT_WAVE
     * do not open the camera again.
     */
    private boolean isWavedAlready = false;
    private static final int DELAY_FOR_NEXT_WAVE = 1000; // ms

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.showDebugLog("Service: OnCreate");
        ServiceIsRunning = true;

        appCache = new AppCache(this);

        // Lets onEventAsync receive SendToServiceEvent posts. onDestroy unregisters it, so events
        // stop reaching a destroyed service.
        EventBus.getDefault().register(this);

        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        // Null on devices without a proximity sensor; enableSensor then does nothing.
        sensorProximity = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);

        screenStateReceiver = new ScreenStateReceiver();
        IntentFilter screenStateFilter = new IntentFilter();
        screenStateFilter.addAction(Intent.ACTION_SCREEN_ON);
        screenStateFilter.addAction(Intent.ACTION_SCREEN_OFF);

        // Registered at runtime and paired with unregisterReceiver in onDestroy.
        registerReceiver(screenStateReceiver, screenStateFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.showDebugLog("Service: OnDestroy");
        ServiceIsRunning = false;
        EventBus.getDefault().unregister(this);
        disableSensor();
        unregisterReceiver(screenStateReceiver);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        LogUtils.showDebugLog("Service: OnStartCommand");
        ServiceIsRunning = true;

        boolean isEnableSensor = appCache.getEnableOrDisable();
        boolean isUseAutoOnOff = appCache.getAutoOnOff();

        // When auto on/off is in use, the time window overrides the stored enable flag in both
        // directions.
        if(isUseAutoOnOff) { // -- be sure the time checked is correct --
            int onHour = appCache.getAutoOnAtHour();
            int onMinute = appCache.getAutoOnAtMinute();
            int offHour = appCache.getAutoOffAtHour();
            int offMinute = appCache.getAutoOffAtMinute();

            Calendar currentTime = Calendar.getInstance();
            int currentHour = currentTime.get(Calendar.HOUR_OF_DAY);
            int currentMinute = currentTime.get(Calendar.MINUTE);

            // Inside the window means on time <= now <= off time, comparing the hour first and
            // then the minute. Example with on at 08:00 and off at 22:30: at 22:30 the sensor is
            // enabled, at 22:31 it is disabled, and at 07:59 it is disabled.
            if(!(
                // ----SENSOR----- TURN ON ---- CURRENT TIME -----TURN OFF-----
                 ((currentHour > onHour) || (currentHour == onHour && currentMinute >= onMinute)) // on hour is before current
                    && ((currentHour < offHour) || (currentHour == offHour && currentMinute <= offMinute)) // but off hour is after current
                          )) {

                isEnableSensor = false; // turn off the sensor

            } else { // turn on the sensor
                isEnableSensor = true;
            }
        }

        if (isEnableSensor) { // sensor is enabled by user
            LogUtils.showDebugLog("Service: isEnableSensor = true");

            // Both checks must agree. isScreenOn asks the system, and isScreenOnReceived is the
            // last broadcast seen. While the screen is off, registration waits for
            // ScreenStateReceiver.
            if (isScreenOn(this) && isScreenOnReceived) { // screen is turned on
                LogUtils.showDebugLog("Service: screen is On");
                enableSensor();

            } else {
                LogUtils.showDebugLog("Service: screen is Off");
            }

            // Set even when the screen is off, so the next screen-on broadcast registers the
            // listener.
            sensorWillEnableIfNeed = true;

        } else { // sensor if disabled by user
            LogUtils.showDebugLog("Service: isEnableSensor = false");
            // This only stops screen-on from registering the listener. A listener that is already
            // registered stays until screen-off or DISABLE_SENSOR.
            sensorWillEnableIfNeed = false;
        }

        return START_STICKY; // Recreate the service if it gets killed
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * greenrobot EventBus calls onEventAsync methods on a background thread. The two sensor
     * messages set the flag before registering or unregistering the listener. STOP_SERVICE leads
     * to onDestroy.
     */
    public void onEventAsync(SendToServiceEvent event) {
        switch (event.getMessage()) {
            case STOP_SERVICE:
                stopSelf();
                break;
            case ENABLE_SENSOR:
                sensorWillEnableIfNeed = true;
                enableSensor();
                break;
            case DISABLE_SENSOR :
                sensorWillEnableIfNeed = false;
                disableSensor();
                break;
        }
    }

    /**
     * From API 20 on, it reports on if any display is in a state other than STATE_OFF, so doze or
     * unknown states count as on. Older versions ask PowerManager.isScreenOn.
     */
    public boolean isScreenOn(Context context) {
        boolean screenOn = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            DisplayManager dm = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
            for (Display display : dm.getDisplays()) {
                if (display.getState() != Display.STATE_OFF) {
                    screenOn = true;
                }
            }
        } else {
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            screenOn = pm.isScreenOn();
        }

        return screenOn;
    }

    /**
     * An inner class, so it can change the service's fields directly. Screen-off always
     * unregisters the listener; screen-on registers it only when sensorWillEnableIfNeed is true.
     */
    public class ScreenStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
                LogUtils.showDebugLog("Screen On");
                isScreenOnReceived = true;
                if (sensorWillEnableIfNeed)
                    enableSensor();
            } else if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                LogUtils.showDebugLog("Screen Off");
                isScreenOnReceived = false;
                disableSensor();
            }
        }
    }

    private void enableSensor() {
        if(sensorProximity != null) {
            sensorManager.registerListener(this, sensorProximity, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    /**
     * Any exception from unregistering is printed and swallowed, so onDestroy and screen-off can
     * call this without checking the registration first.
     */
    private void disableSensor() {
        try {
            sensorManager.unregisterListener(this, sensorProximity);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_PROXIMITY) {
            float distance = event.values[0];

            // distance < maximum, we detect a wave
            if (distance < event.sensor.getMaximumRange()) {
                LogUtils.showDebugLog("onSensorChanged: " + distance);
                // Example: near readings at 0 ms and 400 ms open the camera once. The reset posted
                // at 0 ms clears the flag at 1000 ms, so a near reading at 1100 ms opens the
                // camera again.
                if(!isWavedAlready) openCamera();

                // Each near reading posts its own reset. Listeners registered without a Handler
                // get events on the main thread, whose Looper this new Handler uses.
                isWavedAlready = true;

                // delay for the next wave
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isWavedAlready = false;
                    }
                },DELAY_FOR_NEXT_WAVE);
            }

        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        if (sensor.getType() == Sensor.TYPE_PROXIMITY) {
        }
    }

    public void unlockDevice() {
        // unlock
        KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        KeyguardManager.KeyguardLock keyguardLock = keyguardManager.newKeyguardLock("MyKeyguardLock");
        keyguardLock.disableKeyguard();

        // turn on the screen
        PowerManager powerManager = (PowerManager)getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "MyWakeLock");

        if(wakeLock != null && !wakeLock.isHeld()) {
            wakeLock.acquire();
        }
    }

    /**
     * Starts an image-capture activity as a new task, which a Service needs because it has no task
     * of its own. Any failure, such as no activity handling the intent, is printed and ignored.
     */
    private void openCamera() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            PackageManager packageManager = getPackageManager();
            packageManager.resolveActivity(cameraIntent, 0);

            cameraIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            startActivity(cameraIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
