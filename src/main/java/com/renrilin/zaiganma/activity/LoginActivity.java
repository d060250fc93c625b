/*
 * Signs a user in with an area code, a phone number and a password. Both input boxes use this
 * activity as their TextWatcher; every edit re-reads both values and enables the top bar's
 * complete button only when neither is empty. Pressing it validates the number, calls login,
 * stores the returned user and finishes with RESULT_OK. The area code starts at the default and
 * changes through the CountriesActivity result; forgetPassword passes on the current number.
 */
package com.renrilin.zaiganma.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.umeng.analytics.MobclickAgent;
import com.renrilin.zaiganma.ActivityExtras;
import com.renrilin.zaiganma.R;
import com.renrilin.zaiganma.UmengPageLog;
import com.renrilin.zaiganma.api.APIResult;
import com.renrilin.zaiganma.manager.ZUserManager;
import com.renrilin.zaiganma.models.ZCountry;
import com.renrilin.zaiganma.models.ZUser;
import com.renrilin.zaiganma.utils.ELog;
import com.renrilin.zaiganma.utils.NumberUtils;
import com.renrilin.zaiganma.views.MyToast;
import com.renrilin.zaiganma.widgets.ZTopBar;

public class LoginActivity extends BaseActivity implements TextWatcher {
    /**
     * Request code for the country picker; onActivityResult accepts only results that carry it.
     */
    private static final int CHOOSE_AREA_CODE = 1;

    @InjectView(R.id.top_bar)
    ZTopBar topBar;

    @InjectView(R.id.phone_number_input)
    EditText phoneNumberInput;

    @InjectView(R.id.password_input)
    EditText passwordInput;

    @InjectView(R.id.user_area_code)
    TextView userAreaCodeTv;

    /**
     * Used in the login call and the length check; replaced when a country is picked.
     */
    private long areaCode = ZCountry.DEFAULT_AREA_CODE;
    private String phoneNumber;
    private String password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.inject(this);

        topBar.setRightBtnText(R.string.complete);
        topBar.setTitle(R.string.login);

        phoneNumberInput.addTextChangedListener(this);
        passwordInput.addTextChangedListener(this);

        // Fills phoneNumber and password before any edit and starts the button disabled, since
        // both boxes are empty.
        setTopBarRightBtnStatus();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(UmengPageLog.LOGIN);
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(UmengPageLog.LOGIN);
        MobclickAgent.onPause(this);
    }

    @Override
    public void topBarRightClick(View view) {
        // The 11-digit rule applies only to the default area code; other codes are checked only
        // for being numeric. Example: 10 digits with the default code show the length toast.
        if (areaCode == ZCountry.DEFAULT_AREA_CODE && phoneNumber.length() != 11) {
            MyToast.showMsg(R.string.toast_phone_number_length);
        } else if (!NumberUtils.isNumeric(phoneNumber)) {
            MyToast.showMsg(R.string.toast_invalid_phone_numbers);
        } else {
            getAgent().login(areaCode, phoneNumber, password, new DefaultListener<APIResult<ZUser>>() {
                @Override
                void apiSuccess(APIResult<ZUser> response) {
                    // Stores the user and returns RESULT_OK to whichever screen started this one
                    // for a result.
                    MyToast.showMsg(response.getMessage());
                    ZUserManager.userLogin(response.getData());
                    setResult(RESULT_OK);
                    finish();
                }
            }, getDefaultErrorListener());
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        setTopBarRightBtnStatus();
    }

    @Override
    public void afterTextChanged(Editable s) {}

    /**
     * Keeps phoneNumber and password equal to the box text; topBarRightClick reads these fields,
     * not the views.
     */
    private void setTopBarRightBtnStatus() {
        phoneNumber = phoneNumberInput.getText().toString();
        password = passwordInput.getText().toString();
        if (TextUtils.isEmpty(phoneNumber) || TextUtils.isEmpty(password)) {
            topBar.setRightTextBtnDisabled();
        } else {
            topBar.setRightTextBtnEnabled();
        }
    }

    public void forgetPassword(View view) {
        Intent intent = new Intent(getSelf(), ForgetPasswordActivity.class);
        // The area code and number are passed only once a number has been typed.
        if (!TextUtils.isEmpty(phoneNumber)) {
            intent.putExtra(ActivityExtras.USER_AREA_CODE, areaCode);
            intent.putExtra(ActivityExtras.USER_PHONE_NUMBER, phoneNumber);
        }
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (countrySelected(requestCode, resultCode, data)) {
            ZCountry country = (ZCountry)data.getSerializableExtra(ActivityExtras.USER_COUNTRY);
            // Drops the first character of the country code string and parses the rest, e.g. "+44"
            // becomes 44. Long.valueOf throws if the rest is not a number.
            areaCode = Long.valueOf(country.getCode().substring(1));
            ELog.d("选择的区号是======>" + areaCode);
            userAreaCodeTv.setText(country.getNameAndCode());
        }
    }

    /**
     * The data null check comes before the extra is read. A cancelled pick or a missing country
     * leaves the area code unchanged.
     */
    private boolean countrySelected(int requestCode, int resultCode, Intent data) {
        return resultCode == RESULT_OK && requestCode == CHOOSE_AREA_CODE
               && data != null && data.getSerializableExtra(ActivityExtras.USER_COUNTRY) != null;
    }

    /**
     * The picked country arrives in onActivityResult under CHOOSE_AREA_CODE.
     */
    public void chooseAreaCode(View view) {
        Intent intent = new Intent(getSelf(), CountriesActivity.class);
        startActivityForResult(intent, CHOOSE_AREA_CODE);
    }
}
