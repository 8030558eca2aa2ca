/*
 * Binds the six MainActivity view fields to their layout views by resource id and clears them
 * again on unbind. Each lookup uses findRequiredView, so a view missing from the layout makes
 * binding fail with the quoted field description. castView then converts the found view to the
 * field's declared type. bind has to run before the activity touches these fields, and unbind
 * nulls them so the target no longer holds the views.
 */
package phuc.waveunlock.wavetounlock.view.activity;

import android.view.View;

import butterknife.ButterKnife;

import phuc.waveunlock.wavetounlock.R;

public class MainActivity$$ViewBinder<T extends MainActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The parent binder runs first so any fields declared on BaseActivity are bound before this
    // class's own.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.main_switch_enable_or_disable, "field 'switchEnableOrDisable'");
    target.switchEnableOrDisable = finder.castView(view, R.id.main_switch_enable_or_disable, "field 'switchEnableOrDisable'");
    view = finder.findRequiredView(source, R.id.main_seekbar_sensor_sensitive, "field 'seekBarSensorSensitive'");
    target.seekBarSensorSensitive = finder.castView(view, R.id.main_seekbar_sensor_sensitive, "field 'seekBarSensorSensitive'");
    view = finder.findRequiredView(source, R.id.main_switch_auto_start_on_boot, "field 'switchAutoStartOnBoot'");
    target.switchAutoStartOnBoot = finder.castView(view, R.id.main_switch_auto_start_on_boot, "field 'switchAutoStartOnBoot'");
    view = finder.findRequiredView(source, R.id.main_switch_auto_on_off, "field 'switchAutoOnOff'");
    target.switchAutoOnOff = finder.castView(view, R.id.main_switch_auto_on_off, "field 'switchAutoOnOff'");
    view = finder.findRequiredView(source, R.id.main_textview_auto_on_at, "field 'tvAutoOnAt'");
    target.tvAutoOnAt = finder.castView(view, R.id.main_textview_auto_on_at, "field 'tvAutoOnAt'");
    view = finder.findRequiredView(source, R.id.main_textview_auto_off_at, "field 'tvAutoOffAt'");
    target.tvAutoOffAt = finder.castView(view, R.id.main_textview_auto_off_at, "field 'tvAutoOffAt'");
  }

  @Override public void unbind(T target) {
    // The parent's fields are released too, in the same parent-first order as bind.
    super.unbind(target);

    target.switchEnableOrDisable = null;
    target.seekBarSensorSensitive = null;
    target.switchAutoStartOnBoot = null;
    target.switchAutoOnOff = null;
    target.tvAutoOnAt = null;
    target.tvAutoOffAt = null;
  }
}
