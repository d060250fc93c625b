/*
 * Password change screen. One text watcher is shared by the three input fields: on every edit it
 * copies all three into fields and enables the top bar's right button only when none of them is
 * empty. Tapping that button checks the inputs and, if they pass, sends the current and new
 * password through the agent. On success it shows a toast and closes the screen.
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
import com.renrilin.zaiganma.R;
import com.renrilin.zaiganma.UmengPageLog;
import com.renrilin.zaiganma.api.APIResult;
import com.renrilin.zaiganma.views.MyToast;
import com.renrilin.zaiganma.widgets.ZTopBar;

public class ChangePasswordActivity extends BaseActivity implements TextWatcher {
    @InjectView(R.id.top_bar)
    ZTopBar topBar;

    private EditText userCurrentPasswordTv;
    private EditText userNewPasswordTv;
    private EditText userNewPasswordConfirmTv;

    private String currentPassword;
    private String newPassword;
    private String confirmNewPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        // Injection must come after setContentView, so the top_bar view exists when the injector
        // looks it up.
        ButterKnife.inject(this);
        topBar.setTitle(R.string.change_password);
        topBar.setRightBtnText(R.string.complete);
        
        userCurrentPasswordTv = (EditText)findViewById(R.id.user_current_password);
        userNewPasswordTv = (EditText)findViewById(R.id.user_new_password);
        userNewPasswordConfirmTv = (EditText)findViewById(R.id.re_user_new_password);
        
        userCurrentPasswordTv.addTextChangedListener(this);
        userNewPasswordTv.addTextChangedListener(this);
        userNewPasswordConfirmTv.addTextChangedListener(this);
    }
    
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(UmengPageLog.MODIFYPASSWORD);  //统计页面
        MobclickAgent.onResume(this);   //统计时长
    }
    
    @Override
    public void onPause() {
        super.onPause();
        // Paired with the calls in onResume, so each visit to the page is counted from resume to
        // pause.
        MobclickAgent.onPageEnd(UmengPageLog.MODIFYPASSWORD);
        MobclickAgent.onPause(this);
    }
    
    @Override
    public void topBarRightClick(View view) {
        userChangePassword();
    }
    
    public void userChangePassword() {
        // The checks run in order and only the first failure is shown. The fields are null before
        // the first edit, and TextUtils.isEmpty treats null as empty, so a tap before typing asks
        // for the current password. For example, a new password of abc with a confirmation of abd
        // passes the empty checks and shows toast_passwords_not_match.
        if (TextUtils.isEmpty(this.currentPassword)) {
            MyToast.showMsg(R.string.toast_input_current_password);
        } else if (TextUtils.isEmpty(this.newPassword)) {
            MyToast.showMsg(R.string.toast_input_new_password);
        } else if (TextUtils.isEmpty(this.confirmNewPassword)) {
            MyToast.showMsg(R.string.toast_input_new_password_confirmation);
        } else if (!this.newPassword.equals(this.confirmNewPassword)) {
            MyToast.showMsg(R.string.toast_passwords_not_match);
        } else {
            // Only the current and new passwords are sent; the confirmation is checked here and
            // nowhere else.
            getAgent().changePassword(currentPassword, newPassword, new DefaultListener<APIResult<String>>(){
                @Override
                void apiSuccess(APIResult<String> response) {
                    MyToast.showMsg(R.string.toast_reset_password_succeeded);
                    
                    finish();
                }
            }, getDefaultErrorListener());
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // All three fields are re-read, because one watcher serves every field and its arguments
        // do not say which field changed.
        this.currentPassword = userCurrentPasswordTv.getText().toString();
        this.newPassword = userNewPasswordTv.getText().toString();
        this.confirmNewPassword = userNewPasswordConfirmTv.getText().toString();
        
        if (!TextUtils.isEmpty(this.currentPassword) && !TextUtils.isEmpty(this.newPassword) && !TextUtils.isEmpty(this.confirmNewPassword)) {
            topBar.setRightTextBtnEnabled();
        } else {
            topBar.setRightTextBtnDisabled();
        }
    }
    
    @Override
    public void afterTextChanged(Editable s) { }
}
