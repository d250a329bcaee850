/*
 * Shows the goods of one flash-sale date as a paged RecyclerView list with a status footer and a
 * loading view. The date comes from the pageIndex in the arguments or saved state, resolved
 * through a FlashSaleDataManager; this is the manager set by setDataManager before onCreate, or
 * else a locally created one. onActivityCreated builds the presenter and adapters and asks for
 * page 1. Requests run requestData → requestPage → FlashSalePresenter, and onListDataLoaded hands
 * results to applyListData, which appends or replaces items, records hasMore and currentPage, and
 * updates the footer and loading view. The refresh listener, a retry tap on the loading view and
 * the scroll-end listener all lead back into requestData.
 */
package com.oblatia.ecomain.ui.flashsale;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.oblatia.ecobase.manager.EcoExposureManager;
import com.oblatia.ecobase.statistics.EcoStatisticsManager;
import com.oblatia.ecobase.ui.EcoBaseFragment;
import com.oblatia.ecobase.utils.EcoListviewFooterHelper;
import com.oblatia.ecobase.view.EcoAKeyTopView;
import com.oblatia.ecobase.widget.recycle.WrapAdapter;
import com.oblatia.ecobase.widget.scrollablelayout.EndlessRecyclerOnScrollListener;
import com.oblatia.ecobase.widget.scrollablelayout.ScrollableHelper;
import com.oblatia.ecobase.widget.swipetoloadlayout.OnRefreshListener;
import com.oblatia.ecobase.widget.swipetoloadlayout.RefreshHeader;
import com.oblatia.ecobase.widget.swipetoloadlayout.SwipeToLoadLayout;
import com.oblatia.ecomain.R;
import com.oblatia.ecomain.adpter.FlashSaleGoodsAdapter;
import com.oblatia.ecomain.event.SwitchFlashSaleTimePageEvent;
import com.oblatia.ecomain.manager.FlashSaleDataManager;
import com.oblatia.ecomain.model.FlashSaleCommonDataModel;
import com.oblatia.ecomain.model.FlashSaleListDataModel;
import com.oblatia.ecomain.presenter.FlashSalePresenter;
import com.oblatia.ecomain.presenter.view.IFlashSalePresenterView;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.NetWorkStatusUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

/***
 * 单个日期的商品列表
 */
public class FlashSaleGoodsListFragment extends EcoBaseFragment implements ScrollableHelper.ScrollableContainer,
        IFlashSalePresenterView {

    /**
     * Read from both the arguments and the saved state; it is the only key initArguments reads
     * from the arguments, and a missing value means index 0.
     */
    public static final String PAGE_INDEX_KEY = "flash_sale_current_page_index";
    /**
     * This key and HAS_NEXT_TIME_KEY are only written in onSaveInstanceState and read back from a
     * saved bundle.
     */
    private static final String DATE_MODEL_KEY = "flash_sale_date_model";
    private static final String HAS_NEXT_TIME_KEY = "flash_sale_has_next_time";

    //无网络时延时切换为无网络状态的时间
    private static final int LOAD_RESET_DELAY_MS = 2000;

    private SwipeToLoadLayout refreshLayout;
    private RecyclerView recyclerView;
    private RefreshHeader refreshHeader;

    private LoadingView loadingView;
    /**
     * Holds the first visible item position, updated on every scroll; scrollToLastPosition returns
     * the list to it.
     */
    private int lastVisiblePosition;
    //底部数据loading状态的FooterView
    private View footerView;

    //展示列表item的recyclerViewAdapter
    private FlashSaleGoodsAdapter goodsAdapter;
    /**
     * Wraps goodsAdapter so footerView follows the goods; notifyDataSetChanged is sent to this
     * wrapper.
     */
    private WrapAdapter wrapAdapter;

    //基础数据管理器
    private FlashSaleDataManager dataManager;
    /**
     * Created in checkPresentPrompt; requestPage dereferences it, so requests must come after
     * checkPresentPrompt has run.
     */
    private FlashSalePresenter presenter;

    //用于通知数据变化的监听器
    private IListDataFetchCompleted fetchListener;

    //列表数据model
    private FlashSaleListDataModel listDataModel;

    //从主模块的基础数据model
    private FlashSaleCommonDataModel.DateListBean dateModel;

    //是否还有更多数据
    private boolean hasMore;
    //是否有下一个专场，用于判断商品列表底部的文本提示内容
    private boolean hasNextTime;

    /**
     * Page number of the last result received; it is 0 before the first one, and a load-more asks
     * for currentPage + 1.
     */
    private int currentPage;

    //当前专场数据的索引
    private int pageIndex;
    //当前专场的status
    private int status;
    //当前专场的dateId
    private int dateId;

    public void scrollToLastPosition() {
        // Does nothing until initViews has found the list.
        if (recyclerView != null) {
            recyclerView.scrollToPosition(lastVisiblePosition);
        }
    }

    /**
     * 刷新专场商品列表的外部通知方法
     *
     * @param isManual true代表手动刷新，false 代表自动刷新
     * @param hasData  是否有基础数据
     */
    public void refreshData(boolean isManual, boolean hasData) {
        // Only a manual refresh without base data sets the spinner going itself; every call then
        // requests page 1 as a load-new request, which when offline just ends the refresh instead
        // of showing the no-network page.
        if (isManual && !hasData) {
            refreshLayout.setRefreshing(true);
            refreshHeader.onRefresh();
        }
        requestData(true, false);
    }

    @Override
    public void onCommonDataLoaded(Object object) {
        applyCommonData((FlashSaleCommonDataModel) object);
    }

    @Override
    public void onListDataLoaded(Object object) {
        // The result must be a FlashSaleListDataModel; any other type fails the cast.
        applyListData((FlashSaleListDataModel) object);
    }

    @Override
    public void onHeadDataLoaded(Object object) {
        updateCommonData((FlashSaleCommonDataModel) object);
    }

    /**
     * Implemented by the parent; onFetchFinished calls onLoadFailed each time a fetch ends.
     */
    public interface IListDataFetchCompleted {
        public void onLoadFailed();
    }

    /**
     * args should carry PAGE_INDEX_KEY; without it the fragment shows the date at index 0.
     */
    public static FlashSaleGoodsListFragment newInstance(@NonNull Bundle args) {
        FlashSaleGoodsListFragment fragment = new FlashSaleGoodsListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_flash_sale_goods_list;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Parsing here, before the view is built, means status, pageIndex and dateId are ready
        // when checkPresentPrompt configures the adapter.
        initArguments(savedInstanceState);
    }

    @Override
    protected void beforeInitView(View view) {
        super.beforeInitView(view);
    }

    /**
     * 解析传入的 bundle
     */
    private void initArguments(Bundle bundle) {
        Bundle arguments = getArguments();
        // Only the index is read from the arguments; the date bean comes from dataManager, which
        // is still null here unless setDataManager was called before onCreate.
        if (arguments != null) {
            pageIndex = arguments.getInt(PAGE_INDEX_KEY, 0);
            dateModel = dataManager != null ?
                    dataManager.getDateBean(pageIndex) : null;
        }

        // A saved state overrides the argument index and supplies the date bean only when the
        // manager did not; hasNextTime is read from here alone, so it is false on a fresh start.
        if (bundle != null) {
            pageIndex = bundle.getInt(PAGE_INDEX_KEY, 0);
            if (dateModel == null)
                dateModel = (FlashSaleCommonDataModel.DateListBean)
                        bundle.getSerializable(DATE_MODEL_KEY);

            hasNextTime = bundle.getBoolean(HAS_NEXT_TIME_KEY);
        }
        // Fills any missing manager, date bean or list model, so dateModel is non-null below; an
        // empty bean yields its default status and id.
        isPromptBlocking();
        status = dateModel.status;
        dateId = dateModel.id;
        LogUtils.debug("FlashSaleMainFragment", "init variables, date id:  " + dateId);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores exactly the three values initArguments can restore from a saved bundle, with the
        // date bean as a Serializable.
        if (outState != null) {
            outState.putInt(PAGE_INDEX_KEY, pageIndex);
            outState.putSerializable(DATE_MODEL_KEY, dateModel);
            outState.putBoolean(HAS_NEXT_TIME_KEY, hasNextTime);
        }
    }

    /**
     * To supply the date bean it must be set before onCreate; a manager set later but before
     * onActivityCreated is still used for date counts and receives the presenter.
     */
    public void setDataManager(FlashSaleDataManager dataManager) {
        this.dataManager = dataManager;
    }

    private void isPromptBlocking() {
        // Creates a default for each of the three models that is still null; initArguments,
        // isExcludedPage and applyListData call it so they can rely on non-null fields, and a null
        // result passed to applyListData becomes a fresh model.
        if (dataManager == null)
            dataManager = new FlashSaleDataManager(getActivity());
        if (dateModel == null)
            dateModel = new FlashSaleCommonDataModel.DateListBean();
        if (listDataModel == null)
            listDataModel = new FlashSaleListDataModel();
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        titleBarCommon.setVisibility(View.GONE);
        initViews(view);
        bindListeners();
    }

    @Override
    protected void onFragmentReady() {
        super.onFragmentReady();

        // Exposure tracking is keyed to this date: the page info carries flashsale_id plus the id,
        // and the parameters add the id, status and start_time of dateModel.
        getExposureManager().setPageInfo("044", "flashsale_id"
                + dateModel.id);
        TreeMap<String, String> datas = EcoExposureManager.getInstance().createParams("044000000");
        datas.put("flashsale_id", String.valueOf(dateModel.id));
        datas.put("status", String.valueOf(dateModel.status));
        datas.put("start_time", String.valueOf(dateModel.start_time));
        getExposureManager().setExposureParams(datas);
    }

    private void initViews(View view) {
        refreshLayout = (SwipeToLoadLayout) view.findViewById(R.id.flash_sale_refresh);
        refreshLayout.setRefreshEnabled(false);
        refreshHeader = (RefreshHeader) view.findViewById(R.id.pull_refresh_header);
        refreshHeader.setRefreshText(getResources().getString(R.string.pull_to_refresh_pull_label));

        recyclerView = (RecyclerView) view.findViewById(R.id.list_goods);
        loadingView = (LoadingView) view.findViewById(R.id.loadingView);

        // Inflated once and hidden until applyListData finds items; checkPresentPrompt attaches it
        // to the wrapper.
        footerView = EcoListviewFooterHelper.inflateFooter(getActivity()
                .getLayoutInflater(), R.layout.footer_layout_flash_sale_list);
        footerView.setVisibility(View.GONE);
    }

    private void checkPresentPrompt() {
        // Runs from onActivityCreated, after initView, so recyclerView and footerView exist;
        // presenter and adapters are only built once, but the footer is cleared before being added
        // so it never appears twice.
        if (presenter == null) {
            presenter = new FlashSalePresenter(this);
        }
        dataManager.setPresenter(presenter);

        if (goodsAdapter == null) {
            goodsAdapter = new FlashSaleGoodsAdapter(getActivity());
            // The adapter gets the date's status, index and id only when first created; they are
            // not pushed again later.
            goodsAdapter.setDateInfo(status, pageIndex, dateId);
            goodsAdapter.setDataManager(dataManager);
            goodsAdapter.setExposureListener(this);
        }

        if (wrapAdapter == null)
            wrapAdapter = new WrapAdapter<>(goodsAdapter);

        wrapAdapter.clearFooterViews();
        wrapAdapter.addFooterView(footerView);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(wrapAdapter);

        currentPage = 0;

        // The initial load is neither refresh nor load-more, so offline it shows the loading
        // view's no-network state rather than a toast.
        requestData(false, false);
    }

    /**
     * 设置底部FooterView的显示
     */
    private void setUserVisible(boolean mVisible) {
        if (mVisible) {
            footerView.setVisibility(View.VISIBLE);
            // Becomes true if another date follows this index or it was already true: with 3
            // dates, index 1 gives 1 < 2, true; index 2 stays false unless restored as true.
            hasNextTime = pageIndex < (dataManager.getDateCount() - 1)
                    || hasNextTime;

            // With more pages the footer shows the loading text; with no more pages and no next
            // date it shows the no-more tip; with no more pages but a next date the state text is
            // left unchanged.
            if (hasMore) {
                EcoListviewFooterHelper.setFooterState(footerView, EcoListviewFooterHelper.ListViewFooterState.LOADING,
                        getResources().getString(R.string.eco_load_more));
            } else {
                if (!hasNextTime) {
                    EcoListviewFooterHelper.setFooterState(footerView, EcoListviewFooterHelper.ListViewFooterState.COMPLETE,
                            getResources().getString(R.string.special_nomore_tips));
                }
            }

            updateFooterViews(hasMore, hasNextTime);
        } else {
            footerView.setVisibility(View.GONE);
        }
    }

    private void updateFooterViews(boolean hasMore, boolean hasNextDate) {
        // The two footer parts are exclusive: linearTop shows while pages remain or when there is
        // no next date, and tv_footer only when the list is finished and a next date exists, e.g.
        // hasMore false, hasNextDate true shows tv_footer.
        View linearTop = footerView.findViewById(R.id.linearTop);
        if (linearTop != null) {
            linearTop.setVisibility(hasMore || !hasNextDate ? View.VISIBLE : View.INVISIBLE);
        }
        View tvFooter = footerView.findViewById(R.id.tv_footer);
        if (tvFooter != null) {
            tvFooter.setVisibility(hasMore || !hasNextDate ? View.GONE : View.VISIBLE);
        }
    }

    /***
     * 加载商品列表数据
     *
     * @param loadNew  是否为下拉动作触发的加载新数据请求
     * @param isLoadMore  是否为加载更多数据
     */
    private void requestData(boolean loadNew, boolean isLoadMore) {
        if (!NetWorkStatusUtils.isNetworkAvailable(getActivity().getApplicationContext())) {
            // Offline, a refresh just stops the pull, a load-more marks the footer as failed, and
            // both show a toast; the initial load uses the loading view, whose switch to
            // no-network waits LOAD_RESET_DELAY_MS (2000 ms) if it is spinning.
            if (isLoadMore || loadNew) {
                if (loadNew) {
                    stopRefreshing();
                } else if (isLoadMore) {
                    EcoListviewFooterHelper.setFooterState(footerView, EcoListviewFooterHelper.ListViewFooterState.COMPLETE,
                            getResources().getString(R.string.load_fail));
                }
                ToastUtils.showToast(getActivity(), getResources().getString(R.string.network_error_no_network));
            } else {
                loadingView.setVisibility(View.VISIBLE);
                if (loadingView.getStatus() == LoadingView.STATUS_LOADING) {
                    loadingView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (loadingView != null) {
                                loadingView
                                        .setStatus(LoadingView.STATUS_NONETWORK);
                            }
                        }
                    }, LOAD_RESET_DELAY_MS);
                } else {
                    loadingView.setStatus(LoadingView.STATUS_NONETWORK);
                }
            }
        } else if (!isLoadMore || hasMore) {
            requestPage(loadNew, isLoadMore);
        }
    }

    private boolean isExcludedPage() {
        isPromptBlocking();
        // True when no items are held yet (null or empty item_list); requestPage passes it as
        // isLoadMain.
        return listDataModel.item_list == null
                || listDataModel.item_list.size() <= 0;
    }

    /**
     * @param isLoadNew  是否为刷新数据触发的请求
     * @param isLoadMore 是否为加载更多的数据请求
     */
    private void requestPage(boolean isLoadNew, boolean isLoadMore) {
        // A load-more asks for currentPage + 1 (page 3 after page 2 arrived); any other request
        // asks for page 1, and isLoadNew is not passed on.
        int pageNo = isLoadMore ? currentPage + 1 : 1;
        boolean isLoadMain = isExcludedPage();
        this.presenter.requestGoodsList(isLoadMain, pageNo, dateId, false, true);
    }

    private void hideTopNotify() {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }

    public class ScrollToPageTopEvent {
    }

    private void bindListeners() {
        View tvFooter = footerView.findViewById(R.id.tv_footer);
        if (tvFooter != null) {
            tvFooter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Recomputes the next date from the manager alone, ignoring the restored
                    // hasNextTime; the statistic with start_time is sent before
                    // SwitchFlashSaleTimePageEvent(pageIndex + 1) is posted.
                    boolean hasNextDate = pageIndex < (dataManager.getDateCount() - 1);
                    if (hasNextDate) {
                        EcoStatisticsManager.getInstance().prepareModel("044");
                        Map<String, Object> extendParams = EcoStatisticsManager.getInstance().createEmptyParams();
                        if (dateModel != null) {
                            extendParams.put("start_time", "" + dateModel.start_time);
                        }
                        EcoStatisticsManager.getInstance().sendSourceStatisticsAndReset("044", "003000", 0, extendParams);


                        EventBus.getDefault().post(new SwitchFlashSaleTimePageEvent(pageIndex + 1));
                    }
                }
            });
        }

        //顶部上下滑动箭头
        aKeyTopView.setOnAKeyTopClickListener(new EcoAKeyTopView.OnAKeyTopClickListener() {
            @Override
            public void onAKeyTopClick() {
                // Scrolls this list to the top and posts ScrollToPageTopEvent for subscribers
                // elsewhere.
                hideTopNotify();
                EventBus.getDefault().post(new ScrollToPageTopEvent());

            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Treated as a manual refresh without base data, so refreshData starts the header
                // spinner itself.
                refreshData(true, false);
            }
        });

        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored while loading; otherwise the view returns to loading and page 1
                // is requested again.
                if (loadingView.getStatus() != LoadingView.STATUS_LOADING) {
                    loadingView.setStatus(LoadingView.STATUS_LOADING);
                    requestData(false, false);
                }
            }
        });

        recyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadMore(View nextView) {
                // hasMore is checked here and again in requestData.
                if (hasMore) {
                    requestData(false, true);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Keeps the first visible position current for scrollToLastPosition.
                if (FlashSaleGoodsListFragment.this.recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                    LinearLayoutManager llm = (LinearLayoutManager) FlashSaleGoodsListFragment.this.recyclerView.getLayoutManager();
                    lastVisiblePosition = llm.findFirstVisibleItemPosition();
                }

            }

            @Override
            protected void onShowKeyTop() {
                aKeyTopView.show();
            }

            @Override
            protected void onHideKeyTop() {
                aKeyTopView.hide();
            }
        });
    }

    /**
     * 设置数据加载监听器
     */
    public void setFetchListener(IListDataFetchCompleted listener) {
        // A null listener is ignored, so once set the listener can be replaced but not cleared.
        if (listener != null && fetchListener != listener) {
            fetchListener = listener;
        }
    }

    private void stopRefreshing() {
        refreshLayout.setRefreshing(false);
        refreshHeader.onComplete();
    }

    /** The list was switched to: a pull still shown from before is ended. */
    public void resetPullState() {
        // Does nothing before initViews has found both views.
        if (refreshLayout != null && refreshHeader != null) {
            stopRefreshing();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after the view is created, so checkPresentPrompt can configure recyclerView.
        checkPresentPrompt();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * @param isShow   是否显示加载状态
     * @param hasError 是否为加载数据出错
     */
    @Override
    public void setLoadingState(boolean isShow, boolean hasError) {
        // Without an error the status is loading when online and no-network when offline; with an
        // error it is no-data when online and no-network when offline; hiding sets no status.
        int visibility = isShow ? View.VISIBLE : View.GONE;
        loadingView.setVisibility(visibility);
        if (isShow) {
            if (!hasError) {
                if (NetWorkStatusUtils.isConnected(getActivity())) {
                    loadingView.setStatus(getActivity(),
                            LoadingView.STATUS_LOADING);
                } else {
                    loadingView.setStatus(getActivity(),
                            LoadingView.STATUS_NONETWORK);
                }
            } else {
                if (NetWorkStatusUtils.isConnected(getActivity())) {
                    loadingView.setStatus(getActivity(),
                            LoadingView.STATUS_NODATA);
                } else {
                    loadingView.setStatus(getActivity(),
                            LoadingView.STATUS_NONETWORK);
                }
            }
        }
    }

    @Override
    public View getScrollableView() {
        return recyclerView;
    }

    @Override
    public void onFetchFinished() {
        // Every finished fetch stops any pull refresh and reports to fetchListener through
        // onLoadFailed.
        stopRefreshing();
        if (fetchListener != null) {
            fetchListener.onLoadFailed();
        }
    }

    public void applyCommonData(FlashSaleCommonDataModel commonData) {

    }

    public void updateCommonData(FlashSaleCommonDataModel commonData) {

    }

    public void applyListData(FlashSaleListDataModel listData) {
        listDataModel = listData;
        isPromptBlocking();
        // Page numbers above 1 append to the adapter and page 1 replaces its items, e.g. a page 2
        // result follows page 1's goods; the items are copied into a new list first.
        hasMore = listDataModel.has_more;
        currentPage = listDataModel.page;
        boolean isValidList = (listDataModel.item_list != null);

        if (isValidList) {
            boolean append = currentPage > 1;
            goodsAdapter.updateData(new ArrayList<>(listDataModel.item_list),
                    append);
            wrapAdapter.notifyDataSetChanged();
        }
        // Emptiness is judged on the adapter, not on this page: an empty page 2 after a filled
        // page 1 keeps the footer, while an empty list hides it and shows the loading view's error
        // state.
        boolean isEmpty = goodsAdapter.getItemCount() <= 0;
        setUserVisible(!isEmpty);
        setLoadingState(isEmpty, isEmpty);
    }
}
