/*
 * Lets a user set a new password using a phone number, an SMS verification code and the new
 * password typed twice. onCreate connects the views, reads the area code and phone number from the
 * launching intent, and registers the activity as the text watcher for all four inputs. Each edit
 * copies the inputs into fields and enables the top bar's complete button only when none is empty.
 * The countdown button asks the agent for a code, and the complete button checks the cached values
 * before calling resetPassword and closing on success. Analytics page tracking starts in onResume
 * and ends in onPause.
 */
package com.renrilin.zaiganma.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.umeng.analytics.MobclickAgent;
import com.renrilin.zaiganma.ActivityExtras;
import com.renrilin.zaiganma.Constants;
import com.renrilin.zaiganma.R;
import com.renrilin.zaiganma.UmengPageLog;
import com.renrilin.zaiganma.api.APIResult;
import com.renrilin.zaiganma.models.ZCountry;
import com.renrilin.zaiganma.utils.NumberUtils;
import com.renrilin.zaiganma.views.MyToast;
import com.renrilin.zaiganma.widgets.CountDownButton;
import com.renrilin.zaiganma.widgets.ZTopBar;

/**
 * One TextWatcher instance serves all four inputs, because each change re-reads every field
 * whichever input changed.
 */
public class ForgetPasswordActivity extends BaseActivity implements TextWatcher {

    @InjectView(R.id.top_bar)
    ZTopBar topBar;
    @InjectView(R.id.phone_number_input)
    EditText phoneNumberInput;
    @InjectView(R.id.verify_code_input)
    EditText verifyCodeInput;
    @InjectView(R.id.password_input)
    EditText passwordInput;
    @InjectView(R.id.password_confirm_input)
    EditText passwordConfirmInput;
    private CountDownButton countDownButton;
    /**
     * These four strings are snapshots of the inputs, refreshed on every edit; topBarRightClick
     * and the send requests read them and not the views.
     */
    private String phoneNumber;
    private String verifyCode;
    private String password;
    private String passwordConfirm;
    /**
     * When the intent has no area code, it holds ZCountry.DEFAULT_AREA_CODE, and only that code
     * triggers the 11-digit length check.
     */
    private long areaCode;

    public ForgetPasswordActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        ButterKnife.inject(this);
        areaCode = getIntent().getLongExtra(ActivityExtras.USER_AREA_CODE, ZCountry.DEFAULT_AREA_CODE);
        phoneNumber = getIntent().getStringExtra(ActivityExtras.USER_PHONE_NUMBER);
        // The listeners are not yet attached, so this prefill does not trigger a refresh, which is
        // why the explicit refresh at the end of onCreate is needed.
        if (!TextUtils.isEmpty(phoneNumber)) {
            phoneNumberInput.setText(phoneNumber);
        }
        topBar.setRightBtnText(R.string.complete);
        topBar.setTitle(R.string.forget_password);
        phoneNumberInput.addTextChangedListener(this);
        passwordInput.addTextChangedListener(this);
        passwordConfirmInput.addTextChangedListener(this);
        verifyCodeInput.addTextChangedListener(this);
        // The button is tied to the phone input after injection, so phoneNumberInput is already
        // set.
        countDownButton = new MyCountDownButton();
        countDownButton.setPhoneNumberText(phoneNumberInput);
        countDownButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The countdown starts at once on click, before the request's result arrives.
                countDownButton.startCountDown();
                getAgent().
                        sendVerifyCode(areaCode, phoneNumber, Constants.VERIFY_CODE_FOR_RESET_PASSWORD, password,
                                new DefaultListener<APIResult<String>>() {
                                    @Override
                                    void apiSuccess(APIResult<String> stringAPIResult) {
                                        MyToast.showMsg(R.string.progress_dialog_sending_verification_code);
                                        countDownButton.startCountDown();
                                    }
                                },
                                getDefaultErrorListener()
                        );
            }
        });
        // Fills the cached fields and sets the initial button states; with any input empty,
        // complete starts disabled.
        setTopBarRightBtnStatusAndCountDownBtnStatus();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(UmengPageLog.FORGOTPASSWORD);
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(UmengPageLog.FORGOTPASSWORD);
        MobclickAgent.onPause(this);
    }

    /**
     * Sends the same request as the countdown button's click, but on success it only shows the
     * toast and starts no countdown.
     */
    public void sendVerifyCode(View v) {
        getAgent().
                sendVerifyCode(areaCode, phoneNumber, Constants.VERIFY_CODE_FOR_RESET_PASSWORD, password,
                        new DefaultListener<APIResult<String>>() {
                            @Override
                            void apiSuccess(APIResult<String> stringAPIResult) {
                                MyToast.showMsg(R.string.progress_dialog_sending_verification_code);
                            }
                        },
                        getDefaultErrorListener());
    }

    @Override
    public void topBarRightClick(View v) {
        // For the default area code, "1380013800" (10 characters) is rejected here; other area
        // codes skip straight to the numeric check.
        if (areaCode == ZCountry.DEFAULT_AREA_CODE) {
            if (phoneNumber.length() != 11) {
                MyToast.showMsg(R.string.toast_phone_number_length);
                return;
            }
        }
        if (!NumberUtils.isNumeric(phoneNumber)) {
            MyToast.showMsg(R.string.toast_invalid_phone_numbers);
            return;
        }
        // Both values come from getText().toString(), so password is non-null and equals compares
        // the two exact strings.
        if (!password.equals(passwordConfirm)) {
            MyToast.showMsg(R.string.toast_passwords_not_match);
            return;
        }
        // On success a toast is shown and finish() closes the screen; failures go to the shared
        // error listener.
        getAgent().resetPassword(areaCode, phoneNumber, verifyCode, password, new DefaultListener<APIResult<String>>() {
                    @Override
                    void apiSuccess(APIResult<String> stringAPIResult) {
                        MyToast.showMsg(R.string.toast_reset_password_succeeded);
                        finish();
                    }
                },
                getDefaultErrorListener());

    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Every keystroke in any of the four inputs re-evaluates both button states.
        setTopBarRightBtnStatusAndCountDownBtnStatus();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    private void setTopBarRightBtnStatusAndCountDownBtnStatus() {
        phoneNumber = phoneNumberInput.getText().toString();
        verifyCode = verifyCodeInput.getText().toString();
        password = passwordInput.getText().toString();
        passwordConfirm = passwordConfirmInput.getText().toString();
        if (TextUtils.isEmpty(verifyCode) || TextUtils.isEmpty(phoneNumber) ||
                TextUtils.isEmpty(password) || TextUtils.isEmpty(passwordConfirm)) {
            // The complete button stays disabled while any one of the four values is an empty
            // string.
            topBar.setRightTextBtnDisabled();
        } else {
            topBar.setRightTextBtnEnabled();
        }
        countDownButton.showBtnStatus();
    }

    /**
     * Binds the shared countdown behaviour to the get_verify_code_btn view in this activity.
     */
    private class MyCountDownButton extends CountDownButton {

        public MyCountDownButton() {
            super(R.id.get_verify_code_btn, getSelf());
        }

        @Override
        public String getBtnText(long countingTime) {
            // The label carries the remaining count in parentheses; with countingTime 42 it ends
            // in "(42)".
            return "获取验证码(" + countingTime + ")";
        }

    }
}
