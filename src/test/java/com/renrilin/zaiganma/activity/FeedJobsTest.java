/*
 * Feed tests log in through AppTestCase, seed the stub server with a friend, statuses and
 * invitations, then open MainActivity and read its pull-to-refresh grid through the adapter.
 * Changes arrive with background replies, so most checks poll with waitFor. One test holds the
 * server's monitor so it can see what shows before any reply. The scheduling test swaps each
 * service's private executor for a TestClock by reflection, so the recorded periodic task can be
 * run by hand instead of after real seconds.
 */
package com.renrilin.zaiganma.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.renrilin.zaiganma.AppTestCase;
import com.renrilin.zaiganma.R;
import com.renrilin.zaiganma.models.ZStatus;
import com.renrilin.zaiganma.utils.CacheUtils;
import com.umeng.fb.FeedbackAgent;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.app.ActivityManager;
import android.content.Context;

import com.renrilin.zaiganma.service.AppStatusService;
import com.renrilin.zaiganma.service.PullStatusListService;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Collections;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.ApiServer;

public class FeedJobsTest extends AppTestCase {
    /**
     * These fields are set by meWithAFriend, which every test here calls first.
     */
    private ApiServer.User me;
    private ApiServer.User friend;

    private void meWithAFriend() throws Exception {
        me = loginAs("我");
        friend = server.addUser(86, newPhone(), "pw", "朋友");
        server.makeFriends(me, friend);
        // The app logo's bytes are served at /uploads/pic.jpg, so status image URLs on the server
        // can be fetched.
        server.uploads.put("/uploads/pic.jpg", Files.readAllBytes(Paths.get("src/main/res/drawable/logo.png")));
    }

    private GridView grid(MainActivity main) {
        // The adapter that holds the statuses sits on the inner GridView, not on the
        // pull-to-refresh wrapper.
        return ((PullToRefreshGridView) main.findViewById(R.id.pull_refresh_grid)).getRefreshableView();
    }

    private ZStatus item(AdapterView<?> view, int position) {
        return (ZStatus) view.getAdapter().getItem(position);
    }

    private Callable<Boolean> gridHolds(final MainActivity main, final int count) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The count is re-read on every poll, so it is the grid's count at that moment.
                return grid(main).getAdapter().getCount() == count;
            }
        };
    }

    @Test
    public void feedShowsTheCacheThenTheServerListAndOpensItsItems() throws Exception {
        meWithAFriend();
        ApiServer.User inviter = server.addUser(86, newPhone(), "pw", "邀请人");
        server.invite(inviter, 86, me.phone);
        ApiServer.Status mine = server.addStatus(me, "我在写代码", null);
        server.addStatus(friend, "看风景", ApiServer.HOST + "/uploads/pic.jpg");
        // The flag is set after creation, so this status is listed with a red spot.
        mine.redSpot = true;
        ZStatus cached = new ZStatus();
        cached.setId(999);
        cached.setData_type((short) 1);
        cached.setText("缓存里的");
        List<ZStatus> cache = new ArrayList<ZStatus>();
        cache.add(cached);
        // The cached grid counts 2: this status and one more item, the same extra item that keeps
        // an otherwise empty feed at 1 in the scheduling test.
        CacheUtils.save2CacheFile("STATUS_LIST", cache);

        final MainActivity main;
        // Holding the server's lock keeps its replies back, so what shows first is the cache.
        synchronized (server) {
            main = start(MainActivity.class);
            waitFor("cached list", gridHolds(main, 2));
            assertEquals("缓存里的", item(grid(main), 0).getText());
        }
        // The server list counts 4: the invitation, the friend's status, mine, and the add-friend
        // item last.
        waitFor("server list", gridHolds(main, 4));
        assertTrue(item(grid(main), 0).isInviteType());
        assertEquals("看风景", item(grid(main), 1).getText());
        assertFalse(item(grid(main), 1).getImageUrl().isEmpty());
        assertEquals("我在写代码", item(grid(main), 2).getText());
        assertTrue(item(grid(main), 2).hasRedSpot());
        assertTrue(item(grid(main), 3).isAddFriendType());

        // a row's text gravity is set at its first layout after a bind, and only then
        View row = grid(main).getAdapter().getView(2, null, grid(main));
        TextView rowText = (TextView) row.findViewById(R.id.status_text);
        grid(main).getAdapter().getView(2, row, grid(main));
        rowText.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(Gravity.CENTER, rowText.getGravity());
        // A gravity set by hand survives a further layout, which shows the listener does not apply
        // CENTER again.
        rowText.setGravity(Gravity.TOP);
        int top = rowText.getGravity();
        rowText.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(top, rowText.getGravity());

        // the drawer
        final TextView count = (TextView) main.findViewById(R.id.user_zgm_count);
        // The drawer count fills in with its own reply; me has one status, so the text reads
        // 1条在干嘛.
        waitFor("drawer", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "1条在干嘛".equals(count.getText().toString());
            }
        });
        assertEquals("我", ((TextView) main.findViewById(R.id.drawer_left_layout).findViewById(R.id.user_name)).getText().toString());

        // a status with a red spot loses it when opened
        grid(main).performItemClick(null, 2, 2);
        // The red spot is cleared on the item itself at once.
        assertFalse(item(grid(main), 2).hasRedSpot());
        Intent detail = nextIntent(main, StatusDetailActivity.class.getName());
        // The detail screen gets the server's status id; 0 is only the default used when the extra
        // is absent.
        assertEquals(mine.id, detail.getLongExtra("STATUS_ID", 0));

        grid(main).performItemClick(null, 3, 3);
        nextIntent(main, InviteFriendsActivity.class.getName());

        // the invitation: accept makes the inviter a friend and the feed reloads
        grid(main).performItemClick(null, 0, 0);
        idle();
        // The dialog text is the inviter's name followed by 加好友.
        assertEquals("邀请人 加好友", ((TextView) dialogView(main).findViewById(R.id.common_dialog_content)).getText().toString());
        dialogView(main).findViewById(R.id.dialog_confirm_btn).performClick();
        waitFor("friends on the server", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return me.friends.contains(inviter.id);
            }
        });
        // After accepting, the reloaded feed drops the invitation and leaves 3 items.
        waitFor("feed without the invitation", gridHolds(main, 3));

        // pull to refresh asks the server again
        server.addStatus(friend, "又一条", null);
        pull((PullToRefreshGridView) main.findViewById(R.id.pull_refresh_grid));
        waitFor("refreshed", gridHolds(main, 4));

        main.findViewById(R.id.user_info_layout).performClick();
        nextIntent(main, StatusListActivity.class.getName());
        main.findViewById(R.id.invite_friend_btn).performClick();
        nextIntent(main, InviteFriendsActivity.class.getName());
        main.findViewById(R.id.setting_btn).performClick();
        nextIntent(main, SettingActivity.class.getName());
        // FeedbackAgent keeps a static start counter, so the click is checked as an increase of
        // one.
        int feedbacks = FeedbackAgent.feedbackActivityStarts;
        main.findViewById(R.id.feed_back_btn).performClick();
        assertEquals(feedbacks + 1, FeedbackAgent.feedbackActivityStarts);
        idle();
        main.findViewById(R.id.share_app_btn).performClick();
        waitFor("share dialog", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // idle runs inside the condition, so each poll first runs queued main-thread work
                // before looking up the fragment.
                idle();
                return main.getSupportFragmentManager().findFragmentByTag("SHARE_DIALOG_FRAGMENT_TAG") != null;
            }
        });
    }

    @Test
    public void invitationCanBeIgnored() throws Exception {
        meWithAFriend();
        ApiServer.User inviter = server.addUser(86, newPhone(), "pw", "不认识");
        final ApiServer.Invitation invitation = server.invite(inviter, 86, me.phone);
        final MainActivity main = start(MainActivity.class);
        waitFor("invitation in the feed", gridHolds(main, 2));
        grid(main).performItemClick(null, 0, 0);
        idle();
        dialogView(main).findViewById(R.id.dialog_cancel_btn).performClick();
        waitFor("ignored", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Cancel on the invitation dialog ignores it: the server marks state 2 and no
                // friendship is made.
                return invitation.state == 2;
            }
        });
        assertFalse(me.friends.contains(inviter.id));
    }

    /** Stands in for the services' timer: it keeps the scheduled task, and the test ticks it. */
    static class TestClock extends ScheduledThreadPoolExecutor {
        /**
         * This holds the last command passed to scheduleAtFixedRate, and it runs only when a test
         * calls run on it.
         */
        Runnable task;
        long initialSeconds;
        long periodSeconds;

        TestClock() {
            // There is one core thread, and the captured task never reaches it.
            super(1);
        }

        @Override
        public ScheduledFuture<?> scheduleAtFixedRate(Runnable command, long initialDelay, long period, TimeUnit unit) {
            task = command;
            // TimeUnit.toSeconds truncates, so a delay of 1500 ms would be recorded as 1.
            initialSeconds = unit.toSeconds(initialDelay);
            periodSeconds = unit.toSeconds(period);
            return null;
        }
    }

    private static TestClock clockOf(Object service) throws Exception {
        // getDeclaredField looks only at the service's own class, so the field must be declared
        // there; the swap has to happen before onStartCommand so that scheduling lands on the
        // clock.
        Field executor = service.getClass().getDeclaredField("mExecutorService");
        executor.setAccessible(true);
        TestClock clock = new TestClock();
        executor.set(service, clock);
        return clock;
    }

    @Test
    public void servicesRefreshTheFeedOnScheduleAndFollowTheForeground() throws Exception {
        meWithAFriend();
        final MainActivity main = start(MainActivity.class);
        // There are no statuses yet, so the grid holds only its one extra item.
        waitFor("feed", gridHolds(main, 1));
        // the feed asks twice at start (cache loaded, resumed); a late reply would undo the poll's
        waitFor("start-up replies", repliesDelivered());

        PullStatusListService pull = Robolectric.buildService(PullStatusListService.class).create().get();
        TestClock pullClock = clockOf(pull);
        pull.onStartCommand(null, 0, 1);
        // The service is started twice; the clock keeps whatever the last scheduling call passed,
        // and that must still be 15 s and then 30 s.
        pull.onStartCommand(null, 0, 2);
        assertEquals(15, pullClock.initialSeconds);
        assertEquals(30, pullClock.periodSeconds);
        server.addStatus(friend, "定时拉到的", null);
        // Ticking by hand runs the poll on the test thread, and its reply is then awaited.
        pullClock.task.run();
        waitFor("polled feed", gridHolds(main, 2));
        assertEquals("定时拉到的", item(grid(main), 0).getText());

        AppStatusService appStatus = Robolectric.buildService(AppStatusService.class).create().get();
        TestClock statusClock = clockOf(appStatus);
        appStatus.onStartCommand(null, 0, 1);
        assertEquals(10, statusClock.periodSeconds);
        // The shadow ActivityManager reports this package as a single process in the foreground.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        ActivityManager activityManager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(activityManager).setProcesses(Collections.singletonList(process));
        // Each call removes one recorded start, so the loop empties the queue and the next check
        // sees only what the tick starts.
        while (shadowOf(app).getNextStartedService() != null) {
            // earlier starts by MainActivity
        }
        // In the foreground, a tick starts PullStatusListService.
        statusClock.task.run();
        idle();
        assertEquals(PullStatusListService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // Once the process is marked cached, the next tick stops the service instead.
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        statusClock.task.run();
        idle();
        assertEquals(PullStatusListService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        appStatus.onDestroy();
        pull.onDestroy();
    }
}
