/*
 * Shows the goods of one brand area as a paged list, in one column or a two-column grid, wrapped
 * by WrapAdapter so it can carry a footer with a next-brand button. Setup runs in order:
 * beforeInitView parses the arguments and prepareData builds the presenter and adapters, initView
 * attaches them to the views, and onCreateData either shows goods passed in on entry or asks for
 * page 1. The presenter calls showSpecialTabs with each page, which resets the rows on page 1 and
 * appends them otherwise, while hasMore and currentPage drive further loads from the scroll
 * listener. A coupon model in the arguments overrides the brand area fields and adds its category
 * id to every request.
 */
package com.oblatia.ecomain.ui.special;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.oblatia.ecobase.global.EcoUriHelper;
import com.oblatia.ecobase.listener.OnRefreshCompleteListener;
import com.oblatia.ecobase.manager.EcoExposureManager;
import com.oblatia.ecobase.model.HeadPicModel;
import com.oblatia.ecobase.model.TaeChildItemModel;
import com.oblatia.ecobase.statistics.EcoStatisticsManager;
import com.oblatia.ecobase.utils.EcoListviewFooterHelper;
import com.oblatia.ecobase.utils.JSONUtils;
import com.oblatia.ecobase.view.EcoAKeyTopView;
import com.oblatia.ecobase.widget.recycle.WrapAdapter;
import com.oblatia.ecobase.widget.scrollablelayout.EndlessRecyclerOnScrollListener;
import com.oblatia.ecobase.widget.scrollablelayout.ScrollableHelper;
import com.oblatia.ecobase.widget.swipetoloadlayout.OnRefreshListener;
import com.oblatia.ecobase.widget.swipetoloadlayout.SwipeToLoadLayout;
import com.oblatia.ecomain.R;
import com.oblatia.ecomain.adpter.SpecialListWithStyleAdapter;
import com.oblatia.ecomain.model.CouponTabModel;
import com.oblatia.ecomain.model.SpecialCouponFragmentModel;
import com.oblatia.ecomain.model.SpecialGoodsModel;
import com.oblatia.ecomain.model.SpecialTabCategoryGoodModel;
import com.oblatia.ecomain.model.SpecialTabModel;
import com.oblatia.ecomain.presenter.SpecialTabCategoryPresenter;
import com.oblatia.ecomain.presenter.view.ISpecialTabCategoryPresenterView;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.sdk.core.NetWorkStatusUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class SpecialOnlyGoodsListFragment extends SpecialListBaseFragment implements ScrollableHelper.ScrollableContainer, ISpecialTabCategoryPresenterView<SpecialTabCategoryGoodModel> {

    /**
     * Tag under which the parent adds this fragment, so it can be found again.
     */
    public static final String FRAGMENT_TAG = SpecialOnlyGoodsListFragment.class.getSimpleName();
    /**
     * Mirror of the rows handed to goodsAdapter; it starts as tabModel.item_list itself, not a
     * copy.
     */
    private List<TaeChildItemModel> itemList;
    private static final int DEFAULT_PAGE = 1;
    private RecyclerView goodsRecyclerView;
    private LoadingView loadingView;
    private SwipeToLoadLayout refreshLayout;
    private OnRefreshCompleteListener refreshCompleteListener;
    private OnKeyToTopListener keyToTopListener;
    private SpecialListWithStyleAdapter goodsAdapter;
    private Button nextBrandButton;
    /**
     * False stops bottom loads: onLoadMore ignores the scroll and setUserVisible(true) returns
     * early.
     */
    private boolean hasMore;
    private WrapAdapter wrapAdapter;
    /**
     * Last page shown; the next bottom load asks for currentPage + 1.
     */
    private int currentPage;
    /**
     * Set at most once, in prepareData, and never reset; it decides how statistics models are
     * popped in onDestroy and whether the next-brand button also leaves this screen.
     */
    private boolean isAheadFromSource;
    private SpecialTabCategoryPresenter presenter;
    private View footerView;
    /**
     * Taken from the argument model stored under couponTab; its category id goes into each
     * request, and 0 is sent when it is absent.
     */
    private CouponTabModel couponTab;

    /**
     * Runs from beforeInitView after parseArguments, so pid and the flags are ready. The presenter
     * and adapters are created only while null, so repeated calls keep them.
     */
    private void prepareData() {

        Bundle arguments = getArguments();
        SpecialCouponFragmentModel couponModel = null;
        if (arguments != null) {
            couponModel = (SpecialCouponFragmentModel) arguments.getSerializable("couponTab");
            if (couponModel != null) {
                couponTab = couponModel.couponTabModel;
            }
        }

        // Both models must be non-null before the coupon model writes into goodsModel.
        isExcludedPage();
        applyCouponModel(couponModel);
        // Points at the tab model's own list, so a later clear of itemList empties that list as
        // well.
        itemList = tabModel.item_list;
        if (itemList == null) {
            itemList = new ArrayList<>();
        }
        hasMore = tabModel.has_more;
        currentPage = DEFAULT_PAGE;
        if (EcoStatisticsManager.getAppStatisticsController().isAheadBySourceId("002")) {
            isAheadFromSource = true;
        }

        if (presenter == null) {
            presenter = new SpecialTabCategoryPresenter(this);

            if (goodsModel != null) {
                presenter.getDataManager().setBrandAreaId(goodsModel.brand_area_id);
            }
        }
        if (goodsAdapter == null) {
            goodsAdapter = new SpecialListWithStyleAdapter(getActivity(), goodsModel.list_style);
            goodsAdapter.setDataManager(presenter.getDataManager());
            goodsAdapter.setExposureListener(this);
        }
        if (wrapAdapter == null) {
            // Rows come from goodsAdapter and footers are added around them; changes are announced
            // on wrapAdapter.
            wrapAdapter = new WrapAdapter(goodsAdapter);
        }
    }

    @Override
    public void setModels(SpecialGoodsModel goodsModel, SpecialTabModel tabModel) {
        this.goodsModel = goodsModel;
        this.tabModel = tabModel;
    }

    /**
     * Copies brand and timing fields from the coupon model onto goodsModel, which the parent may
     * share; a null coupon model leaves goodsModel as it is.
     */
    private void applyCouponModel(SpecialCouponFragmentModel couponModel) {
        if (couponModel != null) {
            goodsModel.brand_area_id = couponModel.brand_area_id;
            goodsModel.next_brand_area_id = couponModel.next_brand_area_id;
            goodsModel.brand_area_start_time = couponModel.brand_area_start_time;
            goodsModel.brand_area_end_time = couponModel.brand_area_end_time;
            goodsModel.now_time = couponModel.now_time;
            goodsModel.is_timer = couponModel.is_timer;
            goodsModel.list_style = couponModel.list_style;
        }
    }

    @Override
    protected void onFragmentReady() {
        super.onFragmentReady();
        // The brand area id goes into both the page info and the exposure parameters, so exposure
        // records are tied to this brand area.
        getExposureManager().setPageInfo("003", "child_brand_area_id" + goodsModel.brand_area_id);
        TreeMap<String, String> params = EcoExposureManager.getInstance().createExposureParams("003000000");
        params.put("brand_area_id", "" + goodsModel.brand_area_id);
        getExposureManager().setExposureParams(params);
    }

    @Override
    protected void beforeInitView(View view) {
        super.beforeInitView(view);
        // super parses the arguments first, and prepareData relies on that.
        prepareData();
    }


    @Override
    protected void initView(View view) {
        super.initView(view);
        refreshLayout = (SwipeToLoadLayout) view.findViewById(R.id.pull_refresh_container);
        // Pull-to-refresh is off, although onRefresh is still wired in bindListeners.
        refreshLayout.setRefreshEnabled(false);
        goodsRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_common_special_list);
        goodsRecyclerView.setLayoutManager(createLayoutManager());
        wrapAdapter.setRecyclerView(goodsRecyclerView);
        goodsRecyclerView.setAdapter(wrapAdapter);
        wrapAdapter.init();
        // This footer shows the load-state text and the next-brand button; updateFooter switches
        // it between hidden, loading and complete.
        footerView = EcoListviewFooterHelper.inflateFooter(getActivity().getLayoutInflater(), R.layout.listfooter_more_today_sale_special_concert);
        nextBrandButton = (Button) footerView.findViewById(R.id.show_next_brand);
        wrapAdapter.addFooterView(footerView);
        // 加一个空的用于撑起底部footer
        View emptyHolder = LayoutInflater.from(getActivity()).inflate(R.layout.layout_empty_space, null);
        wrapAdapter.addFooterView(emptyHolder);
        loadingView = (LoadingView) view.findViewById(R.id.loadingView);
        bindListeners();
    }

    private RecyclerView.LayoutManager createLayoutManager() {
        RecyclerView.LayoutManager manager = null;
        isExcludedPage();
        // list_style 1 gives a single column; any other value gives a two-column grid.
        if (goodsModel.list_style == 1) {
            manager = new LinearLayoutManager(getActivity());
        } else {
            manager = new GridLayoutManager(getActivity(), 2);
        }
        return manager;
    }

    @Override
    protected void onCreateData(Bundle savedInstanceState) {
        super.onCreateData(savedInstanceState);
        isExcludedPage();
        // With entry data the rows are shown at once from a copy of itemList and no request is
        // made. Otherwise the footer is hidden and page 1 is requested, or the no-network view is
        // shown.
        if (enterWithData && itemList.size() > 0) {
            goodsAdapter.addData(new ArrayList<>(itemList));
            wrapAdapter.notifyDataSetChanged();
            updateFooter(true);
        } else {
            updateFooter(false);
            setUserVisible(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // pop model
        if (isAheadFromSource) {
            EcoStatisticsManager.getInstance().popCountedModels();
        } else {
            EcoStatisticsManager.getInstance().popModel();
            if (EcoStatisticsManager.getInstance().isSourceAhead("003")) {
                EcoStatisticsManager.getInstance().pushDefaultModel(isAheadFromSource);
            }
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_special_only_goods_list;
    }

    @Override
    protected Fragment isPromptBlocking() {
        return this;
    }

    /**
     * 加载商品数据，无网络时给出提示
     */
    private void setUserVisible(boolean fromBottom) {
        // fromBottom is true for scroll-triggered loads. Offline with rows already shown, only the
        // footer and a toast report the failure; offline with nothing shown, the full-screen
        // loading view switches to no network.
        if (!NetWorkStatusUtils.isNetworkConnected(getActivity().getApplicationContext())) {
            if (fromBottom && itemList != null && itemList.size() > 0) {
                if (fromBottom) {
                    EcoListviewFooterHelper.setFooterState(footerView, EcoListviewFooterHelper.ListViewFooterState.COMPLETE, getResources().getString(R.string.load_fail));
                }
                ToastUtils.show(getAppContext(), getResources().getString(R.string.network_error_no_network));
            } else {
                loadingView.setVisibility(View.VISIBLE);
                // While the view is still loading, the switch to no network waits LOAD_DELAY_MS,
                // 2000 ms.
                if (loadingView.getStatus() == LoadingView.STATUS_LOADING) {
                    loadingView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (loadingView != null) {
                                loadingView.setStatus(LoadingView.STATUS_NONETWORK);
                            }
                        }
                    }, LOAD_DELAY_MS);
                } else {
                    loadingView.setStatus(LoadingView.STATUS_NONETWORK);
                }
            }
        } else {
            // Online, a bottom load with no more pages does nothing, while a top load always asks
            // for page 1.
            if (fromBottom && !hasMore) {
                return;
            }
            requestGoodsPage(fromBottom);
        }
    }

    public void setRefreshCompleteListener(@NonNull OnRefreshCompleteListener listener) {
        refreshCompleteListener = listener;
    }

    @Override
    public View getScrollableView() {
        return goodsRecyclerView;
    }

    /**
     * Resets to page 1 and reloads from the top; the refresh listener calls this.
     */
    public void checkPresentPrompt() {
        currentPage = DEFAULT_PAGE;
        setUserVisible(false);
    }

    private void requestGoodsPage(boolean loadMore) {
        if (presenter == null) {
            presenter = new SpecialTabCategoryPresenter(this);
            presenter.getDataManager().setBrandAreaId(goodsModel.brand_area_id);
        }
        isExcludedPage();
        // With currentPage 3 a bottom load asks for page 4 and a top load for page 1; currentPage
        // itself changes only when showSpecialTabs receives the response.
        int page = loadMore ? currentPage + 1 : DEFAULT_PAGE;
        int couponCategoryId = couponTab != null ? couponTab.coupon_category_id : 0;
        // The TreeMap keeps the parameters sorted by key; pid and adzone_id are sent only when
        // non-empty.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("page", "" + page);
        params.put("brand_area_id", "" + goodsModel.brand_area_id);
        params.put("coupon_category_id", "" + couponCategoryId);
        if (!TextUtils.isEmpty(pid)) {
            params.put("pid", pid);
        }
        if (!TextUtils.isEmpty(adzoneId)) {
            params.put("adzone_id", adzoneId);
        }
        presenter.loadCategoryData(false, params);
    }

    public void setKeyToTopListener(OnKeyToTopListener listener) {
        keyToTopListener = listener;
    }

    public OnKeyToTopListener getKeyToTopListener() {
        return keyToTopListener;
    }

    @Override
    public void showSpecialGoods(SpecialGoodsModel goodsModel) {

    }

    @Override
    public void showSpecialTabs(SpecialTabModel model) {
        //底部商品列表信息刷新
        tabModel = model;
        isExcludedPage();
        // A response is applied when the last page shown was page 1 or the response's page differs
        // from it. If page 3 arrives twice while currentPage is 3, the second copy is dropped, so
        // its rows are not appended twice.
        if (currentPage == DEFAULT_PAGE || tabModel.page != currentPage) {
            //此条件防止重复加载最后一页
            hasMore = tabModel.has_more;
            currentPage = tabModel.page;
            if (itemList != null) {
                if (currentPage <= DEFAULT_PAGE) { //第一页添加数据，分页加载不清空数据
                    // itemList may still be the previous tabModel's item_list, so this empties
                    // that list too.
                    itemList.clear();
                    goodsAdapter.clearData();
                }
                // A null item_list in the response adds nothing.
                if (tabModel.item_list != null) {
                    // itemList gets a copy while the adapter receives the response list itself.
                    itemList.addAll(new ArrayList<>(tabModel.item_list));
                    goodsAdapter.addData(tabModel.item_list);
                }
                wrapAdapter.notifyDataSetChanged();
            }
            // The footer follows the new hasMore even when the page brought no rows.
            updateFooter(true);
        }
    }

    @Override
    public void showHeaderImages(List<List<HeadPicModel>> specialHeaderModels) {

    }

    @Override
    public void stopRefresh() {
        if (refreshCompleteListener != null) {
            refreshCompleteListener.onRefreshComplete();
        }
    }

    @Override
    public void updateLoadingView(boolean isFirstRequest, boolean loadFinished) {
        isExcludedPage();
        boolean hasItems = tabModel.item_list != null && tabModel.item_list.size() > 0;
        boolean shouldDisplay = isFirstRequest && !hasItems;
        int realState = shouldDisplay ? View.VISIBLE : View.GONE;

        loadingView.setVisibility(realState);
        if (!shouldDisplay) {
            return;
        }
        if (!loadFinished) {
            if (NetWorkStatusUtils.isNetworkAvailable(getActivity())) {
                loadingView.setStatus(getActivity(), LoadingView.STATUS_LOADING);
            } else {
                loadingView.setStatus(getActivity(), LoadingView.STATUS_NONETWORK);
            }
        } else if (NetWorkStatusUtils.isNetworkAvailable(getActivity())) {
            loadingView.setStatus(getActivity(), LoadingView.STATUS_NODATA);
        } else {
            loadingView.setStatus(getActivity(), LoadingView.STATUS_NONETWORK);
        }
    }


    /**
     * Called once from initView, after every view it touches exists.
     */
    private void bindListeners() {
        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the loading view retries page 1.
                setUserVisible(false);
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                checkPresentPrompt();
            }
        });
        aKeyTopView.setOnAKeyTopClickListener(new EcoAKeyTopView.OnAKeyTopClickListener() {
            @Override
            public void onAKeyTopClick() {
                // Scrolls the goods list itself, then tells the parent listener if one is set.
                goodsRecyclerView.scrollToPosition(0);
                if (keyToTopListener != null) {
                    keyToTopListener.onKeyToTopClick();
                }
            }
        });
        goodsRecyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener() {

            @Override
            public void onLoadMore(View view) {
                // Together with the check in setUserVisible, this stops bottom loads once the last
                // page has arrived.
                if (hasMore) {
                    setUserVisible(true);
                }
            }

            @Override
            protected void onShowKeyTop() {
                aKeyTopView.show();
                if (keyToTopListener != null) {
                    keyToTopListener.onKeyToTopScroll(true);
                }
            }

            @Override
            protected void onHideKeyTop() {
                aKeyTopView.hide();
                if (keyToTopListener != null) {
                    keyToTopListener.onKeyToTopScroll(false);
                }
            }
        });
        nextBrandButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ensures goodsModel is non-null before the reads below.
                isExcludedPage();
                MobclickAgent.onEvent(getActivity(), "ppzc-xygzc");
                EcoStatisticsManager.getInstance().ensureDefaultModel();
                Map<String, String> brand_area_id = new HashMap<String, String>();
                brand_area_id.put("brand_area_id", "" + goodsModel.next_brand_area_id);
                brand_area_id.put("cur_brand_area_id", "" + goodsModel.brand_area_id);
                // Records statistics with both the next and the current brand area id, then opens
                // the next brand area's session page, passing the parameters as JSON with an empty
                // activity id and title.
                EcoStatisticsManager.getInstance().sendPageStatisticsNoUpload("003000", 0, brand_area_id);
                Map<String, String> param = new HashMap<>();
                param.put("brand_area_id", goodsModel.next_brand_area_id + "");
                param.put("activity_id", "");
                param.put("title", "");
                EcoUriHelper.open(getActivity(), "oblatia:///sale/session?params=" + JSONUtils.toJson(param, true));
                // Unless isAheadFromSource is set, this screen is left through the back action
                // after the next one opens.
                if (!isAheadFromSource) {
                    getActivity().onBackPressed();
                }
            }
        });
    }


    /**
     * false hides the whole footer. true shows the loading text while more pages remain; on the
     * last page it shows the no-more text, and shows the next-brand button only when
     * next_brand_area_id is non-zero.
     */
    private void updateFooter(boolean available) {
        if (available) {
            if (footerView.getVisibility() != View.VISIBLE) {
                footerView.setVisibility(View.VISIBLE);
            }
            isExcludedPage();
            if (!hasMore) {
                EcoListviewFooterHelper.setFooterState(footerView, EcoListviewFooterHelper.ListViewFooterState.COMPLETE, getResources().getString(R.string.special_nomore_tips));
                if (goodsModel.next_brand_area_id != 0) {
                    nextBrandButton.setVisibility(View.VISIBLE);
                    // Re-lays out the footer now that the button takes space.
                    footerView.requestLayout();
                } else {
                    nextBrandButton.setVisibility(View.GONE);
                }
            } else {
                EcoListviewFooterHelper.setFooterState(footerView, EcoListviewFooterHelper.ListViewFooterState.LOADING, getResources().getString(R.string.eco_load_more));
            }
        } else {
            if (footerView.getVisibility() != View.GONE) {
                footerView.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Lets a parent follow the back-to-top button: the click, and whether the button was shown
     * (true) or hidden (false).
     */
    public interface OnKeyToTopListener {
        void onKeyToTopClick();

        void onKeyToTopScroll(boolean isTop);
    }

}
