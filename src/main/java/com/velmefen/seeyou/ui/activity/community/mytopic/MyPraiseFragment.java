/*
 * Shows the praises the user has received, with pull to refresh, load more when scrolling stops at
 * the end, and a loading view that also works as a retry button. Requests go through
 * CommunityController, with an empty cursor for a fresh load or the last item's _id for more.
 * Results arrive as GetMyPraiseDataEvent on the main thread. That handler resets every indicator,
 * merges or replaces the list, and chooses between the list, no data and no network states. On
 * destroy, the newest praise, or a default prompt with the current time, is posted as a
 * PraiseMsgEvent.
 */
package com.velmefen.seeyou.ui.activity.community.mytopic;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.community.controller.CommunityController;
import com.velmefen.seeyou.ui.activity.community.event.GetMyPraiseDataEvent;
import com.velmefen.seeyou.ui.activity.community.event.PraiseMsgEvent;
import com.velmefen.seeyou.ui.activity.community.model.MyPraiseModel;
import com.oblatia.framework.ui.widgets.ListFooterUtil;
import com.oblatia.app.common.util.CalendarUtil;
import com.oblatia.dilutions.QuavolixDilutions;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.listener.OnListViewScrollListener;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshBase;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshListView;
import com.oblatia.period.base.activity.PeriodBaseFragment;
import com.oblatia.sdk.core.NetWorkStatusUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 我的-赞
 */
public class MyPraiseFragment extends PeriodBaseFragment {

    private ListView listView;
    private LoadingView loadingView;
    private View footerView;

    private List<MyPraiseModel> praises = new ArrayList<>();
    private MyPraiseAdapter adapter;
    private PullToRefreshListView refreshListView;
    /**
     * Blocks repeated load more calls from scroll stops; cleared when any GetMyPraiseDataEvent
     * arrives.
     */
    private boolean isLoadingMore;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load hides the list and shows the full-screen loading view.
        reloadData();
    }

    @Override
    public void onDestroy() {

        PraiseMsgEvent event = new PraiseMsgEvent();
        String userName = "你的回复被点赞后这里有提醒哟";
        String message = CalendarUtil.calendarToString(Calendar.getInstance());
        // The summary uses the first praise in the list, with its user name and created_at time.
        if (praises.size() > 0) {
            MyPraiseModel model = praises.get(0);
            userName = model.user_screen_name + " 赞了你哦！";
            message = model.created_at;
        }

        event.userName = userName;
        event.message = message;
        EventBus.getDefault().post(event);

        super.onDestroy();
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        setupTitleBar();

        refreshListView = (PullToRefreshListView)getRootView().findViewById(R.id.lv_pull_to_refresh);
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull to refresh keeps the list visible and skips the loading view.
                loadData(false);
            }
        });
        listView = refreshListView.getRefreshableView();
        OnListViewScrollListener listViewDisplay = new OnListViewScrollListener(getActivity().getApplicationContext(), new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // Fires only when scrolling stops with the adapter's last row visible;
                    // loadMore itself skips empty lists and pending loads.
                    if (view.getLastVisiblePosition() == view.getAdapter().getCount() - 1) {
                        loadMore();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        listViewDisplay.setTag(Integer.valueOf(getActivity().hashCode()));
        listView.setOnScrollListener(listViewDisplay);

        footerView = ListFooterUtil.getInstance().getListViewFooter(ViewFactory.from(getActivity()).getLayoutInflater());
        listView.addFooterView(footerView);
        ListFooterUtil.getInstance().changeListViewFooterState(footerView, ListFooterUtil.ListViewFooterState.NORMAL, "");

        adapter = new MyPraiseAdapter(getActivity(), praises);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Click positions include header rows, so they are shifted back; taps outside the
                // praise range, such as on the footer, are ignored.
                position -= listView.getHeaderViewsCount();
                if (position >= 0 && position <= praises.size() - 1) {
                    MyPraiseModel model = praises.get(position);
                    // Navigation follows the uri stored on the praise.
                    QuavolixDilutions.getInstance().handleUri(model.uri);
                }
            }
        });
        loadingView = (LoadingView)getRootView().findViewById(R.id.loadingView);
        // Tapping the loading view retries with a full visible reload.
        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadData();
            }
        });
    }

    private void setupTitleBar() {
        titleBarCommon.setTitle("赞");
        titleBarCommon.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

    }

    private void reloadData() {
        loadData(true);
    }

    private void loadData(boolean loading) {
        // A visible reload hides the list while the loading view spins; the empty cursor asks for
        // the first items.
        if (loading) {
            refreshListView.setVisibility(View.GONE);
            loadingView.setStatus(LoadingView.STATUS_LOADING);
        }
        CommunityController.getInstance().loadMyPraiseData("");
    }

    /**
     * Does nothing when the list is empty; otherwise asks for items after the last loaded _id.
     * Repeated scroll stops are ignored until the pending response arrives.
     */
    private void loadMore() {
        if (praises.size() > 0 && !isLoadingMore) {
            isLoadingMore = true;
            ListFooterUtil.getInstance().changeListViewFooterState(footerView, ListFooterUtil.ListViewFooterState.LOADING, "");
            MyPraiseModel lastModel = praises.get(praises.size() - 1);
            CommunityController.getInstance().loadMyPraiseData(lastModel._id);
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.layout_my_praise;
    }

    public void onEventMainThread(GetMyPraiseDataEvent event) {
        // Each response clears the load more guard and ends the refresh, loading and footer
        // indicators before the data is looked at.
        isLoadingMore = false;
        refreshListView.onRefreshComplete();
        loadingView.hide();
        ListFooterUtil.getInstance().changeListViewFooterState(footerView, ListFooterUtil.ListViewFooterState.COMPLETE, "");
        // New items are used only when hasMore is set and the list is non-null: refresh false
        // replaces the list and refresh true appends to it. Otherwise, if items are already shown,
        // only a toast reports a lost network.
        if (event.hasMore && event.praises != null) {
            if (!event.refresh) {
                praises.clear();
            }
            praises.addAll(event.praises);
            adapter.notifyDataSetChanged();
        } else {
            if (praises.size() > 0) {
                if (!NetWorkStatusUtils.isNetworkAvailable(getActivity())) {
                    ToastUtils.showRes(getActivity(), R.string.network_broken);
                }
            }
        }

        // An empty list hides the list view and shows either the no network state or the no data
        // message.
        if (praises.size() == 0) {
            refreshListView.setVisibility(View.GONE);
            if (!NetWorkStatusUtils.isNetworkAvailable(getActivity())) {
                loadingView.setStatus(LoadingView.STATUS_NONETWORK);
            } else {
                loadingView.setContent(LoadingView.STATUS_NODATA, R.string.no_my_praise_list);
            }
        } else {
            refreshListView.setVisibility(View.VISIBLE);
        }
    }
}
