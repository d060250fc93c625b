/*
 * Hosts a drawer layout and a MainFragment that shows statuses in a pull-to-refresh grid. onCreate
 * adds or restores the fragment, then requests user info. On success it sends the push client id,
 * fills the left drawer and starts two services. The fragment first shows the cached status list,
 * then asks for a new one on resume and on EventBus events. A ZStatusListEvent delivers the list,
 * which is cached and handed to the adapter. The fragment reaches the drawer by casting
 * getActivity() to MainActivity, so it must be hosted by this activity.
 */
package com.renrilin.zaiganma.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.igexin.sdk.PushManager;
import com.umeng.analytics.MobclickAgent;
import com.renrilin.zaiganma.ActivityExtras;
import com.renrilin.zaiganma.Constants;
import com.renrilin.zaiganma.R;
import com.renrilin.zaiganma.UmengPageLog;
import com.renrilin.zaiganma.adapter.StatusAdapter;
import com.renrilin.zaiganma.api.APIResult;
import com.renrilin.zaiganma.event.AddStatusEvent;
import com.renrilin.zaiganma.event.AppRunningStatusEvent;
import com.renrilin.zaiganma.event.FriendInviteAcceptEvent;
import com.renrilin.zaiganma.event.FriendRemoveSuccessEvent;
import com.renrilin.zaiganma.event.StatusDeleteSuccessEvent;
import com.renrilin.zaiganma.event.StatusNumEvent;
import com.renrilin.zaiganma.event.UserAvatarChangeEvent;
import com.renrilin.zaiganma.event.UserNameChangeEvent;
import com.renrilin.zaiganma.event.ZStatusListEvent;
import com.renrilin.zaiganma.fragment.BaseFragment;
import com.renrilin.zaiganma.models.ZStatus;
import com.renrilin.zaiganma.models.ZUser;
import com.renrilin.zaiganma.service.AppStatusService;
import com.renrilin.zaiganma.service.PullStatusListService;
import com.renrilin.zaiganma.share.ShareSDKManager;
import com.renrilin.zaiganma.tasks.SimpleBackgroundTask;
import com.renrilin.zaiganma.utils.CacheUtils;
import com.renrilin.zaiganma.utils.ELog;
import com.renrilin.zaiganma.utils.NetUtils;
import com.renrilin.zaiganma.utils.ResourceWrite;
import com.renrilin.zaiganma.widgets.DrawerLayoutMainLeft;
import com.renrilin.zaiganma.widgets.MainTopBar;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class MainActivity extends BaseActivity {

    /**
     * Set to true in onCreate and to false in onDestroy, and readable from anywhere through the
     * class.
     */
    public static boolean isMainActivityStarted = false;
    /**
     * Stays null until the loop in uploadDeviceToken gets a non-null id from the push SDK, which
     * also ends that loop.
     */
    String pushClientId = null;
    @InjectView(R.id.drawer_layout)
    DrawerLayout drawerLayout;
    @InjectView(R.id.drawer_left_layout)
    DrawerLayoutMainLeft leftDrawerLayout;
    MainFragment mainFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must run after setContentView, because the injector looks up drawer_layout and
        // drawer_left_layout in the content that was just set.
        ButterKnife.inject(this);
        isMainActivityStarted = true;
        // On a fresh start the fragment is created and added. After recreation the fragment
        // manager has already put it back into content_frame, so it is looked up there instead of
        // being added a second time.
        if (savedInstanceState == null) {
            mainFragment = MainFragment.newInstance();
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.content_frame, mainFragment)
                    .commit();
        } else {
            mainFragment = (MainFragment) getSupportFragmentManager().findFragmentById(R.id.content_frame);
        }

        // The services start only inside the success callback, so if the user-info request fails
        // they are not started here and the default error listener handles the failure.
        getAgent()
                .getUserInfo(new DefaultListener<APIResult<ZUser>>() {
                    @Override
                    void apiSuccess(APIResult<ZUser> response) {
                        uploadDeviceToken();
                        leftDrawerLayout.updateView(response.getData());
                        Intent appStatusServiceIntent = new Intent(getSelf(), AppStatusService.class);
                        startService(appStatusServiceIntent);
                        Intent pullStatusListServiceIntent = new Intent(getSelf(), PullStatusListService.class);
                        startService(pullStatusListServiceIntent);
                    }
                }, getDefaultErrorListener());

        ShareSDKManager.getInstance().init(getSelf());
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(UmengPageLog.MAINPAGE);
        MobclickAgent.onResume(this);
        // mainFragment is the added or the restored fragment.
        if (mainFragment != null) {
            mainFragment.fetchFromNet();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(UmengPageLog.MAINPAGE);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Only PullStatusListService is stopped here; the AppStatusService started in onCreate is
        // not stopped in this method.
        isMainActivityStarted = false;
        Intent pullStatusListServiceIntent = new Intent(getSelf(), PullStatusListService.class);
        stopService(pullStatusListServiceIntent);
        super.onDestroy();
    }

    /**
     * Works on a new thread because the loop below blocks until PushManager returns a non-null
     * client id. The id is then sent with setPushClientId, which logs on success and gets null as
     * its error listener.
     */
    public void uploadDeviceToken() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                // Poll until the push SDK has assigned a client id
                while (pushClientId == null) {
                    pushClientId = PushManager.getInstance().getClientid(getSelf());
                }
                getAgent()
                        .setPushClientId(pushClientId, new DefaultListener<APIResult<String>>() {

                            @Override
                            void apiSuccess(APIResult<String> response) {
                                ELog.d("上传个推pushClientId成功:" + pushClientId);
                            }
                        }, null);
            }
        }).start();
    }

    public void showUserAvatar(String avatarImageUrl) {
        leftDrawerLayout.showUserAvatar(avatarImageUrl);
    }

    public void updateStatusNum(long statusNum) {
        leftDrawerLayout.updateStatusNumTextView(statusNum);
    }

    /**
     * A null or empty URL changes nothing. Any other URL is saved through ResourceWrite under
     * LAST_PUBLISH_STATUS_IMAGE_URL_FROM_ME before the drawer's blurred avatar is updated from it.
     */
    public void updateUserAvatarBlur(String imageUrl) {
        if (!TextUtils.isEmpty(imageUrl)) {
            ResourceWrite.write2sp(Constants.LAST_PUBLISH_STATUS_IMAGE_URL_FROM_ME, imageUrl);
            leftDrawerLayout.updateUserAvatarBlur(imageUrl);
        }
    }

    public void showUserName(String userName) {
        leftDrawerLayout.showUserName(userName);
    }

    /**
     * Toggles the drawer on the start edge; the fragment's top-bar left button calls this.
     */
    public void openOrCloseLeftDrawer() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            drawerLayout.openDrawer(GravityCompat.START);
        }
    }

    /**
     * Back first closes an open start drawer. Only when the drawer is already closed does the
     * normal back handling run.
     */
    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Declared static so the fragment manager can recreate it without an outer instance. It
     * listens on the default EventBus from onCreate until onDestroy.
     */
    public static class MainFragment extends BaseFragment implements AdapterView.OnItemClickListener {

        @InjectView(R.id.top_bar)
        MainTopBar topBar;
        @InjectView(R.id.pull_refresh_grid)
        PullToRefreshGridView mPullRefreshGridView;
        private GridView mGridView;
        private LinkedList<String> mListItems;
        private StatusAdapter statusAdapter;
        /**
         * Starts as an empty list, not null. An empty list means nothing has been shown yet, which
         * both showRefreshing and the cache task test for.
         */
        private List<ZStatus> statusList = new ArrayList<ZStatus>();

        public static MainFragment newInstance() {
            return new MainFragment();
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_main, container, false);
            // Has to run before the lines below, which use mPullRefreshGridView on the inflated
            // view.
            ButterKnife.inject(this, view);
            // Only a pull from the start of the grid triggers the refresh listener, and that
            // listener calls refresh.
            mPullRefreshGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            // The adapter and item handling go on the GridView that the pull-to-refresh wrapper
            // contains.
            mGridView = mPullRefreshGridView.getRefreshableView();
            mPullRefreshGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {

                @Override
                public void onRefresh(PullToRefreshBase pullToRefreshBase) {
                    refresh();
                }
            });
            mPullRefreshGridView.setOnItemClickListener(this);
            mListItems = new LinkedList<String>();
            TextView tv = new TextView(getActivity());
            tv.setGravity(Gravity.CENTER);
            tv.setText("欢迎使用在干嘛");


            // The adapter gets its data later through setDataList, either from the cache task or
            // from a ZStatusListEvent.
            statusAdapter = new StatusAdapter(getActivity());

            mGridView.setAdapter(statusAdapter);
            return view;
        }

        @Override
        public void onActivityCreated(@Nullable Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            // The cache load starts here rather than in onCreateView because the task is built
            // with getActivity().
            getListFromCache();
        }

        /**
         * MainActivity.onResume calls this. With no network it does nothing, and the list already
         * shown stays as it is.
         */
        public void fetchFromNet() {
            if (NetUtils.isAvailable()) {
                refresh();
            }
        }

        /**
         * If statusList is empty, the grid is put into its refreshing state after a 250 ms delay
         * on a Handler. If statusList is non-empty or null, refresh is called right away.
         */
        public void showRefreshing() {
            if (statusList != null && statusList.isEmpty()) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPullRefreshGridView.setRefreshing(true);
                    }
                }, 250);
            } else {
                refresh();
            }

        }

        private void getListFromCache() {
            new getListCacheTask(getActivity()).executeCompatibility();
        }

        /**
         * Only delegates to getStatusList. The list shown in the grid is replaced later, when a
         * ZStatusListEvent arrives, not in this method.
         */
        public void refresh() {
            getStatusList();
        }

        /**
         * position indexes statusList directly, so this relies on the adapter showing statusList
         * in the same order. Taps on a null or empty list are ignored. An invite status opens a
         * friend-invite dialog for the sender, built from the status's user fields. An add-friend
         * status opens InviteFriendsActivity. Any other status clears its red spot and opens
         * StatusDetailActivity with the status id.
         */
        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {

            if (statusList != null && !statusList.isEmpty()) {
                ZStatus status = statusList.get(position);
                if (status.isInviteType()) {
                    ZUser user = new ZUser();
                    user.setName(status.getUsername());
                    user.setId(status.getUser_id());
                    showFriendInviteDialog(user, status.getId());
                } else if (status.isAddFriendType()) {
                    Intent intent = new Intent(getActivity(), InviteFriendsActivity.class);
                    startActivity(intent);
                } else {
                    clearRedPoint(status);
                    Intent intent = new Intent(getActivity(), StatusDetailActivity.class);
                    intent.putExtra(ActivityExtras.STATUS_ID, status.getId());
                    startActivity(intent);
                }
            }

        }

        /**
         * The red spot is cleared only when the status has one. The flag is set to 0 and the same
         * list is passed to the adapter again.
         */
        private void clearRedPoint(ZStatus status) {
            if (status.hasRedSpot()) {
                status.setRed_spot((short) 0);
                statusAdapter.setDataList(statusList);
            }
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Paired with unregister in onDestroy. EventBus calls the public onEvent methods below
            // according to the type of the posted event.
            EventBus.getDefault().register(this);
        }

        @Override
        public void onDestroy() {
            EventBus.getDefault().unregister(this);
            super.onDestroy();
        }

        /**
         * Passes the count on to the drawer through the host activity.
         */
        public void onEvent(StatusNumEvent event) {
            ((MainActivity) getActivity()).updateStatusNum(event.getStatusNum());
        }

        /**
         * Stops the pull indicator and replaces statusList. The list is cached under STATUS_LIST
         * before ZStatus.addFriendStatus is applied to it. The cache task follows the same order
         * and applies addFriendStatus after loading, so both paths run it once before the adapter
         * sees the list.
         */
        public void onEvent(ZStatusListEvent event) {
            mPullRefreshGridView.onRefreshComplete();
            statusList = event.getStatusList();
            CacheUtils.save2CacheFile("STATUS_LIST", statusList);
            ZStatus.addFriendStatus(statusList);
            statusAdapter.setDataList(statusList);
        }

        /**
         * Starts PullStatusListService when the app reports it is in the foreground and stops it
         * otherwise. Both branches use getActivity(), so the fragment must be attached when this
         * runs.
         */
        public void onEvent(AppRunningStatusEvent event) {
            if (event.isRunningForeground()) {
                Intent getRedPointServiceIntent = new Intent(getActivity(), PullStatusListService.class);
                getActivity().startService(getRedPointServiceIntent);
            } else {
                Intent getRedPointServiceIntent = new Intent(getActivity(), PullStatusListService.class);
                getActivity().stopService(getRedPointServiceIntent);
            }
        }

        /**
         * Any android.os.Message posted to the bus only stops the pull indicator; the list is left
         * unchanged.
         */
        public void onEvent(Message msg) {
            mPullRefreshGridView.onRefreshComplete();
        }

        /**
         * A non-empty image URL from the new status becomes the drawer's blurred avatar. The list
         * is refreshed in every case, with or without an image.
         */
        public void onEvent(AddStatusEvent event) {
            String statusImageUrl = event.getStatus().getImageUrl();
            if (!TextUtils.isEmpty(statusImageUrl)) {
                ((MainActivity) getActivity()).updateUserAvatarBlur(statusImageUrl);
            }
            refresh();
        }

        /**
         * This handler and the two that follow only call refresh, so accepting an invite, removing
         * a friend or deleting a status each trigger a new list request.
         */
        public void onEvent(FriendInviteAcceptEvent event) {
            refresh();
        }

        public void onEvent(FriendRemoveSuccessEvent event) {
            refresh();
        }

        public void onEvent(StatusDeleteSuccessEvent event) {
            refresh();
        }

        /**
         * Forwards the new avatar's URL to the drawer through the host activity.
         */
        public void onEvent(UserAvatarChangeEvent event) {
            ((MainActivity) getActivity()).showUserAvatar(event.getAvatar().getUrl());
        }

        public void onEvent(UserNameChangeEvent event) {
            ((MainActivity) getActivity()).showUserName(event.getUserName());
        }

        @OnClick(R.id.top_bar_left_btn)
        public void topBarLeftClick(View view) {
            ((MainActivity) getActivity()).openOrCloseLeftDrawer();
        }

        @OnClick(R.id.add_status_btn)
        public void addStatus() {
            Intent intent = new Intent(getActivity(), AddStatusActivity.class);
            startActivity(intent);
        }

        /**
         * onRun reads the cached list into cacheList. onSuccess then applies that list and
         * triggers the network path in either case.
         */
        private class getListCacheTask extends SimpleBackgroundTask<Void> {
            private List<ZStatus> cacheList;

            public getListCacheTask(Activity activity) {
                super(activity);
            }

            @Override
            protected Void onRun() {
                // A TypeToken is needed because the element type of List<ZStatus> is erased at
                // runtime, and the cache reader needs the full generic type.
                Type type = new TypeToken<List<ZStatus>>() {
                }.getType();
                cacheList = CacheUtils.getCachedList("STATUS_LIST", type);
                return null;
            }

            @Override
            protected void onSuccess(Void result) {
                // A network list that came first is kept. A null or empty cache leaves the adapter
                // untouched; showRefreshing still runs, so the network fetch happens either way.
                if (statusList != null && statusList.isEmpty()) {
                    // A null cache makes statusList null, so showRefreshing takes its direct
                    // refresh branch. An empty cache keeps an empty list, so the delayed
                    // refreshing path runs instead.
                    statusList = cacheList;
                    if (statusList != null && !statusList.isEmpty()) {
                        ZStatus.addFriendStatus(statusList);
                        statusAdapter.setDataList(statusList);
                    }
                }
                showRefreshing();
            }

        }

    }

}
