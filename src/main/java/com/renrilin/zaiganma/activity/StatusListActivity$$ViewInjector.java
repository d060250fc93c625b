/*
 * Binds StatusListActivity's topBar field to the top_bar view, failing with the quoted field name
 * if the view is missing; reset clears the reference again.
 */
package com.renrilin.zaiganma.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.renrilin.zaiganma.R;

public class StatusListActivity$$ViewInjector<T extends com.renrilin.zaiganma.activity.StatusListActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.top_bar, "field 'topBar'");
    target.topBar = finder.castView(view, R.id.top_bar, "field 'topBar'");
  }

  @Override public void reset(T target) {
    target.topBar = null;
  }
}
