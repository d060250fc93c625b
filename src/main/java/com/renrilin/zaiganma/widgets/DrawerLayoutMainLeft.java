/*
 * A drawer panel that shows the user's avatar, name and status count over a blurred background,
 * and routes its buttons to other screens. setupViews inflates the layout, then ButterKnife binds
 * the annotated fields and @OnClick methods, so the fields stay null until inject runs. updateView
 * fills the panel from a ZUser. The background comes from the stored URL of the user's last
 * published status image, blurred after download, or falls back to a default drawable. The hosting
 * context must be a BaseActivity for sharing and a MainActivity for the main page button.
 */
package com.renrilin.zaiganma.widgets;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.npi.blureffect.Blur;
import com.umeng.fb.FeedbackAgent;
import com.renrilin.zaiganma.Constants;
import com.renrilin.zaiganma.R;
import com.renrilin.zaiganma.activity.BaseActivity;
import com.renrilin.zaiganma.activity.InviteFriendsActivity;
import com.renrilin.zaiganma.activity.MainActivity;
import com.renrilin.zaiganma.activity.SettingActivity;
import com.renrilin.zaiganma.activity.StatusListActivity;
import com.renrilin.zaiganma.models.ZUser;
import com.renrilin.zaiganma.utils.ResourceReader;

import de.hdodenhof.circleimageview.CircleImageView;

import org.apache.commons.lang3.StringUtils;

public class DrawerLayoutMainLeft extends FrameLayout {


    /**
     * These fields are package-private because the injector in this package assigns them directly.
     */
    @InjectView(R.id.user_avatar)
    CircleImageView userAvatar;

    @InjectView(R.id.user_name)
    TextView userNameTv;

    @InjectView(R.id.user_zgm_count)
    TextView zgmCountTv;

    @InjectView(R.id.main_page_btn)
    TextView mainPageBtn;

    @InjectView(R.id.invite_friend_btn)
    TextView inviteFriendBtn;

    @InjectView(R.id.blur_bg)
    ImageView blurBg;


    private Context mContext;
    private AQuery aq;

    public DrawerLayoutMainLeft(Context context) {
        super(context);
        setupViews(context);
    }


    public DrawerLayoutMainLeft(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews(context);
    }

    private void setupViews(Context context) {
        mContext = context;
        aq = new AQuery(mContext);
        // Inflating with a null parent drops the XML root's layout params, so addView gives the
        // child FrameLayout's default parameters.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.drawer_layout_main_left, null);
        addView(view);
        // inject must follow addView, because it searches this view's children for the bound ids.
        ButterKnife.inject(this);
    }

    @OnClick(R.id.share_app_btn)
    public void shareApp() {
        ((BaseActivity) mContext).shareApp();
    }

    /**
     * The context is cast to MainActivity and toggles the drawer rather than opening a new screen.
     */
    @OnClick(R.id.main_page_btn)
    public void startMainPage(View view) {
        ((MainActivity) mContext).openOrCloseLeftDrawer();
    }

    @OnClick(R.id.invite_friend_btn)
    public void startInviteFriendPage(View view) {
        Intent intent = new Intent(mContext, InviteFriendsActivity.class);
        mContext.startActivity(intent);
    }

    /**
     * The body is empty, so a click here is consumed with no effect.
     */
    @OnClick(R.id.message_notification_btn)
    public void startNotificationPage(View view) {

    }

    @OnClick(R.id.feed_back_btn)
    public void feedback(View view) {
        // This opens the feedback library's own activity for the current context.
        FeedbackAgent agent = new FeedbackAgent(mContext);
        agent.startFeedbackActivity();
    }

    @OnClick(R.id.setting_btn)
    public void toSettings(View view) {
        Intent intent = new Intent(mContext, SettingActivity.class);
        mContext.startActivity(intent);

    }

    @OnClick(R.id.user_info_layout)
    public void toStatusList() {
        Intent intent = new Intent(mContext, StatusListActivity.class);
        mContext.startActivity(intent);

    }

    public void updateView(ZUser user) {
        // The count is joined to a fixed text suffix, e.g. a status_num of 5 becomes "5" followed
        // by that suffix.
        String zgmCountText = user.getStatus_num() + "条在干嘛";
        zgmCountTv.setText(zgmCountText);
        showUserAvatar(user.getAvatar());
        userNameTv.setText(user.getName());

        // The background source is read from stored app data, not from the ZUser passed in.
        String lastPublishStatusImageUrlFromMe = ResourceReader.readString(Constants.LAST_PUBLISH_STATUS_IMAGE_URL_FROM_ME);

        if (lastPublishStatusImageUrlFromMe != null && !TextUtils.isEmpty(lastPublishStatusImageUrlFromMe)) {
            setBlurBg(lastPublishStatusImageUrlFromMe);
        } else {
            aq.id(blurBg).image(R.drawable.user_avatar_bg);
        }
    }

    /**
     * Loads imageUrl asynchronously into blurBg, showing the cached default drawable until the
     * load completes. On success it replaces the image with a blurred copy.
     */
    private void setBlurBg(String imageUrl) {
        BitmapAjaxCallback bitmapAjaxCallback = new BitmapAjaxCallback() {
            @Override
            protected void callback(String url, ImageView iv, Bitmap bm, AjaxStatus status) {
                // The default handling runs first, and the lines below then overwrite the image.
                super.callback(url, iv, bm, status);
                // Unless the URL is non-empty and the status code is 200, the default drawable is
                // shown instead of a blurred image.
                if (!(StringUtils.isNotEmpty(url) && status.getCode() == 200)) {
                    iv.setImageResource(R.drawable.user_avatar_bg);
                    return;
                }
                // Blurs with radius 50, producing a new bitmap for the view.
                Bitmap fastBlurBm = Blur.fastblur(mContext, bm, 50);
                iv.setImageBitmap(fastBlurBm);
            }
        };

        Bitmap preset = aq.getCachedImage(R.drawable.user_avatar_bg);
        // This enables memory and file caching, so repeated calls with the same URL can skip the
        // network.
        bitmapAjaxCallback.preset(preset).imageView(blurBg).url(imageUrl).memCache(true).fileCache(true).async(mContext);
        aq.id(blurBg).image(bitmapAjaxCallback);
    }

    /**
     * Uses the same count-plus-suffix format as updateView.
     */
    public void updateStatusNumTextView(long statusNum) {
        String zgmCountText = statusNum + "条在干嘛";
        zgmCountTv.setText(zgmCountText);
    }

    public void updateUserAvatarBlur(final String avatarBlurImage) {
        setBlurBg(avatarBlurImage);
    }

    public void showUserAvatar(String avatarImageUrl) {
        // The two true flags enable the memory and file cache for the avatar image.
        aq.id(userAvatar).image(avatarImageUrl, true, true);
    }

    public void showUserName(String userName) {
        userNameTv.setText(userName);
    }


}
