/*
 * Shared constants: invite replies as ints (accept 1, ignore 2), two verification-code purpose
 * strings for sign-up and password reset, two string keys, and a default avatar address for
 * friends who have none. The private constructor stops instantiation.
 */
package com.renrilin.zaiganma;

/**
 *  通用常量定义类
 */
public final class Constants {
    private Constants() {
    }

    public static final int ACCEPT_INVITE = 1;
    public static final int IGNORE_INVITE = 2;

    public static final String VERIFY_CODE_FOR_SIGNUP = "signup";
    public static final String VERIFY_CODE_FOR_RESET_PASSWORD = "reset_password";

    // 最后一次发布状态所用图片的地址
    public static final String LAST_PUBLISH_STATUS_IMAGE_URL_FROM_ME = "LAST_PUBLISH_STATUS_IMAGE_URL_FROM_ME";

    public static final String REMEMBER_COMMENT_EMPTY_DESC = "REMEMBER_COMMENT_EMPTY_DESC";

    // 没有头像的朋友使用的默认头像地址
    public static final String DEFAULT_FRIEND_AVATAR_URL = "http://img-cdn.example/11c117b4d907700790dd45f49bde545d0263238870.jpg";

}
