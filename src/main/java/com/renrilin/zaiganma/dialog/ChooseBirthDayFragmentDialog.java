/*
 * The DatePicker starts at the user's current birthday when that birthday parses. Confirm formats
 * the picked date and hands it to the optional callback.
 */
package com.renrilin.zaiganma.dialog;

import android.view.View;
import android.widget.DatePicker;

import com.renrilin.zaiganma.R;
import com.renrilin.zaiganma.models.ZUser;

import java.util.Locale;

/**
 * 选择生日：确认后把 yyyy-MM-dd 格式的生日写回传入的用户
 */
public class ChooseBirthDayFragmentDialog extends BaseFragmentDialog {
    private Callback callback;

    public static ChooseBirthDayFragmentDialog newInstance(ZUser user) {
        ChooseBirthDayFragmentDialog dialog = new ChooseBirthDayFragmentDialog();
        dialog.setArguments(userArguments(user));
        return dialog;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_fragment_update_user_birthday;
    }

    @Override
    protected void bindViews(View view) {
        final DatePicker picker = (DatePicker) view.findViewById(R.id.birthday_picker);
        String birthday = getUser().getBirthday();
        // Only an exact yyyy-MM-dd string is read. Anything else leaves the picker at its own
        // default date.
        if (birthday != null && birthday.matches("\\d{4}-\\d{2}-\\d{2}")) {
            String[] parts = birthday.split("-");
            // DatePicker months count from 0, so 1990-05-07 becomes updateDate(1990, 4, 7).
            picker.updateDate(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]) - 1, Integer.parseInt(parts[2]));
        }
        view.findViewById(R.id.dialog_confirm_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reverse step: year 1990, month 4, day 7 gives 1990-05-07. Locale.US keeps
                // the digits ASCII whatever the device language.
                String newBirthday = String.format(Locale.US, "%04d-%02d-%02d",
                        picker.getYear(), picker.getMonth() + 1, picker.getDayOfMonth());
                // Changes the ZUser object held in the arguments.
                getUser().setBirthday(newBirthday);
                if (callback != null) {
                    callback.confirm(newBirthday);
                }
            }
        });
    }

    public interface Callback {
        void confirm(String birthday);
    }
}
