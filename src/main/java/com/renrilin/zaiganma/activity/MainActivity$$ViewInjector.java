/*
 * Binds the main screen's drawer views. inject finds each required view by id in the source and
 * casts it into the matching field of the target MainActivity, and reset sets both fields back to
 * null.
 */
package com.renrilin.zaiganma.activity;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

import butterknife.ButterKnife;

import com.renrilin.zaiganma.R;
import com.renrilin.zaiganma.widgets.DrawerLayoutMainLeft;

public class MainActivity$$ViewInjector<T extends MainActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView gets a text naming the field so that a missing id can be reported against
    // it. Each cast checks the found view against the field's declared type.
    view = finder.findRequiredView(source, R.id.drawer_layout, "field 'drawerLayout'");
    target.drawerLayout = finder.castView(view, R.id.drawer_layout, "field 'drawerLayout'");
    view = finder.findRequiredView(source, R.id.drawer_left_layout, "field 'leftDrawerLayout'");
    target.leftDrawerLayout = finder.castView(view, R.id.drawer_left_layout, "field 'leftDrawerLayout'");
  }

  @Override public void reset(T target) {
    target.drawerLayout = null;
    target.leftDrawerLayout = null;
  }
}
