/*
 * Confirms sending a friend invitation to the user in the arguments, showing the invite text
 * followed by that user's name or full name; confirming is left to the base class through
 * setConfirmCallback and onConfirm, so Callback adds nothing to ConfirmCallback.
 */
package com.renrilin.zaiganma.dialog;

import android.view.View;

import com.renrilin.zaiganma.R;
import com.renrilin.zaiganma.models.ZUser;

/**
 * 邀请好友确认对话框
 */
public class FriendInviteFragmentDialog extends BaseFragmentDialog {
    public static FriendInviteFragmentDialog newInstance(ZUser user) {
        FriendInviteFragmentDialog dialog = new FriendInviteFragmentDialog();
        dialog.setArguments(userArguments(user));
        return dialog;
    }

    public void setCallback(Callback callback) {
        setConfirmCallback(callback);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_fragment_friend_invite;
    }

    @Override
    protected void bindViews(View view) {
        setContent(view, getString(R.string.invite_friend) + " " + getUser().getNameOrFullName());
        onConfirm(view);
    }

    public interface Callback extends ConfirmCallback {
    }
}
