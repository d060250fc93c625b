/*
 * Shows a friend invitation from the user in the arguments, as the inviter's name followed by the
 * add-friend text; accepting is passed to onConfirm as a Runnable that calls Callback.confirm, and
 * cancelling dismisses the dialog and then calls Callback.cancel to ignore the invite.
 */
package com.renrilin.zaiganma.dialog;

import android.text.TextUtils;
import android.view.View;

import com.renrilin.zaiganma.R;
import com.renrilin.zaiganma.models.ZUser;

/**
 * 好友邀请对话框：确认为接受，取消为忽略
 */
public class FriendAcceptFragmentDialog extends BaseFragmentDialog {
    private Callback callback;

    public static FriendAcceptFragmentDialog newInstance(ZUser user) {
        FriendAcceptFragmentDialog dialog = new FriendAcceptFragmentDialog();
        dialog.setArguments(userArguments(user));
        return dialog;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_fragment_friend_accept;
    }

    @Override
    protected void bindViews(View view) {
        ZUser user = getUser();
        // A feed row's user has only a name; the invite list's has a fullname and a name.
        String inviter = TextUtils.isEmpty(user.getFullname()) ? user.getName() : user.getNameOrFullName();
        // For example, a user named Li with no fullname reads "Li", a space and then the
        // add_friend string.
        setContent(view, inviter + " " + getString(R.string.add_friend));
        onConfirm(view, new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.confirm();
                }
            }
        });
        view.findViewById(R.id.dialog_cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismissAllowingStateLoss closes the dialog even after the activity's state has
                // been saved, where dismiss would throw; dismissal comes first, so the callback
                // runs with the dialog already going away.
                dismissAllowingStateLoss();
                if (callback != null) {
                    callback.cancel();
                }
            }
        });
    }

    public interface Callback {
        void confirm();

        void cancel();
    }
}
