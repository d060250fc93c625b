/*
 * Shows the logged-in user's phone contacts as an invite list that the user can search and act on.
 * On create, UploadContactsTask reads the cached contacts and the device contacts. If there is no
 * cache or the contacts changed, they are uploaded in slices of 500, one request after another,
 * and then the invite list is fetched from the server page by page and cached to a file. If the
 * contacts are unchanged, the cached invite list is shown and, when the network is up, the server
 * list is fetched as well. friendList holds the full list and filterList the current search
 * result; EventBus handlers change a user's state and redraw whichever list is in use.
 */
package com.renrilin.zaiganma.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.Response;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.renrilin.zaiganma.Constants;
import com.renrilin.zaiganma.R;
import com.renrilin.zaiganma.UmengPageLog;
import com.renrilin.zaiganma.adapter.InviteFriendsAdapter;
import com.renrilin.zaiganma.api.APIResult;
import com.renrilin.zaiganma.api.APIResultHasMoreList;
import com.renrilin.zaiganma.contact.AndroidContactsManager;
import com.renrilin.zaiganma.contact.ZContact;
import com.renrilin.zaiganma.dialog.FriendInviteFragmentDialog;
import com.renrilin.zaiganma.event.FriendInviteAcceptEvent;
import com.renrilin.zaiganma.event.FriendInviteEvent;
import com.renrilin.zaiganma.manager.ZUserManager;
import com.renrilin.zaiganma.models.ZCountry;
import com.renrilin.zaiganma.models.ZUser;
import com.renrilin.zaiganma.models.ZUser.InviteState;
import com.renrilin.zaiganma.tasks.SimpleBackgroundTask;
import com.renrilin.zaiganma.utils.CacheUtils;
import com.renrilin.zaiganma.utils.Commons;
import com.renrilin.zaiganma.utils.ELog;
import com.renrilin.zaiganma.utils.NetUtils;
import com.renrilin.zaiganma.utils.NumberUtils;
import com.renrilin.zaiganma.views.MyToast;
import com.renrilin.zaiganma.widgets.ZTopBar;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.Predicate;

public class InviteFriendsActivity extends BaseActivity implements TextWatcher {
    @InjectView(R.id.top_bar)
    ZTopBar topBar;

    @InjectView(R.id.invite_friends_list)
    ListView inviteFriendsListView;

    @InjectView(R.id.search_content)
    TextView searchContent;

    @InjectView(R.id.cancel_search_btn)
    ImageView cancelSearchBtn;

    /**
     * Full invite list, from the cache or the server. During paging, the first server page
     * replaces it and later pages are appended. SaveFriendInviteCacheListTask writes whatever it
     * holds when that task runs.
     */
    private List<ZUser> friendList = new ArrayList<ZUser>();
    /**
     * Search result built in onTextChanged. When it is empty, the event handlers redraw friendList
     * instead, and onItemClick ignores taps.
     */
    private List<ZUser> filterList = new ArrayList<ZUser>();
    private InviteFriendsAdapter inviteFriendsAdapter;
    private String searchWord;

    private static final int START_PAGE = 1;
    /**
     * Next server page for getFriendInviteList; it starts at 1 and grows by one for each page that
     * reports more. onEvent(Message) lowers it. The upload chain has its own local page counter
     * and leaves this field alone.
     */
    private int nowPage = START_PAGE;

    long startTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_friends);
        ButterKnife.inject(this);

        topBar.setRightBtnText(R.string.share);
        topBar.setTitle(R.string.invite_friend);

        // The activity is its own TextWatcher, so every edit of the search box rebuilds filterList
        // in onTextChanged.
        searchContent.addTextChangedListener(this);

        inviteFriendsAdapter = new InviteFriendsAdapter(getSelf());
        inviteFriendsListView.setAdapter(inviteFriendsAdapter);

        // Handles the adapter's invite button. NOT_ADD opens the invite dialog, ACCEPT opens the
        // accept dialog with the user's following id, and any other state does nothing.
        inviteFriendsAdapter.setHandler(new InviteFriendsAdapter.InviteFriendHandler() {
            @Override
            public void invite(ZUser user) {
                InviteState inviteState = InviteState.valueOf(user.getState());
                switch (inviteState) {
                    case NOT_ADD:
                        showFriendInviteDialog(user);
                        break;
                    case ACCEPT:
                        showAcceptInviteDialog(user, user.getFollowing_id());
                        break;
                }
            }
        });
        // Starts the whole load chain: read contacts, upload if changed, then fetch or show the
        // invite list. The login user's id keys the contact cache.
        new UploadContactsTask(getSelf(), ZUserManager.getLoginUserInfo()).executeCompatibility();
        // Must be registered for the onEvent methods below to be called; onDestroy unregisters it.
        EventBus.getDefault().register(this);

        inviteFriendsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the phone-invite row reacts to taps. The position is read from filterList,
                // so the lookup matches the screen only while the adapter is showing filterList.
                if (filterList != null && !filterList.isEmpty() && filterList.get(position).isInviteByPhone()) {
                    final ZUser inviteByPhoneUser = filterList.get(position);
                    FriendInviteFragmentDialog.Callback callback = new FriendInviteFragmentDialog.Callback() {
                        @Override
                        public void confirm() {
                            // Invites by area code and phone. The server's message is shown if it
                            // has one, otherwise a fixed success text.
                            getAgent().inviteFriend(inviteByPhoneUser.getArea_code(), inviteByPhoneUser.getPhone(), new DefaultListener<APIResult<String>>() {
                                @Override
                                void apiSuccess(APIResult<String> response) {
                                    if (!TextUtils.isEmpty(response.getMessage())) {
                                        MyToast.showMsg(response.getMessage());
                                    } else {
                                        MyToast.showMsg("成功邀请好友");
                                    }

                                }
                            }, getDefaultErrorListener());
                        }
                    };

                    showFriendInviteDialog(inviteByPhoneUser, callback);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(UmengPageLog.INVITEFRIEND);
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(UmengPageLog.INVITEFRIEND);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void topBarRightClick(View view) {
        shareApp();
    }

    public void uploadContacts(List<ZContact> contactList) {
        if (contactList != null && !contactList.isEmpty()) {
            final int totalContactListSize = contactList.size();
            // 每页批量500个,所以总页数
            final int totalPage = totalContactListSize / 500 + (totalContactListSize % 500 > 0 ? 1 : 0);
            // The upload always begins at slice 1. This local shadows the nowPage field, which
            // belongs to the invite-list fetch.
            int nowPage = 1;
            // Example: 1234 contacts give 1234/500 = 2 plus 1 for the remainder of 234, so 3 pages
            // covering indices 0–499, 500–999 and 1000–1233.
            uploadContactsTimely(nowPage, totalPage, totalContactListSize, contactList);
        }
    }

    /**
     * Sends one slice and, from the success callback, calls itself for the next slice, so slices
     * go out strictly in order. The slices are subList views of contactList, so that list must
     * stay unchanged until the chain ends.
     */
    private void uploadContactsTimely(final int nowPage, final int totalPage, final int totalSize, final List<ZContact> contactList) {
        final List<ZContact> uploadContactList;
        // The last slice ends at totalSize because it may be shorter than 500. For 1234 contacts,
        // page 3 is subList(1000, 1234).
        if (nowPage == totalPage) {
            uploadContactList = contactList.subList((nowPage - 1) * 500, totalSize);
        } else {
            uploadContactList = contactList.subList((nowPage - 1) * 500, nowPage * 500);
        }
        long uploadStartTime = System.currentTimeMillis();
        getAgent().uploadContactsTimely(nowPage, uploadContactList, new Response.Listener<APIResult<String>>() {
            @Override
            public void onResponse(APIResult<String> response) {
                // The chain stops if a page fails or the activity is finishing. Later pages are
                // then not sent; after a rejected page the invite list the server has is shown.
                if (response.success() && getSelf() != null && !getSelf().isFinishing()) {
                    // Only after the last slice are the contacts cached, so the next launch
                    // compares against a fully uploaded list. Then the invite list is fetched.
                    if (nowPage == totalPage) {
                        long uploadEndTime = System.currentTimeMillis();
                        ELog.d("上传通讯录成功！");

                        ZUser user = ZUserManager.getLoginUserInfo();
                        // 将联系人缓存起来
                        ZContact.saveContactList(contactList, user.getId());

                        getFriendInviteList();
                    } else {
                        int nextPage = nowPage + 1;
                        uploadContactsTimely(nextPage, totalPage, totalSize, contactList);
                    }
                } else if (!response.success()) {
                    getFriendInviteList();
                }
            }
        }, getDefaultErrorListener());
    }

    /**
     * Fetches the invite list one page per request, recursing from the callback while the server
     * reports more pages. The adapter and the cache file are only updated once the last page has
     * arrived. The loading dialog is closed on that last page or on a failed response.
     */
    private void getFriendInviteList() {
        if (nowPage == START_PAGE) {
            startTime = System.currentTimeMillis();
        }
        getAgent().getFriendInviteList(nowPage, new Response.Listener<APIResult<APIResultHasMoreList<ZUser>>>() {
            @Override
            public void onResponse(APIResult<APIResultHasMoreList<ZUser>> response) {
                if (response.success()) {
                    // Single-page case: the first page has no more after it, so it replaces
                    // friendList outright.
                    if (!response.getData().hasMore() && nowPage == START_PAGE) {
                        hideLoadingProgressDialog();
                        friendList = response.getData().getList();

                        inviteFriendsAdapter.setDataList(friendList);

                        new SaveFriendInviteCacheListTask(getSelf()).executeCompatibility();
                    } else if (response.getData().hasMore()) {
                        // The first page replaces the cached list shown meanwhile.
                        if (nowPage == START_PAGE) {
                            friendList = new ArrayList<ZUser>();
                        }
                        friendList.addAll(response.getData().getList());
                        nowPage++;
                        getFriendInviteList();
                    } else {
                        long endTime = System.currentTimeMillis();

                        hideLoadingProgressDialog();
                        friendList.addAll(response.getData().getList());

                        inviteFriendsAdapter.setDataList(friendList);

                        new SaveFriendInviteCacheListTask(getSelf()).executeCompatibility();
                    }
                } else {
                    hideLoadingProgressDialog();
                }
            }
        }, getDefaultErrorListener());
    }

    /**
     * Each Message posted on the default EventBus lowers the page counter by one.
     */
    public void onEvent(Message msg) {
        nowPage--;
    }

    /**
     * The state is set on the event's user object, and the redraw passes the list, not that user.
     * The change therefore shows only if the same object is in the list being drawn.
     */
    public void onEvent(FriendInviteEvent event) {
        event.getUser().setState(InviteState.WAIT_FOR_VERIFY.getState());
        if (filterList != null && !filterList.isEmpty()) {
            inviteFriendsAdapter.setDataList(filterList);
        } else {
            inviteFriendsAdapter.setDataList(friendList);
        }
    }

    /**
     * ACCEPT_INVITE sets ADDED and IGNORE_INVITE sets NOT_ADD; any other type leaves the state as
     * it is but still redraws.
     */
    public void onEvent(FriendInviteAcceptEvent event) {
        if (event.getHandleType() == Constants.ACCEPT_INVITE) {
            event.getUser().setState(InviteState.ADDED.getState());
        } else if (event.getHandleType() == Constants.IGNORE_INVITE) {
            event.getUser().setState(InviteState.NOT_ADD.getState());
        }
        if (filterList != null && !filterList.isEmpty()) {
            inviteFriendsAdapter.setDataList(filterList);
        } else {
            inviteFriendsAdapter.setDataList(friendList);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads the box itself rather than s; both carry the same text at this point.
        searchWord = searchContent.getText().toString();
        if (!TextUtils.isEmpty(searchWord)) {
            // The adapter's search word is only updated for non-empty text; cancelSearch is what
            // sets it back to empty.
            inviteFriendsAdapter.setSearchWord(searchWord);
            cancelSearchBtn.setVisibility(View.VISIBLE);
        } else {
            cancelSearchBtn.setVisibility(View.GONE);
        }

        boolean isNumeric = NumberUtils.isNumeric(searchWord);
        // Matches on a substring of the phone or the display name, case-sensitive. An empty word
        // matches every entry, because contains("") is always true.
        filterList = (List<ZUser>) CollectionUtils.select(friendList, new Predicate<ZUser>() {
            @Override
            public boolean evaluate(ZUser zUser) {
                return zUser.getPhone().contains(searchWord) || zUser.getNameOrFullName().contains(searchWord);
            }
        });
        // For numeric input, a phone-invite entry goes at position 0. It carries the typed digits
        // as name and phone, plus the default area code, and it is the row onItemClick handles.
        if (isNumeric) {
            ZUser user = ZUser.getInviteByPhoneUser();
            user.setFullname(searchWord);
            user.setPhone(searchWord);
            user.setArea_code(ZCountry.DEFAULT_AREA_CODE);
            filterList.add(0, user);
        }
        inviteFriendsAdapter.setDataList(filterList);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Resets the search state before clearing the box. setText("") runs onTextChanged again with
     * an empty word, and that call rebuilds filterList from friendList.
     */
    public void cancelSearch(View view) {
        searchWord = "";
        filterList = new ArrayList<ZUser>();
        inviteFriendsAdapter.setSearchWord(searchWord);
        inviteFriendsAdapter.setDataList(friendList);
        searchContent.setText("");
        cancelSearchBtn.setVisibility(View.GONE);
    }

    @Override
    public void topBarLeftClick(View view) {
        finishSelf();
    }

    @Override
    public void onBackPressed() {
        finishSelf();
    }

    /**
     * Closes any loading dialog before leaving, since fetch callbacks may not have closed it yet.
     */
    private void finishSelf() {
        hideLoadingProgressDialog();
        Commons.externalJumpActivityBack(getSelf());
    }

    /**
     * Reads the cached and the device contacts in onRun and chooses the next step in onSuccess.
     * The dialog opened in onPreExecute is closed by getFriendInviteList on the upload path, by
     * GetFriendInviteCacheListTask on the unchanged path, or right here when there are no
     * contacts.
     */
    private class UploadContactsTask extends SimpleBackgroundTask<Void> {

        private ZUser user;
        private List<ZContact> contactCacheList;
        private List<ZContact> contactList;

        long startTime;
        long endTime;

        public UploadContactsTask(Activity context, ZUser user) {
            super(context);
            this.user = user;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoadingProgressDialog(getString(R.string.loading_progress_get_friends_info));
        }

        @Override
        protected Void onRun() {
            startTime = System.currentTimeMillis();
            contactCacheList = ZContact.getContactList(user.getId());

            AndroidContactsManager contactsManager = new AndroidContactsManager(getSelf());
            contactList = contactsManager.getContactListQuick();
            return null;
        }

        @Override
        protected void onSuccess(Void result) {
            if (contactCacheList != null && !contactCacheList.isEmpty()) {
                // List.equals compares element by element in order, using ZContact.equals. A
                // reordered device list therefore counts as changed and is uploaded again.
                boolean contactEquals = contactCacheList.equals(contactList);
                // A cache combined with an empty device list also lands in the unchanged branch,
                // so the cached invites are still shown.
                if (contactList != null && !contactList.isEmpty() && !contactEquals) {
                    uploadContacts(contactList);
                } else {
                    ELog.d("通讯录没有发生变化");
                    new GetFriendInviteCacheListTask(getSelf()).executeCompatibility();
                    // When offline, only the cached invite list is shown and no server fetch
                    // starts.
                    if (NetUtils.isAvailable()) {
                        getFriendInviteList();
                    }
                }
            } else {
                if (contactList != null && !contactList.isEmpty()) {
                    endTime = System.currentTimeMillis();

                    uploadContacts(contactList);
                } else {
                    // With no cache and no contacts, nothing is fetched and the list stays empty.
                    ELog.d("通讯录一个人都没有，或者是读取通讯录的权限被禁止了");
                    hideLoadingProgressDialog();
                }
            }
        }
    }

    private class SaveFriendInviteCacheListTask extends SimpleBackgroundTask<Void> {

        public SaveFriendInviteCacheListTask(Activity context) {
            super(context);
        }

        @Override
        protected Void onRun() {
            // Stores friendList under the same key that GetFriendInviteCacheListTask reads, so the
            // two keys must stay equal.
            CacheUtils.save2CacheFile("INVITE_FRIEND_LIST", friendList);

            return null;
        }

        @Override
        protected void onSuccess(Void result) {

        }
    }

    private class GetFriendInviteCacheListTask extends SimpleBackgroundTask<Void> {
        private List<ZUser> cacheList;

        public GetFriendInviteCacheListTask(Activity context) {
            super(context);
        }

        @Override
        protected Void onRun() {
            // The TypeToken keeps the element type of List<ZUser> for Gson; a plain List.class
            // would lose it.
            Type type = new TypeToken<List<ZUser>>(){}.getType();
            cacheList = CacheUtils.getCachedList("INVITE_FRIEND_LIST", type);

            return null;
        }

        @Override
        protected void onSuccess(Void result) {
            // Closes the dialog opened by UploadContactsTask. The cached entries are shown only
            // while no server page has arrived, so they never mix with the server's list.
            hideLoadingProgressDialog();
            if (cacheList != null && !cacheList.isEmpty() && (friendList == null || friendList.isEmpty())) {
                friendList = cacheList;
                inviteFriendsAdapter.setDataList(friendList);
            }
        }
    }
}
