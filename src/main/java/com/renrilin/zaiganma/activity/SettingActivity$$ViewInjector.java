/*
 * Attaches the settings screen's views to a SettingActivity. It binds the top bar and the version
 * label as fields, and adds a debounced click handler to each of the five option buttons, calling
 * the matching method on the activity. Every lookup is required, so a missing id stops injection
 * with an error that names the field or method.
 */
package com.renrilin.zaiganma.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renrilin.zaiganma.R;
import com.renrilin.zaiganma.widgets.ZTopBar;

public class SettingActivity$$ViewInjector<T extends SettingActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.top_bar, "field 'topBar'");
        target.topBar = finder.castView(view, R.id.top_bar, "field 'topBar'");
        view = finder.findRequiredView(source, R.id.version_info, "field 'versionInfo'");
        target.versionInfo = finder.castView(view, R.id.version_info, "field 'versionInfo'");
        // The button views are not stored as fields; each one is only given a listener that
        // forwards its view to the activity method.
        view = finder.findRequiredView(source, R.id.profile_btn, "method 'editProfile'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View p0
                    ) {
                        target.editProfile(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.question_btn, "method 'toQuestion'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View p0
                    ) {
                        target.toQuestion(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.change_password_btn, "method 'changePassword'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View p0
                    ) {
                        target.changePassword(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.check_update_btn, "method 'checkUpdate'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View p0
                    ) {
                        target.checkUpdate(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.about_btn, "method 'toAbout'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View p0
                    ) {
                        target.toAbout(p0);
                    }
                });
    }

    /**
     * Only the two fields are cleared; the click listeners set in inject stay attached to their
     * buttons.
     */
    @Override
    public void reset(T target) {
        target.topBar = null;
        target.versionInfo = null;
    }
}
