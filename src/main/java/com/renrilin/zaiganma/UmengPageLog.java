/*
 * Page names for Umeng page tracking. AddStatusActivity passes POSTSTATUS to
 * MobclickAgent.onPageStart in onResume and to onPageEnd in onPause, so a screen's start and end
 * must use the same constant for the pair to match. Editing a value changes the page name that is
 * sent.
 */
package com.renrilin.zaiganma;

public class UmengPageLog {
    public static final String WELCOME = "Welcome";
    public static final String LOGIN = "Login";
    public static final String REGISTER1_PHONENO = "Register1-Phoneno";
    public static final String REGISTER2_VERIFY = "Register2-Verify";
    public static final String REGISTER3_PROFILE = "Register3-Profile";
    public static final String FORGOTPASSWORD = "ForgotPassword";
    public static final String MAINPAGE = "Mainpage";
    public static final String VIEWSTATUS = "ViewStatus";
    public static final String MYSTATUS = "MyStatus";
    public static final String POSTSTATUS = "PostStatus";
    public static final String CONFIRMPICTURE = "ConfirmPicture";
    public static final String MODIFYPROFILE = "ModifyProfile";
    public static final String INVITEFRIEND = "InviteFriend";
    public static final String MODIFYPASSWORD = "ModifyPassword";
    public static final String FAQ = "FAQ";
}
