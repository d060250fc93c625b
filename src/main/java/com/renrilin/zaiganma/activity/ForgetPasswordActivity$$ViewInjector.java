/*
 * Connects the five views of a ForgetPasswordActivity to its matching fields, and disconnects them
 * again. inject looks up each view by resource id inside source through the finder, casts it to
 * the field's type and stores it on the target; reset sets the same five fields back to null.
 */
package com.renrilin.zaiganma.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.renrilin.zaiganma.R;
import com.renrilin.zaiganma.widgets.ZTopBar;

public class ForgetPasswordActivity$$ViewInjector<T extends ForgetPasswordActivity> implements ButterKnife.Injector<T> {
  /**
   * findRequiredView fails instead of returning null when no view carries the id, so after this
   * returns every field is non-null. The quoted field name is only used to describe the field in
   * the finder's error messages.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.top_bar, "field 'topBar'");
    target.topBar = finder.castView(view, R.id.top_bar, "field 'topBar'");
    view = finder.findRequiredView(source, R.id.phone_number_input, "field 'phoneNumberInput'");
    target.phoneNumberInput = finder.castView(view, R.id.phone_number_input, "field 'phoneNumberInput'");
    view = finder.findRequiredView(source, R.id.verify_code_input, "field 'verifyCodeInput'");
    target.verifyCodeInput = finder.castView(view, R.id.verify_code_input, "field 'verifyCodeInput'");
    view = finder.findRequiredView(source, R.id.password_input, "field 'passwordInput'");
    target.passwordInput = finder.castView(view, R.id.password_input, "field 'passwordInput'");
    view = finder.findRequiredView(source, R.id.password_confirm_input, "field 'passwordConfirmInput'");
    target.passwordConfirmInput = finder.castView(view, R.id.password_confirm_input, "field 'passwordConfirmInput'");
  }

  /**
   * After reset the activity holds none of these views, so any later code that reads them sees
   * null.
   */
  @Override public void reset(T target) {
    target.topBar = null;
    target.phoneNumberInput = null;
    target.verifyCodeInput = null;
    target.passwordInput = null;
    target.passwordConfirmInput = null;
  }
}
