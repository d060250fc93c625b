/*
 * Binds the four child views of a ZTopBar's inflated header layout to the bar's package-visible
 * fields, and clears them again. inject looks up each id under the source, casts the view to the
 * field's type and assigns it. reset nulls the same four fields, so inject must run only after the
 * layout holding these ids is in place.
 */
package com.renrilin.zaiganma.widgets;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renrilin.zaiganma.R;

public class ZTopBar$$ViewInjector<T extends ZTopBar> implements ButterKnife.Injector<T> {
    /**
     * Each findRequiredView throws instead of returning null when the id is missing; the quoted
     * field name goes into that error message.
     */
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.top_bar_left_btn, "field 'leftBtn'");
    target.leftBtn = finder.castView(view, R.id.top_bar_left_btn, "field 'leftBtn'");
    view = (View) finder.findRequiredView(source, R.id.top_bar_right_text_btn, "field 'rightTextBtn'");
    target.rightTextBtn = finder.castView(view, R.id.top_bar_right_text_btn, "field 'rightTextBtn'");
    view = (View) finder.findRequiredView(source, R.id.top_bar_right_image_btn, "field 'rightImageBtn'");
    target.rightImageBtn = finder.castView(view, R.id.top_bar_right_image_btn, "field 'rightImageBtn'");
    view = (View) finder.findRequiredView(source, R.id.top_bar_title, "field 'title'");
    target.title = finder.castView(view, R.id.top_bar_title, "field 'title'");
  }

    /**
     * Dropping these references lets the bound views be released along with the old hierarchy.
     */
    @Override public void reset(T target) {
    target.leftBtn = null;
    target.rightTextBtn = null;
    target.rightImageBtn = null;
    target.title = null;
  }
}
