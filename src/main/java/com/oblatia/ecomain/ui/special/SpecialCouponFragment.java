/*
 * Shows a coupon tab as a paged goods list whose first row is a header, with a countdown, a
 * horizontal coupon strip and a remark text. Once pages run out, a footer row appears offering the
 * next brand area. The SpecialCouponFragmentModel read from the arguments is both the request sent
 * to SpecialCouponPresenter and the holder of paging state (page, isRefresh). The presenter
 * answers through showTabs and updateState. onCreateData builds the list and header from that
 * model, and setLifecycleReady creates the presenter and loads the first page. Load-more, tapping
 * the loading view and onLoadFailed reuse the same model with page or isRefresh adjusted. On
 * resume, exposures of the visible list items are recorded, and each record is stamped with the
 * brand area id.
 */
package com.oblatia.ecomain.ui.special;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.ecobase.entitys.ExposureRecordDo;
import com.oblatia.ecobase.global.EcoUriHelper;
import com.oblatia.ecobase.listener.OnRefreshCompleteListener;
import com.oblatia.ecobase.manager.EcoExposureManager;
import com.oblatia.ecobase.manager.FlashSaleTimerViewManager;
import com.oblatia.ecobase.statistics.EcoStatisticsManager;
import com.oblatia.ecobase.ui.EcoPullToRefreshFragment;
import com.oblatia.ecobase.utils.EcoListviewFooterHelper;
import com.oblatia.ecobase.utils.JSONUtils;
import com.oblatia.ecobase.utils.ViewUtil;
import com.oblatia.ecobase.view.EcoAKeyTopView;
import com.oblatia.ecobase.view.EcoTimeTextView;
import com.oblatia.ecobase.view.FlashSaleTimerView;
import com.oblatia.ecobase.widget.scrollablelayout.EndlessRecyclerOnScrollListener;
import com.oblatia.ecobase.widget.scrollablelayout.ScrollableHelper;
import com.oblatia.ecobase.widget.swipetoloadlayout.SwipeToLoadLayout;
import com.oblatia.ecomain.R;
import com.oblatia.ecomain.adpter.SpecialListWithStyleAdapter;
import com.oblatia.ecomain.model.CouponTabModel;
import com.oblatia.ecomain.model.SpecialCouponFragmentModel;
import com.oblatia.ecomain.model.SpecialTabModel;
import com.oblatia.ecomain.presenter.SpecialCouponPresenter;
import com.oblatia.ecomain.presenter.view.ISpecialCouponView;
import com.oblatia.ecomain.ui.adapter.HeaderCouponAdapter;
import com.oblatia.ecomain.ui.adapter.SpecialWrapAdapter;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.sdk.core.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 优惠券Tab
 */
public class SpecialCouponFragment extends EcoPullToRefreshFragment implements ScrollableHelper.ScrollableContainer, ISpecialCouponView {

    private SpecialCouponPresenter presenter;

    private SwipeToLoadLayout refreshLayout;
    private RecyclerView headerRecyclerView;
    private RecyclerView recyclerView;
    private RelativeLayout headerView;
    private LoadingView loadingView;
    private View footerView;

    private TextView remindView;   // 说明文案
    private View dividerView;  // 虚线
    private Button nextBrandButton;
    private SpecialListWithStyleAdapter listAdapter;
    private SpecialWrapAdapter wrapAdapter;
    private SpecialCouponFragmentModel couponModel;
    /**
     * Last page returned by the presenter; loadMore reads its has_more and page to decide whether
     * and which page to request next.
     */
    private SpecialTabModel tabModel; // TabModel缓存，用于请求下一页使用
    private EcoTimeTextView endTimeView;
    private FlashSaleTimerView flashSaleTimerView;
    private LinearLayout bottomTimerLayout;
    private View timerLayout;
    private String timerKey, timerTag;
    /**
     * A list_style of 1 gives a single-column LinearLayoutManager; any other value gives a
     * two-column GridLayoutManager.
     */
    public static final int STYLE_LINEAR = 1; // 横条样式
    public static final int STYLE_GRID = 2; // 方块样式
    /**
     * Supplied by a host fragment and fired from onRefreshFinished so the host can close its own
     * pull-to-refresh frame.
     */
    private OnRefreshCompleteListener refreshCompleteListener;

    public SpecialCouponFragment() {
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_special_coupon;
    }

    @Override
    protected void onCreateData(Bundle savedInstanceState) {
        super.onCreateData(savedInstanceState);
        // Arguments are read first because the layout style and header contents depend on
        // couponModel; listeners come last since they use recyclerView and loadingView.
        readArguments();
        initRecyclerView();
        initListeners();
    }

    @Override
    protected void setLifecycleReady() {
        super.setLifecycleReady();
        // The presenter exists only from here on; the first load sends couponModel exactly as read
        // from the arguments.
        presenter = new SpecialCouponPresenter(this);
        presenter.loadSpecialCoupon(couponModel);
    }

    @Override
    protected void onFragmentReady() {
        super.onFragmentReady();
        // Missing model parts fall back to 0; for example brand_area_id 123 with
        // coupon_category_id 5 gives the page info "special_coupon_brand_area_id123_5".
        long area = couponModel == null ? 0 : couponModel.brand_area_id;
        long categoryId = 0;
        if (couponModel != null && couponModel.couponTabModel != null) {
            categoryId = couponModel.couponTabModel.coupon_category_id;
        }
        getExposureManager().setPageInfo("003", "special_coupon_brand_area_id" + area + "_" + categoryId);
        // The position parameters carry the same brand area and, when present, the coupon
        // category, so exposures can be grouped per area and category.
        TreeMap<String, String> exposurePositionParams = EcoExposureManager.getInstance().buildPositionParams("003000000");
        exposurePositionParams.put("brand_area_id", "" + area);
        if (couponModel != null && couponModel.couponTabModel != null) {
            exposurePositionParams.put("coupon_category_id", "" + couponModel.couponTabModel.coupon_category_id);
        }
        getExposureManager().setPositionParams(exposurePositionParams);
    }

    public void readArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without a "couponTab" argument couponModel stays null; the list then keeps the grid
            // style default and the header shows only its divider.
            couponModel = (SpecialCouponFragmentModel) bundle.get("couponTab");
        }
    }

    private void initRecyclerView() {
        titleBarCommon.setCustomTitleBar(-1);
        recyclerView = (RecyclerView) baseLayout.findViewById(R.id.special_coupon_recycleview);
        refreshLayout = (SwipeToLoadLayout) baseLayout.findViewById(R.id.special_coupon_refresh);
        loadingView = (LoadingView) baseLayout.findViewById(R.id.special_coupon_loadding_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // When couponModel is null the layout manager stays null and style stays STYLE_GRID;
        // recordVisibleItems returns early in that case.
        RecyclerView.LayoutManager layoutManager = null;
        int style = STYLE_GRID;
        if (couponModel != null) {
            layoutManager = couponModel.list_style == STYLE_LINEAR ?
                    new LinearLayoutManager(getActivity())
                    : new GridLayoutManager(getActivity(), 2);
            style = couponModel.list_style;
        }
        listAdapter = new SpecialListWithStyleAdapter(getActivity(), style);

        recyclerView.setLayoutManager(layoutManager);
        // The wrapper adds header and footer rows around listAdapter's items; it must exist before
        // initHeader, which adds the header to it.
        wrapAdapter = new SpecialWrapAdapter(listAdapter);
        wrapAdapter.attachRecyclerView(recyclerView);
        recyclerView.setAdapter(wrapAdapter);
        initHeader();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Exposures are recorded only once the list is built and the exposure manager is enabled.
        if (recyclerView != null && listAdapter != null && getExposureManager().isEnabled()) {
            recordVisibleItems();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onExposureRecord(int position, ExposureRecordDo recordDo) {
        if (couponModel!=null) {
            // Every record passing through this fragment gets the brand area id before the base
            // class handles it.
            recordDo.brand_area_id = couponModel.brand_area_id + "";
        }
        super.onExposureRecord(position, recordDo);
    }

    private void recordVisibleItems() {

        if (listAdapter == null || !isUserVisible()) return;
        // The cast holds for both styles because GridLayoutManager extends LinearLayoutManager.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView
                .getLayoutManager();
        if (layoutManager == null) return;
        int start = layoutManager.findFirstVisibleItemPosition();
        int end = layoutManager.findLastVisibleItemPosition();
        // initHeader adds a single header row ahead of the list items.
        int headerCount = 1;
        // Adapter positions are shifted past the header. With positions 0 to 4 visible, list items
        // 0 to 3 are recorded; the bounds check skips the header row and any footer row beyond the
        // last item.
        for (int i = start; i <= end; i++) {
            int index = i - headerCount;
            if (index >= 0 && index < listAdapter.getItemCount()) {
                listAdapter.recordExposure(index);
            }
        }

    }

    private void initListeners() {
        aKeyTopView.setOnAKeyTopClickListener(new EcoAKeyTopView.OnAKeyTopClickListener() {
            @Override
            public void onAKeyTopClick() {
                // Jumps straight to the header row; reset returns the key-to-top button to its
                // initial state.
                recyclerView.scrollToPosition(0);
                aKeyTopView.reset();
            }
        });
        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshData();
            }
        });
        // The endless scroll listener triggers loadMore near the end and shows or hides the
        // key-to-top button as the list scrolls.
        recyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadMore(View view) {
                loadMore();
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
     * 加载更多
     */
    private void loadMore() {
        // Nothing happens before the first page arrives (tabModel null) or after a page reports no
        // more items.
        if (tabModel != null && tabModel.has_more) {
            EcoListviewFooterHelper.setFooterState(footerView, EcoListviewFooterHelper.ListViewFooterState.LOADING, getResources().getString(R.string.eco_load_more));
            ViewUtil.setVisible(nextBrandButton, false);
            // The next page number comes from the last result, so after page 2 it requests page 3;
            // isRefresh stays false, so showTabs appends the result.
            couponModel.page = tabModel.page + 1;
            presenter.loadSpecialCoupon(couponModel);
        }
    }

    /**
     * 初始化倒计时
     */
    private void initTimer() {
        if (flashSaleTimerView == null) {
            FlashSaleTimerViewManager manager = FlashSaleTimerViewManager.getInstance();
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.TOP;
            timerKey = manager.buildKey(getActivity(), "");
            timerTag = manager.buildTag(getActivity(), "special_coupon_header_timer");
            flashSaleTimerView = manager.addTimerView(getActivity(), timerKey, FlashSaleTimerView.TimerStyle.TIMER_WITH_WORD_SEPARATOR, bottomTimerLayout, params, timerTag);
        } else {
            FlashSaleTimerViewManager.getInstance().updateTimerView(timerKey, timerTag, false, true);
        }

    }

    /**
     * 开启倒计时
     *
     * @param remainTime
     */
    private void startTimer(long remainTime) {
        initTimer();
        FlashSaleTimerViewManager.getInstance().startTimerView(timerKey, timerTag, remainTime, 100);
    }

    /**
     * 初始化头部布局
     */
    private void initHeader() {
        // Inflated without a root; it becomes the single header row added to wrapAdapter at the
        // end of this method.
        headerView = (RelativeLayout) ViewUtil.getInflater(getContext()).inflate(R.layout.header_special_coupon, null);
        dividerView = headerView.findViewById(R.id.header_coupon_dividerHeader);
        endTimeView = (EcoTimeTextView) headerView.findViewById(R.id.header_coupon_end_time);
        timerLayout = headerView.findViewById(R.id.layout_special_tab_timer);
        // The bottom timer area stays hidden in every branch below; only endTimeView can show a
        // countdown.
        timerLayout.setVisibility(View.GONE);
        bottomTimerLayout = (LinearLayout) headerView.findViewById(R.id.layout_header_timer_bottom);
        remindView = (TextView) headerView.findViewById(R.id.header_coupon_remind);
        if (couponModel != null) {
            // Remaining time is the end time minus the server's now time, e.g. an end of 10000 and
            // a now of 4000 leave 6000 in the model's unit. Only a positive value with is_timer
            // set shows the countdown and hides the divider.
            long remainTime = couponModel.brand_area_end_time - couponModel.now_time;
            // 时间倒计时
            if (couponModel.is_timer && remainTime > 0) {
                ViewUtil.setVisible(endTimeView, true);
                endTimeView.setTimerType(2);
                endTimeView.setDownTime(remainTime);
                ViewUtil.setVisible(dividerView, false);
                ViewUtil.setVisible(timerLayout, false); // 屏蔽底部动态倒计时
            } else {
                ViewUtil.setVisible(timerLayout, false);
                ViewUtil.setVisible(dividerView, true);
                endTimeView.setVisibility(View.GONE);
                ViewUtil.setVisible(dividerView, true);
            }
            if (couponModel.couponTabModel != null) { // 优惠券列表
                LinkedList<CouponTabModel.Coupon> list = couponModel.couponTabModel.coupon_list;
                // The coupon strip and remark are built only for a non-empty coupon list; an empty
                // bottom_title leaves the layout's own remark text in place.
                if (list == null || list.size() == 0) {
                    ViewUtil.setVisible(remindView, false);
                } else {
                    // 优惠券说明
                    if (!StringUtils.isEmpty(couponModel.couponTabModel.bottom_title)) {
                        remindView.setText(couponModel.couponTabModel.bottom_title);
                    }
                    headerRecyclerView = (RecyclerView) headerView.findViewById(R.id.header_coupon_recycleview);
                    RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                    headerRecyclerView.setLayoutManager(layoutManager);
                    HeaderCouponAdapter headerCouponAdapter = new HeaderCouponAdapter(getActivity(), list);
                    // This fragment receives the strip's exposure callbacks, and the adapter gets
                    // the brand area and category to tag them.
                    headerCouponAdapter.setExposureListener(this);
                    long categoryId = couponModel.couponTabModel.coupon_category_id;
                    headerCouponAdapter.setCouponArgs(couponModel.brand_area_id, categoryId);
                    headerRecyclerView.setAdapter(headerCouponAdapter);
                }
            } else {
                ViewUtil.setVisible(remindView, false);
            }
        } else {
            ViewUtil.setVisible(dividerView, true);
            ViewUtil.setVisible(endTimeView, false);
            ViewUtil.setVisible(remindView, false);
        }
        // Exactly one header row is added, which is the headerCount of 1 that recordVisibleItems
        // relies on.
        wrapAdapter.addHeaderView(headerView);
    }


    private void initFooter() {
        // Called from showTabs only while the wrapper has no footer, so the footer and
        // nextBrandButton exist from the first non-empty page on.
        footerView = EcoListviewFooterHelper.inflateFooter(ViewUtil.getInflater(getActivity()), R.layout.listfooter_more_today_sale_special_concert);
        nextBrandButton = (Button) footerView.findViewById(R.id.show_next_brand);
        wrapAdapter.addFooterView(footerView);
        nextBrandButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap first records statistics with the next and current brand area ids, then
                // opens the session page for the next brand area, passing its id as a JSON params
                // query.
                MobclickAgent.onEvent(getActivity(), "ppzc-xygzc");
                EcoStatisticsManager.getInstance().ensureDefaultModel();
                Map<String, String> prarmInfo = new HashMap<>();
                prarmInfo.put("brand_area_id", couponModel.next_brand_area_id + "");
                prarmInfo.put("cur_brand_area_id", couponModel.brand_area_id + "");
                EcoStatisticsManager.getInstance().sendPageStatisticsNoUpload("003000", 0, prarmInfo);

                Map<String, Object> param = new HashMap<>();
                param.put("brand_area_id", couponModel.next_brand_area_id + "");
                String uri = "oblatia:///sale/session?params=" + JSONUtils.toJson(param, true);
                EcoUriHelper.openUri(getActivity(), uri);
            }
        });
    }

    @Override
    public View getScrollableView() {
        return recyclerView;
    }

    @Override
    public void onLoadFailed() {
        // Statistics are reset and sent, and every Handler the adapter holds drops its pending
        // callbacks and messages before the list is reloaded from page 1.
        EcoStatisticsManager.getInstance().resetAndSend();
        if (listAdapter != null) {
            List<Handler> list = listAdapter.getHandlers();
            if (list != null) {
                for (Handler h : list) {
                    h.removeCallbacksAndMessages(null);
                }
                list.clear();
            }
        }
        refreshData();
    }

    private void refreshData() {
        if (couponModel == null) return;
        // isRefresh makes the next non-empty showTabs clear old items before adding; page is reset
        // to the first page.
        couponModel.isRefresh = true;
        couponModel.page = 1;
        presenter.loadSpecialCoupon(couponModel);
    }

    public void setRefreshCompleteListener(OnRefreshCompleteListener listener) {
        this.refreshCompleteListener = listener;
    }

    @Override
    public void showTabs(SpecialTabModel tabModel) {
        // Stored even when empty, so loadMore still sees this result's has_more and page.
        this.tabModel = tabModel;
        // An empty or failed page returns early; a pending pull-to-refresh is completed and its old
        // items cleared first.
        if (tabModel == null || tabModel.item_list == null || tabModel.item_list.size() == 0) { // 数据为空
            if (couponModel != null && couponModel.isRefresh) {
                onRefreshFinished();
                wrapAdapter.notifyDataSetChanged();
            }
            return;
        }
        // The footer count check stops a second footer being added on later pages.
        if (wrapAdapter.getFootersCount() == 0) {
            initFooter();
        }
        // On a refresh the old items are cleared before the new first page is added.
        if (couponModel.isRefresh) {
            onRefreshFinished();
        }
        // On the last page the footer shows the no-more tips, and the next-brand button appears
        // only when next_brand_area_id is non-zero.
        if (!tabModel.has_more) {
            updateFooterState(); // 底部文案
        }
        listAdapter.addData(tabModel.item_list);
        wrapAdapter.notifyDataSetChanged();
    }

    /**
     * 下拉刷新完毕
     */
    private void onRefreshFinished() {
        // Clears the list, resets the wrapper's has-more flag, tells the host its pull is done and
        // turns isRefresh off so later pages append.
        listAdapter.clearData();
        wrapAdapter.setHasMore(true);
        if (refreshCompleteListener != null) {
            refreshCompleteListener.onRefreshComplete();
        }
        couponModel.isRefresh = false;
    }

    private void updateFooterState() {
        if (couponModel.next_brand_area_id != 0) {
            EcoListviewFooterHelper.setFooterState(footerView, EcoListviewFooterHelper.ListViewFooterState.COMPLETE, getResources().getString(R.string.special_nomore_tips));
            nextBrandButton.setVisibility(View.VISIBLE);
            ViewUtil.setVisible(nextBrandButton, true);
        } else {
            EcoListviewFooterHelper.setFooterState(footerView, EcoListviewFooterHelper.ListViewFooterState.COMPLETE, getResources().getString(R.string.special_nomore_tips));
            ViewUtil.setVisible(nextBrandButton, false);
        }
    }

    @Override
    public void updateState(int type) {
        // The presenter's status is shown on the loading view only while the list is empty; once
        // items exist the status is set to 0 whatever type was passed.
        if (listAdapter.getItemCount() == 0) {
            loadingView.setStatus(type);
        } else {
            loadingView.setStatus(0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 释放倒计时
        FlashSaleTimerViewManager.getInstance().cancelPageTimerViews(timerKey, true);
        // removeCallbacksAndMessages(null) drops every pending post on each adapter Handler, so no
        // queued update runs after the fragment is destroyed.
        if (listAdapter != null) {
            List<Handler> list = listAdapter.getHandlers();
            if (list != null) {
                for (Handler h : list) {
                    h.removeCallbacksAndMessages(null);
                }
                list.clear();
            }
        }
        if (endTimeView != null) {
            endTimeView.release(); // 释放倒计时回调
        }
    }
}
