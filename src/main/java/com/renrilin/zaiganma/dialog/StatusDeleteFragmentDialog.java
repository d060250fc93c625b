/*
 * Confirms deleting a status or a friend with text supplied by the caller: newInstance stores the
 * text in the argument Bundle under ActivityExtras.DIALOG_CONTENT, and bindViews reads it back
 * into the shared logout layout before calling onConfirm.
 */
package com.renrilin.zaiganma.dialog;

import android.os.Bundle;
import android.view.View;

import com.renrilin.zaiganma.ActivityExtras;
import com.renrilin.zaiganma.R;

/**
 * 删除状态或好友的确认对话框，显示传入的内容，与退出登录共用布局
 */
public class StatusDeleteFragmentDialog extends BaseFragmentDialog {
    public static StatusDeleteFragmentDialog newInstance(String content) {
        StatusDeleteFragmentDialog dialog = new StatusDeleteFragmentDialog();
        Bundle args = new Bundle();
        // Kept in the arguments rather than in a field, so the text is restored with the fragment
        // when the system recreates it.
        args.putString(ActivityExtras.DIALOG_CONTENT, content);
        dialog.setArguments(args);
        return dialog;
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
        setContent(view, getArguments().getString(ActivityExtras.DIALOG_CONTENT));
        onConfirm(view);
    }

    public interface Callback extends ConfirmCallback {
    }
}
