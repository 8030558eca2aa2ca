/*
 * Schedules two daily repeating wake-up alarms that broadcast to the start-sensor and stop-sensor
 * receivers at a given hour and minute, and cancels both. Each alarm is tied to its receiver class
 * through a fixed request code, and cancelAlarm relies on rebuilding the same request code and
 * receiver intent to find and remove it. The methods are static and keep no state of their own;
 * the alarms themselves live in the system AlarmManager.
 */
package phuc.waveunlock.wavetounlock;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import co.cynera.commonutils.os.LogUtils;

import java.util.Calendar;

import phuc.waveunlock.wavetounlock.receiver.StartSensorBroadcastReceiver;
import phuc.waveunlock.wavetounlock.receiver.StopSensorBroadcastReceiver;

public class Scheduler {
    /**
     * The two request codes keep the start and stop PendingIntents apart; a cancel must pass the
     * same code and receiver class to match the alarm.
     */
    private static final int REQUEST_CODE_START_SENSOR = 1;
    private static final int REQUEST_CODE_STOP_SENSOR = 2;

    /**
     * Hour is 0 to 23 on the 24-hour clock (HOUR_OF_DAY), and minute is 0 to 59.
     */
    public static void setAlarmForStartSensor(Context context, int hour, int minute) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());

        // set alarm.
        cal.set(Calendar.HOUR_OF_DAY, hour);
        cal.set(Calendar.MINUTE, minute);
        // Milliseconds are not reset. If hour:minute has already passed today, the first alarm is
        // tomorrow, so it does not fire at once.
        cal.set(Calendar.SECOND, 0);
        if (cal.getTimeInMillis() <= System.currentTimeMillis()) cal.add(Calendar.DAY_OF_MONTH, 1);

        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent i = new Intent(context, StartSensorBroadcastReceiver.class);
        // With the same request code and intent, FLAG_UPDATE_CURRENT reuses the existing
        // PendingIntent, so calling this again moves the alarm rather than adding a second one.
        PendingIntent pi = PendingIntent. getBroadcast(context, REQUEST_CODE_START_SENSOR, i, PendingIntent.FLAG_UPDATE_CURRENT);

        LogUtils.showDebugLog("Scheduler setAlarmForStartSensor: " + hour + ":" + minute);

        // The first trigger is at cal, and the alarm then repeats every INTERVAL_DAY.
        am.setRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(),
                AlarmManager.INTERVAL_DAY, pi);
    }

    public static void setAlarmForStopSensor(Context context, int hour, int minute) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());

        // set alarm.
        cal.set(Calendar.HOUR_OF_DAY, hour);
        cal.set(Calendar.MINUTE, minute);
        cal.set(Calendar.SECOND, 0);
        // Example: at 21:00 with an off time of 20:00, today's 20:00 has already passed, so the
        // first stop alarm is tomorrow at 20:00.
        if (cal.getTimeInMillis() <= System.currentTimeMillis()) cal.add(Calendar.DAY_OF_MONTH, 1);

        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent i = new Intent(context, StopSensorBroadcastReceiver.class);
        PendingIntent pi = PendingIntent. getBroadcast(context, REQUEST_CODE_STOP_SENSOR, i, PendingIntent.FLAG_UPDATE_CURRENT);

        LogUtils.showDebugLog("Scheduler setAlarmForStopSensor: " + hour + ":" + minute);

        am.setRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(),
                AlarmManager.INTERVAL_DAY, pi);
    }

    /**
     * Removes both daily alarms at once.
     */
    public static void cancelAlarm(Context context) {
        Intent intentStart = new Intent(context, StartSensorBroadcastReceiver.class);
        Intent intentStop = new Intent(context, StopSensorBroadcastReceiver.class);

        cancelAlarmIfExists(context, REQUEST_CODE_START_SENSOR, intentStart);
        cancelAlarmIfExists(context, REQUEST_CODE_STOP_SENSOR, intentStop);
    }

    public static void cancelAlarmIfExists(Context context, int requestCode, Intent intent) {
        try {
            // Flags 0 gives a PendingIntent that matches the scheduled one by request code and
            // receiver component, so AlarmManager.cancel removes that alarm. The PendingIntent is
            // then cancelled as well, and any exception is printed and swallowed.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent, 0);
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            alarmManager.cancel(pendingIntent);
            pendingIntent.cancel();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
