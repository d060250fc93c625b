package com.renrilin.zaiganma.dialog;

import android.view.View;

import com.renrilin.zaiganma.R;

/**
 * 退出登录确认对话框
 */
public class LogoutFragmentDialog extends BaseFragmentDialog {
    private Callback callback;

    public static LogoutFragmentDialog newInstance() {
        return new LogoutFragmentDialog();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_fragment_logout;
    }

    @Override
    protected void bindViews(View view) {
        onConfirm(view, new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.confirm();
                }
            }
        });
    }

    public interface Callback {
        void confirm();
    }
}
