/*
 * Appends a size-level suffix to an image URL, returning "" for a null or empty URL.
 */
package com.renrilin.zaiganma.utils;

import android.text.TextUtils;

public final class PicResizeUtils {

    private PicResizeUtils() {
    }

    public static String getUrl(Level level, String url) {
        return TextUtils.isEmpty(url) ? "" : url + level.getLevel();
    }

    public static enum Level {
        /**
         * The suffix is appended directly, so P2 on a.jpg gives a.jpg!p2.
         */
        P1("!p1"), P2("!p2"), P3("!p3"), P4("!p4"), P5("!p5"), P6("!p6"), P7("!p7");
        private String level;

        Level(String level) {
            this.level = level;
        }

        public String getLevel() {
            return level;
        }
    }
}
