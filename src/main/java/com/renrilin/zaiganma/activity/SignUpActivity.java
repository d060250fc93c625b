/*
 * Runs the first sign-up step: the user enters a phone number and password, may pick a country
 * area code, and the top-bar right button asks the server for a verification code. Both inputs
 * share this activity as their TextWatcher, so every edit refreshes the phoneNumber and password
 * fields and enables the button only when both are non-empty. On success the entered values go on
 * to VerifyCodeActivity. When that screen returns RESULT_OK, this activity passes RESULT_OK up and
 * closes. Area-code picks come back from CountriesActivity through onActivityResult.
 */
package com.renrilin.zaiganma.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.umeng.analytics.MobclickAgent;
import com.renrilin.zaiganma.ActivityExtras;
import com.renrilin.zaiganma.Constants;
import com.renrilin.zaiganma.R;
import com.renrilin.zaiganma.UmengPageLog;
import com.renrilin.zaiganma.api.APIResult;
import com.renrilin.zaiganma.models.ZCountry;
import com.renrilin.zaiganma.utils.ELog;
import com.renrilin.zaiganma.utils.NumberUtils;
import com.renrilin.zaiganma.views.MyToast;
import com.renrilin.zaiganma.widgets.ZTopBar;

/**
 * 第一步 注册申请验证码时候的页面
 */
public class SignUpActivity extends BaseActivity implements TextWatcher {
    /**
     * Request codes that let onActivityResult tell a country pick apart from the end of code
     * verification.
     */
    private static final int CHOOSE_AREA_CODE = 1;
    private static final int TO_INPUT_VERIFY_CODE = 2;

    /**
     * Numeric area code sent with the request; it also decides whether the 11-digit length rule
     * applies.
     */
    private long areaCode = ZCountry.DEFAULT_AREA_CODE;

    @InjectView(R.id.top_bar)
    ZTopBar topBar;
    @InjectView(R.id.phone_number_input)
    EditText phoneNumberInput;
    @InjectView(R.id.password_input)
    EditText passwordInput;
    @InjectView(R.id.user_protocol)
    TextView userProtocolTv;
    @InjectView(R.id.user_area_code)
    TextView userAreaCodeTv;

    private String phoneNumber;
    private String password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        ButterKnife.inject(this);
        phoneNumberInput.addTextChangedListener(this);
        passwordInput.addTextChangedListener(this);

        // LinkMovementMethod is what delivers taps to the clickable spans set below; without it
        // the protocol text would not react.
        userProtocolTv.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence text = userProtocolTv.getText();
        // Each URLSpan in the protocol text is swapped for a span over the same range that opens
        // UserProtocolActivity instead of following the URL. clearSpans on the copy first removes
        // every original span, styling included.
        if (text instanceof Spannable)
        {
            int end = text.length();
            Spannable sp = (Spannable) userProtocolTv.getText();
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            style.clearSpans();
            for (URLSpan url : urls)
            {
                MyTextViewOnclickSpan myTextViewOnclickSpan = new MyTextViewOnclickSpan();
                style.setSpan(myTextViewOnclickSpan, sp.getSpanStart(url), sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            userProtocolTv.setText(style);
        }

        // Reads both inputs once, so phoneNumber and password hold strings before any click and
        // the button starts in the right state.
        setTopBarRightBtnStatus();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(UmengPageLog.REGISTER1_PHONENO);
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(UmengPageLog.REGISTER1_PHONENO);
        MobclickAgent.onPause(this);
    }

    @Override
    public void topBarRightClick(View view) {
        // The length rule applies only with the default area code, where a 10-digit entry is
        // rejected here. Other area codes accept any length that passes the numeric check below.
        if(areaCode == ZCountry.DEFAULT_AREA_CODE && phoneNumber.length() != 11){
            MyToast.showMsg(R.string.toast_phone_number_length);
            return;
        }

        if (!NumberUtils.isNumeric(phoneNumber)) {
            MyToast.showMsg(R.string.toast_invalid_phone_numbers);
            return;
        }
        // The success listener reads phoneNumber, password and areaCode when the reply arrives, so
        // any edits made while waiting are what get passed on.
        getAgent().sendVerifyCode(areaCode, phoneNumber, Constants.VERIFY_CODE_FOR_SIGNUP, password, new DefaultListener<APIResult<String>>() {
            @Override
            void  apiSuccess(APIResult<String> response) {
                MyToast.showMsg(R.string.progress_dialog_sending_verification_code);
                Intent intent = new Intent(getSelf(), VerifyCodeActivity.class);
                intent.putExtra(ActivityExtras.USER_PHONE_NUMBER, phoneNumber);
                intent.putExtra(ActivityExtras.USER_PASSWORD, password);
                intent.putExtra(ActivityExtras.USER_AREA_CODE, areaCode);
                startActivityForResult(intent,TO_INPUT_VERIFY_CODE);
            }
        }, getDefaultErrorListener());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (countrySelected(requestCode, resultCode, data)) {
            ZCountry country = (ZCountry) data.getSerializableExtra(ActivityExtras.USER_COUNTRY);
            // Drops the first character of the country code and parses the rest, so a code of
            // "+44" gives 44. The remainder must be digits for Long.valueOf to succeed.
            areaCode = Long.valueOf(country.getCode().substring(1));
            ELog.d("选择的区号是======>" + areaCode);
            userAreaCodeTv.setText(country.getNameAndCode());
        }

        // Success in the verification step ends the sign-up chain: RESULT_OK is forwarded to
        // whoever started this screen.
        if(resultCode == RESULT_OK && requestCode == TO_INPUT_VERIFY_CODE){
            setResult(RESULT_OK);
            finish();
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

    /**
     * Called on every keystroke in either input. Besides toggling the button, it is the only place
     * that updates phoneNumber and password.
     */
    private void setTopBarRightBtnStatus() {
        phoneNumber = phoneNumberInput.getText().toString();
        password = passwordInput.getText().toString();

        if (!TextUtils.isEmpty(phoneNumber) && !TextUtils.isEmpty(password)) {
            topBar.setRightTextBtnEnabled();
        } else {
            topBar.setRightTextBtnDisabled();
        }
    }

    public void chooseAreaCode(View view) {
        Intent intent = new Intent(getSelf(), CountriesActivity.class);
        startActivityForResult(intent,CHOOSE_AREA_CODE);
    }

    /**
     * True only for a successful CHOOSE_AREA_CODE result that carries a country extra, so a
     * cancelled pick or missing data leaves the area code unchanged.
     */
    private boolean countrySelected(int requestCode, int resultCode, Intent data) {
        return resultCode == RESULT_OK && requestCode == CHOOSE_AREA_CODE && data != null && data.getSerializableExtra(ActivityExtras.USER_COUNTRY) != null;
    }

    private class MyTextViewOnclickSpan extends ClickableSpan {

        @Override
        public void onClick(View widget) {
            Intent intent = new Intent(getSelf(), UserProtocolActivity.class);
            startActivity(intent);
        }
    }

}
