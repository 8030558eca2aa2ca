/*
 * Robolectric tests for SensorService and the receivers and scheduling that start and stop it,
 * plus static helpers that MainActivityTest reuses. Before each test a proximity sensor with a 5
 * cm range is added to the shadow SensorManager, so the service finds it when it looks one up.
 * Tests save flags and on/off times to AppCache, then drive the service with broadcasts, fired
 * alarms, EventBus posts and synthetic sensor events. They check whether the service is listening
 * to that sensor, which services were started and which activities were launched. Services created
 * through runStartedService are kept in a static list, and destroyServices tears them down after
 * each test in either class.
 */
package phuc.waveunlock.wavetounlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.os.Looper;
import android.provider.MediaStore;

import de.greenrobot.event.EventBus;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import phuc.waveunlock.wavetounlock.data.disk.AppCache;
import phuc.waveunlock.wavetounlock.event.SendToServiceEvent;
import phuc.waveunlock.wavetounlock.receiver.StartSensorBroadcastReceiver;
import phuc.waveunlock.wavetounlock.receiver.StopSensorBroadcastReceiver;
import phuc.waveunlock.wavetounlock.service.SensorService;

@RunWith(RobolectricTestRunner.class)
public class SensorServiceTest {
    /**
     * Static so the helpers called from MainActivityTest record into the same list that both
     * classes' tearDown methods empty.
     */
    private static final List<ServiceController<SensorService>> started = new ArrayList<>();
    private Application app;
    private AppCache appCache;
    private Sensor sensor;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        appCache = new AppCache(app);
        // Added in setUp so that every service created in these tests can find a proximity sensor.
        sensor = addProximitySensor();
    }

    @After
    public void tearDown() {
        destroyServices();
    }

    /** A proximity sensor with a 5 cm range, added before the service looks it up. */
    static Sensor addProximitySensor() {
        Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY);
        shadowOf(sensor).setMaximumRange(5f);
        sensorManager().addSensor(sensor);
        return sensor;
    }

    static ShadowSensorManager sensorManager() {
        return shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE));
    }

    static ShadowAlarmManager alarmManager() {
        return shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
    }

    /** Runs the service that the app's own code asked Android to start. */
    static SensorService runStartedService() {
        // getNextStartedService removes the intent it returns; if nothing was started it returns
        // null and the next line throws.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(SensorService.class.getName(), intent.getComponent().getClassName());
        // Creates the service from the app's own intent and delivers one start command with flags
        // 0 and start id 1.
        ServiceController<SensorService> controller = Robolectric.buildService(SensorService.class, intent).create().startCommand(0, 1);
        started.add(controller);
        return controller.get();
    }

    static void destroyServices() {
        for (ServiceController<SensorService> controller : started) {
            // A service no longer registered with EventBus is skipped, so it is not destroyed a
            // second time.
            if (EventBus.getDefault().isRegistered(controller.get())) controller.destroy();
        }
        started.clear();
    }

    /** Runs the main looper until background work (EventBus's onEventAsync, AsyncTasks) has called back. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // Polls for up to 5 seconds, failing with "timed out" after that.
        long end = System.currentTimeMillis() + 5000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            // The short sleep gives background threads time to run between idles of the main
            // looper.
            Thread.sleep(10);
        }
        // After the condition holds, a further sleep and idle let trailing callbacks reach the
        // main thread before the test goes on.
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void broadcast(String action) {
        app.sendBroadcast(new Intent(action));
        // Receivers run on the main looper, so idling delivers the broadcast before the caller
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean listening(SensorService service) {
        // Checks registration for this test's sensor in particular, not any sensor.
        return sensorManager().hasListener(service, sensor);
    }

    /** The scheduled alarm that fires the given receiver, or null. */
    static ShadowAlarmManager.ScheduledAlarm alarmFor(Class<?> receiver) {
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarmManager().getScheduledAlarms()) {
            // Matches on the component class of the intent saved in the alarm's PendingIntent; the
            // first matching alarm is returned.
            if (shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName().equals(receiver.getName())) {
                return alarm;
            }
        }
        return null;
    }

    private void fire(Class<?> receiver) {
        alarmManager().fireAlarm(alarmFor(receiver));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bootStartsServiceOnlyWhenEnabledAndAutoStartOn() {
        // Clears services started during setup so only the boot broadcast's starts are counted.
        shadowOf(app).clearStartedServices();
        boolean[][] cases = {{true, true}, {true, false}, {false, true}};
        for (boolean[] c : cases) {
            appCache.putEnableOrDisable(c[0]);
            appCache.putAutoStartOnBoot(c[1]);
            broadcast(Intent.ACTION_BOOT_COMPLETED);
            Intent intent = shadowOf(app).getNextStartedService();
            // Only the case with both flags true may start SensorService; in the other cases the
            // next started service must be absent or some other service.
            assertEquals(c[0] && c[1], intent != null && intent.getComponent().getClassName().equals(SensorService.class.getName()));
        }
    }

    @Test
    public void scheduledStartStartsOrEnablesAndScheduledStopDisables() throws Exception {
        appCache.putEnableOrDisable(true);
        appCache.putAutoOnOff(true);
        // A 00:00 start has almost always passed today, so the assertion below checks that the
        // alarm is still set for a time ahead of now.
        Scheduler.setAlarmForStartSensor(app, 0, 0);
        Scheduler.setAlarmForStopSensor(app, 20, 0);
        assertTrue(alarmFor(StartSensorBroadcastReceiver.class).triggerAtTime > System.currentTimeMillis());

        shadowOf(app).clearStartedServices();
        // With no service running, the first start alarm asks Android to start the service, which
        // runStartedService then runs.
        fire(StartSensorBroadcastReceiver.class);
        SensorService service = runStartedService();
        broadcast(Intent.ACTION_SCREEN_OFF);
        // The second start alarm, fired after the screen went off, starts no new service but still
        // makes the running one listen.
        fire(StartSensorBroadcastReceiver.class);
        waitFor(() -> listening(service));
        assertNull(shadowOf(app).getNextStartedService());

        // The stop alarm makes the running service drop its listener.
        fire(StopSensorBroadcastReceiver.class);
        waitFor(() -> !listening(service));
    }

    @Test
    public void startDecidesFromFlagsAndOnOffWindowAndScreenState() throws Exception {
        Calendar now = Calendar.getInstance();
        // For example, at 10:30 minuteOfDay is 630, so outside is 00:00 to 10:28, already over; at
        // 00:01 it is 1, so outside is 00:03 to 23:59, not yet begun.
        int minuteOfDay = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        // A window that has ended (the off time passed) or, just after midnight, one not yet begun.
        int[] outside = minuteOfDay >= 2 ? new int[]{0, 0, (minuteOfDay - 2) / 60, (minuteOfDay - 2) % 60}
                : new int[]{0, minuteOfDay + 2, 23, 59};
        int[] allDay = {0, 0, 23, 59};
        // Each case is enabled, auto on/off, the on/off window, and whether the service should
        // listen: enabled alone listens, neither flag does not, auto on/off alone inside an
        // all-day window listens, and both flags outside the window do not.
        Object[][] cases = {
                {true, false, allDay, true},
                {false, false, allDay, false},
                {false, true, allDay, true},
                {true, true, outside, false}};
        for (Object[] c : cases) {
            int[] window = (int[]) c[2];
            appCache.putEnableOrDisable((Boolean) c[0]);
            appCache.putAutoOnOff((Boolean) c[1]);
            appCache.putAutoOnAtHour(window[0]);
            appCache.putAutoOnAtMinute(window[1]);
            appCache.putAutoOffAtHour(window[2]);
            appCache.putAutoOffAtMinute(window[3]);
            shadowOf(app).clearStartedServices();
            AndroidApplication.startSensorService(app);
            SensorService service = runStartedService();
            assertEquals(c[3], listening(service));
            // Whatever the flags, the screen turning off stops the listening.
            broadcast(Intent.ACTION_SCREEN_OFF);
            assertFalse(listening(service));
            // Destroys this case's service so its listener and registrations do not carry into the
            // next case.
            destroyServices();
        }
    }

    @Test
    public void nearReadingOpensCameraOncePerWave() {
        appCache.putEnableOrDisable(true);
        SensorService service = runStartedService();
        broadcast(Intent.ACTION_SCREEN_ON);
        assertTrue(listening(service));

        // A reading of 5 equals the sensor's maximum range, so it opens nothing; a reading of 0
        // opens the camera.
        wave(5f);
        assertNull(shadowOf(app).getNextStartedActivity());
        wave(0f);
        Intent camera = shadowOf(app).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera is launched with FLAG_ACTIVITY_NEW_TASK, as a start from a non-activity
        // context needs.
        assertTrue((camera.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // A second near reading right away opens nothing; once the main looper clock moves on 1000
        // ms, a near reading opens the camera again.
        wave(0f);
        assertNull(shadowOf(app).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        wave(0f);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(app).getNextStartedActivity().getAction());
    }

    private void wave(float distance) {
        // The event carries one value, the distance in centimetres that the service compares with
        // the range.
        SensorEvent event = SensorEventBuilder.newBuilder(sensor, new float[]{distance}).build();
        sensorManager().sendSensorEventToListeners(event);
    }

    @Test
    public void stopEventStopsServiceAndDestroyReleasesEverything() throws Exception {
        appCache.putEnableOrDisable(true);
        SensorService service = runStartedService();
        broadcast(Intent.ACTION_SCREEN_ON);
        // STOP_SERVICE is handled in the background, so the test waits until the service has
        // stopped itself.
        EventBus.getDefault().post(new SendToServiceEvent(SendToServiceEvent.Message.STOP_SERVICE));
        waitFor(() -> shadowOf(service).isStoppedBySelf());

        // Stopping itself does not run onDestroy under Robolectric, so the service is destroyed
        // here before checking that it released the sensor, EventBus, its running flag and its
        // screen receiver.
        destroyServices();
        assertFalse(listening(service));
        assertFalse(EventBus.getDefault().isRegistered(service));
        assertFalse(SensorService.ServiceIsRunning);
        assertTrue(shadowOf(app).getRegisteredReceivers().stream()
                .noneMatch(w -> w.broadcastReceiver instanceof SensorService.ScreenStateReceiver));
    }
}
