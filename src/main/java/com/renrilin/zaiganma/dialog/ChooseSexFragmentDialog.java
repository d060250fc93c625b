/*
 * Shows a two-button sex picker for the user passed in the fragment arguments, and forwards a tap
 * on either button to the Callback given to setCallback as chooseMale or chooseFemale; getLayoutId
 * and bindViews are the overrides of BaseFragmentDialog that supply the layout and wire the
 * buttons.
 */
package com.renrilin.zaiganma.dialog;

import android.view.View;

import com.renrilin.zaiganma.R;
import com.renrilin.zaiganma.models.ZUser;

/**
 * 选择性别
 */
public class ChooseSexFragmentDialog extends BaseFragmentDialog {
    /**
     * Set after newInstance and held only in this field; while it is null both buttons do nothing.
     */
    private Callback callback;

    public static ChooseSexFragmentDialog newInstance(ZUser user) {
        ChooseSexFragmentDialog dialog = new ChooseSexFragmentDialog();
        // The user goes into the arguments through userArguments, as in FriendAcceptFragmentDialog
        // and FriendInviteFragmentDialog, where getUser reads it back.
        dialog.setArguments(userArguments(user));
        return dialog;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_fragment_choose_sex;
    }

    @Override
    protected void bindViews(View view) {
        view.findViewById(R.id.choose_male_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.chooseMale();
                }
            }
        });
        view.findViewById(R.id.choose_female_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.chooseFemale();
                }
            }
        });
    }

    public interface Callback {
        void chooseMale();

        void chooseFemale();
    }
}
