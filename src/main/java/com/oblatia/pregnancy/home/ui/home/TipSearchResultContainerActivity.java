/*
 * Shows paged search results for knowledge tips, with ads mixed in. Each page is requested through
 * the injected controller, and the results come back in onEventMainThread. That method appends
 * them to the shared tips list, clears the loading state and builds the tip and ad adapters on the
 * first page only. Scrolling to the footer asks for the next page, guarded by loadPending and the
 * loading view status. Ads are requested after pages arrive until one ad request succeeds. Item
 * clicks and exposures map list rows back to tips before they open details or send statistics.
 */
package com.oblatia.pregnancy.home.ui.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.OnCrListener;
import com.quavolix.crsdk.adapter.SearchAllResultAdAdapter;
import com.quavolix.crsdk.listener.OnCRClickListener;
import com.quavolix.crsdk.model.ACTION;
import com.quavolix.crsdk.model.CRBaseReqInfo;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.CR_ID;
import com.quavolix.crsdk.util.ViewUtil;
import com.oblatia.app.common.support.BeanManager;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshListView;
import com.oblatia.pregnancy.data.HomeRecentAttationStaticDO;
import com.oblatia.pregnancy.data.HomeTipsStaticDO;
import com.oblatia.pregnancy.data.KnowledgeTipDO;
import com.oblatia.pregnancy.data.SerializableList;
import com.oblatia.pregnancy.data.TipsDetailDO;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.home.base.PregnancyHomeApp;
import com.oblatia.pregnancy.home.base.PregnancyHomeBaseActivity;
import com.oblatia.pregnancy.home.ui.home.search.SearchBaseFragment;
import com.oblatia.pregnancy.tools.controller.KnowledgeTipController;
import com.oblatia.pregnancy.tools.event.KnowledgeTipEvent;
import com.oblatia.pregnancy.tools.outside.PregnancyToolDock;
import com.oblatia.pregnancy.tools.proxy.PregnancyTool2PregnancyStub;
import com.oblatia.pregnancy.tools.ui.tools.knowledge.KnowledgeTipAdapter;
import com.oblatia.sdk.core.NetWorkStatusUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

/**
 * Description:搜索结果tip列表，增加广告
 */
public class TipSearchResultContainerActivity extends PregnancyHomeBaseActivity {

    private PullToRefreshListView pullToRefreshListView;
    private ListView listView;
    private TextView footerText;
    private ProgressBar footerProgressBar;
    private LoadingView loadingView;
    private KnowledgeTipAdapter tipAdapter;
    private SearchAllResultAdAdapter adAdapter;
    private View footerView;
    /**
     * Index of the last visible list row, updated on each scroll and compared with the ad
     * adapter's count to decide when to load more.
     */
    private int lastVisiblePosition;
    @Inject
    KnowledgeTipController knowledgeTipController;
    /**
     * True from the moment a page request is sent until its event arrives, so scrolling cannot
     * send a second request for the same page.
     */
    private boolean loadPending;
    /**
     * All tips loaded so far, in load order. The tip adapter is built over this same list, and its
     * size and last id form the paging cursor.
     */
    private List<KnowledgeTipDO> tips = new ArrayList<KnowledgeTipDO>();
    /**
     * Set only once an ad request completes, after which requestAd does nothing.
     */
    private boolean adLoaded = false;
    private String keyword;
    /**
     * Taken from the from extra; when it is empty, click and exposure statistics send only the
     * recent attention report and skip the tips report.
     */
    private String fromSource;//tips来源，用于node3静态

    /**
     * Starts this screen from the application context, so FLAG_ACTIVITY_NEW_TASK is needed. The
     * title extra serves as both the search keyword and the page title, and readers fall back to a
     * page size of 15.
     */
    public static void searching(String keyword, int pagesize, String from) {
        Intent intent = new Intent(PregnancyHomeApp.getContext(), TipSearchResultContainerActivity.class);
        intent.putExtra("title", keyword);
        intent.putExtra("pageSize", pagesize);
        intent.putExtra("from", from);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PregnancyHomeApp.getContext().startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.knowledge_search_fragment);
        // 初始化组件
        initViews();

        // The keyword is kept in a field because the click statistics read it later.
        String keyword = getIntent().getStringExtra("title");
        this.keyword = keyword;
        titleBarCommon.setTitle(keyword);
        fromSource = getIntent().getStringExtra("from");
        //从 0开始
        loadTips(keyword, getIntent().getIntExtra("pageSize", 15));

    }

    /**
     * 初始化组建
     */
    private void initViews() {
        pullToRefreshListView = (PullToRefreshListView) this.findViewById(R.id.pulllistview);
        loadingView = (LoadingView) this.findViewById(R.id.loadingView);
        listView = pullToRefreshListView.getRefreshableView();

        // The footer is inflated from the tools module layout and added hidden;
        // updateLoadMoreState later shows it with a spinner, an error text or a completion text.
        footerView = ViewFactory.from(PregnancyHomeApp.getContext()).getLayoutInflater()
                .inflate(com.oblatia.pregnancy.tools.R.layout.publci_list_footer_more, null);
        footerText = (TextView) footerView.findViewById(com.oblatia.pregnancy.tools.R.id.tv_footer);
        footerProgressBar = (ProgressBar) footerView.findViewById(com.oblatia.pregnancy.tools.R.id.pb_footer);
        footerProgressBar.setVisibility(View.GONE);
        footerView.setVisibility(View.GONE);
        listView.addFooterView(footerView);

        // Consumes every touch on the footer so that it does not react like a list row.
        footerView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // 重新加载
        loadingView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Taps on the loading view retry only when no load is running, and they read the
                // keyword and page size from the launch intent again.
                int loadStatus = loadingView.getStatus();
                if (LoadingView.STATUS_LOADING != loadStatus) {
                    loadTips(getIntent().getStringExtra("title"), getIntent().getIntExtra("pageSize", 15));
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                // Ad rows are ignored. For tip rows, the list position is turned into the index
                // within tips, which the rest of this handler uses.
                if (adAdapter == null || adAdapter.isOrigData(pos)) {
                    if (adAdapter != null)
                        pos = adAdapter.getOrigPos(pos);
                    // 跳转到详情页
                    SerializableList<TipsDetailDO> serializableList = new SerializableList<TipsDetailDO>();
                    List<TipsDetailDO> ttds = new ArrayList<TipsDetailDO>();
                    // Every loaded tip is copied into the detail list, and the tag carries the
                    // clicked index, so the detail screen gets the whole list along with the tip
                    // to start from.
                    for (KnowledgeTipDO ktdo : tips) {
                        TipsDetailDO tddo = new TipsDetailDO();
                        tddo.setUrl(ktdo.getUrl());
                        tddo.setId(ktdo.getId());
                        tddo.setTitle(ktdo.getTitle());
                        tddo.setSummary(ktdo.getIntroduction());
                        tddo.setImage(ktdo.getThumbnails());
                        ttds.add(tddo);
                    }
                    serializableList.setList(ttds);
                    serializableList.setTag("" + pos);
                    // The report title defaults to the first string. It is replaced by the baby
                    // mode string, or failing that by the pregnancy mode string.
                    String reportTitle = getString(com.oblatia.pregnancy.tools.R.string.knowledges_beiyun);
                    if (knowledgeTipController.isBabyMode()) {
                        reportTitle = getString(com.oblatia.pregnancy.tools.R.string.knowledges_yuer);
                    } else if (knowledgeTipController.isPregnancyMode()) {
                        reportTitle = getString(com.oblatia.pregnancy.tools.R.string.knowledges_yunqi);
                    }
                    PregnancyToolDock.enterToolActivity.startTipsDetails(TipSearchResultContainerActivity.this, serializableList, reportTitle, null);
                    // The tip is marked read and the list is redrawn so that its row shows the
                    // read state.
                    tipAdapter.markRead(pos);
                    adAdapter.notifyDataSetChanged();
                    AnalysisClickAgent.onEvent(TipSearchResultContainerActivity.this, "gxts-dj");
                    // node3 最近关注 点击
                    HomeRecentAttationStaticDO hrasdo = new HomeRecentAttationStaticDO();
                    hrasdo.code = 2;
                    hrasdo.func = 2;
                    hrasdo.key_id = TipSearchResultContainerActivity.this.keyword;
                    hrasdo.tips_id = String.valueOf(tips.get(pos).getId());
                    knowledgeTipController.reportRecentAttentionExposure(TipSearchResultContainerActivity.this, hrasdo);
                    if (!TextUtils.isEmpty(fromSource)) {
                        // node3 知识类型 点击
                        HomeTipsStaticDO htsdo = new HomeTipsStaticDO();
                        htsdo.from = fromSource;
                        htsdo.action = 2;
                        htsdo.floor = pos;
                        htsdo.tips_id = String.valueOf(tips.get(pos).getId());
                        knowledgeTipController.reportTipsExposure(TipSearchResultContainerActivity.this, htsdo);
                    }
                }

            }
        });
        pullToRefreshListView.setPullToRefreshEnabled(false);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                try {
                    // Before the first page arrives adAdapter is null, so the exception from this
                    // line is caught below and scrolling loads nothing until then.
                    int lastPos = adAdapter.getCount();
                    if (lastPos == 0) {
                        return;
                    }
                    int loadStatus = loadingView.getStatus();
                    // 正在加载更多时，等待加载结束
                    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                            && LoadingView.STATUS_LOADING != loadStatus
                            && !loadPending
                            && lastVisiblePosition == lastPos) {
                        // The footer shows a spinner while the next page loads. With no connection
                        // it shows an error text and a toast instead, and no request is sent.
                        if (NetWorkStatusUtils.isConnected(PregnancyHomeApp.getContext())) {
                            loadTips(getIntent().getStringExtra("title"), getIntent().getIntExtra("pageSize", 15));
                            updateLoadMoreState(SearchBaseFragment.LOAD_MORE_STATE.LOADING);
                        } else {
                            updateLoadMoreState(SearchBaseFragment.LOAD_MORE_STATE.ERROR);
                            ToastUtils.showToastById(PregnancyHomeApp.getContext(),
                                    R.string.network_broken);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Example: with 20 ad adapter rows, a first visible row of 12 and 9 visible rows
                // give 12 - 1 + 9 = 20, which equals the count and triggers the next page once
                // scrolling stops.
                lastVisiblePosition = firstVisibleItem - 1
                        + visibleItemCount;
            }
        });
        loadingView.setStatus(LoadingView.STATUS_LOADING);
    }

    /**
     * ERROR shows the text without the spinner, LOADING shows it with the spinner, GONE hides the
     * footer, and COMPLETE shows the end text without the spinner; any other value leaves the
     * footer unchanged.
     */
    private void updateLoadMoreState(
            SearchBaseFragment.LOAD_MORE_STATE loadMoreState) {
        if (loadMoreState == SearchBaseFragment.LOAD_MORE_STATE.ERROR) {
            footerView.setVisibility(View.VISIBLE);
            footerProgressBar.setVisibility(View.GONE);
            footerText.setText(getString(com.oblatia.pregnancy.tools.R.string.loading_error));
        } else if (loadMoreState == SearchBaseFragment.LOAD_MORE_STATE.LOADING) {
            footerView.setVisibility(View.VISIBLE);
            footerProgressBar.setVisibility(View.VISIBLE);
            footerText.setText(getString(com.oblatia.pregnancy.tools.R.string.loading_more));
        } else if (loadMoreState == SearchBaseFragment.LOAD_MORE_STATE.GONE) {
            footerView.setVisibility(View.GONE);
        } else if (loadMoreState == SearchBaseFragment.LOAD_MORE_STATE.COMPLETE) {
            footerProgressBar.setVisibility(View.GONE);
            footerView.setVisibility(View.VISIBLE);
            footerText.setText(getString(com.oblatia.pregnancy.tools.R.string.loading_complete));
        }
    }

    /**
     * 加载tip列表
     *
     * @param keyword 搜索关键字
     */
    private void loadTips(String keyword, int pageSize) {
        // Without a network the loading view shows the no network state, and loadPending is left
        // as it was.
        if (!NetWorkStatusUtils.isNetworkAvailable(PregnancyHomeApp.getContext())) {
            loadingView.setStatus(LoadingView.STATUS_NONETWORK);
        } else {
            loadPending = true;
            // The cursor is the last loaded tip's id plus the count loaded so far. For the first
            // page both are 0; after 15 tips the offset is 15 and the id is the fifteenth tip's.
            knowledgeTipController.searchTipsWithPaging(keyword, tips.size() == 0 ? 0 : tips.get(tips.size() - 1).getId(), tips.size(), pageSize);
        }
    }

    /**
     * 数据拿到的时候通过eventbus直接通知页面
     */
    public void onEventMainThread(KnowledgeTipEvent event) {
        List<KnowledgeTipDO> ktds = event.tips;
        // loadPending is cleared before anything else, so any result, even an empty one, lets the
        // next scroll load again.
        loadPending = false;
        // An empty page after earlier results means the end was reached. With no results at all,
        // the loading view tells no data apart from no network.
        if (ktds == null || ktds.size() == 0) {
            if (tips.size() > 0) {
                updateLoadMoreState(SearchBaseFragment.LOAD_MORE_STATE.COMPLETE);
            } else {
                loadingView.setStatus(NetWorkStatusUtils.isNetworkAvailable(PregnancyHomeApp.getContext()) ?
                        LoadingView.STATUS_NODATA :
                        LoadingView.STATUS_NONETWORK);
            }
            return;
        }
        // New tips are appended before the adapters are touched, because both adapters read the
        // shared tips list.
        tips.addAll(ktds);
        requestAd();
        loadingView.setStatus(0);
        updateLoadMoreState(SearchBaseFragment.LOAD_MORE_STATE.GONE);
        // Adapters are created only for the first page: the ad adapter wraps the tip adapter and
        // becomes the list adapter, while later pages only refresh read states and redraw.
        if (tipAdapter == null) {
            tipAdapter = new KnowledgeTipAdapter(PregnancyHomeApp.getContext(), tips, knowledgeTipController.getReaderManager());
            adAdapter = new SearchAllResultAdAdapter(context, listView, tipAdapter);
            listView.setAdapter(adAdapter);
            tipAdapter.setExposureListener(new KnowledgeTipAdapter.ExposureListener() {
                @Override
                public boolean onExpose(KnowledgeTipDO tip, int pos) {
                    // node3 最近关注 曝光
                    HomeRecentAttationStaticDO hrasdo = new HomeRecentAttationStaticDO();
                    // Exposure statistics mirror the click ones, with code and action 1 and the
                    // keyword taken from this method's parameter.
                    hrasdo.code = 1;
                    hrasdo.func = 2;
                    hrasdo.key_id = keyword;
                    hrasdo.tips_id = String.valueOf(tip.getId());
                    knowledgeTipController.reportRecentAttentionExposure(TipSearchResultContainerActivity.this, hrasdo);
                    if (!TextUtils.isEmpty(fromSource)) {
                        // node3 知识模块 曝光
                        HomeTipsStaticDO htsdo = new HomeTipsStaticDO();
                        htsdo.from = fromSource;
                        htsdo.action = 1;
                        htsdo.floor = pos;
                        htsdo.tips_id = String.valueOf(tips.get(pos).getId());
                        knowledgeTipController.reportTipsExposure(TipSearchResultContainerActivity.this, htsdo);
                    }
                    return true;
                }
            });
        } else {
            tipAdapter.refreshReadStates();
            adAdapter.notifyDataSetChanged();
        }

    }

    private void requestAd() {
        // Returns at once after one successful ad load; a failed request leaves adLoaded false, so
        // the next page tries again.
        if (adLoaded) return;
        // The activity's hash code keys the page refresh registration and the local inventory, and
        // onDestroy removes the same key.
        int hash = hashCode();
        CRController.getInstance().addPageRefresh(CR_ID.SEARCH_ALL_RESULT.value(), hash);
        try {
        final CRRequestConfig requestConfig = new CRRequestConfig(CRBaseReqInfo.newBuilder()
                .withCr_id(CR_ID.SEARCH_ALL_RESULT)//列表接入传入
                .withAd_pos(CR_ID.SEARCH_ALL_RESULT_ITEM)
                .withMode(BeanManager.getInstance().getUserIdentify(getApplicationContext()))
                .withLocalKucunKey(hash).withOnCRClickListener(new OnCRClickListener() {
                    @Override
                    public void onClick(CRModel model) {
                        // Marks the ad clicked and posts a click statistic; the jump is handled
                        // here only when ViewUtil does not intercept it.
                        Context context = TipSearchResultContainerActivity.this;
                        model.isClicked = true;
                        CRController.getInstance().postStatics(model, ACTION.CLICK);
                        if (!ViewUtil.interceptJump(context, model)) {
                            ProtocolInterpreter.getDefault().create(PregnancyTool2PregnancyStub.class).handleADJump(context.getApplicationContext(), model, "pregnancy-home-ad");
                        }
                    }
                }).build()
        );
        String keyword = getIntent().getStringExtra("title");
        // A missing or empty title is sent as an empty keyword.
        requestConfig.setSearchKeyword(TextUtils.isEmpty(keyword) ? "" : keyword);
        CRController.getInstance().requestQuavolixAD(requestConfig, new OnCrListener() {
            @Override
            public void onComplete(HashMap<Integer, List<CRModel>> data) {
                // The ads for the item position are handed to the ad adapter together with the
                // request config, so the adapter can mix them into the list.
                adLoaded = true;
                List<CRModel> cm = data.get(CR_ID.SEARCH_ALL_RESULT_ITEM.value());
                adAdapter.setAdConfig(requestConfig);
                adAdapter.setInsertData(cm);

            }

            @Override
            public void onFail(String msg) {

            }
        });
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDestroy() {
        // Removes the page refresh registration made in requestAd, using the same hash code key
        // and the list view.
        CRController.getInstance().removePageRefresh(CR_ID.SEARCH_ALL_RESULT.value(), hashCode(), listView);
        super.onDestroy();
    }

}
