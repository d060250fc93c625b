/*
 * Shows or hides the soft keyboard for a view through the InputMethodManager.
 */
package com.renrilin.zaiganma.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public abstract class Utils {

    public static void showSoftInput(View view) {
        // The input method only opens for the focused view, so focus is requested first.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void collapseSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding goes through the window token, so any attached view in the window will do.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
