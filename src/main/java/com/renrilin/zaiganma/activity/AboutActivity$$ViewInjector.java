/*
 * Binds AboutActivity's views when ButterKnife.inject runs. For each field it finds the required
 * view by id in source, casts it to the field's type and stores it; it throws if an id is missing
 * or the type is wrong. The check-update button gets a click listener that calls checkUpdate.
 */
package com.renrilin.zaiganma.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renrilin.zaiganma.R;
import com.renrilin.zaiganma.widgets.ZTopBar;

public class AboutActivity$$ViewInjector<T extends AboutActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.top_bar, "field 'topBar'");
    target.topBar = (ZTopBar) finder.castView(view, R.id.top_bar, "field 'topBar'");
    view = (View) finder.findRequiredView(source, R.id.version_info, "field 'versionInfo'");
    target.versionInfo = (TextView) finder.castView(view, R.id.version_info, "field 'versionInfo'");
    view = (View) finder.findRequiredView(source, R.id.user_protocol, "field 'userProtocolTv'");
    target.userProtocolTv = (TextView) finder.castView(view, R.id.user_protocol, "field 'userProtocolTv'");
    view = (View) finder.findRequiredView(source, R.id.check_update_btn, "method 'checkUpdate'");
    // DebouncingOnClickListener ignores taps that come in quick succession, so a double tap starts
    // only one update check.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view) {
          target.checkUpdate(view);
        }
      });
  }

  /**
   * Clears only the three view fields; the listener set on the button stays in place.
   */
  @Override public void reset(T target) {
    target.topBar = null;
    target.versionInfo = null;
    target.userProtocolTv = null;
  }
}
