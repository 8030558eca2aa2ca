/*
 * Fills the six toolbar fields of a BaseActivity from the views found by id in the given source,
 * and clears them on unbind. findOptionalView returns null instead of throwing when an id is
 * absent, so a layout without a toolbar leaves those fields null. castView converts each found
 * view to its field's declared type, and a null view stays null.
 */
package phuc.waveunlock.wavetounlock.view.activity;

import android.view.View;

import butterknife.ButterKnife;

import phuc.waveunlock.wavetounlock.R;

public class BaseActivity$$ViewBinder<T extends BaseActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findOptionalView(source, R.id.tool_bar, null);
    target.toolbar = finder.castView(view, R.id.tool_bar, "field 'toolbar'");
    view = finder.findOptionalView(source, R.id.tool_bar_logo, null);
    target.ivToolbarLogo = finder.castView(view, R.id.tool_bar_logo, "field 'ivToolbarLogo'");
    view = finder.findOptionalView(source, R.id.tool_bar_title, null);
    target.tvToolbarTitle = finder.castView(view, R.id.tool_bar_title, "field 'tvToolbarTitle'");
    view = finder.findOptionalView(source, R.id.tool_bar_layout_right, null);
    target.linearLayoutToolbarLayoutRight = finder.castView(view, R.id.tool_bar_layout_right, "field 'linearLayoutToolbarLayoutRight'");
    view = finder.findOptionalView(source, R.id.tool_bar_layout_left, null);
    target.linearLayoutToolbarLayoutLeft = finder.castView(view, R.id.tool_bar_layout_left, "field 'linearLayoutToolbarLayoutLeft'");
    view = finder.findOptionalView(source, R.id.tool_bar_button_navigation, null);
    target.btnToolbarNavigation = finder.castView(view, R.id.tool_bar_button_navigation, "field 'btnToolbarNavigation'");
  }

  /**
   * Drops every bound reference so the activity no longer holds the views after unbinding.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.ivToolbarLogo = null;
    target.tvToolbarTitle = null;
    target.linearLayoutToolbarLayoutRight = null;
    target.linearLayoutToolbarLayoutLeft = null;
    target.btnToolbarNavigation = null;
  }
}
