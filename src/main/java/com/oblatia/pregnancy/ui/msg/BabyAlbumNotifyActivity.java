/*
 * Screen that lists album notifications for one baby, paged by message id. onCreate reads the baby
 * id from the intent, makes the controller's local-notify call for it and requests the first page.
 * Later requests fetch entries past the last item when scrolling, or ahead of the first item on
 * pull-down. onEventMainThread takes each BabyAlbumNotifyEvent, appends or prepends its list into
 * items, which the adapter reads, and updates hasMore, the placeholder and the footer.
 * isRefreshing tells the handler whether to prepend, and loading keeps scroll paging and refresh
 * from starting while a request is pending.
 */
package com.oblatia.pregnancy.ui.msg;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.velmefen.baby.ui.utils.TongJi;
import com.velmefen.yunqi.R;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.widgets.dialog.XiuAlertDialog;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshBase;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshListView;
import com.oblatia.pregnancy.app.PregnancyApp;
import com.oblatia.pregnancy.base.PregnancyActivity;
import com.oblatia.pregnancy.controller.my.BabyAlbumNotifyController;
import com.oblatia.pregnancy.data.BabyAlbumNotifyItemDO;
import com.oblatia.pregnancy.event.BabyAlbumNotifyEvent;
import com.oblatia.pregnancy.tools.ui.tools.knowledge.KnowledgeTipsByWeekFragment;
import com.oblatia.sdk.core.NetWorkStatusUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class BabyAlbumNotifyActivity extends PregnancyActivity {

    @Inject
    BabyAlbumNotifyController controller;

    /**
     * Expected page length: a non-refresh response shorter than this ends paging, and the footer
     * shows its complete text only once the list holds more than this many items.
     */
    private final int pageSize = 10;

    @BindView(R.id.pulllistview)
    PullToRefreshListView pullListView;

    @BindView(R.id.loadingView)
    LoadingView loadingView;
    
    private ListView listView;
    private BabyAlbumNotifyAdapter adapter;

    /**
     * Set when a request goes out and cleared by each response; refresh and scroll paging skip
     * while it is true.
     */
    private boolean loading;
    /**
     * Last visible row position, kept by onScroll and compared with the adapter count when
     * scrolling stops.
     */
    private int lastVisibleIndex;

    private View footerView;
    private ProgressBar footerProgress;
    private TextView footerText;

    private final String babyIdKey = "babyId";
    
    /**
     * Cleared when a non-refresh response is empty or shorter than pageSize; nothing in this class
     * sets it back, so paging stays off for the life of the screen.
     */
    private boolean hasMore = true;
    /**
     * True only while a pull-down request is pending.
     */
    private boolean isRefreshing = false;
    /**
     * Final so the adapter, built with this same list, always reads the current entries.
     */
    private final List<BabyAlbumNotifyItemDO> items = new ArrayList<BabyAlbumNotifyItemDO>();

    private long babyId = 0;
    
    public static void enterActivity(Context context, long babyId) {
        context.startActivity(getBabyAlbumNotifyIntent(context, babyId));
    }

    /**
     * The extra key matches babyIdKey; FLAG_ACTIVITY_NEW_TASK lets a non-activity context start
     * the screen.
     */
    public static Intent getBabyAlbumNotifyIntent(Context context, long babyId) {
        Intent i = new Intent();
        i.setClass(context, BabyAlbumNotifyActivity.class);
        i.putExtra("babyId", babyId);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return i;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_baby_album_notify);

        readBabyId(getIntent());
        setupTitleBar();
        setupListView();
        babyId = getIntent().getLongExtra(babyIdKey, 0);
        // Runs after babyId is set, since the call is keyed by it.
        controller.deleteLocalNotify(babyId);
        loadFirstPage();
    }

    private void readBabyId(Intent i){
        babyId = i.getLongExtra(babyIdKey, 0);
    }

    private void setupTitleBar() {
        titleBarCommon.setTitle(R.string.baby_album_notify_title);
    }

    private void setupListView() {
        // The footer row shows load-more progress or the end-of-list text; it starts hidden and is
        // then driven through setFooterState.
        footerView = ViewFactory.from(PregnancyApp.getContext()).getLayoutInflater()
                .inflate(R.layout.publci_list_footer_more, null);
        footerText = (TextView) footerView.findViewById(R.id.tv_footer);
        footerProgress = (ProgressBar) footerView.findViewById(R.id.pb_footer);
        footerProgress.setVisibility(View.GONE);
        footerView.setVisibility(View.GONE);

        listView = pullListView.getRefreshableView();
        listView.setClipToPadding(false);
        listView.setDivider(null);
        // Added before setAdapter, which older ListView versions require for footers.
        listView.addFooterView(footerView);
        adapter = new BabyAlbumNotifyAdapter(this, items);
        listView.setAdapter(adapter);

        setupListeners();
    }

    private void setupListeners() {
        // Tapping the placeholder retries the first page, for example after the no-network state.
        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadFirstPage();
            }
        });

        pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });

        pullListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                try {
                    // Loads the next page only when scrolling stops, no request is pending, more
                    // pages may exist and the last visible index equals the item count; e.g. with
                    // 10 items, first visible 2 and 9 visible rows give 2 + 9 - 1 = 10, one past
                    // the last item.
                    int totalItemCount = adapter.getCount();
                    /*加载更多*/
                    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                            && !loading && lastVisibleIndex == totalItemCount
                            && hasMore) {
                        loadNextPage();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent,
                                    View view, int position, long id) {
                // A click at position items.size() is past the last item and is ignored, since
                // items.get would throw there.
                if (items.size() != position) {
                    TongJi.onEvent(controller.buildStatisticsParam("dzzp-xxnr", true));
                    BabyAlbumNotifyItemDO item = items.get(position);
                    // Event status 0 gets a notice dialog; any other status opens the detail
                    // screen with the event id, baby id and event type.
                    if(item.getEvent_status() == 0) {
                        XiuAlertDialog dialog = new XiuAlertDialog(BabyAlbumNotifyActivity.this, "提示", getString(R.string.baby_album_notify_delete_event));
                        dialog.showOneButton().setButtonOkText("我知道了").show();
                    } else {
                        controller.getBabyTimeStub().jumpToBabyMatterDetailActivity(item.getEvent_id(), item.getBaby_id(), item.getEvent_type());
                    }
                }
            }

        });
    }
    
    private void refresh() {
        // Without a network the pull-down is closed at once and a toast shown, so no request goes
        // out.
        if (!NetWorkStatusUtils.isNetworkAvailable(this)) {
            pullListView.onRefreshComplete();
            ToastUtils.showToast(this, R.string.network_error_no_network);
        } else {
            // Refresh only runs when there is an item to anchor on and no request is pending. With
            // an empty list the pull-down is left showing, but pull-to-refresh is disabled in that
            // state anyway. A pending response completes the pull-down when it arrives.
            if(items != null && items.size() > 0 && !loading) {
                controller.deleteLocalNotify(babyId);
                pullListView.setRefreshing();
                loading = true;
                isRefreshing = true;
                // The first item's message id goes in the first id argument with 0 in the second;
                // loadNextPage passes them the other way round.
                controller.requestNotifyList(this, items.get(0).getMsg_id(), 0, babyId);
            }
        }
    }

    private void loadFirstPage() {
        // The list stays hidden behind the loading view until a response brings at least one item.
        pullListView.setVisibility(View.GONE);
        // loading state
        loadingView.setStatus(LoadingView.STATUS_LOADING);
        loading = true;
        // Both message id arguments are 0, unlike refresh and loadNextPage which pass an item's
        // id.
        controller.requestNotifyList(this, 0, 0, babyId);
    }

    private void loadNextPage() {
        if (!NetWorkStatusUtils.isNetworkAvailable(this)) {
            // Without a network the footer shows loading for 1000 ms, then reverts through
            // updateLoadMoreFooter and shows a toast; loading stays false, so a later idle scroll
            // can try again.
            setFooterState(KnowledgeTipsByWeekFragment.LOAD_MORE_STATE.LOADING);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            updateLoadMoreFooter();
                            ToastUtils.showToast(BabyAlbumNotifyActivity.this,
                                    R.string.network_error_no_network);
                        }
                    });

                }
            }, 1000);
        } else {
            if(items != null && items.size() > 0) {
                // The last item's message id anchors the request for the entries after it.
                int msg_id = items.get(items.size() - 1).getMsg_id();
                setFooterState(KnowledgeTipsByWeekFragment.LOAD_MORE_STATE.LOADING);
                loading = true;
                controller.requestNotifyList(this, 0, msg_id, babyId);
            }
        }
    }

    public void onEventMainThread(BabyAlbumNotifyEvent event) {
        // Any visible pull-down is closed for every response, not only one that answers a refresh.
        if (pullListView.isRefreshing()) {
            pullListView.onRefreshComplete();
        }

        List<BabyAlbumNotifyItemDO> newItems = event.notifyList;
        // Read before clearing so this response still counts as a refresh, then cleared for the
        // next request.
        boolean wasRefreshing = isRefreshing;
        isRefreshing = false;
        // An empty or null result ends paging, unless it answers a refresh. The empty or
        // no-network placeholder appears only when nothing was loaded before.
        if (newItems == null || newItems.isEmpty()) {
            if (!wasRefreshing) {
                hasMore = false;
            }
            if (items.isEmpty()) {
                if (NetWorkStatusUtils.isNetworkAvailable(this)) {
                    loadingView.setStatus(LoadingView.STATUS_NODATA);
                } else {
                    loadingView.setStatus(LoadingView.STATUS_NONETWORK);
                }
            }
        } else {
            // e.g. 7 items for a scroll request with pageSize 10 mark the last page; a refresh
            // response of any size leaves hasMore alone.
            if(newItems.size() < pageSize && !wasRefreshing) {
                hasMore = false;
            }

            if(wasRefreshing) {
                // A refresh brings newer entries, so they go ahead of the current first item.
                items.addAll(0, newItems);
            } else {
                items.addAll(newItems);
            }
        }

        // Cleared whatever the result, so the next scroll or pull-down can issue a request.
        loading = false;
        if (items.size() > 0) {
            pullListView.setPullToRefreshEnabled(true);
            loadingView.setStatus(0);
            pullListView.setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged();
        } else {
            // With nothing to show, pull-down stays off, since refresh needs an item to anchor on.
            pullListView.setPullToRefreshEnabled(false);
        }

        updateLoadMoreFooter();
    }

    private void updateLoadMoreFooter() {
        // e.g. 10 items hide the footer while 11 show the loading-complete text.
        if (items.size() > pageSize) {
            setFooterState(KnowledgeTipsByWeekFragment.LOAD_MORE_STATE.COMPLETE);
        } else {
            setFooterState(KnowledgeTipsByWeekFragment.LOAD_MORE_STATE.GONE);
        }
    }

    private void setFooterState(KnowledgeTipsByWeekFragment.LOAD_MORE_STATE state) {
        // GONE hides the whole row, so the progress bar and text keep whatever the previous state
        // set.
        switch (state) {
            case COMPLETE:
                footerProgress.setVisibility(View.GONE);
                footerView.setVisibility(View.VISIBLE);
                footerText.setText(getString(R.string.loading_complete));
                break;

            case LOADING:
                footerView.setVisibility(View.VISIBLE);
                footerProgress.setVisibility(View.VISIBLE);
                footerText.setText(getString(R.string.loading_more));
                break;

            case GONE:
                footerView.setVisibility(View.GONE);
                break;

            case ERROR:
                footerView.setVisibility(View.VISIBLE);
                footerProgress.setVisibility(View.GONE);
                footerText.setText(getString(R.string.loading_error));
                break;
        }
    }

}
