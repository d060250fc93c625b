/*
 * Binds the four view fields of InviteFriendsActivity from the views found by id in source. inject
 * looks up each required view, casts it to the field's type and stores it in the target. reset
 * sets the same four fields back to null.
 */
package com.renrilin.zaiganma.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renrilin.zaiganma.R;
import com.renrilin.zaiganma.widgets.ZTopBar;

public class InviteFriendsActivity$$ViewInjector<T extends InviteFriendsActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails if the id is not in the layout, and the quoted text names the
        // missing field in the error. The single local view is reused, so each lookup must come
        // right before its cast.
        view = finder.findRequiredView(source, R.id.top_bar, "field 'topBar'");
        target.topBar = finder.castView(view, R.id.top_bar, "field 'topBar'");
        view = finder.findRequiredView(source, R.id.invite_friends_list, "field 'inviteFriendsListView'");
        target.inviteFriendsListView = finder.castView(view, R.id.invite_friends_list, "field 'inviteFriendsListView'");
        view = finder.findRequiredView(source, R.id.search_content, "field 'searchContent'");
        target.searchContent = finder.castView(view, R.id.search_content, "field 'searchContent'");
        view = finder.findRequiredView(source, R.id.cancel_search_btn, "field 'cancelSearchBtn'");
        target.cancelSearchBtn = finder.castView(view, R.id.cancel_search_btn, "field 'cancelSearchBtn'");
    }

    /**
     * Clearing the fields lets the target drop its references to the views; each field set in
     * inject is nulled here.
     */
    @Override public void reset(T target) {
        target.topBar = null;
        target.inviteFriendsListView = null;
        target.searchContent = null;
        target.cancelSearchBtn = null;
    }
}
