/*
 * Collects a signup verification code. The phone number, password and area code come from the
 * launching intent, and a countdown resend button requests codes with
 * Constants.VERIFY_CODE_FOR_SIGNUP. The TextWatcher callbacks re-read the input into verifyCode on
 * every change and enable the top bar's right button only when that code is longer than three
 * characters. Tapping the right button calls signup with the stored verifyCode; on success the
 * returned user is saved through ZUserManager, RESULT_OK is set and the activity finishes.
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
import com.renrilin.zaiganma.manager.ZUserManager;
import com.renrilin.zaiganma.models.ZCountry;
import com.renrilin.zaiganma.models.ZUser;
import com.renrilin.zaiganma.views.MyToast;
import com.renrilin.zaiganma.widgets.CountDownButton;
import com.renrilin.zaiganma.widgets.ZTopBar;

public class VerifyCodeActivity extends BaseActivity implements TextWatcher {

    private String phoneNumber;
    private String password;
    private String verifyCode;
    private long areaCode;
    private CountDownButton countDownButton;

    @InjectView(R.id.top_bar)
    ZTopBar topBar;
    @InjectView(R.id.verify_code_input)
    EditText verifyCodeInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_code);
        // Injection must come after setContentView and before topBar is first used, or the
        // annotated fields are still null.
        ButterKnife.inject(this);
        topBar.setLeftBtnImageSrc(R.drawable.top_bar_back);

        phoneNumber = getIntent().getStringExtra(ActivityExtras.USER_PHONE_NUMBER);
        password = getIntent().getStringExtra(ActivityExtras.USER_PASSWORD);
        // When the intent carries no area code, ZCountry.DEFAULT_AREA_CODE is used.
        areaCode = getIntent().getLongExtra(ActivityExtras.USER_AREA_CODE, ZCountry.DEFAULT_AREA_CODE);

        //UI
        verifyCodeInput.addTextChangedListener(this);
        // Run once up front so the button starts disabled to match the empty field.
        setTopBarRightBtnStatus();

        //logic
        countDownButton = new MyCountDownButton();
        countDownButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The countdown starts when the button is tapped, before the request returns, and
                // is started again in the success callback.
                countDownButton.startCountDown();
                getAgent().sendVerifyCode(areaCode, phoneNumber, Constants.VERIFY_CODE_FOR_SIGNUP, password, new DefaultListener<APIResult<String>>() {
                    @Override
                    void apiSuccess(APIResult<String> response) {
                        MyToast.showMsg(R.string.progress_dialog_sending_verification_code);
                        countDownButton.startCountDown();
                    }
                }, getDefaultErrorListener());
            }
        });
        // The screen opens with the resend button already counting down.
        countDownButton.startCountDown();
    }


    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(UmengPageLog.REGISTER2_VERIFY);
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(UmengPageLog.REGISTER2_VERIFY);
        MobclickAgent.onPause(this);
    }

    @Override
    public void topBarRightClick(View view) {
        // verifyCode holds the value last read by setTopBarRightBtnStatus, which runs on every
        // text change.
        getAgent().signup(areaCode, phoneNumber, verifyCode, password, new DefaultListener<APIResult<ZUser>>() {
            @Override
            void apiSuccess(APIResult<ZUser> response) {
                //save user info
                ZUserManager.saveUserInfo(response.getData());
                setResult(RESULT_OK);
                finish();
            }
        }, getDefaultErrorListener());
    }

    /**
     * Sends the same request as the countdown button's click, but starts no countdown.
     */
    public void resendVerifyCode(View view) {
        getAgent().sendVerifyCode(areaCode, phoneNumber, Constants.VERIFY_CODE_FOR_SIGNUP, password, new DefaultListener<APIResult<String>>() {
            @Override
            void apiSuccess(APIResult<String> response) {
                MyToast.showMsg(R.string.progress_dialog_sending_verification_code);
            }
        }, getDefaultErrorListener());
    }

    private class MyCountDownButton extends CountDownButton {

        public MyCountDownButton() {
            // Attaches to the view R.id.resend_verify_code_btn in this activity.
            super(R.id.resend_verify_code_btn, getSelf());
        }

        @Override
        public String getBtnText(long countingTime) {
            // For example, countingTime 42 gives the label "重发验证码(42)".
            return "重发验证码(" + countingTime + ")";
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        setTopBarRightBtnStatus();
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    private void setTopBarRightBtnStatus() {
        verifyCode = verifyCodeInput.getText().toString();
        // Three characters or fewer keep the button disabled: "123" disables it and "1234" enables
        // it.
        if (TextUtils.isEmpty(verifyCode) || verifyCode.length() <= 3) {
            topBar.setRightTextBtnDisabled();
        } else {
            topBar.setRightTextBtnEnabled();
        }

    }
}
