/*
 * Replacement for the emojicon library's Emojicon (not served by any registry here): one emoji.
 */
package com.rockerhieu.emojicon.emoji;

/**
 * Lacks the library's static factories.
 */
public class Emojicon {
    private final String emoji;

    public Emojicon(String emoji) {
        this.emoji = emoji;
    }

    public String getEmoji() {
        return emoji;
    }
}
