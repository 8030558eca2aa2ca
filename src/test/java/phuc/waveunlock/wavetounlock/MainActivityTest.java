/*
 * Robolectric tests that drive MainActivity through its switches, sensitivity seek bar, time
 * pickers and back key, then check what lands in AppCache, the latest toast, the scheduled alarms
 * and the sensor listener of SensorService. A test that needs saved settings writes them into an
 * AppCache over the same application before building the activity, so the activity shows them when
 * it starts. SensorServiceTest supplies the shared helpers: the proximity sensor, the shadow
 * sensor and alarm managers, running the service the app asked to start, and polling until
 * background work has called back. tearDown destroys any service those helpers ran.
 */
package phuc.waveunlock.wavetounlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;
import com.wdullaer.materialdatetimepicker.time.Timepoint;

import java.time.Duration;
import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowToast;

import phuc.waveunlock.wavetounlock.data.disk.AppCache;
import phuc.waveunlock.wavetounlock.receiver.StartSensorBroadcastReceiver;
import phuc.waveunlock.wavetounlock.receiver.StopSensorBroadcastReceiver;
import phuc.waveunlock.wavetounlock.service.SensorService;
import phuc.waveunlock.wavetounlock.view.activity.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Rebuilt for each test over the test application; the tests rely on it reading and writing
     * the same saved settings as the activity.
     */
    private AppCache appCache;

    @Before
    public void setUp() {
        appCache = new AppCache(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // The list of started services is static and shared with SensorServiceTest, so it must be
        // emptied here or services from this test would still be registered in the next.
        SensorServiceTest.destroyServices();
    }

    /**
     * Throws ClassCastException if the id is not a TextView.
     */
    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static String toastText() {
        // The toast carries a custom view, so its text is read from toast_custom_tvText inside it;
        // with no toast shown yet, getLatestToast is null and this throws.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_custom_tvText)).getText().toString();
    }

    @Test
    public void startShowsTitleAndSavedSettings() {
        appCache.putAutoOnAtHour(7);
        appCache.putAutoOnAtMinute(5);
        appCache.putAutoStartOnBoot(true);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertEquals("Wave to Unlock", activity.getToolbarTitle().getText().toString());
        assertTrue(activity.getToolbarNavigationButton() instanceof co.cynera.commonutils.view.CustomImageButton);
        assertEquals(View.GONE, activity.getToolbarNavigationButton().getVisibility());
        // The saved 7 and 5 come back zero-padded as "07:05"; the off time was never saved, so
        // "20:00" is the value shown when nothing is stored.
        assertEquals("07:05", text(activity, R.id.main_textview_auto_on_at));
        assertEquals("20:00", text(activity, R.id.main_textview_auto_off_at));
        assertTrue(((android.widget.Checkable) activity.findViewById(R.id.main_switch_auto_start_on_boot)).isChecked());
        // The enable flag was never saved, so the switch starts unchecked.
        assertFalse(((android.widget.Checkable) activity.findViewById(R.id.main_switch_enable_or_disable)).isChecked());
    }

    @Test
    public void enableSwitchSavesShowsNoticeAndTogglesRunningService() throws Exception {
        SensorServiceTest.addProximitySensor();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // runStartedService asserts that creating the activity asked Android to start
        // SensorService, then creates and starts it so its sensor listener can be checked.
        SensorService service = SensorServiceTest.runStartedService();
        View enable = activity.findViewById(R.id.main_switch_enable_or_disable);

        enable.performClick();
        assertTrue(appCache.getEnableOrDisable());
        assertEquals("Wave sensor enabled", toastText());
        // The service registers its listener through background work, so the test polls until it
        // appears instead of checking at once.
        SensorServiceTest.waitFor(() -> SensorServiceTest.sensorManager().hasListener(service));

        enable.performClick();
        assertFalse(appCache.getEnableOrDisable());
        assertEquals("Wave sensor disabled", toastText());
        SensorServiceTest.waitFor(() -> !SensorServiceTest.sensorManager().hasListener(service));
    }

    @Test
    public void sensitivityIsSavedWhenTheFingerLifts() {
        SeekBar seekBar = Robolectric.setupActivity(MainActivity.class).findViewById(R.id.main_seekbar_sensor_sensitive);
        assertEquals(20, seekBar.getMax());
        // setProgress alone saves nothing: the cache still reads 0 until the listener's
        // onStopTrackingTouch runs, which Robolectric does not fire by itself, so the test calls
        // it directly.
        seekBar.setProgress(12);
        assertEquals(0f, appCache.getSensorSensitive(), 0f);
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        assertEquals(12f, appCache.getSensorSensitive(), 0f);
        // A second activity reads the saved 12 back into the seek bar's progress.
        seekBar = Robolectric.setupActivity(MainActivity.class).findViewById(R.id.main_seekbar_sensor_sensitive);
        assertEquals(12, seekBar.getProgress());
    }

    /** The daily RTC_WAKEUP alarm that fires the given receiver, as "HH:mm". */
    private static String alarmTime(Class<?> receiver) {
        // alarmFor returns null when no alarm fires that receiver, and the field access below then
        // throws.
        ScheduledAlarm alarm = SensorServiceTest.alarmFor(receiver);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(alarm.triggerAtTime);
        // The trigger time is read in the default time zone, so "06:00" means 6 o'clock local time
        // on whichever day the alarm falls.
        return String.format("%02d:%02d", time.get(Calendar.HOUR_OF_DAY), time.get(Calendar.MINUTE));
    }

    @Test
    public void autoOnOffSwitchSetsAndCancelsBothAlarms() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        View autoOnOff = activity.findViewById(R.id.main_switch_auto_on_off);
        autoOnOff.performClick();
        assertTrue(appCache.getAutoOnOff());
        // Nothing was saved, so the two alarms use the shown defaults: start at 06:00 and stop at
        // 20:00.
        assertEquals(2, SensorServiceTest.alarmManager().getScheduledAlarms().size());
        assertEquals("06:00", alarmTime(StartSensorBroadcastReceiver.class));
        assertEquals("20:00", alarmTime(StopSensorBroadcastReceiver.class));

        autoOnOff.performClick();
        assertFalse(appCache.getAutoOnOff());
        // Turning the switch off cancels both alarms, leaving none scheduled.
        assertTrue(SensorServiceTest.alarmManager().getScheduledAlarms().isEmpty());
    }

    private static void pickTime(MainActivity activity, int textViewId, int hour, int minute) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.findViewById(textViewId).performClick();
        // Idling lets the dialog fragment transaction commit so the picker can be found by its
        // tag.
        shadowOf(Looper.getMainLooper()).idle();
        // The picker lives in the framework fragment manager, not the support one, under the tag
        // "Timepickerdialog".
        TimePickerDialog picker = (TimePickerDialog) activity.getFragmentManager().findFragmentByTag("Timepickerdialog");
        // 24-hour mode matches the "HH:mm" texts the activity shows, such as "22:30".
        assertTrue(picker.is24HourMode());
        ((RadialPickerLayout) picker.getDialog().findViewById(R.id.time_picker)).setTime(new Timepoint(hour, minute));
        // Pressing OK delivers the chosen time back to the activity; the idle after it lets that
        // result be applied before the caller checks.
        picker.getDialog().findViewById(R.id.ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pickedTimesAreShownSavedAndRescheduled() {
        // Auto on/off is saved as on so that picking a time also moves the matching alarm.
        appCache.putAutoOnOff(true);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        pickTime(activity, R.id.main_textview_auto_on_at, 7, 5);
        assertEquals("07:05", text(activity, R.id.main_textview_auto_on_at));
        assertEquals(7, appCache.getAutoOnAtHour());
        assertEquals(5, appCache.getAutoOnAtMinute());
        assertEquals("07:05", alarmTime(StartSensorBroadcastReceiver.class));

        pickTime(activity, R.id.main_textview_auto_off_at, 22, 30);
        assertEquals("22:30", text(activity, R.id.main_textview_auto_off_at));
        assertEquals(22, appCache.getAutoOffAtHour());
        assertEquals(30, appCache.getAutoOffAtMinute());
        assertEquals("22:30", alarmTime(StopSensorBroadcastReceiver.class));
    }

    private static void pressBack(MainActivity activity) {
        // Sends both key down and key up, as a real key press does.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        pressBack(activity);
        // The first press only shows the toast and leaves the activity running.
        assertEquals("Press back again to exit", toastText());
        assertFalse(activity.isFinishing());
        // Advancing the clock a full 2000 ms lets the window lapse, so the next press counts as a
        // first press again and does not finish; the press after it, with no time passing, does.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        pressBack(activity);
        assertFalse(activity.isFinishing());
        pressBack(activity);
        assertTrue(activity.isFinishing());
    }
}
