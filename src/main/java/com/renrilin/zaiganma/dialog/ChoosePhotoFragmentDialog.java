/*
 * Two-button choice of photo source that only forwards the tap to the Callback. The buttons don't
 * close the dialog here, and the base class wires cancel.
 */
package com.renrilin.zaiganma.dialog;

import android.view.View;

import com.renrilin.zaiganma.R;

/**
 * 选择头像来源：拍照或相册
 */
public class ChoosePhotoFragmentDialog extends BaseFragmentDialog {
    private Callback callback;

    public static ChoosePhotoFragmentDialog newInstance() {
        return new ChoosePhotoFragmentDialog();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_fragment_choose_photo;
    }

    @Override
    protected void bindViews(View view) {
        view.findViewById(R.id.take_photo_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback is read at click time and may be unset, in which case the tap does
                // nothing.
                if (callback != null) {
                    callback.takePhoto();
                }
            }
        });
        view.findViewById(R.id.choose_photo_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.choosePhoto();
                }
            }
        });
    }

    /**
     * takePhoto and choosePhoto each match one button.
     */
    public interface Callback {
        void takePhoto();

        void choosePhoto();
    }
}
