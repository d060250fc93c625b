/*
 * Replacement for the emojicon library's EditText (not served by any registry here). The system
 * font draws the emoji, so it is a plain EditText.
 */
package com.rockerhieu.emojicon;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class EmojiconEditText extends EditText {
    /**
     * Lacks the library's other two constructors.
     */
    public EmojiconEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
