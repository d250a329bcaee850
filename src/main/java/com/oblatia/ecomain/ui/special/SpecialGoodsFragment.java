/*
 * Shows one brand sale area: an area id and title come from the host activity's intent or the
 * fragment arguments, a header with coupon tabs sits above a ViewPager of goods lists, and both
 * are filled from a SpecialGoodsModel. The model is either preloaded (enterWithData and
 * goodsModel, from the parent class) or requested through SpecialGoodsPresenter, which answers
 * through the ISpecialGoodsView callbacks showGoods, showGoodsExtras, showTips and updateState.
 * onActivityCreated fixes the order: parse the id, set exposure info, build title bar, header and
 * pager, attach listeners, then load, because later steps use views made by earlier ones.
 * couponTabs is shared by the page listener, the tab listener and the header, so one position
 * selects the page, the coupon tab bound to the header and the category reported to statistics.
 */
package com.oblatia.ecomain.ui.special;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavolix.pullrefresh.lib.PtrDefaultHandler;
import com.quavolix.pullrefresh.lib.PtrFrameLayout;
import com.oblatia.ecobase.listener.OnRefreshCompleteListener;
import com.oblatia.ecobase.manager.EcoExposureManager;
import com.oblatia.ecobase.model.TaeTipsModel;
import com.oblatia.ecobase.statistics.EcoStatisticsManager;
import com.oblatia.ecobase.ui.EcoBaseActivity;
import com.oblatia.ecobase.utils.ColorUtils;
import com.oblatia.ecobase.utils.JSONUtils;
import com.oblatia.ecobase.utils.ViewUtil;
import com.oblatia.ecobase.view.EcoTaeItemShareDialog;
import com.oblatia.ecobase.view.TabLayoutHelper;
import com.oblatia.ecomain.R;
import com.oblatia.ecomain.manager.SpecialFragmentManager;
import com.oblatia.ecomain.model.CouponTabModel;
import com.oblatia.ecomain.model.SpecialGoodsModel;
import com.oblatia.ecomain.presenter.SpecialGoodsPresenter;
import com.oblatia.ecomain.presenter.view.ISpecialGoodsView;
import com.oblatia.ecomain.ui.adapter.SpecialFragmentAdapter;
import com.oblatia.framework.io.SharedPreferencesUtil;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.ui.utils.ProtocolUtil;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.sdk.core.NetWorkStatusUtils;
import com.oblatia.sdk.core.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 特卖馆商品Fragment
 */
public class SpecialGoodsFragment extends SpecialCommonListWithHeader implements OnRefreshCompleteListener, ISpecialGoodsView {

    private ViewPager viewPager;
    private TabLayout tabLayout;
    private SpecialFragmentAdapter tabAdapter;

    private SpecialGoodsPresenter presenter;

    private LoadingView loadingView;

    private SpecialHeaderBaseView.HeaderDataListener headerDataListener;
    private SpecialHeaderWithCouponTabs headerWithCouponTabs;

    /**
     * Set by checkPresentPrompt, then passed to pushDefaultModel and used by isCustomTitleBar to
     * choose between popCountedModels and popModel.
     */
    private boolean aheadBySource;

    /**
     * Indexed by the same position as the pager pages and tabs; stays null until showGoods runs.
     */
    private List<CouponTabModel> couponTabs;
    private View placeholderView;

    /**
     * Filled only from a protocol bundle; initTitleBar shows it until showGoodsExtras replaces it
     * with the server's brand_area_name.
     */
    private String title = "";

    /**
     * The bundle becomes the arguments, which parseBundle reads only when the host intent yields
     * no area id.
     */
    public static SpecialGoodsFragment newInstance(Bundle bundle, boolean ehead) {
        SpecialGoodsFragment fragment = new SpecialGoodsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayout() {
        return super.getLayout();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must run before onFragmentReady, which writes brandAreaId into the exposure page info;
        // with the order reversed the page would be recorded with id 0.
        checkPresentPrompt();
        onFragmentReady();

        // Page statistics are sent only when the fragment is hosted by SpecialGoodsActivity; the
        // inner check casts to reach setStatisticsCurPage.
        if (getActivity() instanceof SpecialGoodsActivity) {
            EcoStatisticsManager.getInstance().doStatisticWithDefaultContext("003000000");
            if (getActivity() instanceof EcoBaseActivity) {
                ((EcoBaseActivity) getActivity()).setStatisticsCurPage("003000000");
            }
        }
        // aheadBySource is already settled by checkPresentPrompt at this point, so the pushed
        // default model reflects where the id came from.
        EcoStatisticsManager.getInstance().pushDefaultModel(aheadBySource);

        // 初始化TitleBar
        initTitleBar();
        // 初始化ViewPager
        initViewPager();
        /** 初始化监听器 */
        initListeners();

        // 加载数据
        if (enterWithData && goodsModel != null) {
            // A model handed in by the parent class skips the network; otherwise loadData checks
            // connectivity first.
            showGoods(goodsModel);
        } else {
            // 加载数据
            loadData();
        }
    }

    /**
     * The intent is read first and the arguments only while brandAreaId is still 0. Example: an
     * intent without extras leaves the id at 0, so aheadBySource becomes true and the arguments
     * are parsed; aheadBySource stays true even if the arguments carry no id either. A statistics
     * controller reporting source "002" as ahead also sets it.
     */
    public void checkPresentPrompt() {
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            parseBundle(intent.getExtras());
        }
        if (brandAreaId == 0) {
            aheadBySource = true;
            parseBundle(getArguments());
        }
        if (EcoStatisticsManager.getAppStatisticsController().isAheadBySourceId("002")) {
            aheadBySource = true;
        }
    }

    @Override
    protected void onFragmentReady() {
        super.onFragmentReady();
        // The page key ends with the id, so area 25 gives "special_goods_brand_area_id25".
        getExposureManager().setPageInfo("003", "special_goods_brand_area_id" + brandAreaId);
        // The area id and page name are added to this page's parameter map, which is then handed
        // to the exposure manager as extra parameters.
        TreeMap<String, String> eheadArrays = EcoExposureManager.getInstance().getPageParams("003000000");
        eheadArrays.put("brand_area_id", "" + brandAreaId);
        eheadArrays.put("page", "special_goods");
        getExposureManager().setExtraParams(eheadArrays);
    }

    @SuppressWarnings("TryWithIdenticalCatches")
    private void parseBundle(Bundle bundle) {
        if (bundle == null) {
            return;
        }

        try {
            // Protocol bundles carry string parameters, so the id is accepted only when non-empty
            // and numeric and otherwise the previous brandAreaId is kept; title is overwritten
            // whatever the id check decides. A numeric string too large for a long makes
            // Long.valueOf throw, which the catch below absorbs, leaving the id unchanged.
            if (ProtocolUtil.hasProtocol(bundle)) {
                String id = ProtocolUtil.getParam("brand_area_id", bundle);
                if (!StringUtils.isEmpty(id) && StringUtils.isNumeric(id)) {
                    brandAreaId = Long.valueOf(id);
                }
                title = ProtocolUtil.getParam("title", bundle);
            } else {
                // Plain bundles replace the id outright, with 0 when the key is absent.
                brandAreaId = bundle.getLong("brand_area_id", 0);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void beforeInitView(View view) {
        super.beforeInitView(view);
        // Classes are compared by simple name instead of instanceof; when hosted by
        // SpecialGoodsActivity this fragment's TAG is added to the excluded pages.
        if (getActivity().getClass().getSimpleName().equals(SpecialGoodsActivity.class.getSimpleName())) {
            addExcludedPage(TAG);
        }
    }

    private void initViewPager() {
        // Must come first: initHeader supplies tabLayout and headerDataListener, which showGoods
        // and the listeners use.
        initHeader();

        LinearLayout listContainer = (LinearLayout) baseLayout.findViewById(R.id.layout_list_container);
        // A ViewPager built in code has no id, so one is set before it is added to the list
        // container.
        viewPager = new ViewPager(getActivity());
        viewPager.setId(R.id.special_with_coupon_tab_view_pager);

        listContainer.addView(viewPager);

        loadingView = (LoadingView) baseLayout.findViewById(R.id.loading_view_special_coupons_tab);

        if (!StringUtils.isEmpty(brandAreaBgColor)) {
            // An unparsable color string falls back to black_f; with no color at all the skin's
            // bottom_bg drawable is used instead.
            pullToRefreshLayout.setBackgroundColor(ColorUtils.parseColor(brandAreaBgColor, getResources().getColor(R.color.black_f)));
        } else {
            SkinManager.getInstance().setDrawableBackground(pullToRefreshLayout, R.drawable.bottom_bg);
        }
    }

    /**
     * A load failed and the user asks again: both requests (tips, goods) are made again.
     */
    public void onLoadFailed() {
        // Reissues the same two requests as requestGoods, without the network check that loadData
        // makes.
        if (presenter == null) {
            presenter = new SpecialGoodsPresenter(this);
        }
        presenter.loadSpecialGoods();
        presenter.loadSpecialGoodsById(brandAreaId);
    }

    private void initHeader() {
        LinearLayout headerContainer = (LinearLayout) baseLayout.findViewById(R.id.layout_header_container);
        SpecialHeaderWithCouponTabs headerView = new SpecialHeaderWithCouponTabs(this, false);
        headerView.setExposureListener(this);

        headerWithCouponTabs = headerView;

        // The header is inflated before its data listener and tab layout are taken, so bindings
        // through them find the inflated views.
        headerView.inflateHeader(headerContainer, null);
        headerDataListener = headerView.getDataListener();

        tabLayout = headerView.getTabLayout();
    }

    private void initListeners() {
        // Tapping the loading view retries both requests directly, with no connectivity check.
        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenter == null) {
                    presenter = new SpecialGoodsPresenter(SpecialGoodsFragment.this);
                }
                presenter.loadSpecialGoods();
                presenter.loadSpecialGoodsById(brandAreaId);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the parent's goodsListFragment pointing at the visible page and reuses
                // keyToTopListener if the page has none yet.
                if (tabAdapter != null) {
                    Fragment item = tabAdapter.getItem(position);
                    if (item != null && item instanceof SpecialOnlyGoodsListFragment) {
                        goodsListFragment = (SpecialOnlyGoodsListFragment) item;
                        if (goodsListFragment.getKeyToTopListener() == null)
                            goodsListFragment.setKeyToTopListener(keyToTopListener);
                        // This local shadows the field; the scroll container is taken from the
                        // adapter's fragment manager, and reassigned only when it differs.
                        SpecialOnlyGoodsListFragment goodsListFragment = tabAdapter.getSpecialManager().findFragment(position);
                        if (scrollableLayout.getHelper().getCurrentScrollableContainer() != goodsListFragment)
                            scrollableLayout.getHelper().setCurrentScrollableContainer(goodsListFragment);
                    }
                }

                if (headerWithCouponTabs != null && couponTabs != null && couponTabs.size() > 0) {
                    // An out-of-range position falls back to the first coupon tab; with three
                    // pages but two coupon tabs, page 2 binds coupon tab 0.
                    if (position < 0 || position >= couponTabs.size()) {
                        position = 0;
                    }
                    headerWithCouponTabs.bindCouponTabs(couponTabs.get(position));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void loadData() {
        // Without a network the loading view shows the no-network state; if it is still animating
        // the switch waits 2000 ms, and the field is checked again when the delay ends.
        if (!NetWorkStatusUtils.isNetworkAvailable(getActivity().getApplicationContext())) {
            loadingView.setVisibility(View.VISIBLE);
            if (loadingView.getStatus() == LoadingView.STATUS_LOADING) {
                loadingView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (loadingView != null)
                            loadingView.setStatus(LoadingView.STATUS_NONETWORK);
                    }
                }, 2000);
            } else {
                loadingView.setStatus(LoadingView.STATUS_NONETWORK);
            }
        } else {
            requestGoods();
        }
    }

    private void requestGoods() {
        // The presenter is created lazily here, in onLoadFailed and in the retry click, whichever
        // runs first.
        if (presenter == null) {
            presenter = new SpecialGoodsPresenter(this);
        }

        presenter.loadSpecialGoods();
        presenter.loadSpecialGoodsById(brandAreaId);
    }

    private void initTitleBar() {
        titleBarCommon.setTitleBarColor(-1).setLeftButtonRes(R.drawable.nav_btn_back).setTitle(title);
        titleBarCommon.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        // Sharing is offered unless the eco_share_switch preference is stored as false; an absent
        // value counts as on.
        boolean shareSwitch = SharedPreferencesUtil.getBoolean(getActivity(), "eco_share_switch", true);
        if (shareSwitch) {
            titleBarCommon
                    .setRightText(getResources().getString(R.string.eco_share))
                    .setRightTextListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MobclickAgent.onEvent(getActivity(), "zc-djfx");
                            // The share target is a JSON map appended to the share scheme;
                            // brand_area_id 25 is sent as the string "25", and the title is
                            // whatever the title bar shows at tap time.
                            Map<String, String> map = new HashMap<>();
                            map.put("brand_area_id", brandAreaId + "");
                            map.put("title", titleBarCommon.getTitle() + "");
                            map.put("uriPath", "sale/session");
                            map.put("type", "item_list");
                            String jumpUrl = "meiyouecoshare:///" + JSONUtils.toJson(map, false);
                            EcoTaeItemShareDialog.show(getActivity(), jumpUrl);
                        }
                    });
        }
    }

    @Override
    public void showGoodsExtras(SpecialGoodsModel model) {
        // Replaces the bundle title set in initTitleBar with the server's area name.
        titleBarCommon.setTitle(model.brand_area_name);
    }

    @Override
    public void showTips(TaeTipsModel model) {
        if (!StringUtils.isEmpty(model.getRefreshingLabel())) {
        }
    }

    /**
     * Only tabs given a custom view containing tab_item_tv by setupTabHelper change color; on any
     * other tab this does nothing.
     */
    private void setTabTextColor(TabLayout.Tab tab, int colorRes) {
        if (tab != null) {
            View view = tab.getCustomView();
            if (view != null) {
                TextView text = (TextView) view.findViewById(R.id.tab_item_tv);
                if (text != null) {
                    SkinManager.getInstance().setTextColor(text, colorRes);
                }
            }
        }
    }

    @Override
    public void showGoods(SpecialGoodsModel model) {
        // A null model changes nothing, so the loading view keeps its current state.
        if (model != null) {
            // 隐藏tab
            if (model.is_hide_tab) {
                // Tabs are hidden here but not shown again when is_hide_tab is false.
                ViewUtil.setVisible(tabLayout, false);
            }
            //刷新头部
            if (headerDataListener != null) {
                headerDataListener.onGoodsChanged(model);
            }

            // Each call builds a new adapter from the model and replaces the previous one on the
            // pager.
            tabAdapter = new SpecialFragmentAdapter(getChildFragmentManager(), model, getArguments());

            tabAdapter.setKeyToTopListener(keyToTopListener);
            viewPager.setAdapter(tabAdapter);

            //刷新优惠券
            couponTabs = model.coupon_tabs;
            // setupWithViewPager rebuilds the tabs from the adapter's pages, which is why custom
            // tab views are applied afterwards in setupTabHelper.
            tabLayout.setupWithViewPager(viewPager);
            if (!model.is_hide_tab) {
                // Requires the adapter to yield at least one tab; hidden tabs are bypassed by
                // moving the pager directly without animation.
                tabLayout.getTabAt(0).select();
            } else {
                viewPager.setCurrentItem(0, false);
            }
            // The first page must be a SpecialOnlyGoodsListFragment, otherwise the cast throws.
            goodsListFragment = (SpecialOnlyGoodsListFragment) tabAdapter.getItem(0);
            // Registered after the first tab is selected, so the initial selection is not reported
            // through this listener.
            tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    setTabTextColor(tab, R.color.red_b);
                    int position = tabLayout.getSelectedTabPosition();
                    int categoryId = 0;
                    // categoryId stays 0 when no coupon tab matches the position. Example:
                    // selecting tab 1 whose coupon_category_id is 7 reports click id "7",
                    // coupon_category_id 7 and position 1.
                    if (couponTabs != null && couponTabs.size() > 0 && position >= 0 && position < couponTabs.size()) {
                        CouponTabModel tabModel = couponTabs.get(position);
                        if (tabModel != null) {
                            categoryId = tabModel.coupon_category_id;
                        }
                    }
                    EcoStatisticsManager.getInstance().ensureDefaultModel();
                    Map<String, Object> eheadArrays = EcoStatisticsManager.getInstance().getParamsWithClickId(categoryId + "");
                    eheadArrays.put("brand_area_id", brandAreaId + "");
                    eheadArrays.put("coupon_category_id", categoryId);
                    EcoStatisticsManager.getInstance().sendPageStatistics("004000", "", categoryId + "", position, eheadArrays, true);
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    setTabTextColor(tab, R.color.black_A);
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });
            // Custom views go onto the tabs that setupWithViewPager has just created.
            setupTabHelper();
            // The header shows the first coupon tab to match page 0.
            if (headerWithCouponTabs != null && couponTabs != null && couponTabs.size() > 0) {
                headerWithCouponTabs.bindCouponTabs(couponTabs.get(0));
            }

            // Points the scrollable layout at page 0's fragment so scrolling and pull-to-refresh
            // follow the visible list.
            if (tabAdapter != null && tabAdapter.getSpecialManager() != null)
                scrollableLayout.getHelper().setCurrentScrollableContainer(tabAdapter.getSpecialManager().findFragment(0));
        }
    }

    private void setupTabHelper() {
        TabLayoutHelper tabHelper = new TabLayoutHelper(getContext());
        tabHelper.initTabLayout(tabLayout, 10);
        int tabCount = tabLayout.getTabCount();
        // Tabs without text keep their default view, so setTabTextColor leaves them unchanged.
        for (int i = 0; i < tabCount; i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            CharSequence text = tabLayout.getTabAt(i).getText();
            if (text != null) {
                tab.setCustomView(tabHelper.createTabView(text.toString(), "", 0, i));
            }

        }
    }

    @Override
    public void updateState(int status, String message) {
        // An empty message shows the status with its default text; otherwise the given message is
        // shown with that status.
        if (StringUtils.isEmpty(message)) {
            loadingView.setStatus(status);
        } else {
            loadingView.setContent(status, message);
        }
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Refresh is allowed only when the scrollable layout permits it and the content cannot
        // scroll further up.
        if (scrollableLayout.canPullToRefresh()) {
            return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
        }
        return false;
    }

    @Override
    public void onRefreshComplete() {
        if (pullToRefreshLayout != null) {
            pullToRefreshLayout.refreshComplete();
        }
    }

    @Override
    public boolean isCustomTitleBar() {
        // Besides answering the parent, this pops statistics models: all counted models when the
        // source was ahead, else one, pushing the default model back when source "003" is ahead.
        if (aheadBySource) {
            EcoStatisticsManager.getInstance().popCountedModels();
        } else {
            EcoStatisticsManager.getInstance().popModel();
            if (EcoStatisticsManager.getInstance().isSourceAhead("003")) {
                EcoStatisticsManager.getInstance().pushDefaultModel(aheadBySource);
            }
        }
        return super.isCustomTitleBar();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Asks the adapter's fragment manager to drop its page fragments when this fragment is
        // destroyed.
        if (tabAdapter != null) {
            SpecialFragmentManager manager = tabAdapter.getSpecialManager();
            if (manager != null) {
                manager.clearFragments();
            }
        }
    }
}
