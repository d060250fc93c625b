/*
 * Binds the four views StatusDetailActivity uses from its layout into its fields: the top bar, the
 * comment list, the comment input and the send button. reset clears those fields again. Each
 * lookup is required, so a missing id fails at inject time, and the quoted field description
 * appears in the failure message.
 */
package com.renrilin.zaiganma.activity;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rockerhieu.emojicon.EmojiconEditText;
import com.renrilin.zaiganma.R;
import com.renrilin.zaiganma.widgets.ZTopBar;

public class StatusDetailActivity$$ViewInjector<T extends StatusDetailActivity> implements ButterKnife.Injector<T> {
  public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.top_bar, "field 'topBar'");
    target.topBar = (ZTopBar) finder.castView(view, R.id.top_bar, "field 'topBar'");
    view = (View) finder.findRequiredView(source, R.id.status_comment_listview, "field 'commentListView'");
    target.commentListView = (PullToRefreshListView) finder.castView(view, R.id.status_comment_listview, "field 'commentListView'");
    view = (View) finder.findRequiredView(source, R.id.status_comment_content_tv, "field 'commentContentTv'");
    target.commentContentTv = (EmojiconEditText) finder.castView(view, R.id.status_comment_content_tv, "field 'commentContentTv'");
    view = (View) finder.findRequiredView(source, R.id.add_status_btn, "field 'addCommentBtn'");
    target.addCommentBtn = (Button) finder.castView(view, R.id.add_status_btn, "field 'addCommentBtn'");
  }

  /**
   * Nulls every injected field so the target no longer refers to the released view hierarchy.
   */
  public void reset(T target) {
    target.topBar = null;
    target.commentListView = null;
    target.commentContentTv = null;
    target.addCommentBtn = null;
  }
}
