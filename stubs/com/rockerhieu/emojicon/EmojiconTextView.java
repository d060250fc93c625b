/*
 * Replacement for the emojicon library's TextView (not served by any registry here). The system
 * font draws the emoji, so it is a plain TextView.
 */
package com.rockerhieu.emojicon;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class EmojiconTextView extends TextView {
    /**
     * Lacks the library's other two constructors.
     */
    public EmojiconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
