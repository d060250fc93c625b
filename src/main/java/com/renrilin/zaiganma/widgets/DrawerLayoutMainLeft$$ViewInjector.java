/*
 * Binds child views of DrawerLayoutMainLeft to its annotated fields and wires click handlers to
 * its methods, for ButterKnife.inject to call. For each id, inject calls findRequiredView, which
 * throws when the view is missing. It then casts the view to the field's type where a field
 * exists. For clickable ids it attaches a DebouncingOnClickListener that calls the target's
 * method. reset nulls only the fields and leaves the listeners on the views.
 */
package com.renrilin.zaiganma.widgets;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renrilin.zaiganma.R;

public class DrawerLayoutMainLeft$$ViewInjector<T extends com.renrilin.zaiganma.widgets.DrawerLayoutMainLeft> implements ButterKnife.Injector<T> {
  /**
   * target is final because the anonymous listeners below capture it.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field or method, so it appears in the error if the id is
    // absent from the layout.
    view = finder.findRequiredView(source, R.id.user_avatar, "field 'userAvatar'");
    target.userAvatar = finder.castView(view, R.id.user_avatar, "field 'userAvatar'");
    view = finder.findRequiredView(source, R.id.user_name, "field 'userNameTv'");
    target.userNameTv = finder.castView(view, R.id.user_name, "field 'userNameTv'");
    view = finder.findRequiredView(source, R.id.user_zgm_count, "field 'zgmCountTv'");
    target.zgmCountTv = finder.castView(view, R.id.user_zgm_count, "field 'zgmCountTv'");
    // One lookup serves both the field assignment and the click handler for the same id.
    view = finder.findRequiredView(source, R.id.main_page_btn, "field 'mainPageBtn' and method 'startMainPage'");
    target.mainPageBtn = finder.castView(view, R.id.main_page_btn, "field 'mainPageBtn'");
    // DebouncingOnClickListener drops clicks that arrive right after a previous one, so a quick
    // double tap calls startMainPage once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.startMainPage(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.invite_friend_btn, "field 'inviteFriendBtn' and method 'startInviteFriendPage'");
    target.inviteFriendBtn = finder.castView(view, R.id.invite_friend_btn, "field 'inviteFriendBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.startInviteFriendPage(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.blur_bg, "field 'blurBg'");
    target.blurBg = finder.castView(view, R.id.blur_bg, "field 'blurBg'");
    // This id has only a handler and no field; the clicked view is not passed because shareApp
    // takes no argument.
    view = finder.findRequiredView(source, R.id.share_app_btn, "method 'shareApp'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.shareApp();
        }
      });
    view = finder.findRequiredView(source, R.id.message_notification_btn, "method 'startNotificationPage'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.startNotificationPage(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.feed_back_btn, "method 'feedback'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.feedback(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.setting_btn, "method 'toSettings'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.toSettings(p0);
        }
      });
    // The whole user info block is clickable and calls toStatusList without the view.
    view = finder.findRequiredView(source, R.id.user_info_layout, "method 'toStatusList'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.toStatusList();
        }
      });
  }

  /**
   * Only field references are cleared; click listeners set in inject stay attached to their views.
   */
  @Override public void reset(T target) {
    target.userAvatar = null;
    target.userNameTv = null;
    target.zgmCountTv = null;
    target.mainPageBtn = null;
    target.inviteFriendBtn = null;
    target.blurBg = null;
  }
}
