/*
 * Binds AddStatusActivity's six views when ButterKnife.inject runs. For each field, inject finds
 * the required view by id in source, casts it to the field's type and assigns it; reset sets all
 * six back to null. A missing id makes findRequiredView throw, and a view of the wrong class makes
 * castView fail, so the layout and the field types must agree. No click handlers are wired here.
 */
package com.renrilin.zaiganma.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.renrilin.zaiganma.R;
import com.renrilin.zaiganma.widgets.ZTopBar;

public class AddStatusActivity$$ViewInjector<T extends AddStatusActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.container, "field 'container'");
    target.container = (LinearLayout) finder.castView(view, R.id.container, "field 'container'");
    view = (View) finder.findRequiredView(source, R.id.top_bar, "field 'topBar'");
    target.topBar = (ZTopBar) finder.castView(view, R.id.top_bar, "field 'topBar'");
    view = (View) finder.findRequiredView(source, R.id.status_image, "field 'statusIv'");
    target.statusIv = (ImageView) finder.castView(view, R.id.status_image, "field 'statusIv'");
    view = (View) finder.findRequiredView(source, R.id.status_image_cover, "field 'statusCoverIv'");
    target.statusCoverIv = (ImageView) finder.castView(view, R.id.status_image_cover, "field 'statusCoverIv'");
    view = (View) finder.findRequiredView(source, R.id.status_text_input, "field 'statusTextInput'");
    target.statusTextInput = (EditText) finder.castView(view, R.id.status_text_input, "field 'statusTextInput'");
    // placeHolder is the spacer whose height and visibility the activity changes from its layout
    // listeners.
    view = (View) finder.findRequiredView(source, R.id.place_holder, "field 'placeHolder'");
    target.placeHolder = (LinearLayout) finder.castView(view, R.id.place_holder, "field 'placeHolder'");
  }

  @Override public void reset(T target) {
    target.container = null;
    target.topBar = null;
    target.statusIv = null;
    target.statusCoverIv = null;
    target.statusTextInput = null;
    target.placeHolder = null;
  }
}
