/*
 * Robolectric tests drive the profile editor, the invite-friends list, settings, sharing, push
 * handling and the test screen against the stub ApiServer from AppTestCase, and check both what
 * the screens show and what the server stored. Two fake content providers stand in for the address
 * book and the media store. Their rows live in one static list, so a test fills it before
 * registering a provider and before any screen queries it. waitFor polls a condition until
 * background replies land, so checks placed after it see settled state. push sends a push
 * broadcast and returns the activity it started.
 */
package com.renrilin.zaiganma.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.renrilin.zaiganma.AppTestCase;
import com.renrilin.zaiganma.R;
import com.renrilin.zaiganma.adapter.InviteFriendsAdapter;
import com.renrilin.zaiganma.models.ZUser;
import com.igexin.sdk.PushManager;
import com.umeng.update.UmengUpdateAgent;

import cn.sharesdk.framework.Platform;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.ApiServer;

public class ProfileFriendsSettingsJobsTest extends AppTestCase {

    /** The device's address book, as the contacts provider serves phone rows. */
    public static class AddressBook extends ContentProvider {
        /**
         * This list is static, so it is shared by every provider instance, by MediaScanner and by
         * every test. A test clears it before adding rows so that rows from an earlier test do not
         * leak in.
         */
        static final List<Object[]> rows = new ArrayList<Object[]>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Every row is returned whatever the URI, selection or sort. The cursor's columns are
            // exactly the caller's projection, and MatrixCursor.addRow throws if a row's length
            // differs from the column count, so rows must match the projection the screen asks
            // for.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Object[] row : rows) {
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // The provider is read-only in effect: type lookups, inserts, deletes and updates do
            // nothing and report nothing changed.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** The device's media scanner: a camera target file is handed on as it is. */
    public static class MediaScanner extends AddressBook {
        @Override
        public android.os.Bundle call(String method, String arg, android.os.Bundle extras) {
            // The argument is treated as a file path and handed back as a file Uri under
            // EXTRA_STREAM; nothing is scanned or copied. Queries still fall through to the shared
            // static rows.
            android.os.Bundle out = new android.os.Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }
    }

    private static String text(View root, int id) {
        // The cast throws if the id names a view that is not a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * The text is re-read at each call, so waitFor can poll it until it matches; a plain String
     * compared once would only see the current text.
     */
    private Callable<Boolean> textIs(final View root, final int id, final String expected) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return expected.equals(text(root, id));
            }
        };
    }

    @Test
    public void profileChangesReachTheServerAtOnceAndSurviveARestart() throws Exception {
        // loginAs returns the server's record of the signed-in user. Its fields are polled below
        // to confirm what the app sent.
        final ApiServer.User me = loginAs("旧名字");
        // the profile screen opened for editing saves a choice at once
        ProfileActivity profile = start(ProfileActivity.class, new Intent(app, ProfileActivity.class).putExtra("IS_COMPLETE_SIGN_UP", false));
        // The button opens a choice dialog. idle lets that dialog show before tapInDialog looks
        // for the male button inside it.
        profile.findViewById(R.id.set_sex_btn).performClick();
        idle();
        tapInDialog(profile, R.id.choose_male_btn);
        // The male choice reaches the server as 1; the female choice later in this test reaches it
        // as 0.
        waitFor("sex on the server", () -> me.sex == 1);

        // Main stays running so that its drawer can be checked later for the new avatar and name.
        MainActivity main = start(MainActivity.class);
        StatusListActivity myStatuses = start(StatusListActivity.class);
        myStatuses.findViewById(R.id.top_bar_right_text_btn).performClick();
        // Only the start intent is checked here. The screen that is actually edited is the one
        // opened from settings below.
        nextIntent(myStatuses, EditProfileActivity.class.getName());
        SettingActivity settings = start(SettingActivity.class);
        settings.findViewById(R.id.profile_btn).performClick();
        final EditProfileActivity edit = next(settings, EditProfileActivity.class);

        // the camera this time; cancelling its crop opens the camera again
        ResolveInfo cameraApp = new ResolveInfo();
        cameraApp.activityInfo = new ActivityInfo();
        cameraApp.activityInfo.packageName = "com.example.camera";
        cameraApp.activityInfo.name = "CameraActivity";
        // Registering a handler for the capture action lets the capture intent resolve inside the
        // test instead of finding no app.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), cameraApp);
        // Media-store requests from the screen now reach MediaScanner, which hands the camera's
        // target file straight back.
        Robolectric.buildContentProvider(MediaScanner.class).create(MediaStore.AUTHORITY);
        tap(edit, R.id.upload_avatar_btn);
        tapInDialog(edit, R.id.take_photo_btn);
        Intent crop = takePicture(edit);
        // Cancelling the crop sends the screen back to the camera. idle lets that second capture
        // intent be started, so the next takePicture finds it.
        shadowOf(edit).receiveResult(crop, Activity.RESULT_CANCELED, null);
        idle();
        crop = takePicture(edit);
        Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The picture must already be in the crop's output file when the OK result arrives, so the
        // screen reads a real image. The result intent carries the same Uri.
        Files.copy(PICTURE, new File(output.getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        shadowOf(edit).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, output));
        waitFor("avatar on the server", () -> me.avatar != null);
        final View drawer = main.findViewById(R.id.drawer_left_layout);
        // The drawer belongs to the running main screen. It only holds a BitmapDrawable once the
        // new avatar is loaded there too.
        waitFor("drawer avatar", () -> ((android.widget.ImageView) drawer.findViewById(R.id.user_avatar)).getDrawable() instanceof android.graphics.drawable.BitmapDrawable);

        tap(edit, R.id.user_name_layout);
        View nameDialog = dialogView(edit);
        // Confirming with an empty name only shows a toast. The dialog stays open for the second
        // confirm.
        nameDialog.findViewById(R.id.dialog_confirm_btn).performClick();
        assertEquals(edit.getString(R.string.toast_input_new_username), latestToast());
        ((TextView) nameDialog.findViewById(R.id.nick_name_input)).setText("新名字");
        nameDialog.findViewById(R.id.dialog_confirm_btn).performClick();
        waitFor("name on the server", () -> "新名字".equals(me.name));
        // The drawer name is checked right after the server update, with no further wait.
        assertEquals("新名字", text(drawer, R.id.user_name));

        tap(edit, R.id.user_sex_layout);
        tapInDialog(edit, R.id.choose_female_btn);
        waitFor("sex on the server", () -> me.sex == 0);

        tap(edit, R.id.user_birthday_layout);
        View birthdayDialog = dialogView(edit);
        ((DatePicker) birthdayDialog.findViewById(R.id.birthday_picker)).updateDate(1990, 0, 2);
        birthdayDialog.findViewById(R.id.dialog_confirm_btn).performClick();
        waitFor("birthday on the server", () -> "1990-01-02".equals(me.birthday));

        // A new editor instance must read the saved name, sex and birthday back by itself, not
        // from the dialogs used above.
        EditProfileActivity again = start(EditProfileActivity.class);
        assertEquals("新名字", text(again.getWindow().getDecorView(), R.id.nick_name_input));
        assertEquals(again.getString(R.string.female), text(again.getWindow().getDecorView(), R.id.user_sex_input));
        assertEquals("1990-01-02", text(again.getWindow().getDecorView(), R.id.user_birthday_input));
    }

    /** Answers the camera app as it would: the picture in the file it was asked to write. */
    private Intent takePicture(EditProfileActivity edit) throws Exception {
        // The capture intent's EXTRA_OUTPUT names the file the screen expects. The picture is
        // written there and the result carries no data. The screen then starts the crop activity,
        // and that intent is returned so the caller can answer it.
        Intent camera = nextIntent(edit, MediaStore.ACTION_IMAGE_CAPTURE);
        Uri file = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Files.copy(PICTURE, new File(file.getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        shadowOf(edit).receiveResult(camera, Activity.RESULT_OK, null);
        return nextIntent(edit, "com.soundcloud.android.crop.CropImageActivity");
    }

    private static Object[] contact(long id, String name, String phone) {
        // Each row has five values in a fixed order (id, 2, phone, name, 0). The order has to
        // match the projection the invite screen queries with, or the cursor rejects the row.
        return new Object[]{id, 2, phone, name, 0};
    }

    private ListView friends(InviteFriendsActivity invite) {
        return (ListView) invite.findViewById(R.id.invite_friends_list);
    }

    /**
     * Scans the adapter linearly for the first user with this phone. It returns null when none
     * matches, and it casts every item to ZUser.
     */
    private ZUser row(InviteFriendsActivity invite, String phone) {
        ListView list = friends(invite);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            ZUser user = (ZUser) list.getAdapter().getItem(i);
            if (phone.equals(user.getPhone())) {
                return user;
            }
        }
        return null;
    }

    private View rowView(InviteFriendsActivity invite, String phone) {
        ListView list = friends(invite);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (phone.equals(((ZUser) list.getAdapter().getItem(i)).getPhone())) {
                // A fresh row view is built with no view to recycle. It shows the adapter's
                // current data rather than what is on screen, and clicks on it run the adapter's
                // listeners.
                return list.getAdapter().getView(i, null, list);
            }
        }
        return null;
    }

    @Test
    public void addressBookIsUploadedInPagesWhenChangedAndFriendsAreInvitedAcceptedOrIgnored() throws Exception {
        final ApiServer.User me = loginAs("我");
        // One contact is already registered, and two other users invite me by phone. Together
        // these cover the add, accept and ignore buttons.
        final ApiServer.User registered = server.addUser(86, newPhone(), "pw", "注册了");
        final ApiServer.User inviter = server.addUser(86, newPhone(), "pw", "邀请我的");
        final ApiServer.User stranger = server.addUser(86, newPhone(), "pw", "不想理");
        server.invite(inviter, 86, me.phone);
        server.invite(stranger, 86, me.phone);
        // The static rows would otherwise still hold another test's contacts.
        AddressBook.rows.clear();
        AddressBook.rows.add(contact(3, "小注册", registered.phone));
        AddressBook.rows.add(contact(2, "邀请者", inviter.phone));
        AddressBook.rows.add(contact(1, "陌生人", stranger.phone));
        // The 3 named contacts plus 498 generated ones give the 501 rows awaited below. Each
        // generated number ends in i padded to four digits, so all numbers differ (i = 7 gives
        // 0007).
        for (int i = 0; i < 498; i++) {
            AddressBook.rows.add(contact(1000 + i, "通讯录" + i, "1380000" + String.format("%04d", i)));
        }
        Robolectric.buildContentProvider(AddressBook.class).create(ContactsContract.AUTHORITY);

        // a rejected upload page ends the loading with the list the server has
        server.failNext.put("/contact/timely_upload", 200);
        // failNext arms a single failure for the upload path, so only this first screen's upload
        // is rejected.
        final InviteFriendsActivity rejected = start(InviteFriendsActivity.class);
        waitFor("loading ended", () -> !rejected.getLoadingProgressDialog().isShowing());
        assertTrue(me.contacts.isEmpty());

        final InviteFriendsActivity invite = start(InviteFriendsActivity.class);
        // The second screen uploads the whole book. Both its list and the server end with 501
        // contacts.
        waitFor("contact list", () -> friends(invite).getAdapter().getCount() == 501);
        assertEquals(501, me.contacts.size());
        // A registered contact offers the add label, while a contact who invited me offers the
        // accept label.
        assertEquals("添加", text(rowView(invite, registered.phone), R.id.friend_invite_btn));
        assertEquals("接受", text(rowView(invite, inviter.phone), R.id.friend_invite_btn));
        // a recycled row drops the phone of the user it showed before
        ZUser noPhone = new ZUser();
        noPhone.setName("无号码");
        // A separate adapter shows a known user and a user without a phone. Row 0's view is passed
        // back as the recycled view for row 1, which must then show an empty phone, not the old
        // one.
        InviteFriendsAdapter adapter = new InviteFriendsAdapter(invite);
        adapter.setDataList(java.util.Arrays.asList(row(invite, registered.phone), noPhone));
        View recycled = adapter.getView(0, null, friends(invite));
        assertEquals(registered.phone, text(adapter.getView(0, recycled, friends(invite)), R.id.friend_phone));
        assertEquals("", text(adapter.getView(1, recycled, friends(invite)), R.id.friend_phone));

        rowView(invite, registered.phone).findViewById(R.id.friend_invite_btn).performClick();
        // Confirming sends an invitation. The row then waits for verification, and the server
        // records an invitation from me to that phone.
        tapInDialog(invite, R.id.dialog_confirm_btn);
        waitFor("invited", () -> ZUser.InviteState.WAIT_FOR_VERIFY.getState() == row(invite, registered.phone).getState());
        assertTrue(server.invitations.values().stream().anyMatch(i -> i.fromId == me.id && i.phone.equals(registered.phone)));

        rowView(invite, inviter.phone).findViewById(R.id.friend_invite_btn).performClick();
        // Accepting makes both users friends on the server, and the row's label switches to the
        // added text.
        tapInDialog(invite, R.id.dialog_confirm_btn);
        waitFor("accepted", () -> me.friends.contains(inviter.id));
        waitFor("shown as added", () -> "已添加".equals(text(rowView(invite, inviter.phone), R.id.friend_invite_btn)));

        rowView(invite, stranger.phone).findViewById(R.id.friend_invite_btn).performClick();
        // Cancelling ignores the invitation: the server sets it to state 2 and no friendship is
        // made.
        tapInDialog(invite, R.id.dialog_cancel_btn);
        waitFor("ignored", () -> server.invitations.values().stream().anyMatch(i -> i.fromId == stranger.id && i.state == 2));
        assertFalse(me.friends.contains(stranger.id));

        // search highlights; a typed number offers to invite it
        type(invite, R.id.search_content, "小注");
        // The search keeps only the matching contact. The match in its name is marked by exactly
        // one ForegroundColorSpan.
        assertEquals(1, friends(invite).getAdapter().getCount());
        CharSequence name = ((TextView) rowView(invite, registered.phone).findViewById(R.id.friend_name)).getText();
        assertEquals(1, ((Spanned) name).getSpans(0, name.length(), ForegroundColorSpan.class).length);
        type(invite, R.id.search_content, "13700001234");
        // A number that is in no row becomes a single invite-by-phone item at position 0. Tapping
        // it and confirming invites that number.
        assertTrue(((ZUser) friends(invite).getAdapter().getItem(0)).isInviteByPhone());
        friends(invite).performItemClick(null, 0, 0);
        tapInDialog(invite, R.id.dialog_confirm_btn);
        waitFor("number invited", () -> server.invitations.values().stream().anyMatch(i -> "13700001234".equals(i.phone)));

        // the same address book is not uploaded again
        List<?> uploaded = me.contacts;
        // The server's contact list is captured by reference. The identity check at the end proves
        // no new upload replaced it, because the address book did not change.
        final InviteFriendsActivity second = start(InviteFriendsActivity.class);
        // The inviter's added state can only come from the server's list, so this wait proves the
        // server reply replaced the cached rows.
        waitFor("server list once, over the cached one", () -> friends(second).getAdapter().getCount() == 501
                && row(second, inviter.phone).getState() == ZUser.InviteState.ADDED.getState());
        idle();
        // After idle the count is still 501, so the server list did not add to the rows a second
        // time.
        assertEquals(501, friends(second).getAdapter().getCount());
        assertTrue(uploaded == me.contacts);
    }

    @Test
    public void settingsShowTheVersionCheckUpdatesFaqAndAbout() throws Exception {
        loginAs("设置");
        server.latestVersionName = "1.0.0";
        // A server version code of 1000 makes the version line offer an upgrade.
        server.latestVersionCode = 1000;
        final SettingActivity settings = start(SettingActivity.class);
        waitFor("version line", textIs(settings.getWindow().getDecorView(), R.id.version_info, "可升级至 1.0.0"));
        server.latestVersionCode = 912;
        SettingActivity cached;
        // Inside the block, the new screen must already show the upgrade line saved from the
        // earlier reply. Only after the block does code 912 produce the up-to-date line.
        synchronized (server) {
            cached = start(SettingActivity.class);
            assertEquals("可升级至 1.0.0", text(cached.getWindow().getDecorView(), R.id.version_info));
        }
        waitFor("up to date", textIs(cached.getWindow().getDecorView(), R.id.version_info, "已经是最新版 0.9.2"));

        int checks = UmengUpdateAgent.updateChecks;
        settings.findViewById(R.id.check_update_btn).performClick();
        // One click runs exactly one update check through UmengUpdateAgent's counter, and that
        // check is not restricted to wifi.
        assertEquals(checks + 1, UmengUpdateAgent.updateChecks);
        assertFalse(UmengUpdateAgent.updateOnlyWifi);

        idle();
        settings.findViewById(R.id.question_btn).performClick();
        final QuestionActivity faq = next(settings, QuestionActivity.class);
        final ExpandableListView questions = (ExpandableListView) faq.findViewById(R.id.question_list);
        waitFor("questions", () -> questions.getExpandableListAdapter() != null);
        // There is one group per server question, and the first group's child is the answer stored
        // at index 1 of the question.
        assertEquals(server.questions.size(), questions.getExpandableListAdapter().getGroupCount());
        questions.expandGroup(0);
        assertEquals(server.questions.get(0)[1], questions.getExpandableListAdapter().getChild(0, 0));

        idle();
        settings.findViewById(R.id.about_btn).performClick();
        AboutActivity about = next(settings, AboutActivity.class);
        TextView protocol = (TextView) about.findViewById(R.id.user_protocol);
        // The protocol text holds exactly one clickable link. Clicking it starts the terms screen,
        // whose WebView loads the server's plain-text terms page.
        ClickableSpan[] links = ((Spanned) protocol.getText()).getSpans(0, protocol.length(), ClickableSpan.class);
        assertEquals(1, links.length);
        links[0].onClick(protocol);
        UserProtocolActivity terms = next(about, UserProtocolActivity.class);
        assertEquals("service.example/usertermplaintext", shadowOf((WebView) terms.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void sharingTheAppHandsTheServersTextsToThePlatform() throws Exception {
        loginAs("分享");
        InviteFriendsActivity invite = start(InviteFriendsActivity.class);
        invite.findViewById(R.id.top_bar_right_text_btn).performClick();
        final InviteFriendsActivity screen = invite;
        // The share dialog is a fragment found by its tag. Its grid is only read once that
        // fragment exists.
        waitFor("share dialog", () -> screen.getSupportFragmentManager().findFragmentByTag("SHARE_DIALOG_FRAGMENT_TAG") != null);
        GridView platforms = (GridView) dialogView(invite).findViewById(R.id.share_dialog_grid);
        assertEquals(7, platforms.getAdapter().getCount());
        // Position 3 is the SMS platform. Platform.shared records each platform used, so its last
        // entry is the one just shared.
        platforms.performItemClick(null, 3, 3);
        Platform sms = Platform.shared.get(Platform.shared.size() - 1);
        assertEquals("ShortMessage", sms.getName());
        // The share text starts with the app's invite sentence, and no toast follows an SMS share.
        assertTrue(sms.lastParams.text.startsWith("来在干嘛看看朋友们在干嘛"));
        idle();
        assertNull(latestToast());

        invite.findViewById(R.id.top_bar_right_text_btn).performClick();
        // The second wait also needs the dialog's view, so the grid is read from the new dialog
        // and not the closed one.
        waitFor("share dialog again", () -> screen.getSupportFragmentManager().findFragmentByTag("SHARE_DIALOG_FRAGMENT_TAG") != null
                && dialogView(screen) != null);
        ((GridView) dialogView(invite).findViewById(R.id.share_dialog_grid)).performItemClick(null, 6, 6);
        // Position 6 is Weibo. Its share carries the logo image URL, and a success toast follows.
        Platform weibo = Platform.shared.get(Platform.shared.size() - 1);
        assertEquals("SinaWeibo", weibo.getName());
        assertEquals("http://img.example/share_logo.png", weibo.lastParams.imageUrl);
        waitForToast("分享成功");
    }

    @Test
    public void pushClientIdIsUploadedAndPushMessagesOpenTheirScreens() throws Exception {
        final ApiServer.User me = loginAs("推送");
        // a detail opened from a push while the feed is not running opens the feed when left
        StatusDetailActivity pushed = start(StatusDetailActivity.class, push("{\"cmd\":\"open\",\"src\":\"status\",\"src_id\":42}"));
        pushed.onBackPressed();
        assertTrue(pushed.isFinishing());
        nextIntent(pushed, MainActivity.class.getName());

        MainActivity main = start(MainActivity.class);
        // Starting main uploads the push client id. The server keeps exactly the id the push
        // library reports.
        waitFor("client id on the server", () -> me.deviceToken != null);
        assertEquals(PushManager.getInstance().getClientid(app), me.deviceToken);

        // The src field picks the screen. Payloads that are not JSON start nothing, and after
        // logout every push leads to the launch screen.
        assertEquals(StatusDetailActivity.class.getName(), push("{\"cmd\":\"open\",\"src\":\"status\",\"src_id\":42}").getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), push("{\"cmd\":\"open\",\"src\":\"index\"}").getComponent().getClassName());
        assertEquals(InviteFriendsActivity.class.getName(), push("{\"cmd\":\"open\",\"src\":\"contact\"}").getComponent().getClassName());
        assertNull(push("{not json"));
        com.renrilin.zaiganma.manager.ZUserManager.userLogout();
        assertEquals(LaunchActivity.class.getName(), push("{\"cmd\":\"open\",\"src\":\"status\",\"src_id\":42}").getComponent().getClassName());
    }

    private Intent push(String payload) {
        // Drains activity starts that are already queued, so the intent read after the broadcast
        // belongs to this push.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // clear earlier starts
        }
        // The action and extras imitate the push service's broadcast. The payload goes in as UTF-8
        // bytes with action code 10001, and idle lets the receiver run.
        Intent message = new Intent("com.igexin.sdk.action.com.renrilin.zaiganma");
        message.setPackage(app.getPackageName());
        message.putExtra("action", 10001);
        message.putExtra("payload", payload.getBytes(StandardCharsets.UTF_8));
        message.putExtra("taskid", "t1");
        message.putExtra("messageid", "m1");
        app.sendBroadcast(message);
        idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        // Every detail push sent by these tests carries status 42, so any detail start must carry
        // that id.
        if (opened != null && opened.getComponent().getClassName().equals(StatusDetailActivity.class.getName())) {
            assertEquals(42, opened.getLongExtra("STATUS_ID", 0));
        }
        return opened;
    }

    @Test
    public void testScreenRunsItsButton() {
        TestActivity test = start(TestActivity.class);
        // with ELog's debug output off, only the marker between the two lists is printed
        PrintStream out = System.out;
        // Standard output is captured with autoflush, and the finally block restores it even if
        // the tap throws.
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            tapText(test, "test1");
        } finally {
            System.setOut(out);
        }
        // Exactly the marker and one line separator must be printed, nothing else.
        assertEquals("======>" + System.lineSeparator(), printed.toString());
    }
}
