/*
 * Main settings screen that loads saved preferences from AppCache into three switches, a seek bar
 * and two time labels, and writes each user change back. The sensor on/off state is relayed as a
 * SendToServiceEvent on the default EventBus. One TimePickerDialog serves both the auto-on and
 * auto-off times: currentTimePickerFrom records which label opened it, so onTimeSet knows where to
 * store the result. Whenever the auto on/off switch or either time changes, updateAlarmIfNeed
 * reschedules or cancels the alarms through Scheduler. Exiting with the back key takes a second
 * press within the delay window.
 */
package phuc.waveunlock.wavetounlock.view.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.SwitchCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import co.cynera.commonutils.os.LogUtils;
import co.cynera.commonutils.view.OnOneClickListener;
import co.cynera.commonutils.view.ToastUtil;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import de.greenrobot.event.EventBus;

import java.util.Calendar;

import phuc.waveunlock.wavetounlock.R;
import phuc.waveunlock.wavetounlock.Scheduler;
import phuc.waveunlock.wavetounlock.data.disk.AppCache;
import phuc.waveunlock.wavetounlock.event.SendToServiceEvent;

public class MainActivity extends BaseActivity implements TimePickerDialog.OnTimeSetListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Length of the back-press window in milliseconds.
     */
    private static final int DELAY_FOR_NEXT_BACK_PRESS = 2000;
    /**
     * True only during the window after a first back press; the delayed runnable in onKeyDown
     * resets it.
     */
    private boolean OnePressedToExit = false;

    @Bind(R.id.main_switch_enable_or_disable)
    SwitchCompat switchEnableOrDisable;

    @Bind(R.id.main_seekbar_sensor_sensitive)
    SeekBar seekBarSensorSensitive;

    @Bind(R.id.main_switch_auto_start_on_boot)
    SwitchCompat switchAutoStartOnBoot;

    @Bind(R.id.main_switch_auto_on_off)
    SwitchCompat switchAutoOnOff;

    @Bind(R.id.main_textview_auto_on_at)
    TextView tvAutoOnAt;

    @Bind(R.id.main_textview_auto_off_at)
    TextView tvAutoOffAt;

    private AppCache appCache;
    private TimePickerDialog timePickerDialog;
    /**
     * Written by showTimePicker just before the dialog opens and read by onTimeSet to decide which
     * time the picked value belongs to.
     */
    private TimePickerFrom currentTimePickerFrom = TimePickerFrom.AUTO_ON;

    private enum TimePickerFrom {
        AUTO_ON,
        AUTO_OFF
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must come before any use of the annotated fields below, which are null until bound.
        ButterKnife.bind(this);

        AdView mAdView = (AdView) findViewById(R.id.main_adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // Created before the preference reads and listener setup below, all of which depend on it.
        appCache = new AppCache(this);
        setupToolbar();
        getToolbarTitle().setText(R.string.app_name);
        getToolbarNavigationButton().setVisibility(View.GONE);

        Calendar now = Calendar.getInstance();
        // Built once, starting at the clock time of onCreate in 24-hour mode (last argument true),
        // and reused for both time labels.
        timePickerDialog = TimePickerDialog.newInstance(MainActivity.this, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), true);
        timePickerDialog.vibrate(false);

        tvAutoOnAt.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                showTimePicker(TimePickerFrom.AUTO_ON);
            }
        });

        tvAutoOffAt.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                showTimePicker(TimePickerFrom.AUTO_OFF);
            }
        });

        tvAutoOnAt.setText(convertTimeToString(appCache.getAutoOnAtHour(), appCache.getAutoOnAtMinute()));
        tvAutoOffAt.setText(convertTimeToString(appCache.getAutoOffAtHour(), appCache.getAutoOffAtMinute()));

        // Listeners are attached before the saved states are applied, so a switch restored to
        // checked runs onCheckedChanged. That call saves the same value again and performs its
        // side effects, such as the toast, the event and the alarm update.
        switchEnableOrDisable.setOnCheckedChangeListener(this);
        switchAutoStartOnBoot.setOnCheckedChangeListener(this);
        switchAutoOnOff.setOnCheckedChangeListener(this);

        switchAutoOnOff.setChecked(appCache.getAutoOnOff());
        switchAutoStartOnBoot.setChecked(appCache.getAutoStartOnBoot());
        // The sensor state is posted explicitly because setChecked(false) on an already unchecked
        // switch fires no callback, so the service would otherwise get no message.
        boolean enableSensor = appCache.getEnableOrDisable();
        switchEnableOrDisable.setChecked(enableSensor);
        if (enableSensor) {
            EventBus.getDefault().post(new SendToServiceEvent(SendToServiceEvent.Message.ENABLE_SENSOR));
        } else {
            EventBus.getDefault().post(new SendToServiceEvent(SendToServiceEvent.Message.DISABLE_SENSOR));
        }

        // Sensitivity range is 0 to 20; if the stored value has a fraction, the int cast drops it.
        seekBarSensorSensitive.setMax(20);
        seekBarSensorSensitive.setProgress((int) appCache.getSensorSensitive());
        seekBarSensorSensitive.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // The value is saved only when the user releases the thumb, not on every intermediate
            // progress step.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                appCache.putSensorSensitive(seekBar.getProgress());
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press arms the flag, shows a toast and swallows the key. A second press
        // inside the window goes to super, which exits. Example: presses at 0 s and 1.5 s exit;
        // presses at 0 s and 2.5 s only re-arm, because the flag was reset at 2 s.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (OnePressedToExit) {
                return super.onKeyDown(keyCode, event);
            } else {
                OnePressedToExit = true;
                ToastUtil.show(this, R.string.press_back_again_to_exit);
                // Posts to the current thread's looper, clearing the flag once
                // DELAY_FOR_NEXT_BACK_PRESS has passed.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        OnePressedToExit = false;
                    }
                }, DELAY_FOR_NEXT_BACK_PRESS);
                return false;
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        LogUtils.showDebugLog("onCheckedChanged");
        // All three switches share this listener, so the view id selects which preference changes.
        switch (buttonView.getId()) {
            case R.id.main_switch_enable_or_disable:
                appCache.putEnableOrDisable(isChecked);
                if (isChecked) {
                    ToastUtil.show(this, R.string.home_sensor_enable_notice);
                    EventBus.getDefault().post(new SendToServiceEvent(SendToServiceEvent.Message.ENABLE_SENSOR));
                } else {
                    ToastUtil.show(this, R.string.home_sensor_disable_notice);
                    EventBus.getDefault().post(new SendToServiceEvent(SendToServiceEvent.Message.DISABLE_SENSOR));
                }
                break;
            case R.id.main_switch_auto_start_on_boot:
                appCache.putAutoStartOnBoot(isChecked);
                break;
            case R.id.main_switch_auto_on_off:
                appCache.putAutoOnOff(isChecked);
                // Only this switch affects scheduling; the other two just persist their state.
                updateAlarmIfNeed();
                break;
            default:
                break;
        }
    }

    private void showTimePicker(TimePickerFrom timePickerFrom) {
        // Must be set before show, otherwise onTimeSet would store the time under the label opened
        // last.
        this.currentTimePickerFrom = timePickerFrom;
        timePickerDialog.show(getFragmentManager(), "Timepickerdialog");
    }

    @Override
    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int second) {
        // The seconds argument is ignored; only hour and minute are shown and stored.
        switch (currentTimePickerFrom) {
            case AUTO_ON:
                tvAutoOnAt.setText(convertTimeToString(hourOfDay, minute));
                appCache.putAutoOnAtHour(hourOfDay);
                appCache.putAutoOnAtMinute(minute);
                break;
            case AUTO_OFF:
                tvAutoOffAt.setText(convertTimeToString(hourOfDay, minute));
                appCache.putAutoOffAtHour(hourOfDay);
                appCache.putAutoOffAtMinute(minute);
                break;
            default:
                break;
        }
        // Runs after either time is saved, so both alarms pick up the new value. When auto on/off
        // is off, this only cancels the alarms.
        updateAlarmIfNeed();
    }

    /**
     * Reads all four times back from appCache rather than taking arguments, so both alarms always
     * use the latest stored pair.
     */
    private void updateAlarmIfNeed() {
        if (appCache.getAutoOnOff()) {
            int onAtHour = appCache.getAutoOnAtHour();
            int onAtMinute = appCache.getAutoOnAtMinute();
            int offAtHour = appCache.getAutoOffAtHour();
            int offAtMinute = appCache.getAutoOffAtMinute();
            Scheduler.setAlarmForStartSensor(getApplicationContext(), onAtHour, onAtMinute);
            Scheduler.setAlarmForStopSensor(getApplicationContext(), offAtHour, offAtMinute);
        } else {
            Scheduler.cancelAlarm(getApplicationContext());
        }
    }

    /**
     * Pads hour and minute to two digits with a leading zero: (7, 5) gives "07:05", and (14, 30)
     * gives "14:30".
     */
    private String convertTimeToString(int hour, int minute) {
        String hourString = String.valueOf(hour);
        if (hour <= 9) {
            hourString = "0" + hourString;
        }
        String minuteString = String.valueOf(minute);
        if (minute <= 9) {
            minuteString = "0" + minuteString;
        }
        return hourString + ":" + minuteString;
    }
}
