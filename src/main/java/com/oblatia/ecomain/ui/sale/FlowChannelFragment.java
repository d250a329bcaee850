/*
 * Shows a sale channel page as a scrolling list of items under a header that holds a banner
 * carousel, a category grid, shop windows and a React Native custom page, and lets the list switch
 * between one column and a two-column grid. Launch arguments are parsed into the channel model in
 * initData, then setLifecycleReady picks the starting list style and asks FlowChannelPresenter to
 * load the channel; the presenter answers through the IFlowChannelView callbacks, which fill the
 * header parts and the list. Scrolling drives paging: when fewer than 20 data items remain past
 * the last visible row and the last response said more exist, the next page is requested with
 * pageIndex, which updateItemList sets to the server's page plus one. The list style is kept in
 * shared preferences under keys that the switch button, showListStyle, onListStyleChanged and
 * applySysListStyle read and write. Header exposure records use offset ids: banner positions plus
 * 10000, categories plus 20000, shop windows plus 30000.
 */
package com.oblatia.ecomain.ui.sale;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactInstanceManagerBuilder;
import com.facebook.react.ReactRootView;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.shell.MainReactPackage;
import com.oblatia.app.common.util.UrlUtil;
import com.oblatia.ecobase.entitys.ExposureRecordDo;
import com.oblatia.ecobase.global.EcoUriHelper;
import com.oblatia.ecobase.manager.CountDownManager;
import com.oblatia.ecobase.manager.EcoExposureManager;
import com.oblatia.ecobase.model.ChannelBrandItemDo;
import com.oblatia.ecobase.model.ChannelBrandListDo;
import com.oblatia.ecobase.model.SaleBannerDo;
import com.oblatia.ecobase.model.SaleCategoryDO;
import com.oblatia.ecobase.model.SaleChannelTypeDo;
import com.oblatia.ecobase.model.SaleCustomPageDo;
import com.oblatia.ecobase.model.ShopWindowModel;
import com.oblatia.ecobase.react.EcoReactPackage;
import com.oblatia.ecobase.statistics.EcoStatisticsManager;
import com.oblatia.ecobase.utils.BuildTypeUtils;
import com.oblatia.ecobase.utils.EcoListviewFooterHelper;
import com.oblatia.ecobase.utils.EcoStringUtils;
import com.oblatia.ecobase.utils.ReactUtils;
import com.oblatia.ecobase.utils.ViewUtil;
import com.oblatia.ecobase.view.CategoryView;
import com.oblatia.ecobase.view.SignView;
import com.oblatia.ecobase.widget.imageloader.BannerImageLoader;
import com.oblatia.ecobase.widget.recycle.WrapAdapter;
import com.oblatia.ecomain.R;
import com.oblatia.ecomain.presenter.FlowChannelPresenter;
import com.oblatia.ecomain.presenter.view.OnChangeModelListener;
import com.oblatia.ecomain.presenter.view.IFlowChannelView;
import com.oblatia.ecomain.ui.adapter.ShopWindowAdapter;
import com.oblatia.ecomain.view.FeedRootRecyclerView;
import com.oblatia.ecomain.view.ItemDecorationColumns;
import com.oblatia.framework.common.App;
import com.oblatia.framework.entry.QuavolixFramework;
import com.oblatia.framework.io.SharedPreferencesUtil;
import com.oblatia.framework.ui.photo.GifUtil;
import com.oblatia.framework.ui.utils.ProtocolUtil;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.NetWorkStatusUtils;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 渠道页流式
 */
public class FlowChannelFragment extends SaleFlowFragment implements WrapAdapter.OnHeaderBindListener, IFlowChannelView {
    /**
     * Bundle key under which onSaveInstanceState stores the channel model and restoreState reads
     * it back.
     */
    public static final String channelModelKey = "channel_model";
    /**
     * Paging trigger: the next page is requested once the adapter holds fewer than this many data
     * items beyond the last visible adapter position.
     */
    private static final int loadMoreThreshold = 20;
    /**
     * Page number for the next loadPage call; setUserVisible and a first page reset it to 1, and
     * each page response sets it to the server's page plus one.
     */
    private int pageIndex = 1;

    /**
     * Created by the first showShopWindows call, then reused and given new data with setData.
     */
    private ShopWindowAdapter shopWindowAdapter;
    /**
     * Header row inflated in initOtherViews and added to wrapAdapter, so it sits at adapter
     * position 0 and holds the banner, category, shop window and custom page views.
     */
    private LinearLayout headerView;
    private SignView signView;
    protected LinearLayout pregnancyLayout;
    private LinearLayout customH5Layout, brandTopTextLayout;
    protected RelativeLayout bannerLayout;
    protected Banner banner;
    private CategoryView categoryView;
    private FeedRootRecyclerView shopWindowRecycler;
    protected LoaderImageView bannerMask;
    /**
     * Adapter position of the first visible row, updated on every scroll and in exposeHeaderItems;
     * 0 means the header is on screen, which hides the style button and allows header exposure,
     * and setListStyle scrolls back to it after a layout change.
     */
    private int firstVisibleItem;
    /**
     * Holds the last visible adapter position from the latest scroll that reported a position
     * above 0; it is compared with 12 to decide on the back-to-top button and the position
     * indicator.
     */
    private int visibleItemCount;
    /**
     * Set true when scrolling enters the dragging state and false at idle; the position indicator
     * is only refreshed while it is true.
     */
    private boolean scrolling = false;
    /**
     * has_more from the latest page response; isExcludedPage and the scroll listener load nothing
     * more while it is false.
     */
    private boolean hasMore;
    private FlowChannelPresenter presenter;
    /**
     * Last page index reported by the banner's onPageSelected, reused when exposeHeaderItems
     * records the banner again.
     */
    private int currentBannerIndex;
    /**
     * total from the latest page response; getDisplayPosition never returns more than this.
     */
    private int totalCount;

    protected SaleChannelTypeDo channelModel;

    private List<Integer> shopWindowIds;

    /**
     * Countdown source handed to the shop window adapter; onDestroy removes its observers.
     */
    private CountDownManager countDownManager;

    /**
     * Tracks whether the column decoration is currently on recyclerView so that repeated grid
     * switches add it once; switching to one column clears it.
     */
    private boolean decorationAdded;

    /**
     * Created lazily by the first custom page, reused by later ones and destroyed in onDestroy.
     */
    private ReactInstanceManager reactInstanceManager;

    /** Hears the list style chosen on this page (the pages of the home follow it). */
    public void setModelListener(OnChangeModelListener listener) {
        // The listener is kept by the base class; the switch button, showListStyle and
        // onListStyleChanged call its onModelChanged when they pick a style.
        setChangeModelListener(listener);
    }

    /**
     * Hosts the React custom page; after the first showCustomPage each later call unmounts it and
     * creates a new one.
     */
    private ReactRootView reactRootView;

    /** Whether the page shows the system's title bar (argument "is_show_title_bar"). */
    private boolean showTitleBar;
    /** Whether that title bar has a back button (argument "is_show_back_button"). */
    private boolean showBackButton = true;
    /** Whether a refresh scrolls the list back to its top (argument "is_page_refresh_scroll"). */
    private boolean pageRefreshScroll = true;

    /**
     * Server list style id from showListStyle; together with switchListStyleId, the value 7
     * decides whether grid mode gets the column decoration and which cache id the switch button
     * stores.
     */
    private int listStyleId;
    private int switchListStyleId;
    /**
     * Whether the user may switch styles; getTabIcon shows the switch button only when this is
     * true and the header is scrolled away.
     */
    private boolean listStyleSwitch;


    /**
     * The bundle becomes the fragment arguments, which initData reads through getArgs.
     */
    public static FlowChannelFragment newInstance(Bundle bundle) {
        FlowChannelFragment fragment = new FlowChannelFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Creates an empty SaleChannelTypeDo on first use so callers get a model object instead of
     * null; restoreState may set the field to null, in which case the next call creates a fresh
     * one.
     */
    public SaleChannelTypeDo isPromptBlocking() {
        if (channelModel == null) {
            channelModel = new SaleChannelTypeDo();
        }
        return channelModel;
    }

    public void setChannelModel(SaleChannelTypeDo channelModel) {
        this.channelModel = channelModel;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the first visible position and the model; restoreState only reads the model back.
        outState.putInt("firstItem", firstVisibleItem);
        outState.putSerializable(channelModelKey, isPromptBlocking());
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);
        if (savedInstanceState != null) {
            try {
                // A missing key gives null, which isPromptBlocking later replaces with an empty
                // model; a value of another type fails the cast and is only logged.
                setChannelModel((SaleChannelTypeDo) savedInstanceState.getSerializable(channelModelKey));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void setLifecycleReady() {
        super.setLifecycleReady();

        // Only channel_type 1 starts from the user's saved grid choice (default false); every
        // other type starts as a single column.
        boolean saved = SharedPreferencesUtil.getBoolean(getActivity(), "sale_user_list_stylechannel", false);
        setListStyle(isPromptBlocking().channel_type == 1 ? saved : false);

        // The loading view stays visible until updateItemList or showLoadingState hides it.
        loadingView.setVisibility(View.VISIBLE);
        loadingView.setStatus(getActivity(), LoadingView.STATUS_LOADING);
        presenter.loadChannel(true, isPromptBlocking().id, isPromptBlocking().channel_type);
    }

    // 底部对齐并留出底边距的布局参数
    @Override
    public RelativeLayout.LayoutParams createBottomLayoutParams() {
        // Full-size params aligned to the parent's bottom with a 20dp bottom margin converted to
        // pixels for this device.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.bottomMargin = DeviceUtils.dip2px(getActivity().getApplicationContext(), 20.0F);
        return layoutParams;
    }

    @Override
    protected void checkPresentPrompt() {
        // Sign pages show the tab layout instead of the base prompt. Nothing is shown when App.isFanhuanApp()
        // is true.
        if (isPromptBlocking().isSign) {
            if (App.isFanhuanApp()) {
                return;
            }

            ViewUtil.setVisible(tabLayout, true);
            // On sign pages the tab layout is shown, set up by initAfterView and given the bottom
            // margins together with percentLayout.
            initAfterView(tabLayout);
            setBottomMargins(true, tabLayout, percentLayout);
        } else {
            super.checkPresentPrompt();
        }
    }

    private void initReactView() {
        // Root view and manager are created together; showCustomPage calls this when either one is
        // missing.
        reactRootView = new ReactRootView(getActivity());
        reactInstanceManager = buildReactInstanceManager();
    }

    private ReactInstanceManager buildReactInstanceManager() {
        // The manager loads the packaged asset bundle with developer support off and starts in the
        // RESUMED lifecycle state, so no separate resume call is needed before the first page
        // starts.
        ReactInstanceManagerBuilder builder = ReactInstanceManager.builder()
                .setApplication(QuavolixFramework.getApplication())
                .setBundleAssetName("youzibuy.bundle")
                .addPackage(new MainReactPackage())
                .addPackage(new EcoReactPackage(getActivity()))
                .setUseDeveloperSupport(false)
                .setInitialLifecycleState(LifecycleState.RESUMED);
        // A downloaded bundle in the app's files directory replaces the packaged asset only when
        // ReactUtils reports it available; otherwise the asset named above is used.
        String path = getActivity().getFilesDir() + File.separator + "youzibuy" + File.separator + "index.android.bundle";
        if (ReactUtils.isBundleAvailable(getActivity(), path, "youzibuy.bundle")) {
            builder.setJSBundleFile(path);
        }
        return builder.build();
    }

    @Override
    public void bindListeners() {
        super.bindListeners();
        changeModeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The decoration is removed first; setListStyle adds it back for grid mode when a
                // style id is 7, and decorationAdded is reset by the single-column path.
                recyclerView.removeItemDecoration(itemDecoration);

                // Records that the user has chosen a style, so showListStyle and
                // onListStyleChanged read the user's choice instead of the server default.
                SharedPreferencesUtil.putBoolean(getActivity(), "sale_list_style_save", true);

                // Toggles the layout: a grid now gives false (go to one column), a linear list
                // gives true (go to grid). The check is on GridLayoutManager because it is a
                // subclass of LinearLayoutManager.
                boolean changedStyle = !(recyclerView.getLayoutManager() instanceof GridLayoutManager);
                setListStyle(changedStyle);
                if (changedStyle) {
                    // Cache id stored per switch: 6 for one column, 7 for grid when either style
                    // id is 7, otherwise 8; for example listStyleId 8 with switchListStyleId 7
                    // stores 7.
                    if (listStyleId != 7 && switchListStyleId != 7) {
                        SharedPreferencesUtil.putInt("channel_list_style_cache_id", 8, getContext());
                    } else {
                        SharedPreferencesUtil.putInt("channel_list_style_cache_id", 7, getContext());
                    }
                } else {
                    SharedPreferencesUtil.putInt("channel_list_style_cache_id", 6, getContext());
                }

                // The listener gets the new style with the animation flag set to true, unlike the
                // server-driven paths which pass false.
                if (getChangeModelListener() != null) {
                    getChangeModelListener().onModelChanged(changedStyle, true);
                }
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LogUtils.i(className, "onScrollStateChanged:mRecycleView newState = " + newState);
                // State 0 is idle and 1 is dragging, matching RecyclerView's constants; state 2
                // (settling) leaves scrolling unchanged.
                switch (newState) {
                    case 0: // 静止
                        aKeyTopView.setIdle(true);
                        scrolling = false;
                        // When scrolling stops 12 or more rows down, the position indicator gives
                        // way to the back-to-top button.
                        if (visibleItemCount >= 12) {
                            aKeyTopView.showBackTop();
                            percentLayout.setVisibility(View.INVISIBLE);
                        }
                        break;
                    case 1: // 拖动中
                        scrolling = true;
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LogUtils.i(className, "onScrolled: mRecycleView  dx = " + dx + "  dy = " + dy);
                int lastItmePositon = 0;
                // Grid is tested first because a GridLayoutManager would also pass the
                // LinearLayoutManager test; both branches read the same positions.
                if (FlowChannelFragment.this.recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                    firstVisibleItem = ((GridLayoutManager) FlowChannelFragment.this.recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                    lastItmePositon = ((GridLayoutManager) FlowChannelFragment.this.recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                } else if (FlowChannelFragment.this.recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                    firstVisibleItem = ((LinearLayoutManager) FlowChannelFragment.this.recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                    lastItmePositon = ((LinearLayoutManager) FlowChannelFragment.this.recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                }

                // Position 0 or -1 (nothing laid out) keeps the previous value so the indicator
                // does not jump back to the top.
                if (lastItmePositon > 0) {
                    visibleItemCount = lastItmePositon;
                }

                if (hasMore) {
                    // itemCount counts data items only while lastItmePositon is an adapter
                    // position that includes the header; for example 60 data items with row 45
                    // last visible leaves 15, below 20, so the next page is requested.
                    int itemCount = channelAdapter.getDataItemCount();
                    // 接近列表末尾时加载下一页
                    if (itemCount - lastItmePositon < loadMoreThreshold) {
                        // Requests the next page, provided the presenter is idle and more pages
                        // exist.
                        isExcludedPage();
                    }
                }

                // Updates the switch button's visibility from the first visible row.
                getTabIcon(firstVisibleItem);

                try {
                    // Below 12 rows both indicator and back-to-top are hidden; while dragging the
                    // indicator shows the display position; after a fling past 12 rows the idle
                    // handler's choice is left as it is.
                    if (visibleItemCount < 12) {
                        percentLayout.setVisibility(View.INVISIBLE);
                        aKeyTopView.hideBackTop();
                    } else if (scrolling) {
                        percentUpView.setText(String.valueOf(getDisplayPosition(visibleItemCount)));
                        percentLayout.setVisibility(View.VISIBLE);
                        aKeyTopView.hideBackTop();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Two-column spacing decoration, created by the first setListStyle call with the eco_space_s
     * dimension.
     */
    private ItemDecorationColumns itemDecoration;

    @Override
    protected void onCreateData(Bundle savedInstanceState) {
        super.onCreateData(savedInstanceState);
    }

    @Override
    protected void onFragmentReady() {
        super.onFragmentReady();
        //进入渠道曝光
        getExposureManager().setPageInfo("002", "channelid" + isPromptBlocking().id);
        TreeMap<String, String> params = EcoExposureManager.getInstance().getPageParams("002000000");
        params.put("channelid", String.valueOf(isPromptBlocking().id));
        getExposureManager().recordPage(params);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        // The presenter exists only from here on; refreshData returns early while it is null, and
        // setLifecycleReady and paging rely on it.
        presenter = new FlowChannelPresenter(this);
        // Hands the adapter the channel model, creating an empty one if none was set.
        channelAdapter.setChannelTypeDo(isPromptBlocking());
    }


    private void parseBundleParams(Bundle bundle) {
        if (bundle == null)
            return;

        // The call path picks the brand or sign variant below; a missing key gives an empty
        // string, which matches neither.
        String uriCallPath = bundle.getString("uri-call-path", "");


        boolean isBrand = "/brand".equals(uriCallPath);
        // Protocol bundles carry the channel as a JSON string read through ProtocolUtil; a parse
        // failure is only logged and leaves the model fields as they were.
        if (ProtocolUtil.isProtocolBundle(bundle)) {
            String jsonObj = ProtocolUtil.b(bundle);
            if (!TextUtils.isEmpty(jsonObj)) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonObj);
                    isPromptBlocking().channel_name = EcoStringUtils.getJsonStringSafe(jsonObject, "channel_name");
                    isPromptBlocking().channel_type = EcoStringUtils.getJsonInt(jsonObject, "channel_type");
                    // Brand pages keep whatever id the model already had.
                    if (!isBrand) {
                        // 品牌页不需要channel_id
                        isPromptBlocking().id = EcoStringUtils.getJsonInt(jsonObject, "channel_id");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // Plain bundles give longs; missing values become type 0 and id 0, and a missing name
            // becomes null.
            isPromptBlocking().channel_type = bundle.getLong("channel_type", 0);
            isPromptBlocking().id = bundle.getLong("channel_id", 0);
            isPromptBlocking().channel_name = bundle.getString("channel_name");
        }
        // Defaults: no native title bar, a back button when it is shown, and scroll to top after a
        // forced refresh.
        showTitleBar = bundle.getBoolean("is_show_title_bar", false);     // 是否显示原生系统标题栏
        showBackButton = bundle.getBoolean("is_show_back_button", true);  // 是否显示原生系统标题栏上的返回按钮
        pageRefreshScroll = bundle.getBoolean("is_page_refresh_scroll", true); // 是否实现强刷后自动回到顶部

        // The call path overrides the parsed values: a brand path forces channel_type 3 and a sign
        // path marks isSign. channelModel is non-null here because isPromptBlocking ran in either
        // branch above.
        if ("/brand".equals(uriCallPath)) {
            channelModel.channel_type = 3L;
        } else if ("/sale/sign".equals(uriCallPath)) {
            channelModel.isSign = true;
        }
    }

    /**
     * 解析启动参数：无跳转地址且无参数时读取 Activity 的 Intent。
     */
    @Override
    public void initData() {
        super.initData();
        // The activity's Intent extras are used only when there is neither a redirect url nor
        // arguments; otherwise the arguments are parsed, and null arguments make parseBundleParams
        // return at once.
        if (TextUtils.isEmpty(isPromptBlocking().redirect_url) && getArgs() == null) {
            Intent intent = getActivity().getIntent();
            if (intent != null) {
                Bundle bundle = intent.getExtras();
                parseBundleParams(bundle);
            }
        } else {
            parseBundleParams(getArgs());
        }
    }

    @Override
    public void hideTopNotify() {
        super.hideTopNotify();
        if (showTitleBar) {
            // A fixed title stands in when the channel has no name.
            String channelName = TextUtils.isEmpty(isPromptBlocking().channel_name) ? "柚子街" : isPromptBlocking().channel_name;
            titleBarCommon.setTitle(channelName);
            ViewUtil.setVisible(titleBarCommon.getIvLeft(), showBackButton);
        } else {
            // Without a native title bar the common title bar is set up with the custom value -1.
            titleBarCommon.setCustomTitleBar(-1);
        }
    }

    @Override
    public void initOtherViews(View view) {
        super.initOtherViews(view);
        // Inflated with no parent, so explicit params give it full width and a height that wraps
        // its children.
        headerView = (LinearLayout) inflater.inflate(R.layout.header_sale_channel_bstyle, null);
        headerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        pregnancyLayout = (LinearLayout) headerView.findViewById(R.id.sale_good_pregnancy_layout);
        bannerLayout = (RelativeLayout) headerView.findViewById(R.id.sale_channel_banner_layout);
        bannerMask = (LoaderImageView) headerView.findViewById(R.id.sale_channel_banner_mask);
        banner = (Banner) headerView.findViewById(R.id.sale_channel_banner);
        // Starting banner height is a quarter of the display height; adjustBannerHeight replaces
        // it once banner data arrives.
        banner.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ViewUtil.getDisplayMetrics().heightPixels / 4));

        categoryView = (CategoryView) headerView.findViewById(R.id.sale_channel_category_view);
        shopWindowRecycler = (FeedRootRecyclerView) headerView.findViewById(R.id.sale_channel_shop_window);
        customH5Layout = (LinearLayout) headerView.findViewById(R.id.sale_channel_custom_h5);
        brandTopTextLayout = (LinearLayout) headerView.findViewById(R.id.sale_channel_brand_top_text);

        // Being the header, it takes adapter position 0, which exposeHeaderItems,
        // exposeVisibleItems and getTabIcon check for.
        wrapAdapter.addHeaderView(headerView);
    }

    @Override
    public void initAfterView(View view) {
        super.initAfterView(view);
        // The footer starts in the loading state but disabled; isExcludedPage enables it before
        // each next-page request and an empty first page disables it again.
        View footerView = EcoListviewFooterHelper.inflateFooter(LayoutInflater.from(getActivity()), R.layout.footer_sale_channel);
        EcoListviewFooterHelper.setFooterState(footerView, EcoListviewFooterHelper.ListViewFooterState.LOADING, "正在加载更多...");
        wrapAdapter.addFooterView(footerView);
        wrapAdapter.setFooterEnabled(false);
    }

    protected void refreshData(final boolean refresh) {
        if (null == presenter) {
            return;
        }

        // Skips the load while the presenter is busy or when called again within 2000 ms of the
        // previous call recorded under swipe_refresh_tag; if the loading view is up it switches to
        // the no-data or no-network status.
        if (!presenter.isIdle() || ViewUtil.isClickWithinInterval(recyclerView, R.id.swipe_refresh_tag, 2000L)) {
            if (loadingView.getVisibility() == View.VISIBLE) {
                showLoadingState(true);
            }
            return;
        }
        // Reloads the whole channel with the current id and type.
        presenter.loadChannel(refresh, isPromptBlocking().id, isPromptBlocking().channel_type);
    }

    protected void isExcludedPage() {
        // Loads the next page only when the presenter is idle and the last response reported more
        // pages.
        if (!presenter.isIdle() || !hasMore) {
            return;
        }
        wrapAdapter.setFooterEnabled(true);
        presenter.loadPage(false, pageIndex, isPromptBlocking().id, isPromptBlocking().channel_type);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Visible items are re-exposed on resume only when the fragment is visible, its views and
        // adapter exist and the exposure manager is sending.
        if (isVisible() && recyclerView != null && channelAdapter != null && getExposureManager().getSending()) {
            exposeVisibleItems();
        }
    }

    private boolean needsRefresh;

    /**
     * The flag is consumed the next time the fragment is unhidden, which then runs a full refresh.
     */
    public void setNeedsRefresh(boolean needsRefresh) {
        this.needsRefresh = needsRefresh;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && needsRefresh) {
            // Cleared before refreshing so one set flag gives exactly one refresh.
            needsRefresh = false;
            onNotifyHide();
        }
    }

    /**
     * 切换并要刷新后调用
     */
    @Override
    public void onNotifyHide() {
        super.onNotifyHide();
        // Goes through refreshData, so the busy check and the 2000 ms interval still apply.
        refreshData(true);
    }

    @Override
    public void showListStyle(Map<String, String> styleData, boolean refreshList) {
        if (styleData != null && styleData.size() > 0) {
            // A missing style id key makes Integer.valueOf throw NumberFormatException, while a
            // missing switch flag parses as false.
            listStyleId = Integer.valueOf(styleData.get("list_style_id"));
            switchListStyleId = Integer.valueOf(styleData.get("switch_list_style_id"));
            listStyleSwitch = Boolean.valueOf(styleData.get("list_style_switch"));

            // 是否保存过样式
            boolean isSaved = SharedPreferencesUtil.getBoolean(getActivity(), "sale_list_style_save", false);
            // 样式 7、8 默认使用网格
            boolean useDefault = listStyleId == 7 || listStyleId == 8;
            // 切换按钮可用,并且用户已经切换过按钮
            if (listStyleSwitch && isSaved) {
                useDefault = SharedPreferencesUtil.getBoolean(getActivity(), "sale_user_list_stylechannel", false);
            }

            // Per-channel flag telling applySysListStyle whether the system may set the style.
            SharedPreferencesUtil.putBoolean(getActivity(),
                    "sale_sys_list_stylechannel" + isPromptBlocking().id, listStyleSwitch);
            setListStyle(useDefault);

            // The listener is told only when switching is allowed, and without animation.
            if (getChangeModelListener() != null && listStyleSwitch) {
                getChangeModelListener().onModelChanged(useDefault, false);
            }
        }
    }

    @Override
    public void onListStyleChanged(int structType, boolean useSysStructJudge, boolean isLive) {
        // Applies only to channel_type 1 and only when isLive is true.
        if (isPromptBlocking().channel_type != 1 || !isLive) {
            return;
        }

        listStyleSwitch = useSysStructJudge;

        boolean isSaved = SharedPreferencesUtil.getBoolean(getActivity(), "sale_list_style_save", false);
        // structType 2 means grid. With useSysStructJudge true and no prior choice, structType 2
        // gives grid, which is stored and marked as chosen; later calls then read the stored value
        // and ignore structType.
        boolean useStructX = structType == 2;
        if (useSysStructJudge) {
            // 已保存过则读用户配置，否则以系统配置为准并保存
            useStructX = SharedPreferencesUtil.getBoolean(getActivity(), "sale_user_list_stylechannel", false);
            if (!isSaved) {
                useStructX = structType == 2;
                SharedPreferencesUtil.putBoolean(getActivity(), "sale_user_list_stylechannel", useStructX);
                SharedPreferencesUtil.putBoolean(getActivity(), "sale_list_style_save", true);
            }

        }

        // The per-channel flag is written whatever the judge value, so a false value also switches
        // off applySysListStyle for this channel.
        SharedPreferencesUtil.putBoolean(getActivity(),
                "sale_sys_list_stylechannel" + isPromptBlocking().id, useSysStructJudge);

        // The switch button is hidden on this path regardless of the judge value.
        if (changeModeButton != null)
            ViewUtil.setVisible(changeModeButton, false);

        // This method does not change the layout itself; it only reports the chosen style to the
        // listener when the system judge is on.
        if (getChangeModelListener() != null && useSysStructJudge) {
            getChangeModelListener().onModelChanged(useStructX, false);
        }
    }

    @Override
    public void applySysListStyle(boolean useStructX, boolean useAniamtion) {
        // Does nothing unless showListStyle or onListStyleChanged set the per-channel flag to
        // true.
        boolean onSysStruct = SharedPreferencesUtil.getBoolean(getActivity(), "sale_sys_list_stylechannel" + isPromptBlocking().id, false);
        if (!onSysStruct) {
            // 系统结构未开启
            return;
        }

        // The applied style also becomes the user's stored choice.
        setListStyle(useStructX);
        // 系统控制样式时，直接保存当前样式
        SharedPreferencesUtil.putBoolean(getActivity(), "sale_user_list_stylechannel", useStructX);
    }

    /**
     * true gives a two-column GridLayoutManager and false a LinearLayoutManager; without an
     * adapter the call returns before touching any view or preference.
     */
    protected void setListStyle(boolean gridStyle) {
        if (channelAdapter == null)
            return;

        if (itemDecoration == null) {
            itemDecoration = new ItemDecorationColumns(getResources().getDimensionPixelSize(R.dimen.eco_space_s), 2);
        }

        try {
            Map<String, String> params = new HashMap<String, String>();
            // Reports the chosen style as an analytics event; any failure there is logged and the
            // switch goes on.
            String tag = gridStyle ? EcoStringUtils.getResString(R.string.event_tag_line_two) : EcoStringUtils.getResString(R.string.event_tag_line_one);
            params.put(EcoStringUtils.getResString(R.string.event_tag_style), tag);
            MobclickAgent.onEvent(getAppContext(), "zxtm-ysqh", params);
        } catch (Exception e) {
            e.printStackTrace();
        }

        LinearLayoutManager layoutManager = null;
        if (gridStyle) {
            // style_type records the current layout on the model: 2 for grid, 1 for one column.
            isPromptBlocking().style_type = 2;
            layoutManager = new GridLayoutManager(getActivity(), 2);
            changeModeButton.setImageResource(R.drawable.icon_channel_style_single);

            // The decoration is added once per grid period and only when a style id is 7; for
            // example ids 8 and 8 give a grid with no decoration.
            if (!decorationAdded && (listStyleId == 7 || switchListStyleId == 7)) {
                decorationAdded = true;
                recyclerView.addItemDecoration(itemDecoration);
            }
        } else {
            decorationAdded = false;
            isPromptBlocking().style_type = 1;
            layoutManager = new LinearLayoutManager(getActivity());
            changeModeButton.setImageResource(R.drawable.icon_channel_style_double);
            // Removing a decoration that is not attached leaves the RecyclerView unchanged.
            recyclerView.removeItemDecoration(itemDecoration);
        }

        // A new layout manager is built on every call and handed to the channel adapter as well as
        // the RecyclerView.
        channelAdapter.setLayoutManager(layoutManager);

        if (null != recyclerView) {
            recyclerView.setLayoutManager(layoutManager);
            // The wrap adapter is re-attached after the layout manager changes, then the list
            // jumps without animation back to the saved first visible row.
            wrapAdapter.attachRecyclerView(recyclerView);
            scrollToPosition(false, firstVisibleItem);
        }
    }

    @Override
    public boolean onLoadFailed() {
        // Failures are reported as handled only while the fragment is attached to its activity.
        return isAdded() && !isDetached();
    }

    private void exposeVisibleItems() {
        if (channelAdapter == null) {
            return;
        }
        if (isUserVisible()) {
            // The cast also covers grid mode, since GridLayoutManager extends LinearLayoutManager.
            LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int firstPosition = manager.findFirstVisibleItemPosition();
            int lastPosition = manager.findLastVisibleItemPosition();

            // When the header row is on screen its parts are exposed too, then the visible adapter
            // range is converted to data positions and each data item is recorded.
            if (firstPosition == 0) {
                exposeHeaderItems(false);
            }

            firstPosition = channelAdapter.toDataPosition(firstPosition);
            lastPosition = channelAdapter.toDataPosition(lastPosition);
            for (int i = firstPosition; i <= lastPosition; i++) {
                channelAdapter.recordExposure(i);
            }
        }
    }

    /**
     * This overload taking a LinearLayout does nothing.
     */
    public void setUserVisible(LinearLayout visible) {
        // 此处无需处理
    }

    @Override
    public void setUserVisible(boolean isVisibleToUser) {
        // Hides the loading view, restarts at page 1 and requests it, passing the visibility flag
        // as the refresh argument.
        showLoadingState(false);
        pageIndex = 1;
        presenter.loadPage(isVisibleToUser, pageIndex, isPromptBlocking().id, isPromptBlocking().channel_type);
    }

    @Override
    public void showBanner(final List<SaleBannerDo> bannerDos, String maskImageUrl, boolean isCache) {
        // The banner is hidden for a null or empty list, and on sign pages when the banner_switch
        // preference is false (default true).
        if (bannerDos == null || bannerDos != null && bannerDos.size() == 0 || isPromptBlocking().isSign && !SharedPreferencesUtil.getBoolean(getAppContext(), "banner_switch", true)) {
            ViewUtil.hide(bannerLayout);
            return;
        }
        ViewUtil.setVisible(bannerLayout, true);
        // The height for every slide comes from the first banner's image size.
        final int bannerHeight = adjustBannerHeight(bannerDos.get(0));
        // At most six slides are shown; for example nine banners give six images.
        int maxBannerItemSize = bannerDos.size() > 6 ? 6 : bannerDos.size();
        String[] bannerImages = new String[maxBannerItemSize];
        for (int i = 0; i < maxBannerItemSize; i++) {
            bannerImages[i] = bannerDos.get(i).picture_url;
        }
        // A single image gets the plain style with no timing set; two or more get a 5000 ms delay
        // with the indicator style and gravity set below.
        if (maxBannerItemSize == 1) {
            banner.setBannerStyle(0).setImageLoader(new BannerImageLoader(bannerHeight));
        } else {
            banner.setDelayTime(5000).setBannerStyle(1).setIndicatorGravity(7).setImageLoader(new BannerImageLoader(bannerHeight));
        }
        banner.update(Arrays.asList(bannerImages));
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                try {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put(EcoStringUtils.getResString(R.string.event_tag_belongs_channel), isPromptBlocking().id + "");
                    MobclickAgent.onEvent(getContext(), "zxtm-banner", params);
                    MobclickAgent.onEvent(getContext(), "zxtm-banner" + position, params);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // The click position indexes bannerDos directly; the banner's redirect JSON is
                    // merged in before the channel and banner ids, so those two override
                    // same-named keys from the JSON.
                    SaleBannerDo bannerDo = bannerDos.get(position);
                    Map<String, Object> commonParams = EcoStatisticsManager.getInstance().getParamsWithClickId(bannerDo.id + "");
                    commonParams.putAll(EcoStringUtils.parseJsonToSortedMap(bannerDo.redirect_url));
                    commonParams.put("channelid", String.valueOf(isPromptBlocking().id));
                    commonParams.put("banner_id", bannerDo.id);
                    commonParams.put("main_market", "0");

                    // Brand channels (type 3) report under a different model and page code from
                    // other channels.
                    if (isPromptBlocking() != null && isPromptBlocking().channel_type == 3) {
                        EcoStatisticsManager.getInstance().prepareModel("022");
                        EcoStatisticsManager.getInstance().sendPageStatisticsNoUpload("004000", position, commonParams);
                    } else {
                        EcoStatisticsManager.getInstance().prepareModel("002");
                        EcoStatisticsManager.getInstance().sendPageStatisticsNoUpload("001000", position, commonParams);
                    }

                    // Opening the redirect follows the statistics call; an exception anywhere in
                    // this block is logged and the redirect is not opened.
                    EcoUriHelper.openUri(getActivity(), bannerDo.redirect_url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Slide count fixed for the listener below.
        final int count = maxBannerItemSize;
        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentBannerIndex = position;
                // Slides are recorded only while the header is at the top of the list and the
                // fragment is visible.
                if (firstVisibleItem == 0 && isVisible()) {
                    try {
                        ExposureRecordDo record = ExposureRecordDo.getDo("banner", String.valueOf(position));
                        // (position - 1 + count) % count maps the pager position to a data index;
                        // with 3 slides, position 1 gives 0, position 3 gives 2 and position 0
                        // gives 2.
                        record.banner_id = String.valueOf(bannerDos.get((position - 1 + count) % count).id);
                        onExposureRecord(position + 10000, record);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The mask is loaded only for a non-empty string matching Android's web URL pattern.
        if (!TextUtils.isEmpty(maskImageUrl) && Patterns.WEB_URL.matcher(maskImageUrl).matches()) {
            loadBannerImage(bannerMask, maskImageUrl);
        }
    }

    public void loadBannerImage(LoaderImageView imageView, String url) {
        if (imageView == null || TextUtils.isEmpty(url)) {
            return;
        }
        // Placeholder and failure show the cover icon, retry shows a transparent drawable, and the
        // image is stretched to fill the view.
        ImageLoadParams imageLoadParams = new ImageLoadParams();
        imageLoadParams.placeholderDrawable = R.drawable.banner_cover_icon;
        imageLoadParams.failureDrawable = R.drawable.banner_cover_icon;
        imageLoadParams.retryDrawable = R.drawable.bg_transparent;
        imageLoadParams.imageScaleType = ImageView.ScaleType.FIT_XY;
        // GIF urls are loaded as animated images.
        if (GifUtil.isGif(url)) {
            imageLoadParams.animatedGif = true;
        }
        ImageLoader.getInstance().displayImage(getContext(), imageView, url, imageLoadParams, null);
    }

    /**
     * Sizes the banner from the image size encoded in its url: for a 1080px screen and a 750x300
     * image the height is 1080*300/750 = 432; above 2000 it becomes a third of the screen height,
     * and without a size a quarter of it.
     */
    private int adjustBannerHeight(SaleBannerDo data) {
        RelativeLayout.LayoutParams bannerParams = (RelativeLayout.LayoutParams) banner.getLayoutParams();
        int[] size = UrlUtil.getImageSize(data.picture_url);
        if (size != null && size.length == 2) {
            int w = DeviceUtils.getScreenWidth(getActivity().getApplicationContext());
            int h = w * size[1] / size[0];
            bannerParams.height = h;
            if (h > 2000) {
                int h2 = DeviceUtils.getScreenHeight(getActivity().getApplicationContext()) / 3;
                bannerParams.height = h2;
            }
        } else {
            int h = DeviceUtils.getScreenHeight(getActivity().getApplicationContext()) / 4;
            bannerParams.height = h;
        }
        int bannerHeight = bannerParams.height;
        // The new height is applied with requestLayout and returned for the banner image loader.
        banner.requestLayout();
        return bannerHeight;
    }

    @Override
    public void showCategories(final List<SaleCategoryDO> categoryDOs, boolean isCache) {
        // Fewer than four categories hides the whole category view.
        if (categoryDOs == null || categoryDOs != null && categoryDOs.size() < 4) {
            ViewUtil.setVisible(categoryView, false);
            return;
        }

        ViewUtil.setVisible(categoryView, true);
        categoryView.setCategories(categoryDOs);
        categoryView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Category events are numbered from 1.
                    MobclickAgent.onEvent(getContext(), "wdyb-hd" + (position + 1));
                    SaleCategoryDO categoryDo = categoryDOs.get(position);

                    Map<String, Object> commonParams = EcoStatisticsManager.getInstance().getParamsWithClickId(categoryDo.id + "");

                    // Here the channel id is added before the redirect JSON is merged, so a
                    // channelid key in that JSON replaces it, unlike the banner click.
                    if (isPromptBlocking() != null) {
                        commonParams.put("channelid", String.valueOf(isPromptBlocking().id));
                    }

                    commonParams.putAll(EcoStringUtils.parseJsonToSortedMap(categoryDo.redirect_url));
                    commonParams.put("Function_category_id", categoryDo.id);
                    commonParams.put("main_market", "0");

                    // Brand channels (type 3) report under a different model and page code from
                    // other channels.
                    if (isPromptBlocking() != null && isPromptBlocking().channel_type == 3) {
                        EcoStatisticsManager.getInstance().prepareModel("022");
                        EcoStatisticsManager.getInstance().sendPageStatisticsNoUpload("005000", position, commonParams);
                    } else {
                        EcoStatisticsManager.getInstance().prepareModel("002");
                        EcoStatisticsManager.getInstance().sendPageStatisticsNoUpload("002000", position, commonParams);
                    }

                    try {
                        Map<String, String> params = new HashMap<String, String>();
                        params.put(EcoStringUtils.getResString(R.string.event_tag_belongs_channel), isPromptBlocking().id + "");
                        MobclickAgent.onEvent(getContext(), "zxtm-fl", params);
                        MobclickAgent.onEvent(getContext(), "zxtm-fl" + (position + 1), params);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Opens the category's redirect after reporting; any exception in the block is
                    // logged and stops the redirect.
                    EcoUriHelper.openUri(getContext(), categoryDo.redirect_url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Each category is recorded at once with 1-based positions, giving exposure ids 20001,
        // 20002 and so on; one failing item does not stop the rest.
        try {
            int count = categoryView.getCategoryAdapter().getCount();
            for (int i = 0; i < count; i++) {
                try {
                    ExposureRecordDo entity = ExposureRecordDo.getDo("category", String.valueOf(i + 1));
                    entity.functional_category_id = ((SaleCategoryDO) categoryView.getCategoryAdapter().getItem(i)).id + "";
                    onExposureRecord(i + 1 + 20000, entity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showShopWindows(LinkedList<ShopWindowModel> mShopWindowModels, boolean isCache) {
        // A null or empty list hides the shop window list.
        if (mShopWindowModels == null || mShopWindowModels.size() == 0) {
            ViewUtil.hide(shopWindowRecycler);
            return;
        }
        ViewUtil.setVisible(shopWindowRecycler, true);

        if (null == countDownManager) {
            countDownManager = new CountDownManager();
        }

        if (null == shopWindowAdapter) {
            // Countdowns are shown except on brand channels (type 3).
            boolean showCountDown = isPromptBlocking().channel_type != 3;
            shopWindowAdapter = new ShopWindowAdapter(getActivity(), mShopWindowModels, countDownManager, showCountDown, 0);
        } else {
            shopWindowAdapter.setData(mShopWindowModels);
        }

        // A new LinearLayoutManager and the adapter are set on each call, along with the current
        // channel id as area id.
        shopWindowRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        shopWindowAdapter.setAreaId(isPromptBlocking().id);
        shopWindowRecycler.setAdapter(shopWindowAdapter);
    }

    @Override
    public void showCustomPage(SaleCustomPageDo customPageDo, boolean isCache) {
        // Hidden when the container is missing, the page is null or its height is not positive.
        if (this.customH5Layout == null || !hasCustomPage(customPageDo)) {
            ViewUtil.setVisible(customH5Layout, false);
            return;
        }
        try {
            ViewUtil.setVisible(customH5Layout, true);
            // Any earlier React root is removed before a new one is added, so the container holds
            // at most one.
            if (this.customH5Layout.getChildCount() > 0) {
                this.customH5Layout.removeAllViews();
            }

            // 宽度为0时直接使用原高度，否则按屏幕宽度等比缩放
            int h5Height;
            // Width 0 uses the raw height; otherwise the height scales to the screen width, for
            // example width 750 and height 300 on a 1080px screen give 432.
            if (customPageDo.width == 0) {
                h5Height = customPageDo.height;
            } else {
                h5Height = DeviceUtils.getScreenWidth(getActivity()) * customPageDo.height / customPageDo.width;
            }

            // The React view and manager are created lazily on the first custom page. The manager
            // is reused after that, while the previous root view is unmounted and replaced.
            if (reactRootView == null || reactInstanceManager == null) {
                initReactView();
            } else {
                reactRootView.unmountReactApplication();
                reactRootView = new ReactRootView(getActivity());
            }

            reactRootView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, h5Height));
            customH5Layout.addView(reactRootView);
            // Initial props for the React app: the page name, the build environment and the page
            // JSON; the app is started under the name Index5.
            Bundle extrasParams = new Bundle();
            extrasParams.putString("page", "CustomH5");
            extrasParams.putString("env", BuildTypeUtils.getEnv());
            extrasParams.putString("pageJson", customPageDo.h5UrlJsonObj.toString());
            reactRootView.startReactApplication(reactInstanceManager, "Index5", extrasParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void exposeHeaderItems(boolean canExposeCategory) {
        if (null == recyclerView) {
            return;
        }

        // Refreshes firstVisibleItem; the cast also covers grid mode, and 0 means the header row
        // is visible.
        firstVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        if (firstVisibleItem == 0) {
            if (banner.getVisibility() == View.VISIBLE) {
                try {
                    // The banner record uses the last selected pager index as given, offset by
                    // 10000.
                    ExposureRecordDo record = ExposureRecordDo.getDo("banner", String.valueOf(currentBannerIndex));
                    onExposureRecord(currentBannerIndex + 10000, record);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Every category is recorded again with 1-based positions offset by 20000.
            if (categoryView.getVisibility() == View.VISIBLE) {
                int count = categoryView.getCategoryAdapter().getCount();
                for (int i = 0; i < count; i++) {
                    try {
                        ExposureRecordDo entity = ExposureRecordDo.getDo("category", String.valueOf(i + 1));
                        entity.functional_category_id = ((SaleCategoryDO) categoryView.getCategoryAdapter().getItem(i)).id + "";
                        onExposureRecord(i + 1 + 20000, entity);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            if (shopWindowRecycler.getVisibility() == View.VISIBLE && shopWindowIds != null) {
                for (int i = 0, size = shopWindowIds.size(); i < size; i++) {
                    String shopIds = String.valueOf(shopWindowIds.get(i));
                    // Three-digit ids get a leading zero, so 123 becomes "0123"; the exposure id
                    // is the raw id plus 30000.
                    if (shopIds.length() == 3) {
                        shopIds = "0" + shopIds;
                    }
                    ExposureRecordDo entity = ExposureRecordDo.getDo("shopwindow", shopIds);
                    onExposureRecord(shopWindowIds.get(i) + 30000, entity);
                }
            }
        }
    }

    @Override
    protected void scrollToPosition(boolean smooth, int position) {
        super.scrollToPosition(smooth, position);

        // The listener is told whether the scroll was animated after the base class scrolls.
        if (getShowItemChangeListener() != null) {
            getShowItemChangeListener().onScrollToPosition(smooth);
        }
    }

    private boolean hasCustomPage(SaleCustomPageDo customPage) {
        // A custom page counts only when it exists and has a positive height.
        return customPage != null && customPage.height > 0;
    }

    @Override
    public void onHeaderBind(RecyclerView.ViewHolder headerHolder, int position) {
        // Each header bind re-exposes the header parts.
        exposeHeaderItems(false);
    }

    @Override
    public void updateItemList(ChannelBrandListDo channelBrandListDo, boolean isFirstPage) {
        // The listener hears about every response, including ones with no items.
        if (getShowItemChangeListener() != null) {
            getShowItemChangeListener().onPageLoaded(isFirstPage);
        }
        if (channelBrandListDo != null && channelBrandListDo.item_list != null) {
            if (recyclerView.getVisibility() != View.VISIBLE) {
                showLoadingState(false);
            }
            hasMore = channelBrandListDo.has_more;
            try {
                // When appending and the adapter's last item has viewType 10003, the page is
                // dropped; a failing cast here is only logged and the page is then added.
                if (channelAdapter.getDataItemCount() > 0 && !isFirstPage && ((ChannelBrandItemDo) channelAdapter.getItem(channelAdapter.getItemCount() - 1)).viewType == 10003) {
                    // 已到末尾时不再追加
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                LogUtils.i(className, "updateItemList:pageIndex start isRefresh = " + isFirstPage + "  pageIndex = " + pageIndex);
                // A first page clears the adapter and resets paging; afterwards pageIndex becomes
                // the server's page plus one, so a response for page 2 makes the next request ask
                // for page 3.
                if (isFirstPage) {
                    channelAdapter.clearData();
                    pageIndex = 1;
                }
                updateChannelInfo(channelBrandListDo.history_descript, channelBrandListDo.history_icon);
                pageIndex = channelBrandListDo.page;
                pageIndex++;
                totalCount = channelBrandListDo.total;
                if (percentDownView != null) {
                    percentDownView.setText(String.valueOf(channelBrandListDo.total));
                }
                if (channelAdapter != null) {
                    // The response's style ids go to the adapter before the items are added.
                    channelAdapter.setColumnTypes(channelBrandListDo.list_style_id, channelBrandListDo.switch_list_style_id);
                }

                updateFlowList(channelBrandListDo.item_list, channelBrandListDo.list_style_id, channelBrandListDo.switch_list_style_id, isFirstPage, hasMore);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // An empty first page shows the no-data or no-network status only when the presenter
            // has nothing loaded yet, and the footer is turned off.
            if (isFirstPage) {
                if (!presenter.isDataLoaded()) {
                    showLoadingState(true);
                }
                wrapAdapter.setFooterEnabled(false);
            }
        }
    }

    @Override
    public void setFooter(String footerUrl, String footerStr) {
        // An empty footer text falls back to the default string resource.
        if (TextUtils.isEmpty(footerStr)) {
            footerStr = getResources().getString(R.string.sale_channel_footer_default_str);
        }
        channelAdapter.getPlaceholderItem().footerUrl = footerUrl;
        channelAdapter.getPlaceholderItem().footerStr = footerStr;
    }

    @Override
    public void showLoadingState(boolean isShow) {
        // The loading view and the list are shown alternately; the status is chosen only when the
        // loading view appears.
        loadingView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(isShow ? View.GONE : View.VISIBLE);
        if (!isShow) {
            return;
        }

        if (NetWorkStatusUtils.isNetworkAvailable(getActivity())) {
            loadingView.setStatus(getActivity(), LoadingView.STATUS_NODATA);
        } else {
            loadingView.setStatus(getActivity(), LoadingView.STATUS_NONETWORK);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the countdown observers, the mounted React app and the React instance manager.
        if (countDownManager != null) {
            countDownManager.deleteObservers();
        }
        if (reactRootView != null) {
            reactRootView.unmountReactApplication();
        }
        if (reactInstanceManager != null) {
            reactInstanceManager.destroy();
        }
    }

    private void getTabIcon(int firstVisibleItem) {
        // The switch button is hidden while the header row is first, and otherwise follows
        // listStyleSwitch.
        ViewUtil.setVisible(changeModeButton, firstVisibleItem == 0 ? false : listStyleSwitch);
    }

    /**
     * Subtracts the rows stored in the adapter's position map under keys 3 and 4 that the given
     * position has reached, then caps at totalCount; for example keys 3→10 and 4→25 with position
     * 30 and total 100 give 28.
     */
    private int getDisplayPosition(int visibleItemCount) {
        int size = 0;
        if (channelAdapter.getPositionMap().size() > 0) {
            if (channelAdapter.getPositionMap().indexOfKey(3) >= 0) {
                int index = channelAdapter.getPositionMap().get(3, 0);
                if (index != 0 && visibleItemCount >= index) {
                    size++;
                }
            }
            if (channelAdapter.getPositionMap().indexOfKey(4) >= 0) {
                int index = channelAdapter.getPositionMap().get(4, 0);
                if (index != 0 && visibleItemCount >= index) {
                    size++;
                }
            }
        }
        int number = visibleItemCount - size;
        if (number >= totalCount) {
            number = totalCount;
        }

        return number;
    }
}
