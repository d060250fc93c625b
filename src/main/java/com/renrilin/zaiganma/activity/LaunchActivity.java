/*
 * Sends a logged-in user straight to MainActivity; otherwise shows join and login buttons. Sign-up
 * success opens ProfileActivity in sign-up mode. Only when that also returns OK is the user marked
 * logged in and taken to the main screen. Login success goes to the main screen at once. Any
 * result other than OK leaves the user on this screen.
 */
package com.renrilin.zaiganma.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.renrilin.zaiganma.ActivityExtras;
import com.renrilin.zaiganma.R;
import com.renrilin.zaiganma.UmengPageLog;
import com.renrilin.zaiganma.manager.ZUserManager;
import com.umeng.analytics.MobclickAgent;

/**
 * 启动页：已登录直接进入主页；否则选择注册或登录，完成后进入主页
 */
public class LaunchActivity extends BaseActivity {
    private static final int TO_SIGN_UP = 1;
    private static final int TO_LOGIN = 2;
    private static final int TO_COMPLETE_PROFILE = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (ZUserManager.isLogin()) {
            toMainActivity();
            // Returns before setContentView, since toMainActivity has already finished this
            // activity.
            return;
        }
        setContentView(R.layout.activity_launch);
        findViewById(R.id.join_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(getSelf(), SignUpActivity.class), TO_SIGN_UP);
            }
        });
        findViewById(R.id.login_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(getSelf(), LoginActivity.class), TO_LOGIN);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start and end are paired in onResume and onPause, so the analytics page time covers
        // only the span when the screen is visible.
        MobclickAgent.onPageStart(UmengPageLog.WELCOME);
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(UmengPageLog.WELCOME);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == TO_SIGN_UP) {
            // 注册成功后先完善资料
            Intent intent = new Intent(getSelf(), ProfileActivity.class);
            intent.putExtra(ActivityExtras.IS_COMPLETE_SIGN_UP, true);
            startActivityForResult(intent, TO_COMPLETE_PROFILE);
        } else if (requestCode == TO_COMPLETE_PROFILE) {
            ZUserManager.setUserLogin();
            toMainActivity();
        } else if (requestCode == TO_LOGIN) {
            toMainActivity();
        }
    }

    private void toMainActivity() {
        startActivity(new Intent(getSelf(), MainActivity.class));
        // Finishing removes this screen from the back stack, so Back from the main screen won't
        // return here.
        finish();
    }
}
