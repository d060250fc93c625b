/*
 * Shows the user's own statuses in a pull-to-refresh list with paging. Start-up first loads a
 * cached copy of page one and shows it, then always runs a network refresh; pulling down
 * refreshes, and reaching the last item fetches the next page. refresh and fetch share nowPage,
 * isGetingData, isRefresh and hasMore, and both end in getMyStatusList. Its reply replaces the
 * list and rewrites the cache on refresh, or appends on fetch. EventBus events trigger a refresh
 * after a deletion and patch counts after an update, with registration lasting from onCreate to
 * onDestroy.
 */
package com.renrilin.zaiganma.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;
import com.renrilin.zaiganma.ActivityExtras;
import com.renrilin.zaiganma.R;
import com.renrilin.zaiganma.UmengPageLog;
import com.renrilin.zaiganma.adapter.MyStatusAdapter;
import com.renrilin.zaiganma.api.APIResult;
import com.renrilin.zaiganma.api.APIResultHasMoreList;
import com.renrilin.zaiganma.event.MyStatusListEvent;
import com.renrilin.zaiganma.event.StatusDeleteSuccessEvent;
import com.renrilin.zaiganma.event.StatusUpdateEvent;
import com.renrilin.zaiganma.models.ZStatus;
import com.renrilin.zaiganma.tasks.SimpleBackgroundTask;
import com.renrilin.zaiganma.utils.CacheUtils;
import com.renrilin.zaiganma.widgets.ListViewRefresh;
import com.renrilin.zaiganma.widgets.ZTopBar;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class StatusListActivity extends BaseActivity implements AdapterView.OnItemClickListener, ListViewRefresh {
    @InjectView(R.id.top_bar)
    ZTopBar topBar;

    /**
     * Server pages are numbered from 1, and refresh always restarts here.
     */
    private static final int START_PAGE = 1;

    private List<ZStatus> statusList = new ArrayList<ZStatus>();
    private PullToRefreshListView myStatusListView;
    private MyStatusAdapter myStatusAdapter;
    private View customFooterView;
    /**
     * Page last requested. fetch advances it before asking, and a failed fetch steps it back: from
     * page 2, a failed fetch goes to 3 and then back to 2.
     */
    private int nowPage = START_PAGE;
    /**
     * Set before each request and cleared when it ends. fetch refuses to start while it is true,
     * which stops duplicate page requests while the last item stays visible.
     */
    private boolean isGetingData = false;
    private boolean isRefresh = false;
    /**
     * Whether the server reported further pages; it gates fetch and decides whether the loading
     * footer is attached.
     */
    private boolean hasMore = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_status_list);
        ButterKnife.inject(this);

        topBar.setTitle(R.string.status_list_title);
        topBar.setRightBtnTextColor(getResources().getColor(R.color.text_color_black));
        topBar.setRightBtnText(R.string.person_profile);

        myStatusListView = (PullToRefreshListView) findViewById(R.id.my_status_listview);
        myStatusListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // Inflated once, then attached to or detached from the list as hasMore changes.
        customFooterView = getLayoutInflater().inflate(R.layout.custom_pull_to_refresh_footer_vertical,myStatusListView.getRefreshableView(),false);
        myStatusListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                refresh();
            }
        });
        myStatusListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                fetch();
            }
        });

        myStatusAdapter = new MyStatusAdapter(getSelf());
        myStatusListView.setAdapter(myStatusAdapter);
        myStatusListView.setOnItemClickListener(this);

        // The cache task ends by starting a network refresh, so this call also triggers the first
        // server load.
        getListFromCache();

        EventBus.getDefault().register(this);
    }

    private void getListFromCache() {
        new getListCacheTask(getSelf()).executeCompatibility();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(UmengPageLog.MYSTATUS);
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(UmengPageLog.MYSTATUS);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @SuppressWarnings("UnusedDeclaration")
    public void onEvent(StatusDeleteSuccessEvent event) {
        refresh();
    }

    /**
     * Copies the comment count, like count and liked state from the updated status onto each
     * listed item with the same id. The adapter is rebound only if one of them actually differed.
     */
    @SuppressWarnings("UnusedDeclaration")
    public void onEvent(StatusUpdateEvent event) {
        boolean dataChanged = false;
        ZStatus status = event.getStatus();
        for (ZStatus item : statusList) {
            if (item.getId() == status.getId()) {
                if (item.getComment_num() != status.getComment_num()) {
                    dataChanged = true;
                    item.setComment_num(status.getComment_num());
                }
                if (item.getLike_num() != status.getLike_num()) {
                    dataChanged = true;
                    item.setLike_num(status.getLike_num());
                }
                if (item.isLiked() != status.isLiked()) {
                    dataChanged = true;
                    item.setAmiLiked(status.getAmiLiked());
                }
            }
        }
        if (dataChanged) {
            myStatusAdapter.setDataList(statusList);
        }
    }

    private void getMyStatusList() {
        // The reply is handled as the kind of load that asked for it, even if another load began
        // meanwhile.
        final boolean isRefresh = this.isRefresh;
        getAgent().getMyStatusList(nowPage, new DefaultListener<APIResult<APIResultHasMoreList<ZStatus>>>() {
            @Override
            void apiSuccess(APIResult<APIResultHasMoreList<ZStatus>> response) {
                myStatusListView.onRefreshComplete();
                isGetingData = false;
                List<ZStatus> responseList = response.getData().getList();
                hasMore = response.getData().hasMore();
                // The custom footer is added only while the list has fewer than two footers, and
                // removed once no pages remain.
                if(hasMore){
                    if(myStatusListView.getRefreshableView().getFooterViewsCount() < 2)
                        myStatusListView.getRefreshableView().addFooterView(customFooterView);
                }else {
                    myStatusListView.getRefreshableView().removeFooterView(customFooterView);
                }

                // A refresh replaces the whole list with page one, a null list becoming empty, and
                // stores it with hasMore under the key the cache task reads. A fetch appends
                // non-empty pages to the list in place.
                if (isRefresh) {
                    statusList = responseList != null ? responseList : new ArrayList<ZStatus>();

                    MyStatusListEvent myStatusListEvent = new MyStatusListEvent(statusList,hasMore);
                    CacheUtils.save2CacheFile("MY_STATUS_LIST", myStatusListEvent);

                } else {
                    if (responseList != null && !responseList.isEmpty()){
                        statusList.addAll(responseList);
                    }

                }
                myStatusAdapter.setDataList(statusList);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Acts only while a load is marked in progress. A failed fetch gives back the page
                // number it claimed, so the next fetch asks for the same page again.
                if (isGetingData) {
                    myStatusListView.onRefreshComplete();
                    isGetingData = false;
                    if (!isRefresh) {
                        nowPage = nowPage - 1; //fetch 时如果这次会话失败的话，nowPage还是应该为原来的
                    }
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions count header views, so with one header a tap at position 1 maps to index 0.
        // Taps outside the list range, such as on a footer, are ignored.
        int headCount = myStatusListView.getRefreshableView().getHeaderViewsCount();
        int index = position - headCount;
        if(statusList != null && index >= 0 && index < statusList.size()) {
            ZStatus status = statusList.get(index);
            Intent intent = new Intent(getSelf(), StatusDetailActivity.class);
            intent.putExtra(ActivityExtras.STATUS_ID, status.getId());
            startActivity(intent);
        }
    }

    @Override
    public void topBarRightClick(View view) {
        Intent intent = new Intent(getSelf(), EditProfileActivity.class);
        startActivity(intent);
    }

    @Override
    public void showRefreshing() {
        // With nothing cached, the header spinner is shown after a 150 ms delay and the refresh
        // starts then. With cached items, the refresh runs at once without the spinner.
        if(statusList.isEmpty()){
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    myStatusListView.setRefreshing(true);
                    // setRefreshing only shows the header; it does not call the refresh listener.
                    refresh();
                }
            },150);
        }else {
            refresh();
        }
    }

    @Override
    public void refresh() {
        // Resetting the page and marking the load as a refresh makes the reply replace statusList
        // rather than extend it.
        nowPage = START_PAGE;
        isGetingData = true;
        isRefresh = true;
        getMyStatusList();
    }

    @Override
    public void fetch() {
        // Skips while any load is running, or when the last reply said there are no more pages.
        if (isGetingData || !hasMore)
            return;
        nowPage++;
        isGetingData = true;
        isRefresh = false;
        getMyStatusList();
    }

    /**
     * onRun reads the cached first page into a field, and onSuccess then applies it to the list,
     * the footer and hasMore.
     */
    private class getListCacheTask extends SimpleBackgroundTask<Void>{
        private MyStatusListEvent myStatusListEvent;

        public getListCacheTask(Activity activity) {
            super(activity);
        }

        @Override
        protected Void onRun() {
            myStatusListEvent = CacheUtils.getCachedObject("MY_STATUS_LIST", MyStatusListEvent.class);

            return null;
        }

        @Override
        protected void onSuccess(Void result) {
            if (myStatusListEvent != null) {
                hasMore = myStatusListEvent.isHasMore();
                if(hasMore){
                    if(myStatusListView.getRefreshableView().getFooterViewsCount() < 2)
                        myStatusListView.getRefreshableView().addFooterView(customFooterView);
                }else {
                    myStatusListView.getRefreshableView().removeFooterView(customFooterView);
                }
                // A cached entry without a list keeps the current, initially empty, list; the
                // adapter is updated only when there are items to show.
                if (myStatusListEvent.getStatusList() != null) {
                    statusList = myStatusListEvent.getStatusList();
                }
                if(statusList != null && !statusList.isEmpty()){
                    myStatusAdapter.setDataList(statusList);
                }
            }
            // Runs whether or not a cache entry existed, so the network load always follows.
            showRefreshing();
        }
    }
}
