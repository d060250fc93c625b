/*
 * Binds the views of EditProfileActivity's layout to its eight annotated fields and releases them
 * again. inject looks up each view by id in source, fails with the quoted field description if a
 * required view is absent, and casts the view to the field's type. reset sets the same fields back
 * to null.
 */
package com.renrilin.zaiganma.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renrilin.zaiganma.R;
import com.renrilin.zaiganma.widgets.ZTopBar;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * The generic bound lets one injector serve EditProfileActivity and any subclass of it.
 */
public class EditProfileActivity$$ViewInjector<T extends EditProfileActivity> implements ButterKnife.Injector<T> {
  /**
   * Each lookup pairs findRequiredView with castView; the description string is used only in the
   * error raised when the id is missing or the view's type does not match.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.top_bar, "field 'topBar'");
    target.topBar = finder.castView(view, R.id.top_bar, "field 'topBar'");
    view = finder.findRequiredView(source, R.id.user_name_layout, "field 'setNickNameBtn'");
    target.setNickNameBtn = finder.castView(view, R.id.user_name_layout, "field 'setNickNameBtn'");
    view = finder.findRequiredView(source, R.id.nick_name_input, "field 'nickNameInput'");
    target.nickNameInput = finder.castView(view, R.id.nick_name_input, "field 'nickNameInput'");
    view = finder.findRequiredView(source, R.id.user_sex_layout, "field 'sexBtn'");
    target.sexBtn = finder.castView(view, R.id.user_sex_layout, "field 'sexBtn'");
    view = finder.findRequiredView(source, R.id.user_sex_input, "field 'sexInput'");
    target.sexInput = finder.castView(view, R.id.user_sex_input, "field 'sexInput'");
    view = finder.findRequiredView(source, R.id.user_birthday_layout, "field 'birthdayBtn'");
    target.birthdayBtn = finder.castView(view, R.id.user_birthday_layout, "field 'birthdayBtn'");
    view = finder.findRequiredView(source, R.id.user_birthday_input, "field 'birthdayInput'");
    target.birthdayInput = finder.castView(view, R.id.user_birthday_input, "field 'birthdayInput'");
    view = finder.findRequiredView(source, R.id.upload_avatar_btn, "field 'uploadAvatarBtn'");
    target.uploadAvatarBtn = finder.castView(view, R.id.upload_avatar_btn, "field 'uploadAvatarBtn'");
  }

  /**
   * After reset the fields are null, so the activity must not use them until inject runs again.
   */
  @Override public void reset(T target) {
    target.topBar = null;
    target.setNickNameBtn = null;
    target.nickNameInput = null;
    target.sexBtn = null;
    target.sexInput = null;
    target.birthdayBtn = null;
    target.birthdayInput = null;
    target.uploadAvatarBtn = null;
  }
}
