/*
 * Lets the user post a status made of text, a cropped photo, or both. Typing or finishing a crop
 * calls setAddStatusBtnStatus. That method copies the input into statusText and enables the
 * confirm button when either part is present; the top-bar right button then uploads them. Two
 * layout listeners size the spacer below the image to fill the screen and hide it while the
 * visible area is shorter than at first layout. handleCropPhoto receives the cropped image and
 * shows it square.
 */
package com.renrilin.zaiganma.activity;

import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.soundcloud.android.crop.Crop;
import com.umeng.analytics.MobclickAgent;
import com.renrilin.zaiganma.R;
import com.renrilin.zaiganma.UmengPageLog;
import com.renrilin.zaiganma.api.APIResult;
import com.renrilin.zaiganma.event.AddStatusEvent;
import com.renrilin.zaiganma.event.CancelTakePhotoEvent;
import com.renrilin.zaiganma.event.StatusNumEvent;
import com.renrilin.zaiganma.models.ZStatus;
import com.renrilin.zaiganma.utils.ResourceReader;
import com.renrilin.zaiganma.views.MyToast;
import com.renrilin.zaiganma.widgets.ZTopBar;

import de.greenrobot.event.EventBus;

import java.io.File;

public class AddStatusActivity extends BasePhotoActivity implements TextWatcher {

    @InjectView(R.id.container)
    LinearLayout container;

    @InjectView(R.id.top_bar)
    ZTopBar topBar;

    @InjectView(R.id.status_image)
    ImageView statusIv;

    @InjectView(R.id.status_image_cover)
    ImageView statusCoverIv;

    @InjectView(R.id.status_text_input)
    EditText statusTextInput;

    @InjectView(R.id.place_holder)
    LinearLayout placeHolder;

    /**
     * A copy of the input, refreshed only in setAddStatusBtnStatus; topBarRightClick sends this
     * copy rather than reading the field again.
     */
    private String statusText;
    /**
     * Set by the image layout listener and used as the image height in handleCropPhoto. It is 0
     * until the first layout pass.
     */
    private int screenWidth;

    /**
     * Records whether the last source chosen was the camera or the gallery, so onEvent can reopen
     * the same one after a cancel.
     */
    private boolean takePhoto = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_status3);
        ButterKnife.inject(this);
        topBar.hideTitle();
        topBar.showRightBtnImage();
        statusTextInput.addTextChangedListener(this);
        // Called once up front so the button starts disabled when the input is empty and no crop
        // exists yet.
        setAddStatusBtnStatus();

        // This runs on every layout pass, including those caused by the keyboard. Example: the
        // first bottom is 1800; the keyboard opens and the bottom becomes 1000, so the spacer
        // hides; at 1800 again it shows.
        container.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                container.getGlobalVisibleRect(r);

                // 先记录第一次布局时可视区域的底边，
                // 之后可视区域变短（键盘展开）时隐藏占位视图，否则重新显示。
                if (rootBottom == Integer.MIN_VALUE) {
                    rootBottom = r.bottom;
                } else {
                    if (r.bottom < rootBottom) {
                        placeHolder.setVisibility(View.GONE);
                    } else {
                        placeHolder.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        addTreeObserver();
    }

    /**
     * Integer.MIN_VALUE serves as a sentinel meaning that no layout pass has been recorded yet.
     */
    private int rootBottom = Integer.MIN_VALUE;

    @Override
    public void onResume() {
        super.onResume();
        // onPageStart here and onPageEnd in onPause use the same name so the analytics pair them
        // for this screen.
        MobclickAgent.onPageStart(UmengPageLog.POSTSTATUS);
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(UmengPageLog.POSTSTATUS);
        MobclickAgent.onPause(this);
    }

    /**
     * The spacer gets the height left after the status bar, top bar, bottom bar and image.
     * Example: a screen 1920 high, bars of 96 and 144, an image of 1080 and a status bar of 72
     * give 1920 - 240 - 1080 - 72 = 528.
     */
    private void addTreeObserver() {
        ViewTreeObserver vto = statusIv.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                DisplayMetrics dm = ResourceReader.readDisplayMetrics(getSelf());
                int screenHeight = dm.heightPixels;
                screenWidth = dm.widthPixels;
                int iVHeight = statusIv.getHeight();

                float topBarHeight = getResources().getDimension(R.dimen.top_bar_height);

                float bottomBarHeight = getResources().getDimension(R.dimen.add_status_bottom_bar_height);
                // The summed bar height is truncated to an int only at the subtraction below.
                float barHeight = topBarHeight + bottomBarHeight;

                Rect frame = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
                int statusBarHeight = frame.top;

                int placeHolderHeight = screenHeight - (int) barHeight - iVHeight - statusBarHeight;

                ViewGroup.LayoutParams lp = placeHolder.getLayoutParams();
                // The params object is changed in place, so the new height applies when the view
                // is next laid out.
                lp.height = placeHolderHeight;
            }
        });
    }

    @Override
    public void topBarRightClick(View view) {
        // file stays null for a text-only status. Otherwise it points at the cropped image's path.
        File file = null;
        if (hasUploadImpressionPhoto()) {
            file = new File(getCropPhotoUri().getPath());
        }

        // This is the same text-or-photo rule as setAddStatusBtnStatus, so tapping the disabled
        // button sends nothing.
        if (!TextUtils.isEmpty(statusText)
                || hasUploadImpressionPhoto()) {
            getAgent().addStatus(statusText, file,
                    new DefaultListener<APIResult<ZStatus>>() {
                        @Override
                        void apiSuccess(APIResult<ZStatus> response) {
                            MyToast.showMsg(response.getMessage());
                            finish();
                            ZStatus status = response.getData();
                            // The screen closes on success either way. The two events are posted
                            // only when the reply carries a status: first its status count, then
                            // the status itself.
                            if (status != null) {
                                EventBus.getDefault().post(new StatusNumEvent(status.getStatus_num()));
                                EventBus.getDefault().post(new AddStatusEvent(status));
                            }
                        }
                    }, getDefaultErrorListener());
        }
    }

    public void choosePhoto(View view) {
        takePhoto = false;
        Crop.pickImage(AddStatusActivity.this);
    }

    public void takePhoto(View view) {
        takePhoto = true;
        dispatchTakePictureIntent();
    }

    @Override
    public void handleCropPhoto(Uri cropPhotoUri) {
        ViewGroup.LayoutParams lp = statusIv.getLayoutParams();
        // The image height is set to the screen width, so the crop fills a square at full width.
        lp.height = screenWidth;
        // Clearing the drawable first makes setImageURI reload the image even when the new crop
        // reuses the same URI.
        statusIv.setImageDrawable(null);
        statusIv.setImageURI(cropPhotoUri);
        statusCoverIv.setVisibility(View.VISIBLE);
        // Re-checks the button and hint colour now that a crop exists.
        setAddStatusBtnStatus();
        setStatusTvTextColor();
    }

    @Override
    protected void handlePhoto(Uri sourceUri) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Each keystroke refreshes statusText and the button state.
        setAddStatusBtnStatus();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    private void setAddStatusBtnStatus() {
        statusText = statusTextInput.getText().toString();
        if (!TextUtils.isEmpty(statusText)
                || hasUploadImpressionPhoto()) {
            topBar.setRightBtnImageSrc(R.drawable.top_bar_conifrm_enabled);
        } else {
            topBar.setRightBtnImageSrc(R.drawable.top_bar_confirm_disabled);
        }
        // The hint is white over a photo and dim black on the plain background.
        if (hasUploadImpressionPhoto()) {
            statusTextInput.setHintTextColor(getResources().getColor(R.color.text_color_white));
        } else {
            statusTextInput.setHintTextColor(getResources().getColor(R.color.text_color_black_20));
        }
    }

    private void setStatusTvTextColor() {
        statusTextInput.setTextColor(getResources().getColor(R.color.text_color_white));
        // The shadow keeps the white text readable over a photo.
        statusTextInput.setShadowLayer(4, 0, 2, getResources().getColor(R.color.black));

        statusTextInput.setHint(R.string.hint_input_publish_image_status);
    }

    private boolean hasUploadImpressionPhoto() {
        // A non-null crop URI is the only sign that a photo is attached.
        return getCropPhotoUri() != null;
    }

    /**
     * Called by EventBus when a cancel event is posted. It reopens whichever source the user last
     * picked, the camera or the gallery.
     */
    public void onEvent(CancelTakePhotoEvent event) {
        if (takePhoto) {
            dispatchTakePictureIntent();
        } else {
            Crop.pickImage(getSelf());
        }
    }
}
