package com.rockerhieu.emojicon;

import com.rockerhieu.emojicon.emoji.Emojicon;

/**
 * A basic listener class to receive the emoji on click.
 */
public interface OnEmojiconClickedListener {
    
    /**
     * Handles on emoji clicked event.
     *
     * @param emojicon The clicked emojicon.
     */
    void onEmojiconClicked(Emojicon emojicon);
}
