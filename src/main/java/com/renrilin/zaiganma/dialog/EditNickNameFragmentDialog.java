/*
 * Lets the user type a new nickname and, when the confirm button is tapped, passes it trimmed to
 * Callback.confirm; a blank entry shows a toast asking for a name instead.
 */
package com.renrilin.zaiganma.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.renrilin.zaiganma.R;
import com.renrilin.zaiganma.views.MyToast;

/**
 * 修改昵称：昵称为空时不确认
 */
public class EditNickNameFragmentDialog extends BaseFragmentDialog {
    private Callback callback;

    public static EditNickNameFragmentDialog newInstance() {
        return new EditNickNameFragmentDialog();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_fragment_update_username;
    }

    @Override
    protected void bindViews(View view) {
        final EditText nameInput = (EditText) view.findViewById(R.id.nick_name_input);
        view.findViewById(R.id.dialog_confirm_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming first means "  Tom " is confirmed as "Tom" and an entry of only spaces
                // counts as empty.
                String name = nameInput.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    MyToast.showMsg(R.string.toast_input_new_username);
                } else if (callback != null) {
                    callback.confirm(name);
                }
            }
        });
    }

    public interface Callback {
        void confirm(String name);
    }
}
