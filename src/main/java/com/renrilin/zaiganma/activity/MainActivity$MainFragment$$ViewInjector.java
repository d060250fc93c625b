/*
 * Connects a MainFragment to its inflated layout. inject fills topBar and the pull-to-refresh grid
 * by id, then gives the left top-bar button and the add button debounced click listeners that call
 * topBarLeftClick and addStatus on the fragment. reset nulls only the two view fields; the click
 * listeners stay on their views.
 */
package com.renrilin.zaiganma.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.renrilin.zaiganma.R;
import com.renrilin.zaiganma.widgets.MainTopBar;

public class MainActivity$MainFragment$$ViewInjector<T extends MainActivity.MainFragment> implements ButterKnife.Injector<T> {
  /**
   * target is final because the anonymous click listeners below capture it and use it each time
   * they fire.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.top_bar, "field 'topBar'");
    target.topBar = finder.castView(view, R.id.top_bar, "field 'topBar'");
    view = finder.findRequiredView(source, R.id.pull_refresh_grid, "field 'mPullRefreshGridView'");
    target.mPullRefreshGridView = finder.castView(view, R.id.pull_refresh_grid, "field 'mPullRefreshGridView'");
    view = finder.findRequiredView(source, R.id.top_bar_left_btn, "method 'topBarLeftClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.topBarLeftClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.add_status_btn, "method 'addStatus'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.addStatus();
      }
    });
  }

  /**
   * Only fields are cleared here, since the listeners belong to the views rather than to the
   * fragment.
   */
  @Override public void reset(T target) {
    target.topBar = null;
    target.mPullRefreshGridView = null;
  }
}
