/*
 * Binds the FAQ screen's top bar view onto a QuestionActivity during inject and sets it back to
 * null in reset. The lookup is required, so the layout must contain that id.
 */
package com.renrilin.zaiganma.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.renrilin.zaiganma.R;
import com.renrilin.zaiganma.widgets.ZTopBar;

public class QuestionActivity$$ViewInjector<T extends QuestionActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.top_bar, "field 'topBar'");
        target.topBar = finder.castView(view, R.id.top_bar, "field 'topBar'");
    }

    @Override
    public void reset(T target) {
        target.topBar = null;
    }
}
