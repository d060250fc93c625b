/*
 * Asks for confirmation before a status comment is deleted, reusing the logout layout with its
 * message replaced by the delete-comment text; the Callback, a bare ConfirmCallback, goes to the
 * base class through setConfirmCallback, and bindViews sets the text before calling
 * onConfirm(view).
 */
package com.renrilin.zaiganma.dialog;

import android.view.View;

import com.renrilin.zaiganma.R;

/**
 * 删除评论确认对话框，与退出登录共用布局
 */
public class DeleteStatusCommentFragmentDialog extends BaseFragmentDialog {
    public static DeleteStatusCommentFragmentDialog newInstance() {
        return new DeleteStatusCommentFragmentDialog();
    }

    public void setCallback(Callback callback) {
        setConfirmCallback(callback);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_fragment_logout;
    }

    @Override
    protected void bindViews(View view) {
        setContent(view, getString(R.string.delete_comment_confirm));
        onConfirm(view);
    }

    public interface Callback extends ConfirmCallback {
    }
}
