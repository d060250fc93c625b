/*
 * Binds ChangePasswordActivity's topBar field to the view with id top_bar on injection, failing
 * when that view is missing, and sets the field back to null on reset.
 */
package com.renrilin.zaiganma.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.renrilin.zaiganma.R;
import com.renrilin.zaiganma.widgets.ZTopBar;

public class ChangePasswordActivity$$ViewInjector<T extends com.renrilin.zaiganma.activity.ChangePasswordActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.top_bar, "field 'topBar'");
    target.topBar = (ZTopBar) finder.castView(view, R.id.top_bar, "field 'topBar'");
  }

  @Override public void reset(T target) {
    target.topBar = null;
  }
}
