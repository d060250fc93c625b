/*
 * Converts dp to pixels using the screen density and rounds with +0.5: 3dp at density 1.5 gives
 * 4.5 + 0.5 = 5 px.
 */
package com.renrilin.zaiganma.utils;

import android.content.Context;

public abstract class DisplayUtils {

    public static int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }
}
