/*
 * Binds LoginActivity's four view fields, two phone and password inputs, the area code text and
 * the top bar, from views found by id in source. reset nulls the same four fields.
 */
package com.renrilin.zaiganma.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renrilin.zaiganma.R;
import com.renrilin.zaiganma.widgets.ZTopBar;

public class LoginActivity$$ViewInjector<T extends LoginActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // A missing id makes findRequiredView fail with an error naming the quoted field. Each
        // cast uses the view found just before it.
        view = finder.findRequiredView(source, R.id.top_bar, "field 'topBar'");
        target.topBar = finder.castView(view, R.id.top_bar, "field 'topBar'");
        view = finder.findRequiredView(source, R.id.phone_number_input, "field 'phoneNumberInput'");
        target.phoneNumberInput = finder.castView(view, R.id.phone_number_input, "field 'phoneNumberInput'");
        view = finder.findRequiredView(source, R.id.password_input, "field 'passwordInput'");
        target.passwordInput = finder.castView(view, R.id.password_input, "field 'passwordInput'");
        view = finder.findRequiredView(source, R.id.user_area_code, "field 'userAreaCodeTv'");
        target.userAreaCodeTv = finder.castView(view, R.id.user_area_code, "field 'userAreaCodeTv'");
    }

    /**
     * Drops every reference stored by inject, so the views can be released with the layout.
     */
    @Override public void reset(T target) {
        target.topBar = null;
        target.phoneNumberInput = null;
        target.passwordInput = null;
        target.userAreaCodeTv = null;
    }
}
