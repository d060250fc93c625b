/*
 * Robolectric tests cover posting text and photo statuses, the status detail page with its paged
 * comments, replies, likes, emoji and deletion, the status menu, and the user's own cached and
 * paged status list, all against the stub ApiServer. meWithAFriend sets the me and friend fields
 * and runs first in every test. The list helpers count data rows only, leaving out pull-to-refresh
 * headers and footers, and return Callables that waitFor polls until replies arrive. newest and
 * the comment lookup take the largest id, so they rely on ids rising as items are added.
 */
package com.renrilin.zaiganma.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renrilin.zaiganma.AppTestCase;
import com.renrilin.zaiganma.R;
import com.renrilin.zaiganma.models.ZStatus;
import com.renrilin.zaiganma.utils.ResourceReader;

import cn.sharesdk.framework.Platform;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.Callable;

import stubserver.ApiServer;

public class StatusJobsTest extends AppTestCase {
    /**
     * These are null until meWithAFriend runs; each test sets them afresh.
     */
    private ApiServer.User me;
    private ApiServer.User friend;

    private void meWithAFriend() {
        me = loginAs("我");
        friend = server.addUser(86, newPhone(), "pw", "朋友");
        // This links the two users as friends on the server before any screen starts.
        server.makeFriends(me, friend);
    }

    private StatusDetailActivity openDetail(ApiServer.Status status) throws Exception {
        final StatusDetailActivity detail = start(StatusDetailActivity.class,
                new Intent(app, StatusDetailActivity.class).putExtra("STATUS_ID", status.id));
        // The writer name stays empty until the status has loaded, so a non-empty name means the
        // header is filled in.
        waitFor("status header", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(detail, R.id.status_writer_name).length() > 0;
            }
        });
        return detail;
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static ListView list(android.app.Activity activity, int id) {
        // getRefreshableView returns the inner ListView. Its adapter count includes the header and
        // footer views.
        return ((PullToRefreshListView) activity.findViewById(id)).getRefreshableView();
    }

    private Callable<Boolean> rows(final android.app.Activity activity, final int id, final int rows) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ListView list = list(activity, id);
                // Data rows are the adapter count minus headers and footers. For example, 20
                // comments plus a load-more footer counts as 20.
                return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == rows;
            }
        };
    }

    private Callable<Boolean> textIs(final android.app.Activity activity, final int id, final String expected) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return expected.equals(text(activity, id));
            }
        };
    }

    private static long volleyDispatchers() {
        // This counts live threads that are Volley NetworkDispatcher instances. Comparing the
        // count before and after an upload shows whether a new request queue was created.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof com.android.volley.NetworkDispatcher).count();
    }

    private ApiServer.Status newest() {
        // The status with the largest id is the newest. get() throws on an empty map, which is why
        // the first check tests isEmpty first.
        return server.statuses.get(server.statuses.keySet().stream().max(Long::compare).get());
    }

    @Test
    public void postingTextOrAPhotoReachesTheServerAndTheFeed() throws Exception {
        meWithAFriend();
        final MainActivity main = start(MainActivity.class);
        final GridView grid = ((PullToRefreshGridView) main.findViewById(R.id.pull_refresh_grid)).getRefreshableView();
        waitFor("empty feed", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // An empty feed shows a single grid item, and each post adds one more.
                return grid.getAdapter().getCount() == 1;
            }
        });
        main.findViewById(R.id.add_status_btn).performClick();
        final AddStatusActivity add = next(main, AddStatusActivity.class);
        // Sending with no text posts nothing, so the newest server status, if any, is not mine.
        add.findViewById(R.id.top_bar_right_image_btn).performClick();
        idle();
        assertTrue(server.statuses.isEmpty() || newest().userId != me.id);

        type(add, R.id.status_text_input, "正在写测试");
        add.findViewById(R.id.top_bar_right_image_btn).performClick();
        waitFor("text status", finishing(add));
        // The dispatcher count after the first post is the baseline for the photo post.
        long dispatchers = volleyDispatchers();
        assertEquals("正在写测试", newest().text);
        waitFor("drawer count", textIs(main, R.id.user_zgm_count, "1条在干嘛"));
        waitFor("feed reload", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return grid.getAdapter().getCount() == 2;
            }
        });

        final AddStatusActivity photo = start(AddStatusActivity.class);
        tapText(photo, "从相册选择");
        pickAndCrop(photo);
        photo.findViewById(R.id.top_bar_right_image_btn).performClick();
        waitFor("photo status", finishing(photo));
        // the second upload goes through the same queue
        assertEquals(dispatchers, volleyDispatchers());
        ApiServer.Status posted = newest();
        // Removing HOST from the image URL gives the key of the stored upload, so the posted
        // status points at the uploaded file.
        assertTrue(server.uploads.containsKey(posted.imageUrl.replace(ApiServer.HOST, "")));
        assertEquals(2, me.statusNum);
        waitFor("drawer count", textIs(main, R.id.user_zgm_count, "2条在干嘛"));
        // The last published image URL is also saved locally under this key.
        assertEquals(posted.imageUrl, ResourceReader.readString("LAST_PUBLISH_STATUS_IMAGE_URL_FROM_ME"));
        waitFor("feed reload", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return grid.getAdapter().getCount() == 3;
            }
        });
    }

    @Test
    public void detailPagesCommentsAndTakesCommentsRepliesLikesEmojiAndDeletes() throws Exception {
        meWithAFriend();
        start(MainActivity.class);
        final ApiServer.Status status = server.addStatus(friend, "晒太阳", null);
        // With 21 comments, the first page shows 20 and the second page shows 1.
        for (int i = 0; i < 21; i++) {
            server.addComment(friend, status, "评论" + i, 0);
        }
        final StatusDetailActivity detail = openDetail(status);
        assertEquals("晒太阳", text(detail, R.id.status_text));
        assertEquals("朋友", text(detail, R.id.status_writer_name));
        // The line shows 0 likes and 21 comments.
        assertEquals("0    评论  21", text(detail, R.id.support_and_comment_num));
        waitFor("first page", rows(detail, R.id.status_comment_listview, 20));
        ListView comments = list(detail, R.id.status_comment_listview);
        // Item positions start after the headers, so every click position below is offset by this.
        int first = comments.getHeaderViewsCount();
        // a tap on the load-more footer is no comment's
        comments.performItemClick(null, first + 20, first + 20);
        // a failed refresh keeps the page, so the next page is page 2
        server.failNext.put("/status_comment/list", 500);
        // The refresh fails, and the list keeps its page. Scrolling to the end then fetches page
        // 2, which gives 21 rows.
        pull((PullToRefreshListView) detail.findViewById(R.id.status_comment_listview));
        waitFor("failed refresh", repliesDelivered());
        scrollToEnd((PullToRefreshListView) detail.findViewById(R.id.status_comment_listview));
        waitFor("second page", rows(detail, R.id.status_comment_listview, 21));
        // The send button stays disabled while the input is empty.
        assertFalse(detail.findViewById(R.id.add_status_btn).isEnabled());

        // emoji from the popup's keys, then its backspace
        detail.findViewById(R.id.choose_face_btn).performClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ViewGroup keys = (ViewGroup) popup.getContentView();
        // Each key inserts one code point written as two chars. The last key acts as backspace and
        // removes both chars of the last one.
        keys.getChildAt(0).performClick();
        keys.getChildAt(1).performClick();
        EditText input = (EditText) detail.findViewById(R.id.status_comment_content_tv);
        assertEquals("\uD83D\uDE00\uD83D\uDE02", input.getText().toString());
        keys.getChildAt(keys.getChildCount() - 1).performClick();
        assertEquals("\uD83D\uDE00", input.getText().toString());
        // Back closes the emoji popup.
        detail.onBackPressed();
        assertFalse(popup.isShowing());

        // reply to the friend's first comment
        comments.performItemClick(null, first, first);
        // Tapping the friend's comment turns the input into a reply, and the hint names the
        // friend.
        assertEquals("回复朋友:", input.getHint().toString());
        type(detail, R.id.status_comment_content_tv, "回你");
        detail.findViewById(R.id.add_status_btn).performClick();
        waitFor("my reply", rows(detail, R.id.status_comment_listview, 22));
        // The comment with the largest id is the reply just sent. It is addressed to the friend
        // and flags the status for its owner.
        ApiServer.Comment reply = server.comments.get(server.comments.keySet().stream().max(Long::compare).get());
        assertEquals(friend.id, reply.atUserId);
        assertEquals(me.id, reply.userId);
        assertTrue(status.redSpot);
        assertEquals("0    评论  22", text(detail, R.id.support_and_comment_num));

        // like a comment from its row
        final ApiServer.Comment liked = server.comments.values().stream().filter(c -> c.statusId == status.id).findFirst().get();
        // The like icon is clicked on a freshly built view of the first comment row.
        comments.getAdapter().getView(first, null, comments).findViewById(R.id.is_liked_iv).performClick();
        waitFor("comment liked", () -> liked.likes.contains(me.id));

        // tapping my own comment deletes it
        comments.performItemClick(null, first + 21, first + 21);
        tapInDialog(detail, R.id.dialog_confirm_btn);
        waitFor("my reply deleted", rows(detail, R.id.status_comment_listview, 21));
        assertFalse(server.comments.containsKey(reply.id));

        detail.findViewById(R.id.status_liked_icon).performClick();
        // Liking the status raises the count to 1, and liking again brings it back to 0.
        waitFor("liked", textIs(detail, R.id.support_and_comment_num, "1    评论  21"));
        assertTrue(status.likes.contains(me.id));
        detail.findViewById(R.id.status_liked_icon).performClick();
        waitFor("unliked", textIs(detail, R.id.support_and_comment_num, "0    评论  21"));
        assertFalse(status.likes.contains(me.id));

        // the feed runs, so leaving only closes the detail
        tap(detail, R.id.top_bar_left_btn);
        // Main was started at the top of this test, so closing the detail starts nothing.
        assertTrue(detail.isFinishing());
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    private void openMenu(StatusDetailActivity detail) {
        detail.findViewById(R.id.top_bar_right_image_btn).performClick();
        idle();
    }

    @Test
    public void statusMenuReportsSharesDeletesAndRemovesAFriend() throws Exception {
        meWithAFriend();
        ApiServer.Status mine = server.addStatus(me, "我的", null);
        ApiServer.Status theirs = server.addStatus(friend, "他的", null);
        final StatusListActivity myList = start(StatusListActivity.class);
        waitFor("my statuses", rows(myList, R.id.my_status_listview, 1));

        final StatusDetailActivity detail = openDetail(mine);
        openMenu(detail);
        detail.getTopBarActionMenu().findViewById(R.id.top_bar_report_btn).performClick();
        AlertDialog report = ShadowAlertDialog.getLatestAlertDialog();
        // Choosing item index 2 is recorded on the server as reason 3, in the form
        // status:reason:user.
        shadowOf(report).clickOnItem(2);
        report.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForToast(detail.getString(R.string.report_success));
        assertEquals(mine.id + ":3:" + me.id, server.reports.get(server.reports.size() - 1));

        openMenu(detail);
        detail.getTopBarActionMenu().findViewById(R.id.top_bar_share_btn).performClick();
        GridView platforms = (GridView) dialogView(detail).findViewById(R.id.share_dialog_grid);
        // The status share dialog offers 3 platforms. Position 0 shares the status text itself.
        assertEquals(3, platforms.getAdapter().getCount());
        platforms.performItemClick(null, 0, 0);
        Platform shared = Platform.shared.get(Platform.shared.size() - 1);
        assertEquals("Wechat", shared.getName());
        assertEquals("我的", shared.lastParams.text);
        waitForToast("分享成功");

        openMenu(detail);
        // For my own status the delete item deletes the status; for a friend's status the same
        // item removes the friend.
        assertEquals(detail.getString(R.string.top_bar_menu_delete_status), text(detail.getTopBarActionMenu(), R.id.top_bar_delete));
        detail.getTopBarActionMenu().findViewById(R.id.top_bar_delete).performClick();
        tapInDialog(detail, R.id.dialog_confirm_btn);
        waitFor("deleted", finishing(detail));
        assertFalse(server.statuses.containsKey(mine.id));
        // Deleting finishes the detail, and the running list reloads down to no rows.
        waitFor("my statuses reloaded", rows(myList, R.id.my_status_listview, 0));

        StatusDetailActivity friends = openDetail(theirs);
        openMenu(friends);
        assertEquals(friends.getString(R.string.top_bar_menu_delete_friend), text(friends.getTopBarActionMenu(), R.id.top_bar_delete));
        friends.getTopBarActionMenu().findViewById(R.id.top_bar_delete).performClick();
        tapInDialog(friends, R.id.dialog_confirm_btn);
        waitFor("friend removed", finishing(friends));
        assertFalse(me.friends.contains(friend.id));

        // a status that cannot be loaded opens no menu
        StatusDetailActivity gone = start(StatusDetailActivity.class, new Intent(app, StatusDetailActivity.class).putExtra("STATUS_ID", mine.id));
        waitFor("status request", repliesDelivered());
        openMenu(gone);
        assertNull(gone.getTopBarActionMenu());
    }

    /**
     * This overload takes a view, so it can read text inside the menu as well as an activity.
     */
    private static String text(android.view.View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void myStatusesShowTheCacheThenPagesAndFollowTheDetail() throws Exception {
        meWithAFriend();
        // Of 21 statuses, the last added (index 20) is the newest and is shown first.
        for (int i = 0; i < 21; i++) {
            server.addStatus(me, "第" + i + "条", null);
        }
        // a saved entry without a list counts as no list
        com.renrilin.zaiganma.utils.CacheUtils.save2CacheFile("MY_STATUS_LIST",
                new com.renrilin.zaiganma.event.MyStatusListEvent(null, false));
        waitFor("first page over an empty entry", rows(start(StatusListActivity.class), R.id.my_status_listview, 20));
        ZStatus cached = new ZStatus();
        cached.setText("缓存");
        java.util.List<ZStatus> cachedList = new java.util.ArrayList<ZStatus>();
        cachedList.add(cached);
        com.renrilin.zaiganma.utils.CacheUtils.save2CacheFile("MY_STATUS_LIST",
                new com.renrilin.zaiganma.event.MyStatusListEvent(cachedList, false));
        final StatusListActivity myList;
        // While the block runs, the screen must first show the single cached status. After the
        // block, the server's first page replaces it.
        synchronized (server) {
            myList = start(StatusListActivity.class);
            waitFor("cached page", rows(myList, R.id.my_status_listview, 1));
        }
        waitFor("first page", rows(myList, R.id.my_status_listview, 20));
        ListView statuses = list(myList, R.id.my_status_listview);
        // Index 20 is the last status added, and the top row after the headers holds it.
        ZStatus top = (ZStatus) statuses.getAdapter().getItem(statuses.getHeaderViewsCount());
        assertEquals("第20条", top.getText());
        scrollToEnd((PullToRefreshListView) myList.findViewById(R.id.my_status_listview));
        waitFor("second page", rows(myList, R.id.my_status_listview, 21));

        statuses.performItemClick(null, statuses.getHeaderViewsCount(), 0);
        Intent open = nextIntent(myList, StatusDetailActivity.class.getName());
        StatusDetailActivity detail = start(StatusDetailActivity.class, open);
        waitFor("detail", textIs(detail, R.id.status_text, "第20条"));
        detail.findViewById(R.id.status_liked_icon).performClick();
        // Likes made in the detail change the same ZStatus object the list row holds, so its liked
        // flag and count follow (1, then 0).
        waitFor("row follows the like", () -> top.isLiked() && top.getLike_num() == 1);
        detail.findViewById(R.id.status_liked_icon).performClick();
        waitFor("row follows the unlike", () -> !top.isLiked() && top.getLike_num() == 0);
    }
}
