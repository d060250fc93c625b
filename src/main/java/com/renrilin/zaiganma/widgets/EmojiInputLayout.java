/*
 * Toggles an emoji popup that takes the soft keyboard's place below a text field, sized to the
 * last measured keyboard height. init must run first. It inflates the popup content, sizes the
 * placeholder from a dimension resource, and wires the toggle button and text field. It then
 * creates the PopupWindow and starts a layout listener. That listener compares the root view
 * height with the visible frame to detect the keyboard, record its height and close the popup when
 * the keyboard shrinks. showEmoji tracks whether the popup is open and is cleared only in the
 * dismiss listener.
 */
package com.renrilin.zaiganma.widgets;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.renrilin.zaiganma.R;
import com.renrilin.zaiganma.utils.Utils;

public class EmojiInputLayout {

    private PopupWindow popupWindow;

    private View popUpView;

    /**
     * Updated only with heights above 100 px, so small layout changes never shrink the popup.
     */
    private int keyboardHeight;

    private boolean showEmoji = false;

    private boolean isKeyBoardVisible;

    private LinearLayout emojiLayoutPlaceholder;
    /**
     * The gap in pixels between the root view's height and the visible frame's bottom, measured at
     * the previous layout pass.
     */
    int previousHeightDiffrence = 0;

    public void init(final LinearLayout parentLayout, final LinearLayout emojiLayoutPlaceholder, final ImageButton changeEmojiAndSoftInputBtn, final EditText contentText, final Context context) {
        init(parentLayout, emojiLayoutPlaceholder, null, changeEmojiAndSoftInputBtn, contentText, context);
    }

    /**
     * listView may be null; list-specific scrolling and touch handling are then skipped.
     */
    public void init(final LinearLayout parentLayout, final LinearLayout emojiLayoutPlaceholder, final ListView listView, final ImageButton changeEmojiAndSoftInputBtn, final EditText contentText, final Context context) {
        this.emojiLayoutPlaceholder = emojiLayoutPlaceholder;
        this.popUpView = LayoutInflater.from(context).inflate(R.layout.emoticons_popup, null);
        float popUpheight = context.getResources().getDimension(R.dimen.keyboard_height);
        // This must follow the assignment of emojiLayoutPlaceholder, which changeKeyboardHeight
        // resizes. A dimension of 100 px or less is ignored.
        changeKeyboardHeight((int) popUpheight);
        changeEmojiAndSoftInputBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!showEmoji) {
                    showEmoji = true;
                    // Resizes the popup before showing it, so it matches the latest measured
                    // keyboard height.
                    popupWindow.setHeight(keyboardHeight);
                    // With the keyboard up, the popup covers the keyboard area and needs no
                    // placeholder. Otherwise the placeholder pushes content up so the popup does
                    // not cover it.
                    if (isKeyBoardVisible) {
                        emojiLayoutPlaceholder.setVisibility(View.GONE);
                    } else {
                        emojiLayoutPlaceholder.setVisibility(View.VISIBLE);
                    }

                    if (listView != null) {
                        // Keeps the list scrolled to its last item while the visible area shrinks.
                        listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
                    }

                    popupWindow.showAtLocation(parentLayout, Gravity.BOTTOM, 0, 0);
                } else {
                    dissmissEmojiPopWindow();
                }

            }
        });
        contentText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                contentText.setHint(R.string.hint_add_comment);
                Utils.showSoftInput(contentText);
                if (showEmoji) {
                    dissmissEmojiPopWindow();
                }

                if (listView != null) {
                    // Each click on the text field installs a new touch listener, replacing the
                    // previous one. Returning false lets the list still handle the touch after the
                    // keyboard and popup are hidden.
                    listView.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            Utils.collapseSoftInput(contentText);
                            hidePopupWindow();
                            return false;
                        }
                    });
                    listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
                }
            }
        });
        initPopUpView();
        checkKeyboardHeight(parentLayout);
    }

    public void hidePopupWindow() {
        // Does nothing when the popup is not open.
        if (showEmoji) {
            dissmissEmojiPopWindow();
            emojiLayoutPlaceholder.setVisibility(View.GONE);
        }
    }
    public boolean isPopupWindowShowing(){
        return showEmoji;
    }

    private void checkKeyboardHeight(final View parentLayout) {
        parentLayout.getViewTreeObserver().
                addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {

                        Rect r = new Rect();
                        parentLayout.getWindowVisibleDisplayFrame(r);

                        // The keyboard height is taken as the root height minus the visible
                        // frame's bottom. For example, a root of 1920 px with a visible bottom at
                        // 1100 px gives 820.
                        int screenHeight = parentLayout.getRootView().getHeight();
                        int heightDifference = screenHeight - r.bottom;

                        // A drop of more than 50 px since the last pass means the keyboard is
                        // closing, so the popup is dismissed. For example, going from 820 to 0
                        // closes it.
                        if (previousHeightDiffrence - heightDifference > 50) {
                            dissmissEmojiPopWindow();
                        }

                        previousHeightDiffrence = heightDifference;
                        // Gaps of 100 px or less, such as system bars, are not treated as a
                        // keyboard.
                        if (heightDifference > 100) {
                            isKeyBoardVisible = true;
                            changeKeyboardHeight(heightDifference);
                        } else {
                            isKeyBoardVisible = false;
                        }
                    }
                });
    }

    private void changeKeyboardHeight(int height) {
        if (height > 100) {
            keyboardHeight = height;
            // The placeholder gets the full width and the keyboard's height, so it reserves
            // exactly the space the popup covers.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, keyboardHeight);
            emojiLayoutPlaceholder.setLayoutParams(params);
        }
    }

    //表情弹出窗口相关
    private void initPopUpView() {
        // Not focusable, so the text field and soft keyboard keep input while the popup is open.
        popupWindow = new PopupWindow(popUpView, ViewGroup.LayoutParams.MATCH_PARENT, keyboardHeight, false);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // This is the only place showEmoji is reset, so every path that dismisses the
                // popup also resets the toggle state.
                emojiLayoutPlaceholder.setVisibility(View.GONE);
                showEmoji = false;
            }
        });
    }

    //关闭窗口
    private void dissmissEmojiPopWindow() {
        popupWindow.dismiss();
    }

}
