/*
 * Binds the profile screen's views from the inflated layout onto a ProfileActivity and wires the
 * avatar view's click to its uploadAvatar method. inject must run after the layout is set so that
 * each required id can be found. reset clears the bound fields again.
 */
package com.renrilin.zaiganma.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renrilin.zaiganma.R;
import com.renrilin.zaiganma.widgets.ZTopBar;

import de.hdodenhof.circleimageview.CircleImageView;

public class ProfileActivity$$ViewInjector<T extends ProfileActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each view is looked up as required, so a layout without one of these ids stops injection
        // with an error that names the field in the description string.
        view = finder.findRequiredView(source, R.id.top_bar, "field 'topBar'");
        target.topBar = finder.castView(view, R.id.top_bar, "field 'topBar'");
        view = finder.findRequiredView(source, R.id.nick_name_input, "field 'nickNameInput'");
        target.nickNameInput = finder.castView(view, R.id.nick_name_input, "field 'nickNameInput'");
        view = finder.findRequiredView(source, R.id.set_sex_btn, "field 'sexBtn'");
        target.sexBtn = finder.castView(view, R.id.set_sex_btn, "field 'sexBtn'");
        view = finder.findRequiredView(source, R.id.set_birthday_btn, "field 'birthdayBtn'");
        target.birthdayBtn = finder.castView(view, R.id.set_birthday_btn, "field 'birthdayBtn'");
        // The description names both the field and the method because this one view feeds the
        // uploadAvatarBtn field and also the click handler.
        view = finder.findRequiredView(source, R.id.upload_avatar_btn, "field 'uploadAvatarBtn' and method 'uploadAvatar'");
        target.uploadAvatarBtn = finder.castView(view, R.id.upload_avatar_btn, "field 'uploadAvatarBtn'");
        // The click goes through a debouncing listener, so rapid repeated taps on the avatar do
        // not open several photo dialogs at once.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View p0
                    ) {
                        target.uploadAvatar(p0);
                    }
                });
    }

    /**
     * Only the five fields are set to null; the click listener stays attached to the view.
     */
    @Override
    public void reset(T target) {
        target.topBar = null;
        target.nickNameInput = null;
        target.sexBtn = null;
        target.birthdayBtn = null;
        target.uploadAvatarBtn = null;
    }
}
