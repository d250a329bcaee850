/*
 * Lists the knowledge tips for one week and category, with paging. refresh() and loadMore() set
 * the page and mode flags, and requestTips() asks KnowledgeTipController for the data. The reply
 * comes back as a KnowledgeTipByWeekEvent to onEventMainThread, which ignores events for other
 * weeks. It then either appends the tips to the shared tips list behind the adapter or shows a
 * no-network or no-data state. The footer, scroll listener and item clicks all read the same tips
 * list and flags. Click and exposure reports are sent only when a source was passed in, and
 * exposure reports also need the hosting activity to call setExposureEnabled(true).
 */
package com.oblatia.pregnancy.tools.ui.tools.knowledge;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshBase;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshListView;
import com.oblatia.pregnancy.data.HomeTipsStaticDO;
import com.oblatia.pregnancy.data.KnowledgeTipDO;
import com.oblatia.pregnancy.data.SerializableList;
import com.oblatia.pregnancy.data.TipsDetailDO;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.pregnancy.tools.base.PregnancyToolApp;
import com.oblatia.pregnancy.tools.base.PregnancyToolsBaseFragment;
import com.oblatia.pregnancy.tools.controller.KnowledgeTipController;
import com.oblatia.pregnancy.tools.outside.PregnancyToolDock;
import com.oblatia.sdk.core.NetWorkStatusUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * 按周的知识贴页面
 */
public class KnowledgeTipsByWeekFragment extends PregnancyToolsBaseFragment {

    private PullToRefreshListView pullListView;
    private ListView listView;
    private LoadingView loadingView;
    /**
     * Set to false when a reply brings no tips, which stops further loadMore calls from scrolling
     * until a reply with tips sets it back to true.
     */
    private boolean hasMore = true;
    /**
     * A 1-based page number: refresh sets it to 1, loadMore raises it, and a reply that finds no
     * network while loading more lowers it again.
     */
    private int page = 1;
    private int week;
    private int categoryId = -1;
    private List<KnowledgeTipDO> tips = new ArrayList<KnowledgeTipDO>();
    private KnowledgeTipAdapter adapter;
    private View footerView;
    private ProgressBar footerProgress;
    private TextView footerText;
    /**
     * True from the moment a request is sent until its matching event arrives; while true,
     * scrolling does not start another loadMore.
     */
    private boolean isRequesting;
    /**
     * The list position of the last visible row, updated on each onScroll and compared with the
     * adapter count when scrolling stops.
     */
    private int lastVisibleItem;
    private Handler handler = new Handler();
    private boolean isRefreshing;
    private boolean isLoadingMore;
    private int mode;
    private String fromSource;
    /**
     * Starts false, so no exposure is reported until the activity enables it after the page has
     * been selected.
     */
    private boolean exposureEnabled;

    @Inject
    KnowledgeTipController mController;

    /**
     * setLoadMoreState changes nothing for NODATA.
     */
    public static enum LOAD_MORE_STATE {
        NODATA, LOADING, COMPLETE, ERROR, GONE
    }

    @Override
    protected int getLayout() {
        return R.layout.knowledge_tips_by_week_fragment;
    }

    @Override
    protected void initView(View view) {
        // getArguments() must be non-null here; the keys match those that the activity's
        // fillFragmentArgs writes.
        Bundle bundle = getArguments();
        categoryId = bundle.getInt("id", 0);
        week = bundle.getInt("week");
        mode = bundle.getInt("mode");
        fromSource = bundle.getString("from");
        titleBarCommon.setCustomTitleBar(-1);
        pullListView = (PullToRefreshListView) view.findViewById(R.id.pulllistview);
        loadingView = (LoadingView) view.findViewById(R.id.loadingView);
        setupListView();
    }

    private void setupListView() {
        listView = pullListView.getRefreshableView();
        listView.setClipToPadding(false);

        // The footer is added before setAdapter, because on older Android versions ListView
        // accepts footers only before its adapter is set.
        footerView = ViewFactory.from(PregnancyToolApp.getContext()).getLayoutInflater().inflate(R.layout.publci_list_footer_more, null);
        footerText = (TextView) footerView.findViewById(R.id.tv_footer);
        footerProgress = (ProgressBar) footerView.findViewById(R.id.pb_footer);
        footerProgress.setVisibility(View.GONE);
        footerView.setVisibility(View.GONE);
        listView.addFooterView(footerView);

        listView.setDivider(null);
        // The adapter wraps the tips list itself, so clearing or appending to tips followed by
        // notifyDataSetChanged is how the list updates.
        adapter = new KnowledgeTipAdapter(getActivity(), tips, mController.getReaderManager());
        setExposureListener(adapter);
        listView.setAdapter(adapter);
        // Pull-to-refresh is turned off, so the listener below only runs if something else starts
        // a refresh.
        pullListView.setPullToRefreshEnabled(false);
        pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pullListView.onRefreshStarted();
                refresh();
            }
        });

        pullListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                try {
                    int count = adapter.getCount();
                    // Loads the next page only after scrolling stops with the row just past the
                    // adapter's last item in view. With 20 tips, for example, onScroll(first=15,
                    // visible=6) stores 20, which equals the count and so triggers loadMore.
                    if (scrollState == SCROLL_STATE_IDLE && !isRequesting
                        && lastVisibleItem == count && hasMore) {
                        loadMore();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                // For example, the first visible row 15 with 6 rows visible gives 20.
                lastVisibleItem = firstVisibleItem + visibleItemCount - 1;
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A position equal to tips.size() is the footer row, so it opens nothing.
                if (tips.size() != position) {
                    openTipsDetail(position);

                    AnalysisClickAgent.onEvent(PregnancyToolApp.getContext(), new AnalysisClickAgent.Param("zsk-ckts")
                            .appendParam("mode", StringUtils.concat(mController.getRoleMode(), "-", mode)));
                    adapter.markRead(position);
                    //上报Tips点击数据
                    if (!TextUtils.isEmpty(fromSource)) {
                        HomeTipsStaticDO htsdo = new HomeTipsStaticDO();
                        htsdo.tips_id = String.valueOf(tips.get(position).getId());
                        htsdo.floor = position;
                        htsdo.action = 2;
                        htsdo.from = fromSource;
                        mController.reportTipsExposure(getActivity(), htsdo);
                    }

                }
            }
        });
        loadingView.setStatus(LoadingView.STATUS_LOADING);
        loadingView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                refresh();
            }
        });
        // The first load waits 500 ms. onDestroyView removes this pending task so it cannot run
        // once the view is gone.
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
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Called by the activity after a page change, so rows are redrawn once exposure has been
     * enabled.
     */
    public void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void loadMore() {
        isRefreshing = false;
        isLoadingMore = true;
        // The page is advanced before the request is made; a reply with no network steps it back.
        page += 1;
        requestTips();
    }

    public void setExposureEnabled(boolean enabled){
        exposureEnabled = enabled;
    }

    /**
     * Resets the state for a new first page. The empty tips list also makes requestTips send −1 as
     * the last tip id.
     */
    public void refresh() {
        isRefreshing = true;
        isLoadingMore = false;
        // tips is cleared here, since results from the reply are appended to what is listed.
        page = 1;
        tips.clear();
        adapter.notifyDataSetChanged();
        requestTips();
    }

    /**
     * isRefreshing shows the full-screen loading view, and isLoadingMore shows the footer spinner.
     * Without a network, the list is hidden and no request is sent, so isRequesting stays
     * unchanged.
     */
    private void requestTips() {
        if (NetWorkStatusUtils.isNetworkAvailable(getActivity())) {
            if (isRefreshing) {
                loadingView.setStatus(LoadingView.STATUS_LOADING);
            } else if (isLoadingMore) {
                setLoadMoreState(LOAD_MORE_STATE.LOADING);
            } else {
                setLoadMoreState(LOAD_MORE_STATE.GONE);
            }
            // The id of the last tip shown is sent together with the page number, and it is −1
            // when the list is empty.
            int lastTipsId = -1;
            if (tips.size() > 0) {
                KnowledgeTipDO lastTip = tips.get(tips.size() - 1);
                lastTipsId = lastTip.getId();
            }
            isRequesting = true;
            listView.setVisibility(View.VISIBLE);
            mController.loadTipsByWeek(categoryId, week, page, lastTipsId);
        } else {
            listView.setVisibility(View.GONE);
            setLoadMoreState(LOAD_MORE_STATE.GONE);
            loadingView.setStatus(LoadingView.STATUS_NONETWORK);
        }
    }

    /**
     * Passes every loaded tip to the detail screen, not just the one tapped, and puts the tapped
     * index into the tag as a string so the detail screen can start there.
     */
    private void openTipsDetail(int pos) {
        SerializableList<TipsDetailDO> tipsSerializableList = new SerializableList<TipsDetailDO>();
        List<TipsDetailDO> tipsList = new ArrayList<TipsDetailDO>();
        for (KnowledgeTipDO knowledgeTipDO : tips) {
            TipsDetailDO tipsDetailDO = new TipsDetailDO();
            tipsDetailDO.setUrl(knowledgeTipDO.getUrl());
            tipsDetailDO.setId(knowledgeTipDO.getId());
            tipsDetailDO.setTitle(knowledgeTipDO.getTitle());
            tipsDetailDO.setSummary(knowledgeTipDO.getIntroduction());
            tipsDetailDO.setImage(knowledgeTipDO.getThumbnails());
            tipsList.add(tipsDetailDO);
        }
        tipsSerializableList.setList(tipsList);
        tipsSerializableList.setTag(String.valueOf(pos));
        String title = getString(R.string.knowledges_yunqi);
        PregnancyToolDock.enterToolActivity.startTipsDetails(getActivity(), tipsSerializableList, title, null);
    }

    /**
     * Sets only the footer's visibility, spinner and text. GONE hides the whole footer, and NODATA
     * leaves it as it was.
     */
    private void setLoadMoreState(LOAD_MORE_STATE state) {
        switch (state) {
            case LOADING:
                footerView.setVisibility(View.VISIBLE);
                footerProgress.setVisibility(View.VISIBLE);
                footerText.setText(getString(R.string.loading_more));
                break;
            case COMPLETE:
                footerProgress.setVisibility(View.GONE);
                footerView.setVisibility(View.VISIBLE);
                footerText.setText(getString(R.string.loading_complete));
                break;
            case GONE:
                footerView.setVisibility(View.GONE);
                break;
            case ERROR:
                footerView.setVisibility(View.VISIBLE);
                footerProgress.setVisibility(View.GONE);
                footerText.setText(getString(R.string.loading_error));
                break;
            case NODATA:
            default:
                break;
        }
    }

    /**
     * Every week's fragment can receive these events, so only the one whose week matches acts on
     * it.
     */
    public void onEventMainThread(KnowledgeTipController.KnowledgeTipByWeekEvent event) {
        if (event.week == week) {
            isRequesting = false;
            loadingView.setStatus(0);
            pullListView.onRefreshComplete();

            // Network loss is checked again on reply, since it may have dropped while the request
            // was in flight.
            if (!NetWorkStatusUtils.isNetworkAvailable(getActivity())) {
                loadingView.setStatus(LoadingView.STATUS_NONETWORK);
                setLoadMoreState(LOAD_MORE_STATE.GONE);
                if (isLoadingMore) {
                    // Undoes the page increase from loadMore, so the next attempt asks for the
                    // same page again.
                    page -= 1;
                }
            } else {
                List<KnowledgeTipDO> results = event.tips;
                // On an empty reply, paging shows the footer as complete while a refresh shows the
                // no-data view; either way hasMore is set to false.
                if (results == null || results.size() == 0) {
                    hasMore = false;
                    if (isLoadingMore) {
                        setLoadMoreState(LOAD_MORE_STATE.COMPLETE);
                    } else {
                        loadingView.setStatus(LoadingView.STATUS_NODATA);
                        setLoadMoreState(LOAD_MORE_STATE.GONE);
                    }
                } else {
                    tips.addAll(results);
                    setLoadMoreState(LOAD_MORE_STATE.COMPLETE);
                    hasMore = true;
                    // If no adapter exists yet, one is created here over the same tips list and
                    // gets the exposure listener.
                    if (adapter == null) {
                        adapter = new KnowledgeTipAdapter(getActivity(), tips, mController.getReaderManager());
                        setExposureListener(adapter);
                        listView.setAdapter(adapter);
                    } else {
                        // Read states are updated before the redraw, so tips that were just added
                        // show whether they have been read.
                        adapter.refreshReadStates();
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    /**
     * onExpose returns true only when a report was sent, which needs both a source string and
     * exposureEnabled. It reports floor as the position and looks the tip id up in tips at that
     * position.
     */
    public void setExposureListener(KnowledgeTipAdapter adapter) {
        adapter.setExposureListener(new KnowledgeTipAdapter.ExposureListener() {
            @Override
            public boolean onExpose(KnowledgeTipDO tipDO, int position) {
                boolean isExpose = false;
                //上报Tips曝光数据
                if (!TextUtils.isEmpty(fromSource) && exposureEnabled) {
                    isExpose = true;
                    HomeTipsStaticDO htsdo = new HomeTipsStaticDO();
                    htsdo.from = fromSource;
                    htsdo.action = 1;
                    htsdo.floor = position;
                    htsdo.tips_id = String.valueOf(tips.get(position).getId());
                    mController.reportTipsExposure(getContext(), htsdo);
                }
                return isExpose;
            }
        });
    }
}
