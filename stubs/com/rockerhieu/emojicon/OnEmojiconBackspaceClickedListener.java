/*
 * Replacement for the emojicon library's backspace listener (not served by any registry here).
 */
package com.rockerhieu.emojicon;

import android.view.View;

public interface OnEmojiconBackspaceClickedListener {
    void onEmojiconBackspaceClicked(View v);
}
