/*
 * Number helpers for percentages and digit checks. A private constructor prevents instances.
 */
package com.renrilin.zaiganma.utils;

import android.text.TextUtils;

import java.text.NumberFormat;

public final class NumberUtils {
    private NumberUtils() {
    }

    /***
     * 返回divisor占dividend的百分比数值（最多两位小数，不含%），如1/3得到33.33
     */
    public static String get2IntDivisionPercent(int divisor, int dividend) {
        NumberFormat nf = NumberFormat.getInstance();
        nf.setMaximumFractionDigits(2);
        // Float division. A zero dividend formats Infinity or NaN instead of throwing. For
        // example, 1 and 3 give 33.333…, shown as 33.33, and the default locale may add grouping
        // separators.
        float divisionResult = (float) divisor / dividend * 100;
        return nf.format(divisionResult);
    }

    /**
     * 判断字符串是不是数字
     *
     * @param str
     * @return
     */
    public static boolean isNumeric(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        // Scans from the end. A sign or decimal point fails, and Character.isDigit also accepts
        // non-ASCII digits.
        for (int i = str.length(); --i >= 0; ) {
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
