/*
 * Confirms logging out: it shows the logout layout as it is, with no text set, and hands
 * confirming to the base class through setConfirmCallback and onConfirm.
 */
package com.renrilin.zaiganma.dialog;

import android.view.View;

import com.renrilin.zaiganma.R;

/**
 * 退出登录确认对话框
 */
public class LogoutFragmentDialog extends BaseFragmentDialog {
    public static LogoutFragmentDialog newInstance() {
        return new LogoutFragmentDialog();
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
        onConfirm(view);
    }

    public interface Callback extends ConfirmCallback {
    }
}
