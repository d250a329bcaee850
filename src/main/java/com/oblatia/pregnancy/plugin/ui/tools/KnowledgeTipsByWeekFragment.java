/*
 * Shows a paged list of knowledge tips for one category and pregnancy week, both read from the
 * fragment arguments. initView wires the list, its footer and the loading view, and a delayed
 * refresh starts the first request. refresh and loadMore set the mode flags and the page,
 * requestData picks the progress indicator and asks KnowledgeTipController for that page, and the
 * result comes back through onEventMainThread, which appends rows and updates hasMore and the
 * footer. The requesting, hasMore and lastVisiblePosition fields together decide when scrolling to
 * the end asks for the next page.
 */
package com.oblatia.pregnancy.plugin.ui.tools;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshBase;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshListView;
import com.oblatia.pregnancy.data.KnowledgeTipDO;
import com.oblatia.pregnancy.data.SerializableList;
import com.oblatia.pregnancy.data.TipsDetailDO;
import com.oblatia.pregnancy.plugin.R;
import com.oblatia.pregnancy.plugin.app.PregnancyHomeApp;
import com.oblatia.pregnancy.plugin.controller.KnowledgeTipController;
import com.oblatia.pregnancy.plugin.ui.PregnancyFragment;
import com.oblatia.sdk.core.NetWorkStatusUtil;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class KnowledgeTipsByWeekFragment extends PregnancyFragment {
    KnowledgeTipAdapter adapter;
    @Inject
    KnowledgeTipController mController;
    /**
     * Set when a request goes out and cleared only when a result for this week arrives, so the
     * scroll listener cannot start a second load while one is pending.
     */
    boolean requesting;
    /**
     * Position of the last visible row, updated on every scroll and compared with the adapter
     * count when scrolling stops.
     */
    int lastVisiblePosition;
    /**
     * Cleared when a page comes back empty, which stops scroll-triggered loads until a non-empty
     * page sets it again.
     */
    boolean hasMore = true;
    List<KnowledgeTipDO> tips = new ArrayList<>();
    private LoadingView loadingView;
    PullToRefreshListView pullListView;
    /**
     * Pages are numbered from 1; refresh resets to 1 and loadMore increments before requesting.
     */
    private int page = 1;
    private String categoryId = "-1";
    private ListView listView;
    private Handler handler = new Handler();
    private View footerView;
    private ProgressBar footerProgressBar;
    private TextView footerText;
    /**
     * refresh and loadMore set refreshing and loadingMore as an exclusive pair; they choose which
     * indicator requestData shows and how an empty result is reported.
     */
    private boolean refreshing;
    private boolean loadingMore;
    private int week;

    @Override
    protected int getLayout() {
        return R.layout.fragment_can_eat_or_do_search;
    }

    @Override
    protected void initView(View view) {
        // The arguments must hold "id" and "week"; without a Bundle this line throws a
        // NullPointerException, and a missing "week" reads as 0.
        Bundle bundle = getArguments();
        categoryId = bundle.getString("id");
        week = bundle.getInt("week");
        titleBarCommon.setCustomTitleBar(-1);
        pullListView = (PullToRefreshListView) view.findViewById(R.id.pulllistview);
        loadingView = (LoadingView) view.findViewById(R.id.loadingView);
        initListView();
    }

    private void initListView() {
        listView = (ListView) pullListView.getRefreshableView();
        listView.setClipToPadding(false);
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.list_footer_more, null);
        footerText = (TextView) footerView.findViewById(R.id.tv_footer);
        footerProgressBar = (ProgressBar) footerView.findViewById(R.id.pb_footer);
        footerProgressBar.setVisibility(View.GONE);
        footerView.setVisibility(View.GONE);
        listView.addFooterView(footerView);
        listView.setDivider(null);
        adapter = new KnowledgeTipAdapter(getActivity(), tips);
        listView.setAdapter(adapter);
        pullListView.setPullToRefreshEnabled(false);
        pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pullListView.setRefreshing();
                refresh();
            }
        });

        pullListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                try {
                    int count = adapter.getCount();
                    if (scrollState == SCROLL_STATE_IDLE) {
                        // Example: with an adapter count of 10, first visible row 3 and 8 rows on
                        // screen, onScroll stores 3 + 8 - 1 = 10, which equals the count, so the
                        // next page is requested once scrolling stops.
                        if (!requesting && lastVisiblePosition == count && hasMore) {//如果还可以加载
                            loadMore();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                lastVisiblePosition = firstVisibleItem + visibleItemCount - 1;//得到最后显示的item的位置
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the footer row sits at position tips.size()
                if (tips.size() != position) {
                    openTipDetail(position);
                    AnalysisClickAgent.onEvent(PregnancyHomeApp.getAppContext(), "zskss-ckts");
                }
            }
        });
        loadingView.setStatus(LoadingView.STATUS_LOADING); // loading
        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });
        // The first load is posted 500 ms later instead of running directly; onDestroyView removes
        // this callback if the view goes away first.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refresh();
            }
        }, 500);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the pending delayed refresh so it cannot touch the views of a destroyed layout.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Bumps page before requesting. If the result arrives with no network, onEventMainThread
     * steps it back so the next loadMore asks for the same page again.
     */
    final void loadMore() {
        refreshing = false;
        loadingMore = true;
        page++;
        requestData();
    }

    public void refresh() {
        // refresh() resets page to 1 and clears tips. Results are appended in
        // onEventMainThread, so a refresh shows only the new rows.
        refreshing = true;
        loadingMore = false;
        page = 1;
        tips.clear();
        adapter.notifyDataSetChanged();
        requestData();
    }

    private void requestData() {
        if (NetWorkStatusUtil.isNetworkAvailable(getActivity())) {
            if (refreshing) {
                loadingView.setStatus(LoadingView.STATUS_LOADING); // loading
            } else if (loadingMore) {
                setFooterState(LOAD_MORE_STATE.LOADING);
            } else {
                setFooterState(LOAD_MORE_STATE.GONE);
            }
            // -1 is sent when no tips are held, as right after refresh; otherwise the id of the
            // last loaded tip goes with the page number.
            int last_tips_id = -1;
            if (tips.size() > 0) {
                last_tips_id = tips.get(tips.size() - 1).getId();
            }
            requesting = true;
            listView.setVisibility(View.VISIBLE);
            mController.loadTips(categoryId, week, page, last_tips_id);
        } else {
            // Without a network no request is made, so requesting stays false; the list is hidden
            // and the no-network view takes its place, and tapping that view calls refresh.
            listView.setVisibility(View.GONE);
            setFooterState(LOAD_MORE_STATE.GONE);
            loadingView.setStatus(LoadingView.STATUS_NONETWORK); // no network
        }

    }

    private void openTipDetail(int position) {
        // Every loaded tip is copied, not only the tapped one, with introduction mapped to summary
        // and thumbnails to image.
        SerializableList<TipsDetailDO> tipsDetailDOList = new SerializableList<>();
        List<TipsDetailDO> tipsDetails = new ArrayList<>();
        for (KnowledgeTipDO tipDO : tips) {
            TipsDetailDO detailDO = new TipsDetailDO();
            detailDO.setUrl(tipDO.getUrl());
            detailDO.setId(tipDO.getId());
            detailDO.setTitle(tipDO.getTitle());
            detailDO.setSummary(tipDO.getIntroduction());
            detailDO.setImage(tipDO.getThumbnails());
            tipsDetails.add(detailDO);
        }
        tipsDetailDOList.setList(tipsDetails);
        // The tapped position travels as a string tag; tapping the third row sends "2".
        tipsDetailDOList.setTag(String.valueOf(position));
        String title = getString(R.string.knowledges_yunqi);
        TipsDetailActivity.startWithList(getActivity(), tipsDetailDOList, title);
    }

    /**
     * GONE only hides the footer and leaves the progress bar and text unchanged; each visible
     * state sets both again.
     */
    private void setFooterState(LOAD_MORE_STATE state) {
        switch (state) {
            case LOADING:
                footerView.setVisibility(View.VISIBLE);
                footerProgressBar.setVisibility(View.VISIBLE);
                footerText.setText(getString(R.string.loading_more));
                break;
            case COMPLETE:
                footerProgressBar.setVisibility(View.GONE);
                footerView.setVisibility(View.VISIBLE);
                footerText.setText(getString(R.string.loading_complete));
                break;
            case ERROR:
                footerView.setVisibility(View.VISIBLE);
                footerProgressBar.setVisibility(View.GONE);
                footerText.setText(getString(R.string.loading_error));
                break;
            case GONE:
                footerView.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    public void onEventMainThread(KnowledgeTipController.KnowledgeTipByWeekEvent event) {
        // Results for another week return here before any state is touched.
        if (event.week != week) {
            return;
        }
        requesting = false;
        loadingView.setStatus(0); // hide
        pullListView.onRefreshComplete();
        // The network is checked again when the result arrives; if it is gone, the payload is
        // discarded.
        if (!NetWorkStatusUtil.isNetworkAvailable(getActivity())) {
            loadingView.setStatus(LoadingView.STATUS_NONETWORK); // no network
            setFooterState(LOAD_MORE_STATE.GONE);
            if (loadingMore) {
                page--;
            }
        } else {
            List<KnowledgeTipDO> data = event.tips;
            // A null list and an empty list are handled the same way: nothing is added and hasMore
            // becomes false.
            if (data != null && data.size() != 0) {
                tips.addAll(data);
                setFooterState(LOAD_MORE_STATE.COMPLETE);
                hasMore = true;
                if (adapter == null) {
                    adapter = new KnowledgeTipAdapter(getActivity(), tips);
                    listView.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
            } else {
                hasMore = false;
                // After a load-more the rows already shown stay and the footer reads complete;
                // after a refresh the list is empty, so the no-data view is shown instead.
                if (loadingMore) {
                    setFooterState(LOAD_MORE_STATE.COMPLETE);
                } else {
                    loadingView.setStatus(LoadingView.STATUS_NODATA); // no data
                    setFooterState(LOAD_MORE_STATE.GONE);
                }
            }
        }

    }

    public enum LOAD_MORE_STATE {
        NODATA,
        LOADING,
        COMPLETE,
        ERROR,
        GONE,
    }

}
