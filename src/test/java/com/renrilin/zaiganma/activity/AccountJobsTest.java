/*
 * Drives the account screens end to end against the inherited stub server. Each test starts an
 * activity, types and taps through helpers, picks up each activity it opened with next, and hands
 * finished results back with returnResult. Checks cover the screen (toasts, visibility, whether
 * the top-bar button is clickable), the server's records (users, smsLog, issued codes) and
 * ZUserManager's login state. Toasts from checks made on the phone are read at once with
 * latestToast, while those that follow a server reply are awaited with waitForToast.
 */
package com.renrilin.zaiganma.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.renrilin.zaiganma.AppTestCase;
import com.renrilin.zaiganma.R;
import com.renrilin.zaiganma.manager.ZUserManager;
import com.renrilin.zaiganma.models.ZCountry;

import org.junit.Test;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import java.util.concurrent.Callable;

import stubserver.ApiServer;

public class AccountJobsTest extends AppTestCase {

    @Test
    public void launchShowsJoinAndLoginWhenLoggedOutAndTheFeedWhenLoggedIn() {
        LaunchActivity launch = start(LaunchActivity.class);
        assertEquals(View.VISIBLE, launch.findViewById(R.id.join_btn).getVisibility());
        assertEquals(View.VISIBLE, launch.findViewById(R.id.login_btn).getVisibility());
        assertFalse(launch.isFinishing());

        // Once logged in, a fresh LaunchActivity finishes itself at once, and the activity it
        // started is MainActivity.
        loginAs("小明");
        LaunchActivity again = start(LaunchActivity.class);
        assertTrue(again.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signUpWithVerifyCodeAndProfileEndsLoggedInOnTheFeed() throws Exception {
        final String phone = newPhone();
        LaunchActivity launch = start(LaunchActivity.class);
        tap(launch, R.id.join_btn);
        final SignUpActivity signUp = next(launch, SignUpActivity.class);
        // The regex keeps only the trailing plus sign and digits of the label, so a label such as
        // 香港  +852 becomes +852; here the default must give +86.
        assertEquals("+86", ((TextView) signUp.findViewById(R.id.user_area_code)).getText().toString().replaceAll(".*(\\+\\d+)$", "$1"));

        // This is one character short of the generated number, so tapping next gives the length
        // toast and no screen opens.
        type(signUp, R.id.phone_number_input, phone.substring(1));
        type(signUp, R.id.password_input, "pass123");
        tap(signUp, R.id.top_bar_right_text_btn);
        assertEquals(signUp.getString(R.string.toast_phone_number_length), latestToast());

        type(signUp, R.id.phone_number_input, phone);
        tap(signUp, R.id.top_bar_right_text_btn);
        VerifyCodeActivity verify = next(signUp, VerifyCodeActivity.class);
        // By the time VerifyCodeActivity is returned, the server has already issued a code for
        // this number, and a three-character code keeps confirm unclickable.
        assertNotNull(server.lastVerifyCode(phone));
        type(verify, R.id.verify_code_input, "123");
        assertFalse(verify.findViewById(R.id.top_bar_right_text_btn).isClickable());
        tap(verify, R.id.resend_verify_code_btn);
        // The resend reply arrives asynchronously, so this polls until a second SMS is logged and
        // the newest entry starts with +86 followed by the number.
        waitFor("second code", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.smsLog.size() >= 2 && server.smsLog.get(server.smsLog.size() - 1).startsWith("+86" + phone);
            }
        });
        // This types the latest code, which after the resend is the second one issued.
        type(verify, R.id.verify_code_input, server.lastVerifyCode(phone));
        tap(verify, R.id.top_bar_right_text_btn);
        // Each finished screen's result is handed back in order: verify to signUp, which then
        // finishes, and signUp to launch, which then opens ProfileActivity.
        waitFor("sign-up", finishing(verify));
        returnResult(verify, signUp);
        assertTrue(signUp.isFinishing());
        returnResult(signUp, launch);

        final ProfileActivity profile = next(launch, ProfileActivity.class);
        // Complete stays unclickable through the steps below, which shows that an avatar and a sex
        // alone are not enough to enable it.
        assertFalse(profile.findViewById(R.id.top_bar_right_text_btn).isClickable());
        tap(profile, R.id.upload_avatar_btn);
        idle();
        tapInDialog(profile, R.id.choose_photo_btn);
        pickAndCrop(profile);
        // The avatar upload is its own request, so it is matched on the server by phone and a
        // non-null avatar before the rest is sent.
        waitFor("avatar upload", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.users.values().stream().anyMatch(u -> phone.equals(u.phone) && u.avatar != null);
            }
        });
        profile.findViewById(R.id.set_sex_btn).performClick();
        idle();
        tapInDialog(profile, R.id.choose_male_btn);
        assertFalse(profile.findViewById(R.id.top_bar_right_text_btn).isClickable());
        profile.findViewById(R.id.set_birthday_btn).performClick();
        idle();
        View birthdayDialog = dialogView(profile);
        ((DatePicker) birthdayDialog.findViewById(R.id.birthday_picker)).updateDate(1995, 4, 20);
        birthdayDialog.findViewById(R.id.dialog_confirm_btn).performClick();
        idle();
        // DatePicker months count from zero, so updateDate(1995, 4, 20) shows as 1995-05-20.
        assertEquals("1995-05-20", ((TextView) profile.findViewById(R.id.set_birthday_btn)).getText().toString());
        // the nickname typed last enables complete too
        assertFalse(profile.findViewById(R.id.top_bar_right_text_btn).isClickable());
        type(profile, R.id.nick_name_input, "新用户");
        tap(profile, R.id.top_bar_right_text_btn);
        waitFor("profile saved", finishing(profile));
        returnResult(profile, launch);

        // The server record confirms the choices: the male button is stored as sex 1 and the
        // birthday as the shown text.
        assertTrue(ZUserManager.isLogin());
        ApiServer.User saved = server.users.values().stream().filter(u -> phone.equals(u.phone)).findFirst().get();
        assertEquals("新用户", saved.name);
        assertEquals(1, saved.sex);
        assertEquals("1995-05-20", saved.birthday);
        next(launch, MainActivity.class);
    }

    @Test
    public void logInWithAnotherCountryChosenFromTheNarrowingSearch() throws Exception {
        // The user is registered under area code 852, which the log-in below matches by choosing
        // 香港 first.
        ApiServer.User user = server.addUser(852, "61234567", "hkpass", "阿港");
        LaunchActivity launch = start(LaunchActivity.class);
        tap(launch, R.id.login_btn);
        final LoginActivity login = next(launch, LoginActivity.class);

        // a search left with the top bar's back shows the full list again, 中国 first
        ((View) login.findViewById(R.id.user_area_code).getParent()).performClick();
        // Clicking the parent row of the area code opens CountriesActivity, and top_bar_action
        // then opens its search box.
        CountriesActivity countries = next(login, CountriesActivity.class);
        countries.findViewById(R.id.top_bar_action).performClick();
        type(countries, R.id.search_context_tv, "澳");
        tap(countries, R.id.top_bar_left_btn);
        ((StickyListHeadersListView) countries.findViewById(R.id.countries_listview)).getWrappedList().performItemClick(null, 0, 0);
        // Position 0 of the restored full list is 中国, so the returned ZCountry carries +86.
        assertEquals("+86", ((ZCountry) shadowOf(countries).getResultIntent().getSerializableExtra("USER_COUNTRY")).getCode());

        ((View) login.findViewById(R.id.user_area_code).getParent()).performClick();
        countries = next(login, CountriesActivity.class);
        countries.findViewById(R.id.top_bar_action).performClick();
        ListView results = (ListView) countries.findViewById(R.id.search_list_view);
        // all is the count the search shows with nothing typed, the baseline for the narrowing
        // checks.
        int all = results.getAdapter().getCount();
        // a deleted character widens the search again
        type(countries, R.id.search_context_tv, "澳门");
        type(countries, R.id.search_context_tv, "澳");
        assertEquals(2, results.getAdapter().getCount());
        // A single character, 香, narrows the list below the full count without emptying it, and 香港
        // then leaves exactly one row.
        type(countries, R.id.search_context_tv, "香");
        int narrowed = results.getAdapter().getCount();
        assertTrue(narrowed < all && narrowed > 0);
        type(countries, R.id.search_context_tv, "香港");
        assertEquals(1, results.getAdapter().getCount());
        shadowOf(results).performItemClick(0);
        assertEquals("+852", ((ZCountry) shadowOf(countries).getResultIntent().getSerializableExtra("USER_COUNTRY")).getCode());
        returnResult(countries, login);
        // The login label is the country name, two spaces, then the code.
        assertEquals("香港  +852", ((TextView) login.findViewById(R.id.user_area_code)).getText().toString());

        type(login, R.id.phone_number_input, user.phone);
        // The server rejects the wrong password, so the toast arrives with its reply and the
        // screen stays open.
        type(login, R.id.password_input, "wrong");
        tap(login, R.id.top_bar_right_text_btn);
        waitForToast("手机号或密码错误");
        assertFalse(login.isFinishing());

        type(login, R.id.password_input, "hkpass");
        tap(login, R.id.top_bar_right_text_btn);
        waitFor("log-in", finishing(login));
        assertTrue(ZUserManager.isLogin());
        // The stored token is the one the server assigned to this user.
        assertEquals(user.token, ZUserManager.getToken());
        returnResult(login, launch);
        next(launch, MainActivity.class);
    }

    @Test
    public void forgottenPasswordIsResetWithACodeAndOnlyTheNewOneLogsIn() throws Exception {
        final ApiServer.User user = server.addUser(86, newPhone(), "oldpass", "忘记");
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.phone_number_input, user.phone);
        tapText(login, login.getString(R.string.forget_password));
        ForgetPasswordActivity forget = next(login, ForgetPasswordActivity.class);
        // The phone number typed on the login screen is carried over to the reset screen.
        assertEquals(user.phone, ((TextView) forget.findViewById(R.id.phone_number_input)).getText().toString());

        tap(forget, R.id.get_verify_code_btn);
        waitFor("reset code", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.lastVerifyCode(user.phone) != null;
            }
        });
        type(forget, R.id.verify_code_input, server.lastVerifyCode(user.phone));
        type(forget, R.id.password_input, "newpass");
        // A confirm field that differs by one letter is caught on the phone before any request.
        type(forget, R.id.password_confirm_input, "newpasz");
        tap(forget, R.id.top_bar_right_text_btn);
        assertEquals(forget.getString(R.string.toast_passwords_not_match), latestToast());
        type(forget, R.id.password_confirm_input, "newpass");
        tap(forget, R.id.top_bar_right_text_btn);
        waitFor("reset", finishing(forget));
        assertEquals(forget.getString(R.string.toast_reset_password_succeeded), latestToast());

        // The same LoginActivity is still open after the reset screen finishes, so the old
        // password is tried there first and refused.
        type(login, R.id.password_input, "oldpass");
        tap(login, R.id.top_bar_right_text_btn);
        waitForToast("手机号或密码错误");
        type(login, R.id.password_input, "newpass");
        tap(login, R.id.top_bar_right_text_btn);
        waitFor("log-in with the new password", finishing(login));
        assertEquals(user.token, ZUserManager.getToken());
    }

    @Test
    public void phoneNumbersAreCheckedBeforeAnyRequest() {
        LoginActivity login = start(LoginActivity.class);
        // The trailing letter makes the number invalid, and the toast is already showing right
        // after the tap.
        type(login, R.id.phone_number_input, "1391234567a");
        type(login, R.id.password_input, "x");
        tap(login, R.id.top_bar_right_text_btn);
        assertEquals(login.getString(R.string.toast_invalid_phone_numbers), latestToast());
        type(login, R.id.password_input, "");
        assertFalse(login.findViewById(R.id.top_bar_right_text_btn).isClickable());
    }

    @Test
    public void passwordIsChangedFromSettings() throws Exception {
        final ApiServer.User user = loginAs("改密码");
        SettingActivity settings = start(SettingActivity.class);
        settings.findViewById(R.id.change_password_btn).performClick();
        final ChangePasswordActivity change = next(settings, ChangePasswordActivity.class);
        type(change, R.id.user_new_password, "fresh1");
        type(change, R.id.re_user_new_password, "fresh1");
        // With the current-password field empty, submit stays unclickable even though both new
        // fields agree.
        assertFalse(change.findViewById(R.id.top_bar_right_text_btn).isClickable());
        type(change, R.id.user_current_password, "secret1");
        // All three fields are now filled but the repeat differs, so the mismatch toast appears
        // locally.
        type(change, R.id.re_user_new_password, "fresh2");
        tap(change, R.id.top_bar_right_text_btn);
        assertEquals(change.getString(R.string.toast_passwords_not_match), latestToast());
        type(change, R.id.re_user_new_password, "fresh1");
        tap(change, R.id.top_bar_right_text_btn);
        waitFor("password change", finishing(change));
        // The change is seen on the same server User object that loginAs returned.
        assertEquals("fresh1", user.password);
    }

    @Test
    public void logOutFromSettingsClearsTheUserAndReturnsToTheLaunchScreen() throws Exception {
        ApiServer.User user = loginAs("要退出");
        // A cached status list is seeded so that its removal on logout can be checked.
        com.renrilin.zaiganma.utils.CacheUtils.save2CacheFile("STATUS_LIST", new java.util.ArrayList<String>());
        SettingActivity settings = start(SettingActivity.class);
        tap(settings, R.id.logout_btn);
        idle();
        tapInDialog(settings, R.id.dialog_confirm_btn);
        // The restart of LaunchActivity must carry FLAG_ACTIVITY_CLEAR_TASK, which is tested by
        // masking the flags.
        Intent restart = nextIntent(settings, LaunchActivity.class.getName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // Logout clears the login, the stored user info, the cached status list and this user's
        // contacts.
        assertFalse(ZUserManager.isLogin());
        assertNull(ZUserManager.getLoginUserInfo());
        assertNull(com.renrilin.zaiganma.utils.CacheUtils.getCachedList("STATUS_LIST", java.util.List.class));
        assertTrue(com.renrilin.zaiganma.contact.ZContact.getContactList(user.id).isEmpty());
    }

    @Test
    public void aNotLoggedInReplyLogsOutAndRestarts() throws Exception {
        ApiServer.User user = loginAs("过期");
        // Changing the token on the server makes the app's stored token stale, so the first
        // request from settings gets a not-logged-in reply.
        user.token = "expired-on-the-server";
        SettingActivity settings = start(SettingActivity.class);
        // That reply alone must restart LaunchActivity and log the user out.
        nextIntent(settings, LaunchActivity.class.getName());
        assertFalse(ZUserManager.isLogin());
    }
}
