/*
 * Drives a verify-code button through a countdown timer that is shared by all instances through a
 * static field. A new instance built while the timer runs shows the remaining seconds at once.
 * Each constructor points the single timer's callback at its own button, so only the newest
 * instance receives ticks and the finish event. Subclasses format the text through getBtnText.
 * startCountDown disables the button and starts the timer, and onFinish re-enables it through
 * showBtnStatus, which also checks the optional phone field.
 */
package com.renrilin.zaiganma.widgets;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.renrilin.zaiganma.R;
import com.renrilin.zaiganma.activity.BaseActivity;

public abstract class CountDownButton {
    /**
     * The value is in milliseconds: 30 * 1000 gives a 30-second countdown.
     */
    private final static int COUNT_DOWN_SECOND = 30 * 1000;
    private final static int COUNT_DOWN_INTERVAL = 1 * 1000;
    private final Context mContext;
    private final Button btn;
    /**
     * Static, so the timer and its latest callback (holding a button and a context) stay alive
     * across screens. This is what lets a recreated button resume mid-count.
     */
    private static VerifyCodeCountDown verifyCodeCountDown;
    private EditText phoneNumberText;

    public CountDownButton(int btnId, Context context) {
        mContext = context;
        // The context must be a BaseActivity, or this cast throws ClassCastException.
        this.btn = (Button) ((BaseActivity) mContext).findViewById(btnId);
        if (CountDownButton.verifyCodeCountDown == null) {
            CountDownButton.verifyCodeCountDown = new VerifyCodeCountDown(COUNT_DOWN_SECOND, COUNT_DOWN_INTERVAL);
        }
        // This replaces the callback of any earlier instance, so older buttons stop updating.
        CountDownButton.verifyCodeCountDown.setCallback(new VerifyCodeCountDown.Callback() {
            @Override
            public void onTick(long countingTime) {
                btn.setText(getBtnText(countingTime));
            }

            @Override
            public void onFinish() {
                btn.setText(mContext.getString(R.string.resend_verify_code));
                showBtnStatus();
            }
        });
        // When built mid-count, this shows the remaining seconds before the next tick arrives.
        if (CountDownButton.verifyCodeCountDown.isCounting()) {
            btn.setText(getBtnText(verifyCodeCountDown.getCountingTime()));
        }
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        btn.setOnClickListener(onClickListener);
    }

    public void startCountDown() {
        setCountDownBtnDisabled();
        // The guard keeps repeated clicks during a countdown from restarting it, so the remaining
        // time is not reset to 30.
        if (!CountDownButton.verifyCodeCountDown.isCounting()) {
            CountDownButton.verifyCodeCountDown.start();
        }
    }

    public abstract String getBtnText(long seconds);

    /**
     * The button is enabled only while no countdown runs and either no phone field is set or that
     * field is non-empty. For example, if the timer has finished but the phone field is empty, the
     * button stays disabled.
     */
    public void showBtnStatus() {
        if (phoneNumberText != null && (!TextUtils.isEmpty(phoneNumberText.getText().toString())) && !verifyCodeCountDown.isCounting()) {
            setCountDownBtnEnabled();
        } else if (phoneNumberText == null && !verifyCodeCountDown.isCounting()) {
            setCountDownBtnEnabled();
        } else {
            setCountDownBtnDisabled();
        }
    }

    private void setCountDownBtnEnabled() {
        btn.setEnabled(true);
        btn.setTextColor(mContext.getResources().getColor(R.color.text_color_yellow));
    }

    private void setCountDownBtnDisabled() {
        btn.setEnabled(false);
        btn.setTextColor(mContext.getResources().getColor(R.color.text_color_gray));
    }

    public void setPhoneNumberText(EditText phoneNumberText) {
        this.phoneNumberText = phoneNumberText;
    }

    public static class VerifyCodeCountDown extends CountDownTimer {
        private boolean isCounting = false;
        /**
         * After the first tick this holds whole seconds, not milliseconds.
         */
        private long countingTime = COUNT_DOWN_SECOND;
        private Callback callback;

        public VerifyCodeCountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        public boolean isCounting() {
            return this.isCounting;
        }

        public long getCountingTime() {
            return this.countingTime;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // isCounting becomes true at the first tick, not when start() is called.
            this.isCounting = true;
            // Integer division truncates, so 29,500 ms remaining is reported as 29.
            this.countingTime = millisUntilFinished / 1000;
            if (callback != null) {
                callback.onTick(this.countingTime);
            }
        }

        @Override
        public void onFinish() {
            // Only the flag is reset; countingTime keeps its last value until the next tick.
            this.isCounting = false;
            if (callback != null) {
                callback.onFinish();
            }
        }

        public void setCallback(Callback callback) {
            this.callback = callback;
        }

        public interface Callback {
            public void onTick(long countingTime);

            public void onFinish();
        }
    }
}
