/*
 * Replacement for the emojicon library's emoji keyboard (not served by any registry here): a row
 * of emoji keys and a backspace key that call the hosting activity's OnEmojiconClickedListener and
 * OnEmojiconBackspaceClickedListener, and the static input/backspace that edit the text.
 */
package com.rockerhieu.emojicon;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.rockerhieu.emojicon.emoji.Emojicon;

public class EmojiContainer extends LinearLayout {
    private static final String[] EMOJI = {"\uD83D\uDE00", "\uD83D\uDE02", "\uD83D\uDE0D", "\uD83D\uDE22",
            "\uD83D\uDE21", "\uD83D\uDC4D", "\u2764", "\uD83C\uDF39"};

    public EmojiContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (final String emoji : EMOJI) {
            Button key = new Button(context);
            key.setText(emoji);
            key.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getContext() instanceof OnEmojiconClickedListener) {
                        ((OnEmojiconClickedListener) getContext()).onEmojiconClicked(new Emojicon(emoji));
                    }
                }
            });
            addView(key, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        Button backspace = new Button(context);
        backspace.setText("\u232B");
        backspace.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getContext() instanceof OnEmojiconBackspaceClickedListener) {
                    ((OnEmojiconBackspaceClickedListener) getContext()).onEmojiconBackspaceClicked(v);
                }
            }
        });
        addView(backspace, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    /**
     * Puts the emoji at the cursor, replacing the selection.
     */
    public static void input(EditText editText, Emojicon emojicon) {
        // With no cursor (-1), the emoji goes in at position 0, where the library appends it; null
        // arguments throw here, where the library returns.
        int start = Math.max(editText.getSelectionStart(), 0);
        int end = Math.max(editText.getSelectionEnd(), 0);
        editText.getText().replace(Math.min(start, end), Math.max(start, end), emojicon.getEmoji());
    }

    /**
     * Deletes the selection, or the one character or emoji before the cursor.
     */
    public static void backspace(EditText editText) {
        // Deletes directly; the library dispatches a DEL key event instead, which key listeners
        // would see.
        Editable text = editText.getText();
        int start = Math.max(editText.getSelectionStart(), 0);
        int end = Math.max(editText.getSelectionEnd(), 0);
        if (start != end) {
            text.delete(Math.min(start, end), Math.max(start, end));
        } else if (start > 0) {
            text.delete(Character.offsetByCodePoints(text, start, -1), start);
        }
    }
}
