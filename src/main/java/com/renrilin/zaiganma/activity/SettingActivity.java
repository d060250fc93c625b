/*
 * Shows the settings menu and the app's version state. At creation it displays any cached server
 * version right away, then asks the API for the latest version and caches and shows the reply.
 * Each option button opens another screen, except check update, which hands the check to the Umeng
 * update agent. The version label compares the installed version code with the server's code.
 */
package com.renrilin.zaiganma.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.umeng.update.UmengUpdateAgent;
import com.renrilin.zaiganma.R;
import com.renrilin.zaiganma.api.APIResult;
import com.renrilin.zaiganma.models.ZVersion;
import com.renrilin.zaiganma.utils.CacheUtils;
import com.renrilin.zaiganma.utils.ELog;
import com.renrilin.zaiganma.utils.ResourceReader;
import com.renrilin.zaiganma.widgets.ZTopBar;

public class SettingActivity extends BaseActivity {

    @InjectView(R.id.top_bar)
    ZTopBar topBar;
    @InjectView(R.id.version_info)
    TextView versionInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ButterKnife.inject(this);
        topBar.setLeftBtnImageSrc(R.drawable.top_bar_back);
        topBar.setTitle(R.string.setting);
        topBar.hideRightBtn();
        // This runs after injection, because updateVersionTextView writes to the injected
        // versionInfo label.
        checkVersion();
    }

    public void checkVersion() {
        // The cached copy gives an immediate label while the request is pending; the same
        // "VERSION_INFO" key is used to save the fresh reply.
        ZVersion zVersion = CacheUtils.getCachedObject("VERSION_INFO", ZVersion.class);
        if (zVersion != null) {
            updateVersionTextView(zVersion);
        }
        // No error listener is passed for this request.
        getAgent().getLastVersionCode(new DefaultListener<APIResult<ZVersion>>() {
            @Override
            void apiSuccess(APIResult<ZVersion> response) {
                CacheUtils.save2CacheFile("VERSION_INFO", response.getData());
                updateVersionTextView(response.getData());
            }
        }, null);
    }

    @OnClick(R.id.profile_btn)
    public void editProfile(View view) {
        Intent profileIntent = new Intent(getSelf(), EditProfileActivity.class);
        startActivity(profileIntent);
    }

    @OnClick(R.id.question_btn)
    public void toQuestion(View view) {
        Intent toQuestionIntent = new Intent(getSelf(), QuestionActivity.class);
        startActivity(toQuestionIntent);
    }

    @OnClick(R.id.change_password_btn)
    public void changePassword(View view) {
        Intent changePwdIntent = new Intent(getSelf(), ChangePasswordActivity.class);
        startActivity(changePwdIntent);
    }

    @OnClick(R.id.check_update_btn)
    public void checkUpdate(View view) {
        ELog.d("友盟版本更新");
        // Allowing updates on any network means the manual check also runs on mobile data, not
        // just Wi-Fi.
        UmengUpdateAgent.setUpdateOnlyWifi(false);
        UmengUpdateAgent.update(getSelf());
    }

    @OnClick(R.id.about_btn)
    public void toAbout(View view) {
        Intent toAboutIntent = new Intent(getSelf(), AboutActivity.class);
        startActivity(toAboutIntent);
    }

    public void userLogout(View view) {
        showLogoutDialog();
    }

    /**
     * The local version code is compared with the server's Android number. For example, an
     * installed code of 12 against a server 12 shows "already the latest version" plus the local
     * version name. An installed 11 against a server 12 shows "can upgrade to" plus the server's
     * Android version string.
     */
    public void updateVersionTextView(ZVersion zVersion) {
        int versionCode = ResourceReader.readAppVersionCode(getSelf());
        String versionName = ResourceReader.readAppVersion(getSelf());
        if (versionCode >= zVersion.getAndroid_num()) {
            versionInfo.setText("已经是最新版 " + versionName);
        } else {
            versionInfo.setText("可升级至 " + zVersion.getAndroid());
        }
    }
}
