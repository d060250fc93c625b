/*
 * A header bar with a left image button, a centred title and a right slot that shows either a text
 * button or an image button. Both constructors inflate the header layout into this FrameLayout and
 * bind the child views. The setters then change text, images, colours and which right button is
 * visible. Every public method reads a bound field, so binding must finish first.
 */
package com.renrilin.zaiganma.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.renrilin.zaiganma.R;

public class ZTopBar extends FrameLayout {

    @InjectView(R.id.top_bar_left_btn)
    ImageView leftBtn;

    @InjectView(R.id.top_bar_right_text_btn)
    TextView rightTextBtn;

    @InjectView(R.id.top_bar_right_image_btn)
    ImageView rightImageBtn;

    @InjectView(R.id.top_bar_title)
    TextView title;

    private Context mContext;

    public ZTopBar(Context context) {
        super(context);
        setupViews(context);
    }

    public ZTopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews(context);
    }

    private void setupViews(Context context) {

        mContext = context;

        // With a null parent, the inflated root gets no layout params of its own, so addView gives
        // it FrameLayout's defaults.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_header_action, null);
        this.addView(view);

        // Must follow addView, since the ids are looked up among this view's children, and binding
        // throws if any of them is missing.
        ButterKnife.inject(this);

    }

    public void setRightBtnText(int strId) {
        rightTextBtn.setText(strId);
    }

    /**
     * Takes a colour value, not a resource id, unlike the enabled and disabled setters below.
     */
    public void setRightBtnTextColor(int color) {
        rightTextBtn.setTextColor(color);
    }

    /**
     * The text and image right buttons are kept mutually exclusive; at most one is visible.
     */
    public void showRightBtnImage() {

        rightTextBtn.setVisibility(GONE);
        rightImageBtn.setVisibility(VISIBLE);

    }

    public void showRightBtnText() {
        rightTextBtn.setVisibility(VISIBLE);
        rightImageBtn.setVisibility(GONE);
    }

    public void hideRightBtn() {
        rightTextBtn.setVisibility(GONE);
        rightImageBtn.setVisibility(GONE);
    }

    public void setRightBtnImageSrc(int resId) {
        // Switches the right slot to image mode, so any text button disappears.
        showRightBtnImage();
        rightImageBtn.setImageResource(resId);
    }

    /**
     * Enabled and disabled differ only in clickability and text colour; visibility is left
     * unchanged.
     */
    public void setRightTextBtnEnabled() {
        rightTextBtn.setClickable(true);
        rightTextBtn.setTextColor(getResources().getColor(R.color.text_color_black));
    }

    public void setRightTextBtnDisabled() {
        rightTextBtn.setClickable(false);
        rightTextBtn.setTextColor(getResources().getColor(R.color.text_color_black_yellow_bg_50));
    }

    public void setLeftBtnImageSrc(int resId) {
        leftBtn.setImageResource(resId);
    }

    public void setTitle(int strId) {
        title.setText(strId);
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void hideTitle() {
        // Only empties the text; the title view keeps its visibility and space.
        title.setText("");
    }


}
