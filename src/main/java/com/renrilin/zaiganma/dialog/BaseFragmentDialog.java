/*
 * Template for the app's dialogs: subclasses name a layout and bind its views. onCreateView
 * inflates the layout, wires an optional cancel button and then calls bindViews. A ZUser travels
 * in the arguments bundle, put there by userArguments and read back by getUser. onConfirm wires a
 * confirm button to dismiss the dialog and then run a callback or action.
 */
package com.renrilin.zaiganma.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renrilin.zaiganma.ActivityExtras;
import com.renrilin.zaiganma.R;
import com.renrilin.zaiganma.models.ZUser;

/**
 * 对话框基类：无边框样式，取消按钮关闭对话框
 */
public abstract class BaseFragmentDialog extends DialogFragment {
    protected abstract int getLayoutId();

    protected abstract void bindViews(View view);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate because the style must be fixed before the dialog is built.
        setStyle(STYLE_NO_FRAME, R.style.no_frame_dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        View cancelBtn = view.findViewById(R.id.dialog_cancel_btn);
        // Layouts without dialog_cancel_btn simply get no cancel wiring.
        if (cancelBtn != null) {
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // dismissAllowingStateLoss avoids the exception that plain dismiss throws
                    // after the host's state is saved.
                    dismissAllowingStateLoss();
                }
            });
        }
        bindViews(view);
        return view;
    }

    protected ZUser getUser() {
        // Needs arguments made by userArguments; otherwise getArguments is null.
        return (ZUser) getArguments().getSerializable(ActivityExtras.Z_USER);
    }

    protected static Bundle userArguments(ZUser user) {
        Bundle args = new Bundle();
        args.putSerializable(ActivityExtras.Z_USER, user);
        return args;
    }

    protected void setContent(View view, String content) {
        ((TextView) view.findViewById(R.id.common_dialog_content)).setText(content);
    }

    /**
     * Callback of the dialogs whose one choice is confirm.
     */
    public interface ConfirmCallback {
        void confirm();
    }

    private ConfirmCallback confirmCallback;

    protected void setConfirmCallback(ConfirmCallback callback) {
        this.confirmCallback = callback;
    }

    /**
     * Makes the confirm button dismiss the dialog and call the confirm callback.
     */
    protected void onConfirm(View view) {
        onConfirm(view, new Runnable() {
            @Override
            public void run() {
                // The callback is read at click time, so setConfirmCallback may run before or
                // after onConfirm.
                if (confirmCallback != null) {
                    confirmCallback.confirm();
                }
            }
        });
    }

    /**
     * Makes the confirm button dismiss the dialog and run the action.
     */
    protected void onConfirm(View view, final Runnable action) {
        // The layout must contain dialog_confirm_btn.
        view.findViewById(R.id.dialog_confirm_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, then runs the action.
                dismissAllowingStateLoss();
                action.run();
            }
        });
    }
}
