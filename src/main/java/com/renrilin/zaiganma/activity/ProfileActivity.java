/*
 * Edits the signed-in user's nickname, sex, birthday and avatar in two modes chosen by an intent
 * flag. In sign-up completion mode, choices only update the local user, and the top bar's complete
 * button is re-checked after each change. It turns on once a nickname, a sex, a birthday and a
 * successful avatar upload are all present, and pressing it sends the whole profile and finishes.
 * In edit mode, each sex or birthday choice is sent to the server at once, and the reply is merged
 * into the cached user before the views are refreshed. A cropped photo is always uploaded straight
 * away, in both modes.
 */
package com.renrilin.zaiganma.activity;

import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.soundcloud.android.crop.Crop;
import com.umeng.analytics.MobclickAgent;
import com.renrilin.zaiganma.ActivityExtras;
import com.renrilin.zaiganma.R;
import com.renrilin.zaiganma.UmengPageLog;
import com.renrilin.zaiganma.api.APIResult;
import com.renrilin.zaiganma.dialog.ChooseBirthDayFragmentDialog;
import com.renrilin.zaiganma.dialog.ChoosePhotoFragmentDialog;
import com.renrilin.zaiganma.dialog.ChooseSexFragmentDialog;
import com.renrilin.zaiganma.event.CancelTakePhotoEvent;
import com.renrilin.zaiganma.manager.ZUserManager;
import com.renrilin.zaiganma.models.ZAvatar;
import com.renrilin.zaiganma.models.ZUser;
import com.renrilin.zaiganma.utils.Commons;
import com.renrilin.zaiganma.utils.ELog;
import com.renrilin.zaiganma.utils.PicResizeUtils;
import com.renrilin.zaiganma.views.MyToast;
import com.renrilin.zaiganma.widgets.ZTopBar;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;

public class ProfileActivity extends BasePhotoActivity implements TextWatcher {

    @InjectView(R.id.top_bar)
    ZTopBar topBar;

    @InjectView(R.id.nick_name_input)
    EditText nickNameInput;

    @InjectView(R.id.set_sex_btn)
    TextView sexBtn;

    @InjectView(R.id.set_birthday_btn)
    TextView birthdayBtn;

    @InjectView(R.id.upload_avatar_btn)
    CircleImageView uploadAvatarBtn;

    private static final String CHOOSE_PHOTO_FRAGMENT_TAG = "CHOOSE_PHOTO_FRAGMENT_TAG";
    private static final String CHOOSE_SEX_FRAGMENT_TAG = "CHOOSE_SEX_FRAGMENT_TAG";
    private static final String UPDATE_USER_BIRTH_DAY_FRAGMENT_TAG = "UPDATE_USER_BIRTH_DAY_FRAGMENT_TAG";

    private ChoosePhotoFragmentDialog choosePhotoFragmentDialog;
    private ChooseSexFragmentDialog chooseSexFragmentDialog;
    private ChooseBirthDayFragmentDialog udateUserBirthDayFragmentDialog;

    /**
     * Records whether the photo dialog's last choice was the camera, so a cancelled photo can
     * reopen the same source.
     */
    private boolean takePhoto = false;
    /**
     * True for first-time sign-up completion; it defaults to true when the intent carries no flag.
     */
    private boolean isCompleteSignUp = true;

    /**
     * The logged-in user object that every dialog and request reads and writes; server replies are
     * merged into it.
     */
    private ZUser user;
    /**
     * Set only by a successful avatar upload; in sign-up mode the complete button stays disabled
     * until it is true.
     */
    private boolean updateAvatarSuccess = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        ButterKnife.inject(this);
        topBar.setRightBtnText(R.string.complete);
        // The flag must be read before the user is loaded, because it decides whether the birthday
        // and sex get reset below.
        isCompleteSignUp = getIntent().getBooleanExtra(ActivityExtras.IS_COMPLETE_SIGN_UP, true);
        user = ZUserManager.getLoginUserInfo();
        // In sign-up mode the stored birthday and sex are replaced with the "not chosen" defaults
        // so the user has to pick them here.
        if (isCompleteSignUp) {
            user.setBirthday(ZUser.DEFAULT_USER_DIRTHDAY);
            user.setSex(ZUser.NOT_CHOOSE_SEX);
        }
        // This runs before the text listener is attached, so the button starts in the correct
        // state even if no text is ever typed.
        setCompleteBtnStatus();
        nickNameInput.addTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The nickname may be typed last, after the other choices.
        if (isCompleteSignUp) {
            setCompleteBtnStatus();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(UmengPageLog.REGISTER3_PROFILE);
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(UmengPageLog.REGISTER3_PROFILE);
        MobclickAgent.onPause(this);
    }


    /**
     * Copies the typed nickname into the user and sends the full profile. On success it merges the
     * reply, returns RESULT_OK and closes; on failure the default error listener handles it and
     * the screen stays open.
     */
    @Override
    public void topBarRightClick(View view) {
        user.setName(nickNameInput.getText().toString());
        getAgent().updateProfile(user, new DefaultListener<APIResult<ZUser>>() {
            @Override
            void apiSuccess(APIResult<ZUser> response) {
                updateProfile(response.getData());
                setResult(RESULT_OK);
                finish();
            }
        }, getDefaultErrorListener());
    }

    /**
     * 无论在首次完善个人信息还是在后期编辑个人信息，成功后将信息缓存到用户信息（本地记录）中
     */
    private void updateProfile(ZUser data) {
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
        ZUserManager.updateProfile(user);
    }

    /**
     * Handles a cancelled photo by opening the same source again. For example, when takePhoto is
     * true the camera intent restarts; otherwise the crop library's image picker opens.
     */
    public void onEvent(CancelTakePhotoEvent cancelTakePhotoEvent) {
        if (takePhoto) {
            dispatchTakePictureIntent();
        } else {
            Crop.pickImage(getSelf());
        }
    }

    @OnClick(R.id.upload_avatar_btn)
    public void uploadAvatar(View view) {
        showPhotoDialog();
    }

    public void setProfileSex(View view) {
        showChooseSexDialog();
    }

    public void setProfileBirthday(View view) {
        showUpdateUserBirthdayDialog();
    }


    @Override
    protected void handlePhoto(Uri sourceUri) {

    }

    @Override
    protected void handleCropPhoto(Uri cropPhotoUri) {
        // 重置头像预览
        uploadAvatarBtn.setImageDrawable(null);
        // Clearing the drawable first also resets the image's stored URI, so a crop URI equal to
        // the previous one still reloads the preview.
        uploadAvatarBtn.setImageURI(cropPhotoUri);
        if (choosePhotoFragmentDialog != null) {
            choosePhotoFragmentDialog.dismissAllowingStateLoss();
        }
        // The cropped image is compressed to a file before upload; only that file is sent, not the
        // crop URI.
        File targetFile = getCompressTargetFile(cropPhotoUri);
        ELog.d("压缩完毕的图片地址:" + targetFile.getAbsolutePath());
        getAgent().uploadAvatar(targetFile, new DefaultListener<APIResult<ZAvatar>>() {
            @Override
            void apiSuccess(APIResult<ZAvatar> response) {
                ELog.d("上传新头像成功" + response.getData().toString());
                updateAvatarSuccess = true;
                if (isCompleteSignUp) {
                    setCompleteBtnStatus();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                MyToast.showMsg(R.string.toast_upload_user_avatar_fail);
            }
        });
    }

    public void showUpdateUserBirthdayDialog() {
        // An existing dialog is looked up by tag first, so a fragment that is still attached, for
        // example after recreation, is reused instead of a second copy being created.
        udateUserBirthDayFragmentDialog = (ChooseBirthDayFragmentDialog) getSupportFragmentManager().findFragmentByTag(UPDATE_USER_BIRTH_DAY_FRAGMENT_TAG);
        if (udateUserBirthDayFragmentDialog == null) {
            udateUserBirthDayFragmentDialog = ChooseBirthDayFragmentDialog.newInstance(user);
        }
        udateUserBirthDayFragmentDialog.show(getSupportFragmentManager(), UPDATE_USER_BIRTH_DAY_FRAGMENT_TAG);
        // The callback is set on every show, so a reused dialog also calls back into this activity
        // instance.
        udateUserBirthDayFragmentDialog.setCallback(new ChooseBirthDayFragmentDialog.Callback() {
            @Override
            public void confirm(String birthDay) {
                udateUserBirthDayFragmentDialog.dismissAllowingStateLoss();
                // The button label is filled from the user's birthday, which also feeds the text
                // check in setCompleteBtnStatus.
                Commons.showTextOrGone(user.getBirthday(), birthdayBtn);
                if (!isCompleteSignUp) {
                    updateProfile();
                } else {
                    setCompleteBtnStatus();
                }
            }
        });
    }

    public void showChooseSexDialog() {
        chooseSexFragmentDialog = (ChooseSexFragmentDialog) getSupportFragmentManager().findFragmentByTag(CHOOSE_SEX_FRAGMENT_TAG);
        if (chooseSexFragmentDialog == null) {
            chooseSexFragmentDialog = ChooseSexFragmentDialog.newInstance(user);
        }
        chooseSexFragmentDialog.show(getSupportFragmentManager(), CHOOSE_SEX_FRAGMENT_TAG);
        // Both choices update the user object and the label before branching, so sign-up mode
        // re-checks the button against the new label text, while edit mode sends the change right
        // away.
        chooseSexFragmentDialog.setCallback(new ChooseSexFragmentDialog.Callback() {
            @Override
            public void chooseMale() {
                chooseSexFragmentDialog.dismissAllowingStateLoss();
                user.setSex(ZUser.MALE);
                setUserSex(ZUser.MALE);
                if (!isCompleteSignUp) {
                    // 更新用户sex
                    updateProfile();
                } else {
                    setCompleteBtnStatus();
                }
            }

            @Override
            public void chooseFemale() {
                chooseSexFragmentDialog.dismissAllowingStateLoss();
                user.setSex(ZUser.FEMALE);
                setUserSex(ZUser.FEMALE);
                if (!isCompleteSignUp) {
                    // 更新用户sex
                    updateProfile();
                } else {
                    setCompleteBtnStatus();
                }
            }
        });
    }

    public void showPhotoDialog() {
        choosePhotoFragmentDialog = (ChoosePhotoFragmentDialog) getSupportFragmentManager().findFragmentByTag(CHOOSE_PHOTO_FRAGMENT_TAG);
        if (choosePhotoFragmentDialog == null) {
            choosePhotoFragmentDialog = ChoosePhotoFragmentDialog.newInstance();
        }
        choosePhotoFragmentDialog.show(getSupportFragmentManager(), CHOOSE_PHOTO_FRAGMENT_TAG);
        // The chosen source is recorded in takePhoto before it is opened, so onEvent can reopen it
        // if the user cancels.
        choosePhotoFragmentDialog.setCallback(new ChoosePhotoFragmentDialog.Callback() {
            @Override
            public void takePhoto() {
                takePhoto = true;
                dispatchTakePictureIntent();
            }

            @Override
            public void choosePhoto() {
                takePhoto = false;
                Crop.pickImage(getSelf());
            }
        });
    }

    /**
     * Sends the current user after a single change in edit mode. On success the reply is merged
     * and every view is refreshed from the merged user.
     */
    private void updateProfile() {
        getAgent().updateProfile(user, new DefaultListener<APIResult<ZUser>>() {
            @Override
            void apiSuccess(APIResult<ZUser> response) {
                updateProfile(response.getData());
                updateView();
            }
        }, getDefaultErrorListener());
    }

    private void updateView() {
        nickNameInput.setText(user.getName());
        // The avatar is loaded through a resized URL at level P1 rather than the raw stored avatar
        // value.
        String avatarUrl = PicResizeUtils.getUrl(PicResizeUtils.Level.P1, user.getAvatar());
        getAquery().id(uploadAvatarBtn).image(avatarUrl, true, true);
        setUserSex(user.getSex());
        Commons.showTextOrGone(user.getBirthday(), birthdayBtn);
    }

    /**
     * Enables the complete button only when all four conditions hold. For example, with the name
     * "abc", the sex label "male" and a birthday shown, it stays disabled until an avatar upload
     * has succeeded. It reads the on-screen label text, not the user object, so the labels must be
     * updated before it is called.
     */
    public void setCompleteBtnStatus() {
        String userName = nickNameInput.getText().toString();
        String birthday = birthdayBtn.getText().toString();
        String sex = sexBtn.getText().toString();
        if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(sex) && !TextUtils.isEmpty(birthday) && updateAvatarSuccess) {
            topBar.setRightTextBtnEnabled();
        } else {
            topBar.setRightTextBtnDisabled();
        }
    }

    /**
     * Only MALE and FEMALE change the label; any other value, such as NOT_CHOOSE_SEX, leaves the
     * current text in place.
     */
    private void setUserSex(int sex) {
        if (sex == ZUser.MALE) {
            sexBtn.setText(getString(R.string.male));
        } else if (sex == ZUser.FEMALE) {
            sexBtn.setText(getString(R.string.female));
        }
    }
}
