/*
 * Binds VerifyCodeActivity's top bar and code input from the given source by resource id, leaving
 * it to the finder to report a required view that is missing, and sets both fields back to null in
 * reset.
 */
package com.renrilin.zaiganma.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.renrilin.zaiganma.R;
import com.renrilin.zaiganma.widgets.ZTopBar;

public class VerifyCodeActivity$$ViewInjector<T extends com.renrilin.zaiganma.activity.VerifyCodeActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.top_bar, "field 'topBar'");
    target.topBar = finder.castView(view, R.id.top_bar, "field 'topBar'");
    view = finder.findRequiredView(source, R.id.verify_code_input, "field 'verifyCodeInput'");
    target.verifyCodeInput = finder.castView(view, R.id.verify_code_input, "field 'verifyCodeInput'");
  }

  /**
   * Drops both view references so the activity holds none after the views are released.
   */
  @Override public void reset(T target) {
    target.topBar = null;
    target.verifyCodeInput = null;
  }
}
