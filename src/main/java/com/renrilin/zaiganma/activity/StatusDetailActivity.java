/*
 * Shows one status above a paged, pull-to-refresh list of its comments. The status header holds
 * the author, the text, an optional image and the like and comment counts. The user can like,
 * comment, reply, report, share or delete. onCreate wires up the list, the adapter and the emoji
 * input; getStatusDetail then loads the status and, on success, chains into getStatusCommentList.
 * Paging state in nowPage, isGetingData, isRefresh and hasMore is shared by the refresh listener,
 * the last-item listener and the request callbacks. Like and comment-count changes are posted on
 * EventBus as StatusUpdateEvent, and deletes post their own events before the screen closes.
 */
package com.renrilin.zaiganma.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.androidquery.AQuery;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rockerhieu.emojicon.EmojiContainer;
import com.rockerhieu.emojicon.EmojiconEditText;
import com.rockerhieu.emojicon.OnEmojiconBackspaceClickedListener;
import com.rockerhieu.emojicon.OnEmojiconClickedListener;
import com.rockerhieu.emojicon.emoji.Emojicon;
import com.umeng.analytics.MobclickAgent;
import com.renrilin.zaiganma.ActivityExtras;
import com.renrilin.zaiganma.R;
import com.renrilin.zaiganma.UmengPageLog;
import com.renrilin.zaiganma.adapter.StatusCommentAdapter;
import com.renrilin.zaiganma.api.APIResult;
import com.renrilin.zaiganma.api.APIResultHasMoreList;
import com.renrilin.zaiganma.dialog.DeleteStatusCommentFragmentDialog;
import com.renrilin.zaiganma.dialog.StatusDeleteFragmentDialog;
import com.renrilin.zaiganma.event.FriendRemoveSuccessEvent;
import com.renrilin.zaiganma.event.StatusDeleteSuccessEvent;
import com.renrilin.zaiganma.event.StatusUpdateEvent;
import com.renrilin.zaiganma.manager.ZUserManager;
import com.renrilin.zaiganma.models.ZComment;
import com.renrilin.zaiganma.models.ZStatus;
import com.renrilin.zaiganma.models.ZUser;
import com.renrilin.zaiganma.share.SharePlatform;
import com.renrilin.zaiganma.share.ShareSDKManager;
import com.renrilin.zaiganma.utils.Commons;
import com.renrilin.zaiganma.utils.ELog;
import com.renrilin.zaiganma.utils.PicResizeUtils;
import com.renrilin.zaiganma.utils.Utils;
import com.renrilin.zaiganma.views.MyToast;
import com.renrilin.zaiganma.widgets.EmojiInputLayout;
import com.renrilin.zaiganma.widgets.ProgressBarImageView;
import com.renrilin.zaiganma.widgets.ZTopBar;

import de.greenrobot.event.EventBus;
import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Serves as its own emoji picker listener, as the text watcher for the comment box and as the item
 * click listener for the comment list.
 */
public class StatusDetailActivity extends BaseActivity implements OnEmojiconClickedListener, OnEmojiconBackspaceClickedListener, TextWatcher,
        AdapterView.OnItemClickListener {
    /**
     * Tag under which the comment-delete dialog is looked up in the fragment manager, so an
     * existing instance is reused instead of a new one being added.
     */
    private static final String DELETE_STATUS_COMMENT_FRAGMENT_TAG = "DELETE_STATUS_COMMENT_FRAGMENT_TAG";
    /**
     * Pages are numbered from 1, and a refresh resets nowPage to this value.
     */
    private static final int START_PAGE = 1;

    @InjectView(R.id.top_bar)
    ZTopBar topBar;

    /**
     * Null until getStatusDetail succeeds; the header like button, the top-bar menu and comment
     * paging all read it.
     */
    private ZStatus status;
    /**
     * Taken from the launching intent, defaulting to 0 when the extra is absent; it is used for
     * fetching, commenting, reporting and deleting.
     */
    private long statusId;
    /**
     * Page last requested. Load-more increments it before the request and the error path
     * decrements it, so a failed request for page 3 leaves it at 2.
     */
    private int nowPage = START_PAGE;
    /**
     * True while a comment request is in flight, so the last-item listener does not start a second
     * load.
     */
    private boolean isGetingData = false;
    /**
     * Tells the success callback whether to replace commentList (refresh) or append to it
     * (load-more).
     */
    private boolean isRefresh = false;
    /**
     * Copied from the last response; it gates load-more and decides whether the footer is shown.
     */
    private boolean hasMore = false;
    /**
     * Backing list for the adapter. It is replaced on refresh, appended to on load-more and on new
     * comments, and pruned when a comment is deleted.
     */
    private List<ZComment> commentList = new ArrayList<>();

    @InjectView(R.id.status_comment_listview)
    PullToRefreshListView commentListView;
    private StatusCommentAdapter statusCommentAdapter;
    /**
     * Load-more footer that is attached only while the server reports more pages.
     */
    private View customFooterView;
    private EmojiInputLayout emojiInputLayout;
    @InjectView(R.id.status_comment_content_tv)
    EmojiconEditText commentContentTv;

    /**
     * Header row views, filled by initHeaderView from the inflated header layout rather than by
     * injection.
     */
    CircleImageView writerAvatar;
    TextView writerNameTv;
    TextView statusTextTv;
    ImageView statusLikedIcon;
    TextView supportAndCommentNumTv;
    /**
     * Set only when the status has an image, after its ViewStub has been inflated.
     */
    private ProgressBarImageView progressBarImageView;
    /**
     * Copy of the input text, refreshed on every text change by setAddCommentBtnStatus and read by
     * addComment.
     */
    private String commentContent;
    @InjectView(R.id.add_status_btn)
    Button addCommentBtn;
    /**
     * User being replied to; 0 means a plain comment. Tapping another user's comment sets it, and
     * it is cleared after a comment is sent or when a Message event arrives.
     */
    private long replyUserId = 0;

    /**
     * 1-based report category chosen in the report dialog.
     */
    private int reportType;
    /**
     * Set each time the top-bar menu opens. True when the status belongs to the logged-in user,
     * which makes topBarDelete delete the status instead of removing the friend.
     */
    private boolean canDeleteTheStatus;
    private DeleteStatusCommentFragmentDialog deleteStatusCommentFragmentDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_status_detail);
        // Must run before any injected field is used; topBar, commentListView and the others are
        // null until then.
        ButterKnife.inject(this);
        topBar.setTitle("");
        topBar.setLeftBtnImageSrc(R.drawable.top_bar_back);
        topBar.setRightBtnImageSrc(R.drawable.top_bar_more);
        Intent intent = getIntent();
        statusId = intent.getLongExtra(ActivityExtras.STATUS_ID, 0);
        // Inflated against the list so it gets list layout params, but left unattached;
        // getStatusCommentList adds or removes it as hasMore changes.
        customFooterView = getLayoutInflater().inflate(R.layout.custom_pull_to_refresh_footer_vertical, commentListView.getRefreshableView(), false);
        commentListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull always restarts from page 1 and marks the load as a refresh, so the
                // results replace the list.
                nowPage = START_PAGE;
                isGetingData = true;
                isRefresh = true;
                getStatusCommentList();
            }
        });
        commentListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Allows only one load-more at a time, and only when the last response reported
                // more pages. For example, on page 2 with hasMore true, this requests page 3.
                if (!isGetingData && hasMore) {
                    nowPage += 1;
                    isGetingData = true;
                    isRefresh = false;
                    getStatusCommentList();
                }
            }
        });
        statusCommentAdapter = new StatusCommentAdapter(getSelf(), new StatusCommentAdapter.Callback() {
            @Override
            public void likeBtnClick(final int position, final ZComment comment, final ImageView likedIv, final TextView commentInfoTv) {
                // The like state and count change locally only after the server accepts the
                // toggle; the row's info text is then rebuilt for that position.
                getAgent().commentLike(comment.getId(), new DefaultListener<APIResult<String>>() {
                    @Override
                    void apiSuccess(APIResult<String> response) {
                        // Liked is stored as 0 or 1. This flips it, and the count then moves by
                        // one in the matching direction.
                        comment.setLiked((comment.getLiked() == 0) ? 1 : 0);
                        setStatusLikedStatus(comment.isLiked(), likedIv);
                        if (comment.isLiked()) {
                            comment.setLike_num(comment.getLike_num() + 1);
                        } else {
                            comment.setLike_num(comment.getLike_num() - 1);
                        }
                        commentInfoTv.setText(comment.getCommentPublishTimeAndLikeNum(position));
                    }
                }, getDefaultErrorListener());
            }
        });
        commentListView.setAdapter(statusCommentAdapter);
        // Adds the status header as a list header row, which is why onItemClick offsets positions
        // by the header count.
        initHeaderView();
        // Starts the load chain: the status first, then its first page of comments.
        getStatusDetail();

        commentContentTv.addTextChangedListener(this);
        commentListView.setOnItemClickListener(this);

        // emoji表情相关
        LinearLayout parentLayout = (LinearLayout) findViewById(R.id.list_parent);
        LinearLayout emoticonsCoverLayout = (LinearLayout) findViewById(R.id.footer_for_emoticons);
        ImageButton emoticonsButton = (ImageButton) findViewById(R.id.choose_face_btn);
        emojiInputLayout = new EmojiInputLayout();
        // Hands the emoji input helper the views it coordinates when opening and closing the emoji
        // panel.
        emojiInputLayout.init(parentLayout, emoticonsCoverLayout, commentListView.getRefreshableView(), emoticonsButton, commentContentTv, getSelf());
        // Sets the send button's initial state from the still-empty input, which disables it.
        setAddCommentBtnStatus();
        ShareSDKManager.getInstance().init(getSelf());
        // Registers for onEvent(Message); the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports this screen's view time to the analytics SDK, paired with onPageEnd in onPause.
        MobclickAgent.onPageStart(UmengPageLog.VIEWSTATUS);
        MobclickAgent.onResume(this);
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(UmengPageLog.VIEWSTATUS);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Fetches the status by statusId. On success it stores status, sets the title to the author's
     * name, fills the header and then requests the comment page held in nowPage. A failure goes to
     * the default error listener and leaves status null.
     */
    private void getStatusDetail() {
        getAgent().getStatus(statusId, new DefaultListener<APIResult<ZStatus>>() {
            @Override
            void apiSuccess(APIResult<ZStatus> response) {
                status = response.getData();
                topBar.setTitle(status.getUsername());
                updateHeaderView(status);
                getStatusCommentList();
            }
        }, getDefaultErrorListener());
    }

    private void getStatusCommentList() {
        // Nothing is requested until status has loaded; a pull before that just completes.
        if (status != null) {
            isGetingData = true;
            getAgent().getImpressionCommentList(nowPage, status.getId(), new DefaultListener<APIResult<APIResultHasMoreList<ZComment>>>() {
                @Override
                void apiSuccess(APIResult<APIResultHasMoreList<ZComment>> response) {
                    // Turns off transcript mode so that updating the adapter does not auto-scroll
                    // the list to the bottom.
                    commentListView.getRefreshableView().setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
                    // Ends the pull-to-refresh spinner for both refreshes and load-mores.
                    commentListView.onRefreshComplete();
                    isGetingData = false;
                    List<ZComment> responseList = response.getData().getList();
                    hasMore = response.getData().hasMore();
                    if (hasMore) {
                        // The custom footer is added only while fewer than two footers are
                        // present, so later pages that also have more data do not add it again.
                        if (commentListView.getRefreshableView().getFooterViewsCount() < 2) {
                            commentListView.getRefreshableView().addFooterView(customFooterView);
                        }
                    } else {
                        commentListView.getRefreshableView().removeFooterView(customFooterView);
                    }

                    // A refresh replaces the list with the returned one, while a load-more appends
                    // and skips a null or empty page. For example, 20 loaded comments plus a page
                    // of 5 gives 25.
                    if (isRefresh) {
                        commentList = responseList;
                    } else {
                        if (responseList != null && !responseList.isEmpty()) {
                            commentList.addAll(responseList);
                        }
                    }
                    // With no comments, the adapter instead gets a single placeholder to render
                    // rather than an empty list.
                    if (commentList.isEmpty()) {
                        setEmptyListView();
                    } else {
                        statusCommentAdapter.setDataList(commentList);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Rolls back only a request this screen started: after a failed load-more the
                    // page counter is decremented so the next scroll to the bottom asks for the
                    // same page again. A refresh asked for the start page and keeps it.
                    if (isGetingData) {
                        commentListView.onRefreshComplete();
                        isGetingData = false;
                        if (!isRefresh) {
                            nowPage -= 1;
                        }
                    }
                }
            });
        } else {
            commentListView.onRefreshComplete();
            isGetingData = false;
        }
    }

    /**
     * Builds a one-item list holding a default ZComment. commentList itself stays empty, so
     * onItemClick ignores taps on that row.
     */
    private void setEmptyListView() {
        List<ZComment> emptyCommentList = new ArrayList<>();
        emptyCommentList.add(new ZComment());
        statusCommentAdapter.setDataList(emptyCommentList);
    }

    /**
     * Inflates the header without a parent and adds it above the comments, keeping its views for
     * updateHeaderView and the like button.
     */
    private void initHeaderView() {
        View headerView = getLayoutInflater().inflate(R.layout.comment_list_header, null);
        writerAvatar = (CircleImageView) headerView.findViewById(R.id.status_writer_avatar);
        writerNameTv = (TextView) headerView.findViewById(R.id.status_writer_name);
        statusTextTv = (TextView) headerView.findViewById(R.id.status_text);
        statusLikedIcon = (ImageView) headerView.findViewById(R.id.status_liked_icon);
        supportAndCommentNumTv = (TextView) headerView.findViewById(R.id.support_and_comment_num);
        commentListView.getRefreshableView().addHeaderView(headerView);

        statusLikedIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads status when tapped, so it relies on getStatusDetail having already
                // succeeded.
                getAgent().statusLike(status.getId(), new DefaultListener<APIResult<String>>() {
                    @Override
                    void apiSuccess(APIResult<String> response) {
                        // After the server accepts, this flips the 0/1 own-like flag, moves the
                        // count by one and posts StatusUpdateEvent so subscribers get the updated
                        // status.
                        status.setAmiLiked((status.getAmiLiked() == 0) ? 1 : 0);
                        setStatusLikedStatus(status.isLiked(), statusLikedIcon);
                        if (status.isLiked()) {
                            status.setLike_num(status.getLike_num() + 1);
                        } else {
                            status.setLike_num(status.getLike_num() - 1);
                        }
                        getAquery().id(supportAndCommentNumTv).text(status.getLikeAndCommentNum());
                        EventBus.getDefault().post(new StatusUpdateEvent(status));
                    }
                }, getDefaultErrorListener());
            }
        });
    }

    /**
     * Styles the header by whether the status has an image. Without one, text is dark; with one,
     * text is white with a black shadow (radius 4, offset 0,2) over the image.
     */
    private void updateHeaderView(ZStatus status) {
        if (status != null) {
            if (!TextUtils.isEmpty(status.getImageUrl())) {
                // Inflating the stub replaces it with the image view, so on later calls this
                // lookup returns null and inflation happens at most once.
                if (findViewById(R.id.status_image_stub) != null) {
                    ((ViewStub) findViewById(R.id.status_image_stub)).inflate();
                }
                progressBarImageView = (ProgressBarImageView) findViewById(R.id.status_image);
                // Requests the P6 size variant of the image URL; the avatar below uses P3.
                String statusImageUrl = PicResizeUtils.getUrl(PicResizeUtils.Level.P6, status.getImageUrl());
                progressBarImageView.displayImage(statusImageUrl);
            }
            if (TextUtils.isEmpty(status.getImageUrl())) {
                statusTextTv.setTextColor(getResources().getColor(R.color.text_color_black));
                supportAndCommentNumTv.setTextColor(getResources().getColor(R.color.text_color_black_50));
                writerNameTv.setTextColor(getResources().getColor(R.color.text_color_black_50));
                statusLikedIcon.setImageResource(R.drawable.comment_support);
                Commons.showTextOrGone(status.getText(), statusTextTv);
            } else {
                statusTextTv.setTextColor(getResources().getColor(R.color.text_color_white));
                supportAndCommentNumTv.setTextColor(getResources().getColor(R.color.text_color_white));
                writerNameTv.setTextColor(getResources().getColor(R.color.text_color_white));
                statusLikedIcon.setImageResource(R.drawable.comment_support_white);
                statusTextTv.setShadowLayer(4, 0, 2, getResources().getColor(R.color.black));
                writerNameTv.setShadowLayer(4, 0, 2, getResources().getColor(R.color.black));
                supportAndCommentNumTv.setShadowLayer(4, 0, 2, getResources().getColor(R.color.black));
                Commons.showTextOrGone(status.getText(), statusTextTv);
            }

            setStatusLikedStatus(status.isLiked(), statusLikedIcon);
            getAquery().id(supportAndCommentNumTv).text(status.getLikeAndCommentNum());

            if (!TextUtils.isEmpty(status.getUser_avatar())) {
                String avatarImageUrl = PicResizeUtils.getUrl(PicResizeUtils.Level.P3, status.getUser_avatar());
                getAquery().id(writerAvatar).image(avatarImageUrl, true, true);
            }
            writerNameTv.setText(status.getUsername());
        }
    }

    /**
     * Picks the filled or outline like icon; it is used for both the status header and comment
     * rows.
     */
    private void setStatusLikedStatus(boolean isLiked, ImageView iv) {
        if (isLiked) {
            iv.setImageResource(R.drawable.comment_supported);
        } else {
            iv.setImageResource(R.drawable.comment_support);
        }
    }

    /**
     * Send-button handler. It posts the cached input as a comment on statusId, as a reply when
     * replyUserId is non-zero. On success it appends the returned comment locally instead of
     * reloading. If the server left the avatar or name blank, it fills them from the logged-in
     * user. It then clears the input and the reply target, bumps the comment count and scrolls to
     * the end.
     */
    public void addComment(View view) {
        if (TextUtils.isEmpty(commentContent)) {
            MyToast.showMsg(R.string.toast_input_comment_content);
        } else {
            getAgent().addStatusComment(statusId, commentContent, replyUserId, new DefaultListener<APIResult<ZComment>>() {
                @Override
                void apiSuccess(APIResult<ZComment> response) {
                    replyUserId = 0;
                    MyToast.showMsg(response.getMessage());
                    ZComment comment = response.getData();
                    ZUser user = ZUserManager.getLoginUserInfo();
                    if (TextUtils.isEmpty(comment.getAvatar())) {
                        comment.setAvatar(user.getAvatar());
                    }
                    if (TextUtils.isEmpty(comment.getName())) {
                        comment.setName(user.getName());
                    }
                    commentList.add(comment);
                    statusCommentAdapter.setDataList(commentList);
                    Utils.collapseSoftInput(commentContentTv);
                    commentContentTv.setText("");
                    status.setComment_num(status.getComment_num() + 1);
                    supportAndCommentNumTv.setText(status.getLikeAndCommentNum());
                    emojiInputLayout.hidePopupWindow();
                    // List positions count header rows, so size + 1 aims at the end of the list,
                    // where the new comment was appended.
                    commentListView.getRefreshableView().setSelection(commentList.size() + 1);
                    EventBus.getDefault().post(new StatusUpdateEvent(status));
                }
            }, getDefaultErrorListener());
        }
    }

    /**
     * Any Message posted on the default EventBus cancels a pending reply, so the next comment is a
     * plain one.
     */
    public void onEvent(Message msg) {
        replyUserId = 0;
    }

    @Override
    public void topBarLeftClick(View v) {
        finishSelf();
    }

    @Override
    public void topBarRightClick(View v) {
        // The menu's items act on the status, so it opens only once the status has loaded.
        if (status == null) {
            return;
        }
        showTopBarActionMenu(R.layout.layout_popwindow_status_detail);
        // For the user's own status, the menu's delete entry deletes it; otherwise it removes the
        // author as a friend. The flag records which case applies, for topBarDelete.
        if (status.getUser_id() == ZUserManager.getLoginUserInfo().getId()) {
            canDeleteTheStatus = true;
            ((TextView) (getTopBarActionMenu().findViewById(R.id.top_bar_delete))).setText(R.string.top_bar_menu_delete_status);
        } else {
            canDeleteTheStatus = false;
            ((TextView) (getTopBarActionMenu().findViewById(R.id.top_bar_delete))).setText(R.string.top_bar_menu_delete_friend);
        }
    }

    /**
     * Shows the five report categories with none preselected (-1). A pick stores which + 1, so the
     * first category is 1 and the last is 5. Confirming sends reportType as it stands, which is 0
     * if nothing has been picked yet in this activity.
     */
    public void topBarReport(View v) {
        hideTopBarActionMenu();
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.top_bar_menu_report))
                .setSingleChoiceItems(new String[]{getString(R.string.report_sex), getString(R.string.report_politics), getString(R.string.report_person_attack),
                        getString(R.string.report_privacy), getString(R.string.report_other)}, -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        reportType = which + 1;
                    }
                })
                .setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        getAgent().report(statusId, reportType, new DefaultListener<APIResult<String>>() {
                            @Override
                            void apiSuccess(APIResult<String> response) {
                                MyToast.showMsg(R.string.report_success);
                            }
                        }, getDefaultErrorListener());
                    }
                }).setNegativeButton(getString(R.string.cancel), null).show();
    }

    public void topBarShare(View v) {
        hideTopBarActionMenu();
        showShareDialog(SharePlatform.WEIXIN_QQ, status.getShare());
    }

    /**
     * Acts on the choice recorded when the menu opened: it deletes the status or removes its
     * author as a friend, each after a confirmation dialog. On success it posts the matching
     * event, shows a toast and closes the screen.
     */
    public void topBarDelete(View v) {
        hideTopBarActionMenu();
        if (canDeleteTheStatus) {
            showStatusDeleteDialog(getString(R.string.dialog_delete_status_confirm), new StatusDeleteFragmentDialog.Callback() {
                @Override
                public void confirm() {
                    getAgent().deleteStatus(statusId, new DefaultListener<APIResult<String>>() {
                        @Override
                        void apiSuccess(APIResult<String> response) {
                            EventBus.getDefault().post(new StatusDeleteSuccessEvent());
                            MyToast.showMsg(R.string.delete_success);
                            finish();
                        }
                    }, getDefaultErrorListener());
                }
            });
        } else {
            showStatusDeleteDialog(getString(R.string.dialog_remove_friend_confirm), new StatusDeleteFragmentDialog.Callback() {
                @Override
                public void confirm() {
                    getAgent().removeFriend(status.getUser_id(), new DefaultListener<APIResult<String>>() {
                        @Override
                        void apiSuccess(APIResult<String> response) {
                            EventBus.getDefault().post(new FriendRemoveSuccessEvent());
                            MyToast.showMsg(R.string.delete_success);
                            finish();
                        }
                    }, getDefaultErrorListener());
                }
            });
        }
    }

    /**
     * Back first closes an open emoji panel; only the next press leaves the screen.
     */
    @Override
    public void onBackPressed() {
        if (emojiInputLayout.isPopupWindowShowing()) {
            emojiInputLayout.hidePopupWindow();
        } else {
            finishSelf();
        }
    }

    /**
     * Shared exit path for the back button and the top bar's left button.
     */
    private void finishSelf() {
        Commons.externalJumpActivityBack(getSelf());
    }

    @Override
    public void onEmojiconClicked(Emojicon emojicon) {
        // Inserts the picked emoji into the comment box; the text watcher then updates the send
        // button.
        EmojiContainer.input(commentContentTv, emojicon);
    }

    @Override
    public void onEmojiconBackspaceClicked(View v) {
        EmojiContainer.backspace(commentContentTv);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        setAddCommentBtnStatus();
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    /**
     * Caches the input text in commentContent and enables the send button only when that text is
     * non-empty.
     */
    private void setAddCommentBtnStatus() {
        commentContent = commentContentTv.getText().toString();
        if (TextUtils.isEmpty(commentContent)) {
            addCommentBtn.setBackgroundResource(R.drawable.btn_disabled_bg);
            addCommentBtn.setEnabled(false);
        } else {
            addCommentBtn.setBackgroundResource(R.drawable.btn_enabled_bg);
            addCommentBtn.setEnabled(true);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions include header rows. For example, with 2 headers, position 2 is
        // commentList[0], and clicks on the headers and the load-more footer are ignored.
        int headCount = commentListView.getRefreshableView().getHeaderViewsCount();
        if (commentList != null && !commentList.isEmpty() && position - headCount >= 0 && position - headCount < commentList.size()) {
            ZComment comment = commentList.get(position - headCount);
            // Tapping your own comment offers to delete it; tapping anyone else's sets up a reply
            // to that user.
            if (comment.getUser_id() == ZUserManager.getLoginUserInfo().getId()) {
                // 是我自己的评论
                ELog.d("是我自己的评论");
                showDeleteStatusCommentDialog(comment.getId());
            } else {
                replyUserId = comment.getUser_id();
                commentContentTv.setHint("回复" + comment.getName() + ":");
                Utils.showSoftInput(commentContentTv);
                // Scrolls to the end 150 ms later, giving the soft keyboard time to open first.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        commentListView.getRefreshableView().setSelection(commentList.size() + 1);
                    }
                }, 150);
            }
        }
    }

    /**
     * Reuses the dialog already registered under the tag, or creates one if there is none. A fresh
     * callback is set each time, so confirm deletes the comment tapped most recently.
     */
    public void showDeleteStatusCommentDialog(final long commentId) {
        FragmentManager fm = getSupportFragmentManager();
        deleteStatusCommentFragmentDialog = (DeleteStatusCommentFragmentDialog) fm.findFragmentByTag(DELETE_STATUS_COMMENT_FRAGMENT_TAG);
        if (deleteStatusCommentFragmentDialog == null) {
            deleteStatusCommentFragmentDialog = DeleteStatusCommentFragmentDialog.newInstance();
        }
        deleteStatusCommentFragmentDialog.show(fm, DELETE_STATUS_COMMENT_FRAGMENT_TAG);
        deleteStatusCommentFragmentDialog.setCallback(new DeleteStatusCommentFragmentDialog.Callback() {
            @Override
            public void confirm() {
                getAgent().deleteStatusComment(commentId, new DefaultListener<APIResult<String>>() {
                    @Override
                    void apiSuccess(APIResult<String> response) {
                        MyToast.showMsg(R.string.delete_success);
                        deleteStatusCommentFragmentDialog.dismiss();
                        // Removes every local entry with the deleted id, lowers the comment count
                        // by one and refreshes the adapter, without requesting a reload.
                        Iterator<ZComment> iterator = commentList.iterator();
                        while (iterator.hasNext()) {
                            ZComment comment = iterator.next();
                            if (comment.getId() == commentId) {
                                iterator.remove();
                            }
                        }
                        status.setComment_num(status.getComment_num() - 1);
                        supportAndCommentNumTv.setText(status.getLikeAndCommentNum());
                        statusCommentAdapter.setDataList(commentList);
                    }
                }, getDefaultErrorListener());
            }
        });
    }
}
