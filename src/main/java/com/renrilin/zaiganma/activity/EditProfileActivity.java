/*
 * Shows and edits the logged-in user's profile: nickname, sex and birthday through dialog
 * fragments, and the avatar through the camera or gallery followed by cropping. Each field change
 * first updates the shared user object and its label, then sends the whole user to
 * editUserProfile. The server's reply is merged back by updateProfile(ZUser), saved through
 * ZUserManager and redrawn by updateView. A new avatar is compressed and uploaded on its own, and
 * its returned URL is saved the same way. Page views are reported to the analytics agent in
 * onResume and onPause.
 */
package com.renrilin.zaiganma.activity;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.soundcloud.android.crop.Crop;
import com.umeng.analytics.MobclickAgent;
import com.renrilin.zaiganma.R;
import com.renrilin.zaiganma.UmengPageLog;
import com.renrilin.zaiganma.api.APIResult;
import com.renrilin.zaiganma.dialog.ChooseBirthDayFragmentDialog;
import com.renrilin.zaiganma.dialog.ChoosePhotoFragmentDialog;
import com.renrilin.zaiganma.dialog.ChooseSexFragmentDialog;
import com.renrilin.zaiganma.dialog.EditNickNameFragmentDialog;
import com.renrilin.zaiganma.event.CancelTakePhotoEvent;
import com.renrilin.zaiganma.event.UserAvatarChangeEvent;
import com.renrilin.zaiganma.event.UserNameChangeEvent;
import com.renrilin.zaiganma.manager.ZUserManager;
import com.renrilin.zaiganma.models.ZAvatar;
import com.renrilin.zaiganma.models.ZUser;
import com.renrilin.zaiganma.utils.Commons;
import com.renrilin.zaiganma.utils.ELog;
import com.renrilin.zaiganma.utils.PicResizeUtils;
import com.renrilin.zaiganma.views.MyToast;
import com.renrilin.zaiganma.widgets.ZTopBar;

import de.greenrobot.event.EventBus;
import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;

public class EditProfileActivity extends BasePhotoActivity {
    /**
     * The fragment tags let each dialog method reuse a dialog the fragment manager already holds
     * instead of creating a second one.
     */
    private static final String CHOOSE_PHOTO_FRAGMENT_TAG = "CHOOSE_PHOTO_FRAGMENT_TAG";

    private static final String UPDATE_USER_NAME_FRAGMENT_TAG = "UPDATE_USER_NAME_FRAGMENT_TAG";

    private static final String UPDATE_USER_BIRTH_DAY_FRAGMENT_TAG = "UPDATE_USER_BIRTH_DAY_FRAGMENT_TAG";

    private static final String CHOOSE_SEX_FRAGMENT_TAG = "CHOOSE_SEX_FRAGMENT_TAG";

    /**
     * Remembers the source last chosen in the photo dialog; the cancel-event handler uses it to
     * reopen the same source.
     */
    private boolean takePhoto = false;

    /**
     * These fields are filled by ButterKnife.inject in onCreate and are null before that call.
     */
    @InjectView(R.id.top_bar)
    ZTopBar topBar;

    @InjectView(R.id.user_name_layout)
    RelativeLayout setNickNameBtn;

    @InjectView(R.id.nick_name_input)
    TextView nickNameInput;

    @InjectView(R.id.user_sex_layout)
    RelativeLayout sexBtn;

    @InjectView(R.id.user_sex_input)
    TextView sexInput;

    @InjectView(R.id.user_birthday_layout)
    RelativeLayout birthdayBtn;

    @InjectView(R.id.user_birthday_input)
    TextView birthdayInput;

    @InjectView(R.id.upload_avatar_btn)
    CircleImageView uploadAvatarBtn;

    private EditNickNameFragmentDialog editNickNameFragmentDialog;

    private ChooseBirthDayFragmentDialog udateUserBirthDayFragmentDialog;

    private ChoosePhotoFragmentDialog choosePhotoFragmentDialog;

    private ChooseSexFragmentDialog chooseSexFragmentDialog;

    /**
     * The single profile object that every dialog edits and that updateProfile sends; it is loaded
     * once in onCreate.
     */
    private ZUser user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        // Must follow setContentView, because the injected views are looked up in that layout.
        ButterKnife.inject(this);

        topBar.setRightBtnText(R.string.complete);
        topBar.setLeftBtnImageSrc(R.drawable.top_bar_back);
        topBar.setTitle(R.string.person_profile);
        // The right button is hidden; each edit is sent to the server as soon as it is confirmed.
        topBar.hideRightBtn();

        // Loaded before updateView, which reads every displayed value from it.
        user = ZUserManager.getLoginUserInfo();
        updateView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page tracking starts here and ends in onPause, so each resume counts as one visit.
        MobclickAgent.onPageStart(UmengPageLog.MODIFYPROFILE);
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(UmengPageLog.MODIFYPROFILE);
        MobclickAgent.onPause(this);
    }

    /**
     * Handles CancelTakePhotoEvent by relaunching the camera or the gallery picker, whichever the
     * user chose last.
     */
    public void onEvent(CancelTakePhotoEvent event) {
        if (takePhoto) {
            dispatchTakePictureIntent();
        } else {
            Crop.pickImage(getSelf());
        }
    }

    public void uploadAvatar(View view) {
        showPhotoDialog();
    }

    public void setProfileNickName(View view) {
        showNickNameDialog();
    }

    public void setProfileSex(View view) {
        showChooseSexDialog();
    }

    public void setProfileBirthday(View view) {
        showUpdateUserBirthdayDialog();
    }

    //重写:什么都不做
    @Override
    protected void handlePhoto(Uri sourceUri) {
    }

    @Override
    protected void handleCropPhoto(final Uri cropPhotoUri) {
        // Clearing the image first empties the view before the cropped URI is loaded, so the new
        // picture shows before the upload finishes.
        uploadAvatarBtn.setImageDrawable(null);
        uploadAvatarBtn.setImageURI(cropPhotoUri);
        if (choosePhotoFragmentDialog != null) {
            choosePhotoFragmentDialog.dismissAllowingStateLoss();
        }

        // The upload sends a compressed copy returned by getCompressTargetFile, not the cropped
        // file itself.
        File targetFile = getCompressTargetFile(cropPhotoUri);
        ELog.d("压缩完毕的图片地址:" + targetFile.getAbsolutePath());

        getAgent().uploadAvatar(targetFile, new DefaultListener<APIResult<ZAvatar>>() {
            @Override
            void apiSuccess(APIResult<ZAvatar> response) {
                ELog.d("上传新头像成功" + response.getData().toString());
                ZAvatar avatar = response.getData();
                // Only the avatar URL changes on user; it is then saved and posted as a
                // UserAvatarChangeEvent for any subscriber.
                user.setAvatar(avatar.getUrl());
                ZUserManager.updateProfile(user);
                EventBus.getDefault().post(new UserAvatarChangeEvent(avatar));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the preview keeps the cropped image while user keeps the old avatar
                // URL.
                MyToast.showMsg(R.string.toast_upload_user_avatar_fail);
            }
        });
    }

    public void showNickNameDialog() {
        // Reuses a dialog still registered under the tag or creates a new one; the callback is set
        // after show on both paths.
        editNickNameFragmentDialog = (EditNickNameFragmentDialog) getSupportFragmentManager().findFragmentByTag(UPDATE_USER_NAME_FRAGMENT_TAG);
        if (editNickNameFragmentDialog == null) {
            editNickNameFragmentDialog = EditNickNameFragmentDialog.newInstance();
        }
        editNickNameFragmentDialog.show(getSupportFragmentManager(), UPDATE_USER_NAME_FRAGMENT_TAG);
        editNickNameFragmentDialog.setCallback(new EditNickNameFragmentDialog.Callback() {
            @Override
            public void confirm(String userName) {
                editNickNameFragmentDialog.dismissAllowingStateLoss();

                // The name is applied and broadcast locally before the server confirms it.
                user.setName(userName);
                nickNameInput.setText(userName);
                EventBus.getDefault().post(new UserNameChangeEvent(userName));
                //在这个地方直接上去profile
                updateProfile();
            }
        });
    }

    public void showUpdateUserBirthdayDialog() {
        udateUserBirthDayFragmentDialog = (ChooseBirthDayFragmentDialog) getSupportFragmentManager().findFragmentByTag(UPDATE_USER_BIRTH_DAY_FRAGMENT_TAG);
        if (udateUserBirthDayFragmentDialog == null) {
            // Created with user, the object whose birthday the label is redrawn from on confirm.
            udateUserBirthDayFragmentDialog = ChooseBirthDayFragmentDialog.newInstance(user);
        }
        udateUserBirthDayFragmentDialog.show(getSupportFragmentManager(), UPDATE_USER_BIRTH_DAY_FRAGMENT_TAG);
        udateUserBirthDayFragmentDialog.setCallback(new ChooseBirthDayFragmentDialog.Callback() {
            @Override
            public void confirm(String birthDay) {
                udateUserBirthDayFragmentDialog.dismissAllowingStateLoss();
                Commons.showTextOrGone(user.getBirthday(), birthdayInput);
                // Then sends the whole profile, with the birthday as user holds it.
                updateProfile();
            }
        });
    }

    public void showPhotoDialog() {
        choosePhotoFragmentDialog = (ChoosePhotoFragmentDialog) getSupportFragmentManager().findFragmentByTag(CHOOSE_PHOTO_FRAGMENT_TAG);
        if (choosePhotoFragmentDialog == null) {
            choosePhotoFragmentDialog = ChoosePhotoFragmentDialog.newInstance();
        }
        choosePhotoFragmentDialog.show(getSupportFragmentManager(), CHOOSE_PHOTO_FRAGMENT_TAG);
        choosePhotoFragmentDialog.setCallback(new ChoosePhotoFragmentDialog.Callback() {
            @Override
            public void takePhoto() {
                // The flag is set before launching, so a later CancelTakePhotoEvent reopens the
                // same source.
                EditProfileActivity.this.takePhoto = true;
                dispatchTakePictureIntent();
            }

            @Override
            public void choosePhoto() {
                EditProfileActivity.this.takePhoto = false;
                Crop.pickImage(getSelf());
            }
        });
    }

    public void showChooseSexDialog() {
        chooseSexFragmentDialog = (ChooseSexFragmentDialog) getSupportFragmentManager().findFragmentByTag(CHOOSE_SEX_FRAGMENT_TAG);
        if (chooseSexFragmentDialog == null) {
            chooseSexFragmentDialog = ChooseSexFragmentDialog.newInstance(user);
        }
        chooseSexFragmentDialog.show(getSupportFragmentManager(), CHOOSE_SEX_FRAGMENT_TAG);
        chooseSexFragmentDialog.setCallback(new ChooseSexFragmentDialog.Callback() {
            @Override
            public void chooseMale() {
                // Both choices dismiss the dialog, store the constant on user, update the label,
                // and then save to the server.
                chooseSexFragmentDialog.dismissAllowingStateLoss();
                user.setSex(ZUser.MALE);
                setUserSex(ZUser.MALE);
                updateProfile();
            }

            @Override
            public void chooseFemale() {
                chooseSexFragmentDialog.dismissAllowingStateLoss();
                user.setSex(ZUser.FEMALE);
                setUserSex(ZUser.FEMALE);
                updateProfile();
            }
        });
    }

    private void updateProfile() {
        // Sends the full user, not just the changed field; errors go to the shared default
        // listener and leave local changes in place.
        getAgent().editUserProfile(user, new DefaultListener<APIResult<ZUser>>() {
            @Override
            void apiSuccess(APIResult<ZUser> response) {
                updateProfile(response.getData());
                updateView();
            }
        }, getDefaultErrorListener());
    }

    private void updateProfile(ZUser data) {
        // Avatar, name and birthday from the reply replace local values only when non-empty; for
        // example, a reply with an empty name keeps the name just typed. Sex is always copied.
        if (!TextUtils.isEmpty(data.getAvatar())) {
            user.setAvatar(data.getAvatar());
        }
        if (!TextUtils.isEmpty(data.getName())) {
            user.setName(data.getName());
        }

        if (!TextUtils.isEmpty(data.getBirthday())) {
            user.setBirthday(data.getBirthday());
        }

        user.setSex(data.getSex());

        // Persists the merged profile through ZUserManager before the caller redraws the view.
        ZUserManager.updateProfile(user);
    }

    private void updateView() {
        nickNameInput.setText(user.getName());
        // The avatar is requested at size level P1; AQuery's two true flags turn on memory and
        // file caching.
        String avatarUrl = PicResizeUtils.getUrl(PicResizeUtils.Level.P1, user.getAvatar());
        (getAquery().id(uploadAvatarBtn)).image(avatarUrl, true, true);
        setUserSex(user.getSex());
        Commons.showTextOrGone(user.getBirthday(), birthdayInput);
    }

    // 1 = male, 0 = female
    private void setUserSex(int sex) {
        // Any value other than the two constants leaves the previous label text in place.
        if (sex == ZUser.MALE) {
            sexInput.setText(getString(R.string.male));
        } else if (sex == ZUser.FEMALE) {
            sexInput.setText(getString(R.string.female));
        }
    }
}
