/*
 * Intent extra keys for passing values between activities. Each constant's value is its own name,
 * so two keys clash only if two names do. The private constructor stops instantiation.
 */
package com.renrilin.zaiganma;

/**
 *  其它地方用到的 Extra key
 *  用于 Activity 跳转时的传递参数
 */
public final class ActivityExtras {
    private ActivityExtras() {
    }

    public static final String USER_COUNTRY = "USER_COUNTRY";
    public static final String USER_AREA_CODE = "USER_AREA_CODE";
    public static final String USER_PHONE_NUMBER = "USER_PHONE_NUMBER";
    public static final String USER_PASSWORD = "USER_PASSWORD";
    public static final String IS_COMPLETE_SIGN_UP = "IS_COMPLETE_SIGN_UP";

    public static final String STATUS_ID = "STATUS_ID";

    public static final String Z_USER = "Z_USER";

    public static final String DIALOG_CONTENT = "DIALOG_CONTENT";

}
