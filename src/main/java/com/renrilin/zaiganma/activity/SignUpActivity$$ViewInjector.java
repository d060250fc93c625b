/*
 * Binds the five SignUpActivity view fields to their layout views and clears them again. inject
 * looks up each id with findRequiredView, and castView then converts the view to the field's
 * declared type. The quoted field name is the text used when a view is absent or of the wrong
 * type.
 */
package com.renrilin.zaiganma.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.renrilin.zaiganma.R;

public class SignUpActivity$$ViewInjector<T extends com.renrilin.zaiganma.activity.SignUpActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.top_bar, "field 'topBar'");
    target.topBar = finder.castView(view, R.id.top_bar, "field 'topBar'");
    view = finder.findRequiredView(source, R.id.phone_number_input, "field 'phoneNumberInput'");
    target.phoneNumberInput = finder.castView(view, R.id.phone_number_input, "field 'phoneNumberInput'");
    view = finder.findRequiredView(source, R.id.password_input, "field 'passwordInput'");
    target.passwordInput = finder.castView(view, R.id.password_input, "field 'passwordInput'");
    view = finder.findRequiredView(source, R.id.user_protocol, "field 'userProtocolTv'");
    target.userProtocolTv = finder.castView(view, R.id.user_protocol, "field 'userProtocolTv'");
    view = finder.findRequiredView(source, R.id.user_area_code, "field 'userAreaCodeTv'");
    target.userAreaCodeTv = finder.castView(view, R.id.user_area_code, "field 'userAreaCodeTv'");
  }

  /**
   * Drops every reference that inject set, so the activity no longer holds its views; this list
   * matches inject's one for one.
   */
  @Override public void reset(T target) {
    target.topBar = null;
    target.phoneNumberInput = null;
    target.passwordInput = null;
    target.userProtocolTv = null;
    target.userAreaCodeTv = null;
  }
}
