/*
 * Shows one sale channel as a pull-to-refresh list of brand items under a scrolling header. The
 * header holds a banner carousel, a category grid, shop windows, a React Native custom page and
 * top text. Arguments are parsed into the channel record at creation and the views are built in
 * initView. setLifecycleReady then asks SaleChannelPresenter for market data and the first brand
 * page. The presenter calls back the show* methods, which fill the header and append pages.
 * Scrolling drives paging, the position counter, back-to-top and exposure records. The
 * single/two-column style is kept in SharedPreferences and applied through applyListStyle.
 */
package com.oblatia.ecomain.ui.sale;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactInstanceManagerBuilder;
import com.facebook.react.ReactRootView;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.shell.MainReactPackage;
import com.oblatia.app.common.data.BaseAccountDO;
import com.oblatia.app.common.event.ExitLoginEvent;
import com.oblatia.app.common.event.LoginEvent;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.app.common.util.UrlUtil;
import com.oblatia.ecobase.data.ISignView;
import com.oblatia.ecobase.entitys.ExposureRecordDo;
import com.oblatia.ecobase.event.UserUpdateWebLogicEvent;
import com.oblatia.ecobase.global.EcoUriHelper;
import com.oblatia.ecobase.http.EcoTeaConfigHelper;
import com.oblatia.ecobase.manager.CountDownManager;
import com.oblatia.ecobase.manager.EcoController;
import com.oblatia.ecobase.manager.EcoExposureManager;
import com.oblatia.ecobase.model.ChannelBrandItemDo;
import com.oblatia.ecobase.model.ChannelBrandListDo;
import com.oblatia.ecobase.model.SaleBannerDo;
import com.oblatia.ecobase.model.SaleCategoryDO;
import com.oblatia.ecobase.model.SaleChannelTypeDo;
import com.oblatia.ecobase.model.SaleCustomPageDo;
import com.oblatia.ecobase.model.ShopWindowActivityModel;
import com.oblatia.ecobase.model.ShopWindowModel;
import com.oblatia.ecobase.react.EcoReactPackage;
import com.oblatia.ecobase.statistics.EcoStatisticsManager;
import com.oblatia.ecobase.ui.EcoBaseActivity;
import com.oblatia.ecobase.ui.EcoBaseFragment;
import com.oblatia.ecobase.utils.BuildTypeUtils;
import com.oblatia.ecobase.utils.EcoListviewFooterHelper;
import com.oblatia.ecobase.utils.EcoStringUtils;
import com.oblatia.ecobase.utils.ReactUtils;
import com.oblatia.ecobase.utils.ShopWindowViewHelp;
import com.oblatia.ecobase.utils.ViewUtil;
import com.oblatia.ecobase.view.CategoryView;
import com.oblatia.ecobase.view.EcoAKeyTopView;
import com.oblatia.ecobase.view.SignView;
import com.oblatia.ecobase.widget.imageloader.BannerImageLoader;
import com.oblatia.ecobase.widget.recycle.WrapAdapter;
import com.oblatia.ecobase.widget.scrollablelayout.ScrollableHelper;
import com.oblatia.ecobase.widget.swipetoloadlayout.OnLoadMoreListener;
import com.oblatia.ecobase.widget.swipetoloadlayout.OnRefreshListener;
import com.oblatia.ecobase.widget.swipetoloadlayout.SwipeToLoadLayout;
import com.oblatia.ecomain.R;
import com.oblatia.ecomain.presenter.SaleChannelPresenter;
import com.oblatia.ecomain.presenter.view.IChangeModeView;
import com.oblatia.ecomain.presenter.view.IFooter;
import com.oblatia.ecomain.presenter.view.IHeader;
import com.oblatia.ecomain.presenter.view.ISaleChannelView;
import com.oblatia.ecomain.presenter.view.ITopTextView;
import com.oblatia.ecomain.presenter.view.IViewInit;
import com.oblatia.ecomain.presenter.view.OnChangeModelListener;
import com.oblatia.ecomain.ui.adapter.SaleChannelAdapter;
import com.oblatia.ecomain.ui.adapter.ShopWindowAdapter;
import com.oblatia.ecomain.view.EcoGridLayoutManager;
import com.oblatia.ecomain.view.EcoLinearLayoutManager;
import com.oblatia.ecomain.view.FeedRootRecyclerView;
import com.oblatia.ecomain.view.ItemDecorationColumns;
import com.oblatia.framework.common.App;
import com.oblatia.framework.entry.QuavolixFramework;
import com.oblatia.framework.io.SharedPreferencesUtil;
import com.oblatia.framework.ui.photo.GifUtil;
import com.oblatia.framework.ui.utils.ProtocolUtil;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.views.RoundedImageView;
import com.oblatia.framework.ui.widgets.pulltorefreshview.ShowImageLoadingLayout;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.NetWorkStatusUtils;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 特卖频道Fragment
 */
public class SaleChannelFragment extends EcoBaseFragment implements View.OnClickListener,
        ISignView,
        WrapAdapter.OnHeaderBindListener,
        ScrollableHelper.ScrollableContainer,
        IChangeModeView,
        IFooter,
        IHeader,
        ISaleChannelView, ITopTextView, IViewInit {


    /**
     * Log tag used by the debug output in this fragment.
     */
    public String tag = getClass().getSimpleName();
    public static final String CHANNEL_MODEL_KEY = "channel_model";
    private String statisticsPage = "002000000";
    private String saveKey = "save";
    /**
     * Adapter position of the first visible row, header included. applyListStyle scrolls back to
     * it after swapping layout managers, and zero means the header row is on screen, which gates
     * banner and header exposure.
     */
    private int firstVisiblePosition;
    /**
     * Last visible adapter position, updated only when positive so an empty layout keeps the
     * previous value; 12 or more enables the position counter and back-to-top button.
     */
    private int lastVisiblePosition;
    /**
     * Copied from the latest brand page; loadMore and the scroll listener request another page
     * only while it is true.
     */
    private boolean hasMore;
    private ImageButton changeModeButton;
    private ItemDecorationColumns itemDecoration;
    private RecyclerView.LayoutManager layoutManager;
    private FeedRootRecyclerView recyclerView;
    private SwipeToLoadLayout swipeLayout;
    private ShowImageLoadingLayout refreshHeader;
    private LinearLayout tabLayout;
    private LinearLayout percentLayout;
    private SaleChannelAdapter channelAdapter;
    private WrapAdapter<SaleChannelAdapter> wrapAdapter;
    /**
     * Next page number to request: refresh sets it to 1, and showBrandList increments it after
     * each displayed page, so it is 2 right after a refresh.
     */
    private int pageIndex = 1;
    /**
     * Whether the style toggle is allowed for this channel; updateChangeModeVisibility shows the
     * button only when this is true and the list is scrolled past the first row.
     */
    private boolean listStyleSwitch;
    /**
     * Style ids from the server. A value of 7 in either field makes the two-column layout add the
     * column spacing decoration.
     */
    private int listStyleId;
    private int switchListStyleId;
    /**
     * Paging starts once fewer than this many data items remain below the last visible row.
     */
    private static final int loadMoreThreshold = 20;
    private View footerView;
    private LoadingView loadingView;
    private Context appContext;
    /**
     * Filled lazily by isExcludedPage, by setChannel or from saved state; the other code reaches
     * it through isExcludedPage.
     */
    protected SaleChannelTypeDo channel;
    private LayoutInflater inflater;
    private SaleChannelPresenter presenter;
    private TextView percentUpText, percentDownText;
    /**
     * Total item count from the latest page; getTabIcon caps the on-screen counter at this value.
     */
    private int total;
    /**
     * Last selected banner page, re-exposed by onMarketShown when the header becomes visible
     * again.
     */
    private int bannerPosition;
    /**
     * Passed as the scroll-enabled flag to whichever layout manager applyListStyle creates.
     */
    private boolean fullWidthItems = true;
    protected LoaderImageView bannerMask;
    protected RelativeLayout bannerLayout;
    protected LinearLayout headerLayout;
    public OnChangeModelListener modelListener;
    private LinearLayout customH5Layout;
    private ReactRootView reactRootView;
    private ReactInstanceManager reactInstanceManager;
    private LinearLayout brandTopTextLayout;
    private ShopWindowViewHelp shopWindowHelper;
    private FeedRootRecyclerView shopWindowRecycler;
    private ShopWindowAdapter shopWindowAdapter;
    private SaleCustomPageDo customPage;
    /**
     * Set while the top header is reported hidden, so onHeaderVisibilityChanged(true) fires once
     * per hide.
     */
    private boolean topHidden;
    private RelativeLayout newGoodsBar;
    private RelativeLayout topTextLayout;
    private LoaderImageView sloganImage;
    private TextView newTitleText;
    private TextView brandItemTagText;
    private ImageView recommendImage;
    /**
     * Shop-window activity ids built by collectActivityIds and re-exposed by onMarketShown.
     */
    private List<Integer> exposureIds;
    private CountDownManager countDownManager;
    private boolean pendingFlag;
    protected LinearLayout goodPregnancyLayout;
    protected SignView signView;

    /**
     * Creates an empty channel record on first use and returns the same instance afterwards, so
     * this method never returns null and later field writes land on the stored channel.
     */
    public SaleChannelTypeDo isExcludedPage() {
        if (channel == null) {
            channel = new SaleChannelTypeDo();
        }
        return channel;
    }

    @Override
    public View getScrollableView() {
        return recyclerView;
    }

    public void setChannel(SaleChannelTypeDo channel) {
        this.channel = channel;
    }


    public RecyclerView.LayoutManager getLayoutManager() {
        return layoutManager;
    }

    /**
     * Arguments given here are parsed later in initArguments instead of the launching activity's
     * intent extras.
     */
    public static SaleChannelFragment newInstanceWithArgs(Bundle args) {
        SaleChannelFragment fragment = new SaleChannelFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Sets the channel directly; initArguments still runs in onCreate and may overwrite its fields
     * from arguments or intent extras.
     */
    public static SaleChannelFragment newInstance(SaleChannelTypeDo typeDo) {
        SaleChannelFragment fragment = new SaleChannelFragment();
        fragment.setChannel(typeDo);
        return fragment;
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_sale_channel;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Parsed at creation so the channel fields and the blocked, enabled and visible flags are
        // filled before the view setup and title-bar code read them.
        initArguments();
    }

    @Override
    protected void onCreateData(Bundle savedInstanceState) {
        super.onCreateData(savedInstanceState);


        // Page statistics are sent only when the host is SaleChannelActivity; brand channels (type
        // 3) report under a different page code than other channels.
        if (getActivity() instanceof SaleChannelActivity) {
            if (isExcludedPage().channel_type == 3) {
                EcoStatisticsManager.getInstance().doStatisticWithDefaultContext("022000000");
                if (getActivity() instanceof EcoBaseActivity) {
                    ((EcoBaseActivity) getActivity()).setStatisticsCurPage("022000000");
                }
            } else {
                EcoStatisticsManager.getInstance().doStatisticWithDefaultContext("002000000");
                if (getActivity() instanceof EcoBaseActivity) {
                    ((EcoBaseActivity) getActivity()).setStatisticsCurPage("002000000");
                }
            }


        }

        //恢复保存的频道数据
        if (savedInstanceState != null) {
            // A saved channel replaces the one parsed from arguments; if reading it fails, the
            // current channel stays.
            try {
                SaleChannelTypeDo channel_type = (SaleChannelTypeDo) savedInstanceState.getSerializable(CHANNEL_MODEL_KEY);
                setChannel(channel_type);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The title bar is set from the parsed flags, then hooks and the good-pregnancy entry run,
        // and the listeners are bound last because they use views created in initView.
        hideTopNotify();
        onPrepareList();
        onAfterInit();
        updateGoodPregnancy();
        bindListeners();
        // Reports the channel id to analytics; a failure here is logged and does not stop setup.
        try {
            Map<String, String> map = new HashMap<>();
            map.put(EcoStringUtils.getResString(R.string.event_tag_channel), "" + isExcludedPage().id);
            map.put(EcoStringUtils.getResString(R.string.event_tag_from), EcoStringUtils.getResString(R.string.event_tag_other));
            MobclickAgent.onEvent(getContext(), "zxtm-pd", map);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Empty hook for subclasses, called during onCreateData before onAfterInit.
     */
    protected void onPrepareList() {

    }

    @Override
    protected void setLifecycleReady() {
        super.setLifecycleReady();
        // Only channel type 1 uses the user's saved style; other channels get the single-column
        // layout. applyListStyle returns early while the adapter has no items, so this only takes
        // effect once items exist.
        boolean save = SharedPreferencesUtil.getBoolean(getActivity(), "sale_user_list_stylechannel", false);
        if (isExcludedPage().channel_type == 1L) {
            applyListStyle(save);
        } else {
            applyListStyle(false);
        }
        // Hides the list behind the loading view, then requests the header data and the first
        // brand page; the presenter answers through the show* callbacks.
        if (presenter != null && isExcludedPage() != null) {
            swipeLayout.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
            loadingView.setStatus(getActivity(), LoadingView.STATUS_LOADING);
            EcoTeaConfigHelper.init(getContext());
            onPreLoad();
            presenter.loadMarketData(false, isExcludedPage().id, isExcludedPage().channel_type);
            presenter.loadBrandList(false, pageIndex, isExcludedPage().id, isExcludedPage().channel_type);
        } else {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    /**
     * Empty hook for subclasses, called right before the first data requests.
     */
    protected void onPreLoad() {

    }

    @Override
    protected void onFragmentReady() {
        super.onFragmentReady();
        // Exposure records from this fragment carry the channel id in both the page info and the
        // page parameters.
        getExposureManager().setPageInfo("002", "channelid" + isExcludedPage().id);
        TreeMap<String, String> map = EcoExposureManager.getInstance().getPageParams("002000000");
        map.put("channelid", String.valueOf(isExcludedPage().id));
        getExposureManager().setPageParams(map);

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //保存当前位置和频道数据
        outState.putInt("firstItem", firstVisiblePosition);
        // Saved so onCreateData can restore the same channel after the fragment is recreated.
        outState.putSerializable(CHANNEL_MODEL_KEY, isExcludedPage());
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // The fields logged here can still be unset at this point, so the log can show null
        // values.
        LogUtils.debug(tag, "initView: setUserVisibleHint name = " + isExcludedPage().channel_name + "  position = " + isExcludedPage().position + " mRecycleView = " + recyclerView);
        appContext = getContext().getApplicationContext();
        inflater = ViewUtil.getInflater(getActivity());
        // The presenter gets this fragment as its main view and also as its top-text and
        // change-mode views, so all its callbacks land here.
        presenter = new SaleChannelPresenter(this);
        presenter.setTopTextView((ITopTextView) this);
        presenter.setChangeModeView((IChangeModeView) this);
        swipeLayout = (SwipeToLoadLayout) view.findViewById(R.id.sale_channel_refresh);
        // Pull-to-refresh and load-more follow the is_page_refresh_scroll argument read in
        // parseArguments, which defaults to true.
        swipeLayout.setLoadMoreEnabled(visible);
        swipeLayout.setRefreshEnabled(visible);
        initRefreshHeader(view);
        recyclerView = (FeedRootRecyclerView) view.findViewById(R.id.channel_swipe_target);
        recyclerView.setHasFixedSize(true);
        // Starts with a plain linear layout; applyListStyle replaces it once items exist.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        channelAdapter = new SaleChannelAdapter(getActivity());
        channelAdapter.setChannelTypeDo(isExcludedPage());
        channelAdapter.setFragment(this);
        // The wrapper adds the header and footer rows around the channel adapter's items, so
        // adapter positions in the list include the header.
        wrapAdapter = new WrapAdapter<>(channelAdapter);
        recyclerView.setAdapter(wrapAdapter);
        recyclerView.setNestedScrollingEnabled(false);
        loadingView = (LoadingView) view.findViewById(R.id.sale_channel_loadding_view);
        // Shows the list and hides the loading view until setLifecycleReady starts loading.
        updateHeaderState(false, false);
        // initTabViews and initHeader need wrapAdapter, so they must run after it is created.
        initTabViews(view);
        initHeader(view);
        addLoadingFooter(view);
        wrapAdapter.setOnHeaderBindListener(this);
        // Same preference key as setLifecycleReady, but applied regardless of channel type.
        boolean save = SharedPreferencesUtil.getBoolean(getActivity(), "sale_user_list_stylechannel", false);
        applyListStyle(save);
        try {
            // Writes the channel name followed by its id into the debug text view when a channel
            // is set.
            TextView test = (TextView) view.findViewById(R.id.sale_channel_text);
            if (channel != null) {
                test.setText(channel.channel_name + channel.id);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called on the first valid custom page; afterwards showCustomPage reuses the root view and
     * manager.
     */
    private void initReactView() {
        reactRootView = new ReactRootView(getActivity());
        reactInstanceManager = createReactManager();
    }

    /**
     * Builds a React instance that loads the bundled asset by default. When a downloaded bundle
     * under the app's files directory passes ReactUtils.isBundleAvailable, that file is used
     * instead. Developer support is off and the instance starts in the RESUMED state.
     */
    private ReactInstanceManager createReactManager() {
        ReactInstanceManagerBuilder builder = ReactInstanceManager.builder()
                .setApplication(QuavolixFramework.getApplication())
                .setBundleAssetName("youzibuy.bundle")
                .addPackage(new MainReactPackage())
                .addPackage(new EcoReactPackage(getActivity()))
                .setUseDeveloperSupport(false)
                .setInitialLifecycleState(LifecycleState.RESUMED);
        String reactPath = new StringBuilder()
                .append(getActivity().getFilesDir())
                .append(File.separator)
                .append("youzibuy")
                .append(File.separator)
                .append("index.android.bundle")
                .toString();
        if (ReactUtils.isBundleAvailable(getActivity(), reactPath, "youzibuy.bundle")) {
            builder.setJSBundleFile(reactPath);
        }
        return builder.build();
    }

    /**
     * Binds the tab strip, style button and position counter. Only the sign page outside the
     * standalone app shows the tab strip and gets the loading footer there.
     */
    private void initTabViews(View view) {
        tabLayout = (LinearLayout) view.findViewById(R.id.sale_channel_ecoTabLayout);
        changeModeButton = (ImageButton) view.findViewById(R.id.sale_channel_change_mode);
        ViewUtil.expandTouchArea(changeModeButton, 15f);

        percentLayout = (LinearLayout) view.findViewById(R.id.sale_channel_percent);
        percentUpText = (TextView) view.findViewById(R.id.sale_channel_percent_up);
        percentDownText = (TextView) view.findViewById(R.id.sale_channel_percent_down);
        if (isExcludedPage().isSign) {
            //签到页
            if (!App.isStandaloneApp()) {
                ViewUtil.setVisible(tabLayout, true);
                addLoadingFooter(tabLayout);
                setBottomMargins(true, tabLayout, percentLayout);
            }
        } else {
            setBottomMargins(false, tabLayout, percentLayout);
        }
    }

    @Override
    public RelativeLayout.LayoutParams createBottomLayoutParams() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        if (isExcludedPage().isSign) {
            params.bottomMargin = DeviceUtils.dip2px(getActivity().getApplicationContext(), -10);
        } else {
            params.bottomMargin = DeviceUtils.dip2px(getActivity().getApplicationContext(), 20);
        }
        return params;
    }

    public void initHeader(View view) {
        // The header is inflated without a parent and given full-width, wrap-content params
        // because it is added to the list as a header row, not to a view group.
        headerLayout = (LinearLayout) inflater.inflate(R.layout.header_sale_channel, null);
        headerLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        goodPregnancyLayout = (LinearLayout) headerLayout.findViewById(R.id.sale_good_pregnancy_layout);
        bannerLayout = (RelativeLayout) headerLayout.findViewById(R.id.sale_channel_banner_layout);
        bannerMask = (LoaderImageView) headerLayout.findViewById(R.id.sale_channel_banner_mask);
        banner = (Banner) headerLayout.findViewById(R.id.sale_channel_banner);
        // Initial banner height is a quarter of the screen height; calcBannerHeight resizes it
        // once banner data arrives.
        banner.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ViewUtil.getDisplayMetrics().heightPixels / 4));
        categoryView = (CategoryView) headerLayout.findViewById(R.id.sale_channel_category_view);

        shopWindowRecycler = (FeedRootRecyclerView) headerLayout.findViewById(R.id.sale_channel_shop_window);


        customH5Layout = (LinearLayout) headerLayout.findViewById(R.id.sale_channel_custom_h5);
        brandTopTextLayout = (LinearLayout) headerLayout.findViewById(R.id.sale_channel_brand_top_text);
        newGoodsBar = (RelativeLayout) headerLayout.findViewById(R.id.sale_channel_new_goods_bar);
        topTextLayout = (RelativeLayout) headerLayout.findViewById(R.id.sale_channel_rl_top_text);
        sloganImage = (LoaderImageView) headerLayout.findViewById(R.id.sale_channel_slogan);
        newTitleText = (TextView) headerLayout.findViewById(R.id.sale_channel_new_title);
        brandItemTagText = (TextView) headerLayout.findViewById(R.id.sale_channel_brand_item_tag);
        recommendImage = (ImageView) headerLayout.findViewById(R.id.sale_channel_good_recommend);
        //新商品推荐入口默认隐藏
        recommendImage.setVisibility(View.GONE);
        recommendImage.setOnClickListener(this);
        // Added as a wrapAdapter header, so all these header views scroll with the list as its
        // first row.
        wrapAdapter.addHeaderView(headerLayout);
    }

    protected void onAfterInit() {
    }

    //根据频道跳转地址显示好孕入口
    private void updateGoodPregnancy() {
        // Host and partner apps use the same rule, and other app types leave the layout untouched.
        // The entry is shown only when the channel's redirect_url contains the good-pregnancy
        // path, and then the onTopLayoutAttached hook runs.
        if (App.isHostApp()) {
            if (TextUtils.isEmpty(isExcludedPage().redirect_url) || !isExcludedPage().redirect_url.contains("/sale/goodpregnancy")) {
                ViewUtil.setVisible(goodPregnancyLayout, false);
            } else if (goodPregnancyLayout != null) {
                ViewUtil.setVisible(goodPregnancyLayout, true);
                onTopLayoutAttached(goodPregnancyLayout);
            }
        } else if (App.isPartnerApp()) {
            if (TextUtils.isEmpty(isExcludedPage().redirect_url) || !isExcludedPage().redirect_url.contains("/sale/goodpregnancy")) {
                ViewUtil.setVisible(goodPregnancyLayout, false);
            } else if (goodPregnancyLayout != null) {
                ViewUtil.setVisible(goodPregnancyLayout, true);
                onTopLayoutAttached(goodPregnancyLayout);
            }
        }
    }


    /**
     * The linear argument true selects the two-column grid (style_type 2) and false the single
     * column (style_type 1). Nothing happens while the adapter is null or empty. The spacing
     * decoration is added at most once, tracked by columnsApplied, and removed when going back to
     * one column.
     */
    private void applyListStyle(boolean linear) {
        if (channelAdapter != null && channelAdapter.getItemCount() > 0) {
            try {
                Map<String, String> map1 = new HashMap<>();
                String tag = linear ? EcoStringUtils.getResString(R.string.event_tag_line_two) : EcoStringUtils.getResString(R.string.event_tag_line_one);
                map1.put(EcoStringUtils.getResString(R.string.event_tag_style), tag);
                MobclickAgent.onEvent(appContext, "zxtm-ysqh", map1);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The decoration is created once and reused for later switches; it uses the small
            // spacing dimension and 2 columns.
            if (itemDecoration == null) {
                itemDecoration = new ItemDecorationColumns(getResources().getDimensionPixelSize(R.dimen.eco_space_s), 2);
            }
            if (linear) {
                isExcludedPage().style_type = 2;
                layoutManager = new EcoGridLayoutManager(getActivity(), 2);
                ((EcoGridLayoutManager) layoutManager).setScrollEnabled(fullWidthItems);
                changeModeButton.setImageResource(R.drawable.icon_channel_style_single);
                if (!columnsApplied && (listStyleId == 7 || switchListStyleId == 7)) {
                    columnsApplied = true;
                    recyclerView.addItemDecoration(itemDecoration);
                }

            } else {
                columnsApplied = false;
                recyclerView.removeItemDecoration(itemDecoration);
                isExcludedPage().style_type = 1;
                layoutManager = new EcoLinearLayoutManager(getActivity());
                ((EcoLinearLayoutManager) layoutManager).setScrollEnabled(fullWidthItems);
                changeModeButton.setImageResource(R.drawable.icon_channel_style_double);
            }
            // The adapter and the RecyclerView get the same new manager. The wrapper is
            // re-attached so its header and footer span rules apply to it, and the list scrolls
            // back to where the user was.
            channelAdapter.setLayoutManager(layoutManager);
            if (recyclerView != null) {
                recyclerView.setLayoutManager(layoutManager);
                wrapAdapter.attachRecyclerView(recyclerView);
                recyclerView.scrollToPosition(firstVisiblePosition);
            }
        }
    }

    public boolean isFullWidthItems() {
        return fullWidthItems;
    }

    /**
     * Stores the flag and forwards it to the current layout manager, so applyListStyle must
     * already have created one.
     */
    public void setUserVisible(boolean fullWidthItems) {
        this.fullWidthItems = fullWidthItems;
        if (layoutManager instanceof EcoGridLayoutManager) {
            ((EcoGridLayoutManager) layoutManager).setScrollEnabled(this.fullWidthItems);
        } else {
            ((EcoLinearLayoutManager) layoutManager).setScrollEnabled(this.fullWidthItems);
        }
    }

    /**
     * True while itemDecoration is attached to the list.
     */
    private boolean columnsApplied;

    /**
     * Guarded by the footer-list check, so only one loading row is ever added to the adapter.
     */
    public void addLoadingFooter(View footer) {
        // The list keeps one loading row: the sign page asks for it from initTabViews before
        // initView does.
        if (!wrapAdapter.getFooterViews().isEmpty()) {
            return;
        }
        footerView = EcoListviewFooterHelper.inflateFooter(LayoutInflater.from(getActivity()), R.layout.footer_sale_channel);
        EcoListviewFooterHelper.setFooterState(footerView, EcoListviewFooterHelper.ListViewFooterState.LOADING, "正在加载更多...");
        wrapAdapter.addFooterView(footerView);

    }

    private View initRefreshHeader(View view) {
        refreshHeader = (ShowImageLoadingLayout) view.findViewById(R.id.channel_swipe_refresh_header);
        refreshHeader.getContentView().setImageDrawable(getActivity().getResources().getDrawable(R.drawable.apk_refresh_pic));
        return refreshHeader;
    }

    /**
     * Falls back to the activity's intent extras only when the channel has no redirect_url and no
     * arguments were set; otherwise the arguments are parsed.
     */
    public void initArguments() {
        if (TextUtils.isEmpty(isExcludedPage().redirect_url) && getArgs() == null) {
            Intent intent = getActivity().getIntent();
            if (intent != null) {
                Bundle extras = intent.getExtras();
                parseArguments(extras);
            }
        } else {
            parseArguments(getArgs());
        }
    }

    /**
     * Reads the channel either from plain extras (missing keys give 0 or null) or from protocol
     * JSON; for the /brand path the JSON channel_id is not read. The final path checks write
     * channel directly, which initArguments has already created through isExcludedPage.
     */
    private void parseArguments(Bundle extras) {
        if (extras != null) {

            String path = extras.getString("uri-call-path", "");
            boolean isBrand = "/brand".equals(path);
            if (!ProtocolUtil.hasProtocolParams(extras)) {
                isExcludedPage().channel_type = extras.getLong("channel_type", 0L);
                isExcludedPage().id = extras.getLong("channel_id", 0L);
                isExcludedPage().channel_name = extras.getString("channel_name");
            } else {
                String protocolData = ProtocolUtil.getProtocolParams(extras);
                if (!TextUtils.isEmpty(protocolData)) {

                    try {
                        JSONObject jsonObject = new JSONObject(protocolData);
                        isExcludedPage().channel_name = EcoStringUtils.getJsonStringSafe(jsonObject, "channel_name");
                        isExcludedPage().channel_type = EcoStringUtils.getJsonInt(jsonObject, "channel_type");
                        if (!isBrand)
                            isExcludedPage().id = EcoStringUtils.getJsonInt(jsonObject, "channel_id");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // Display flags: blocked shows the title bar (default off), enabled shows its back
            // arrow (default on), and visible enables pull-to-refresh and load-more (default on).
            blocked = extras.getBoolean("is_show_title_bar", false);
            enabled = extras.getBoolean("is_show_back_button", true);
            visible = extras.getBoolean("is_page_refresh_scroll", true);
            if ("/brand".equals(path)) {
                channel.channel_type = 3;
            } else if ("/sale/sign".equals(path)) {
                channel.isSign = true;
            }
        }
    }

    /**
     * When blocked is set, the title bar shows the channel name or a fallback title, with the back
     * arrow following enabled; otherwise a custom title bar id of -1 is set.
     */
    public void hideTopNotify() {
        if (blocked) {
            String title = TextUtils.isEmpty(isExcludedPage().channel_name) ? "柚子街" : isExcludedPage().channel_name;
            titleBarCommon.setTitle(title);
            ViewUtil.setVisible(titleBarCommon.getIvLeft(), enabled);
        } else {
            titleBarCommon.setCustomTitleBar(-1);
        }


    }

    public void bindListeners() {
        aKeyTopView.setOnAKeyTopClickListener(new EcoAKeyTopView.OnAKeyTopClickListener() {
            @Override
            public void onAKeyTopClick() {
                // Jumping to the top also resets the stored scroll positions and shows the header
                // again.
                scrollToTop();
            }
        });
        changeModeButton.setOnClickListener(this);
        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingView.setStatus(LoadingView.STATUS_LOADING);
                // The retry tap runs the same full reload as onNotifyHide.
                onNotifyHide();

            }
        });
        swipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The manual flag lets refresh continue even though the swipe layout is already in
                // its refreshing state when this listener fires.
                refresh(true);
            }
        });
        swipeLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Only clears the spinner; pages are requested from the scroll listener instead.
                swipeLayout.setLoadingMore(false);
            }
        });
        wrapAdapter.setOnAdjustSpanSizeListener(new WrapAdapter.OnAdjustSpanSizeListener() {
            @Override
            public boolean isFullSpan(int position) {
                ChannelBrandItemDo item = (ChannelBrandItemDo) channelAdapter.getItem(position);
                // Items with viewType 10000 or more span the whole row in the grid; for example
                // the end-of-list placeholder, type 10003, is not split into a column.
                return item.viewType >= 10000;
            }
        });
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {

            private int newState = 0;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    // When scrolling stops, back-to-top replaces the counter once row 12 has been
                    // reached, and the header is shown again if the list can no longer scroll up.
                    case RecyclerView.SCROLL_STATE_IDLE: {
                        //状态为停止滚动
                        aKeyTopView.setIdle(true);
                        scrolling = false;
                        if (lastVisiblePosition >= 12) {

                            aKeyTopView.showBackTop();
                            percentLayout.setVisibility(View.INVISIBLE);
                        }

                        boolean topReached = !SaleChannelFragment.this.recyclerView.canScrollVertically(-1);
                        LogUtils.debug(tag, "onScrolled: mRecycleView  可以向下滑动： " + !topReached);
                        if (topReached) {
                            toggleTopHeader(true);
                        }
                    }
                    break;
                    // Dragging hides the top header and lets onScrolled show the position counter.
                    case RecyclerView.SCROLL_STATE_DRAGGING: {

                        scrolling = true;
                        toggleTopHeader(false);

                    }
                    break;
                    default:
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LogUtils.debug(tag, "onScrolled: mRecycleView  dx = " + dx + "  dy = " + dy);


                // GridLayoutManager is checked first because it is a subclass of
                // LinearLayoutManager; both give adapter positions that include the header row.
                int lastVisibleItem = 0;
                if (SaleChannelFragment.this.recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                    firstVisiblePosition = ((GridLayoutManager) SaleChannelFragment.this.recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                    lastVisibleItem = ((GridLayoutManager) SaleChannelFragment.this.recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                } else if (SaleChannelFragment.this.recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                    firstVisiblePosition = ((LinearLayoutManager) SaleChannelFragment.this.recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                    lastVisibleItem = ((LinearLayoutManager) SaleChannelFragment.this.recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                }
                if (lastVisibleItem > 0) {
                    lastVisiblePosition = lastVisibleItem;
                }
                // Example: with 60 data items and last visible position 45, 60 - 45 = 15 is under
                // 20, so the next page is requested if nothing is loading or refreshing and
                // hasMore is set.
                if (!swipeLayout.isLoadingMore()
                        && !swipeLayout.isRefreshing()
                        & hasMore && channelAdapter.getDataItemCount() - lastVisibleItem < loadMoreThreshold) {
                    loadMore();
                }
                updateChangeModeVisibility(firstVisiblePosition);
                try {
                    // Before row 12 the counter and back-to-top stay hidden; further down, the
                    // counter shows only while the user is dragging.
                    if (lastVisiblePosition < 12) {

                        percentLayout.setVisibility(View.INVISIBLE);
                        aKeyTopView.hideBackTop();

                    } else {
                        if (scrolling) {
                            // The counter shows how far down the list the user is, next to the
                            // total that fillList writes into percentDownText.
                            percentUpText.setText(String.valueOf(getTabIcon(lastVisiblePosition)));
                            percentLayout.setVisibility(View.VISIBLE);
                            aKeyTopView.hideBackTop();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Turns a list position into the counter value. One is subtracted for each recorded marker
     * position (keys 3 and 4) already passed, and the result is capped at total. Example: position
     * 30, key 4 recorded at 25 and total 28 give 30 - 1 = 29, capped to 28.
     */
    private int getTabIcon(int lastVisiblePosition) {
        int offset = 0;
        if (channelAdapter.getPositionMap().size() > 0) {
            if (channelAdapter.getPositionMap().indexOfKey(3) >= 0) {
                int itemCount = channelAdapter.getPositionMap().get(3, 0);
                if (itemCount != 0 && lastVisiblePosition >= itemCount) {
                    offset += 1;
                }
            }
            if (channelAdapter.getPositionMap().indexOfKey(4) >= 0) {
                int itemCount = channelAdapter.getPositionMap().get(4, 0);
                if (itemCount != 0 && lastVisiblePosition >= itemCount) {
                    offset += 1;
                }
            }
        }
        lastVisiblePosition = lastVisiblePosition - offset;
        return lastVisiblePosition >= total ? total : lastVisiblePosition;

    }

    /**
     * True between a drag and the next idle state.
     */
    private boolean scrolling = false;

    /**
     * Runs only when the presenter is idle and more pages exist. If the first page is shown but
     * pageIndex is still 1, it moves to 2 so page 1 is not fetched again.
     */
    private void loadMore() {
        if (presenter.isViewNotLoading()) {
            if (hasMore) {
                swipeLayout.setLoadingMore(true);
                if (channelAdapter.getItemCount() > 0 && pageIndex == 1) {
                    ++pageIndex;
                }
                LogUtils.debug(tag, "onLoadMore: pageIndex = " + pageIndex);
                presenter.loadBrandListRemote(false, pageIndex, isExcludedPage().id, isExcludedPage().channel_type);
            }
        }
    }

    /**
     * Does nothing while the list is empty; otherwise logs the tap, resets both stored positions
     * and jumps to the first row.
     */
    private void scrollToTop() {
        if (channelAdapter != null && channelAdapter.getItemCount() > 0) {
            MobclickAgent.onEvent(appContext, "zxtm-db");
            firstVisiblePosition = 0;
            lastVisiblePosition = 0;
            recyclerView.scrollToPosition(firstVisiblePosition);
            aKeyTopView.showBackTop();
            toggleTopHeader(true);

        }
    }

    @Override
    public void onNotifyHide() {
        super.onNotifyHide();
        refresh(false);
        resetScrollPosition();
    }

    /**
     * Skipped while loading more, and also while refreshing unless started by a pull. A second
     * call within 2000 ms, or a busy presenter, only stops the spinner and shows the error status
     * if the loading view is visible.
     */
    private void refresh(boolean isManually) {
        if (swipeLayout != null && (isManually || !swipeLayout.isRefreshing()) && !swipeLayout.isLoadingMore()) {
            if (presenter.isViewNotLoading() && !ViewUtil.isTooFrequent(swipeLayout, R.id.swipe_refresh_tag, 2000)) {

                refreshHeader.resetState();
                refreshHeader.startRefresh();
                EcoStatisticsManager.getInstance().prepareModel("002");
                // Reports the refresh with the channel id before the new requests go out.
                Map<String, String> prm = new ArrayMap<>();
                prm.put("channelid", String.valueOf(isExcludedPage().id));
                sendStatistics(prm);
                swipeLayout.setRefreshing(true);
                presenter.loadMarketDataRemote(true, isExcludedPage().id, isExcludedPage().channel_type);
                // Reset before the request so the first page is fetched again; showBrandList then
                // clears the old items.
                pageIndex = 1;
                presenter.loadBrandListRemote(true, pageIndex, isExcludedPage().id, isExcludedPage().channel_type);
                updateGoodPregnancy();
            } else {
                if (loadingView.getVisibility() == View.VISIBLE) {
                    updateHeaderState(true, false);
                }
                swipeLayout.setRefreshing(false);
            }

        }

    }

    /**
     * Protected so subclasses can report a refresh under another page code.
     */
    protected void sendStatistics(Map<String, String> prm) {
        EcoStatisticsManager.getInstance().sendPageStatistics("020000", "", String.valueOf(isExcludedPage().id), isExcludedPage().position, prm, true);
    }

    /**
     * Resets both stored positions, which also hides the counter and back-to-top on the next
     * scroll event.
     */
    private void resetScrollPosition() {
        firstVisiblePosition = 0;
        lastVisiblePosition = 0;
        recyclerView.scrollToPosition(firstVisiblePosition);
    }


    @Override
    public void changeMode(Map<String, String> params, boolean isSaved) {
        if (params != null && params.size() > 0) {
            listStyleId = Integer.valueOf(params.get("list_style_id"));
            switchListStyleId = Integer.valueOf(params.get("switch_list_style_id"));
            listStyleSwitch = Boolean.valueOf(params.get("list_style_switch"));
            boolean isSave = SharedPreferencesUtil.getBoolean(getActivity(), "sale_list_style_save", false);
            boolean isLinear = (listStyleId == 7) || (listStyleId == 8);
            if (listStyleSwitch && isSave) {
                //状态保存
                isLinear = SharedPreferencesUtil.getBoolean(getActivity(), "sale_user_list_stylechannel", false);
            }
            SharedPreferencesUtil.putBoolean(getActivity(), "sale_sys_list_stylechannel" + isExcludedPage().id, listStyleSwitch);
            applyListStyle(isLinear);
            if (getModelListener() != null && listStyleSwitch) {
                getModelListener().onModelChanged(isLinear, false);
            }

        }
    }

    @Override
    public void onListStyleSwitch(int type, boolean switchChanged, boolean enabled) {
        if (isExcludedPage().channel_type == 1L && enabled) {
            listStyleSwitch = switchChanged;
            boolean isSave = SharedPreferencesUtil.getBoolean(getActivity(), "sale_list_style_save", false);
            boolean isLinear = type == 2;
            if (switchChanged) {
                //状态保存
                boolean userSaveHabits = SharedPreferencesUtil.getBoolean(getActivity(), "sale_user_list_stylechannel", false);
                if (!isSave) {
                    SharedPreferencesUtil.putBoolean(getActivity(), "sale_user_list_stylechannel", isLinear);
                    SharedPreferencesUtil.putBoolean(getActivity(), "sale_list_style_save", true);
                } else {
                    isLinear = userSaveHabits;
                }
            }
            SharedPreferencesUtil.putBoolean(getActivity(), "sale_sys_list_stylechannel" + isExcludedPage().id, switchChanged);
            if (changeModeButton != null) {
                ViewUtil.setVisible(changeModeButton, false);
            }
            applyListStyle(isLinear);
            if (modelListener != null && switchChanged) {
                modelListener.onModelChanged(isLinear, false);
            }

        }
    }


    @Override
    public void onUserStyleToggle(boolean isLinear, boolean isLiving) {
        boolean open = SharedPreferencesUtil.getBoolean(getActivity(), "sale_sys_list_stylechannel" + isExcludedPage().id, false);
        if (open) {
            applyListStyle(isLinear);
            SharedPreferencesUtil.putBoolean(getActivity(), "sale_user_list_stylechannel", isLinear);
        }
    }

    /**
     * 更新两栏切换按钮的可见性
     */
    private void updateChangeModeVisibility(int firstVisiblePosition) {
        // The button stays hidden while the first row (the header) is the first visible row.
        ViewUtil.setVisible(changeModeButton, firstVisiblePosition == 0 ? false : listStyleSwitch);
    }

    public void onLoadFailed() {

    }

    @Override
    public boolean useTextFooter() {
        return isExcludedPage().channel_type == 3;
    }

    @Override
    public void showFooter(String icon, String slogan) {
        slogan = TextUtils.isEmpty(slogan) ? getResources().getString(R.string.sale_channel_footer_default_str) : slogan;
        channelAdapter.getPlaceholderItem().footerUrl = icon;
        channelAdapter.getPlaceholderItem().footerStr = slogan;

    }

    @Override
    public void updateHeaderState(boolean loading, boolean isRefresh) {

        loadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
        swipeLayout.setVisibility(!loading ? View.VISIBLE : View.GONE);
        if (loading) {
            //网络检测
            boolean isNetOk = NetWorkStatusUtils.isNetworkAvailable(getActivity());
            if (isNetOk) {
                loadingView.setStatus(getActivity(), LoadingView.STATUS_NODATA);
            } else {
                loadingView.setStatus(getActivity(), LoadingView.STATUS_NONETWORK);
            }

        }

    }

    /**
     * The header animation stops 350 ms after the swipe layout releases and then collapses over
     * 300 ms; a load-more spinner is cleared at once.
     */
    private void stopRefreshing() {
        if (swipeLayout.isRefreshing()) {
            swipeLayout.setRefreshing(false);
            refreshHeader.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshHeader.stopRefresh();
                    refreshHeader.collapse(300);
                }
            }, 350);
        }
        if (swipeLayout.isLoadingMore()) {
            swipeLayout.setLoadingMore(false);
        }
    }

    @Override
    public void showLoadError(int errorcode, String error, boolean isRefresh) {
        stopRefreshing();
        if (NetWorkStatusUtils.isNetworkAvailable(getContext())) {
            if (channelAdapter.getDataItemCount() <= 0) {
                updateHeaderState(true, false);
            } else {
                ToastUtils.show(getContext(), getContext().getResources().getString(R.string.load_fail));
            }
        } else {
            presenter.handleNoNetwork();
        }
    }

    public LinearLayout getGoodPregnancyLayout() {
        return goodPregnancyLayout;
    }

    /**
     * Empty hook for subclasses, called by updateGoodPregnancy when the good-pregnancy entry is
     * shown.
     */
    public void onTopLayoutAttached(LinearLayout layout) {
    }

    /**
     * Empty hook for subclasses; receives true when the top header should hide and false when it
     * should show.
     */
    public void onHeaderVisibilityChanged(boolean hidden) {

    }

    /**
     * Host and partner apps only. Hiding is reported once until the header is shown again, while
     * showing is reported on every call.
     */
    private void toggleTopHeader(boolean visible) {
        if (App.isHostApp()) {
            if (!visible) {
                if (!topHidden) {
                    topHidden = true;
                    onHeaderVisibilityChanged(true);
                }
            } else {
                onHeaderVisibilityChanged(false);
                topHidden = false;
            }
        } else if (App.isPartnerApp()) {
            if (!visible) {
                if (!topHidden) {
                    topHidden = true;
                    onHeaderVisibilityChanged(true);
                }
            } else {
                onHeaderVisibilityChanged(false);
                topHidden = false;
            }
        }
    }

    @Override
    public void showBanner(final List<SaleBannerDo> banners, String cover, boolean isRefresh) {
        if (banners == null || (banners != null && banners.size() == 0)) {
            ViewUtil.hideView(bannerLayout);
        } else {
            if (isExcludedPage().isSign) {
                boolean switchOn = SharedPreferencesUtil.getBoolean(appContext, "banner_switch", true);
                if (!switchOn) {
                    ViewUtil.hideView(bannerLayout);
                    return;
                }
            }
            ViewUtil.setVisible(bannerLayout, true);
            updateHeaderState(false, isRefresh);
            int height = calcBannerHeight(banners.get(0));
            int bannerCount = banners.size() <= 6 ? banners.size() : 6;

            String[] mUrlsArray = new String[bannerCount];
            for (int i = 0; i < bannerCount; i++) {
                mUrlsArray[i] = banners.get(i).picture_url;
            }

            // Several banners auto-scroll every 5000 ms with an indicator; a single banner uses
            // style 0 and no timer.
            if (bannerCount != 1) {
                banner.setDelayTime(5000)
                        .setBannerStyle(1)
                        .setIndicatorGravity(7)
                        .setImageLoader(new BannerImageLoader(height));
            } else {
                banner.setBannerStyle(0)
                        .setImageLoader(new BannerImageLoader(height));
            }
            banner.update(Arrays.asList(mUrlsArray));

            //设置banner点击事件
            banner.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(final int position) {
                    try {
                        Map<String, String> map = new HashMap<>();
                        map.put(EcoStringUtils.getResString(R.string.event_tag_belongs_channel), "" + isExcludedPage().id);
                        MobclickAgent.onEvent(getContext(), "zxtm-banner", map);
                        MobclickAgent.onEvent(getContext(), "zxtm-banner" + position, map);
                    } catch (Exception e) {
                        try {
                            e.printStackTrace();
                        } catch (Exception e1) {

                            e1.printStackTrace();
                            return;
                        }
                    }
                    // Click statistics merge the banner's redirect parameters with the channel and
                    // banner ids. Brand channels report under model 022 and others under 002, and
                    // then the redirect URL is opened.
                    try {
                        SaleBannerDo saleBannerDo = banners.get(position);
                        Map<String, Object> params = EcoStatisticsManager.getInstance().getParamsWithClickId("" + saleBannerDo.id);
                        params.putAll(EcoStringUtils.parseJsonToSortedMap(saleBannerDo.redirect_url));
                        params.put("channelid", String.valueOf(isExcludedPage().id));
                        params.put("banner_id", saleBannerDo.id);
                        params.put("main_market", "0");

                        if (isExcludedPage() != null && isExcludedPage().channel_type == 3L) {
                            EcoStatisticsManager.getInstance().prepareModel("022");
                            EcoStatisticsManager.getInstance().sendPageStatisticsNoUpload("004000", position, params);
                        } else {
                            EcoStatisticsManager.getInstance().prepareModel("002");
                            EcoStatisticsManager.getInstance().sendPageStatisticsNoUpload("001000", position, params);
                        }

                        EcoUriHelper.handleUri(getActivity(), saleBannerDo.redirect_url);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Exposed only while the header row is on screen and the fragment is visible,
                    // keyed at position + 10000. The banner index is the selected page shifted
                    // back by one: with 3 banners, page 1 maps to (0 + 3) % 3 = 0 and page 0 maps
                    // to (-1 + 3) % 3 = 2.
                    bannerPosition = position;
                    if (firstVisiblePosition == 0 && isVisible()) {
                        try {
                            ExposureRecordDo record = ExposureRecordDo.getDo("banner", String.valueOf(position));
                            record.banner_id = String.valueOf(banners.get((position - 1 + bannerCount) % bannerCount).id);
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
            // The cover image over the banner is loaded only when it matches the web URL pattern.
            if (!TextUtils.isEmpty(cover) && Patterns.WEB_URL.matcher(cover).matches()) {
                loadBannerImage(bannerMask, cover);
            }
        }

    }

    /**
     * Loads a stretched cover with the same placeholder for loading and failure, and turns on
     * animation when the URL is a GIF.
     */
    public void loadBannerImage(LoaderImageView imageView, String cover) {
        if (imageView != null && !TextUtils.isEmpty(cover)) {
            ImageLoadParams params = new ImageLoadParams();
            params.placeholderResId = R.drawable.banner_cover_icon;
            params.failureResId = R.drawable.banner_cover_icon;
            params.backgroundResId = R.drawable.bg_transparent;
            params.scaleType = ImageView.ScaleType.FIT_XY;
            if (GifUtil.isGif(cover)) {
                //设置为动态图
                params.animated = true;
            }
            ImageLoader.getInstance().displayImage(getContext(), imageView, cover, params, null);
        }
    }

    /**
     * Height is screen width times image height over width, taken from the size that UrlUtil reads
     * from the picture URL. Example: a 1080 px screen and a 750x300 image give 1080 * 300 / 750 =
     * 432. Above 2000 px it falls back to a third of the screen height, and with no size a
     * quarter.
     */
    private int calcBannerHeight(SaleBannerDo bannerDo) {
        RelativeLayout.LayoutParams bannerLp = (RelativeLayout.LayoutParams) banner.getLayoutParams();
        int[] photoSpan = UrlUtil.getImageSize(bannerDo.picture_url);
        if (photoSpan != null && photoSpan.length == 2) {
            bannerLp.height = DeviceUtils.getScreenWidth(getActivity().getApplicationContext()) * photoSpan[1] / photoSpan[0];
            if (bannerLp.height > 2000) {
                bannerLp.height = DeviceUtils.getScreenHeight(getActivity().getApplicationContext()) / 3;
            }
        } else {
            bannerLp.height = DeviceUtils.getScreenHeight(getActivity().getApplicationContext()) / 4;
        }
        int realBannerHeight = bannerLp.height;
        banner.requestLayout();
        return realBannerHeight;
    }

    private CategoryView categoryView;
    protected Banner banner;

    @Override
    public void showCategories(final List<SaleCategoryDO> categories, boolean isRefresh) {
        // With fewer than 4 categories the grid is hidden.
        if (categories == null || (categories != null && categories.size() < 4)) {
            ViewUtil.setVisible(categoryView, false);
        } else {
            ViewUtil.setVisible(categoryView, true);
            updateHeaderState(false, isRefresh);
            categoryView.setCategories(categories);
            categoryView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, final int i, long id) {
                    try {
                        // The analytics event name is 1-based, so the first category reports with
                        // suffix 1.
                        MobclickAgent.onEvent(getContext(), "wdyb-hd" + (i + 1));
                        SaleCategoryDO categoryDO = categories.get(i);
                        Map<String, Object> params = EcoStatisticsManager.getInstance().getParamsWithClickId("" + categoryDO.id);
                        if (isExcludedPage() != null) {
                            params.put("channelid", String.valueOf(isExcludedPage().id));
                        }
                        params.putAll(EcoStringUtils.parseJsonToSortedMap(categoryDO.redirect_url));
                        params.put("Function_category_id", categoryDO.id);
                        params.put("main_market", "0");

                        // Brand channels report category clicks under model 022 and others under
                        // 002, before the redirect URL is opened.
                        if (isExcludedPage() != null && isExcludedPage().channel_type == 3) {
                            EcoStatisticsManager.getInstance().prepareModel("022");
                            EcoStatisticsManager.getInstance().sendPageStatisticsNoUpload("005000", i, params);
                        } else {
                            EcoStatisticsManager.getInstance().prepareModel("002");
                            EcoStatisticsManager.getInstance().sendPageStatisticsNoUpload("002000", i, params);
                        }

                        try {
                            Map<String, String> map = new HashMap<>();
                            map.put(EcoStringUtils.getResString(R.string.event_tag_belongs_channel), "" + isExcludedPage().id);
                            MobclickAgent.onEvent(getContext(), "zxtm-fl", map);
                            MobclickAgent.onEvent(getContext(), "zxtm-fl" + (i + 1), map);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        EcoUriHelper.handleUri(getContext(), categoryDO.redirect_url);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
            });
            // Each category is exposed as soon as the grid is bound, keyed 20001 upward in display
            // order.
            try {
                int count = categoryView.getCategoryAdapter().getCount();
                for (int i = 0; i < count; i++) {
                    try {
                        ExposureRecordDo record = ExposureRecordDo.getDo("category", String.valueOf(i + 1));
                        record.functional_category_id = "" + ((SaleCategoryDO) categoryView.getCategoryAdapter().getItem(i)).id;
                        onExposureRecord(i + 1 + 20000, record);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }


    @Override
    public void showShopWindow(LinkedList<ShopWindowModel> shopWindowModels, boolean isRefresh) {

        if (shopWindowModels == null || shopWindowModels.size() == 0) {
            ViewUtil.hideView(shopWindowRecycler);
        } else {
            ViewUtil.setVisible(shopWindowRecycler, true);
            updateHeaderState(false, isRefresh);
            collectActivityIds(shopWindowModels);
            if (countDownManager == null) countDownManager = new CountDownManager();
            if (shopWindowAdapter == null) {
                boolean isBrand = isExcludedPage().channel_type == 3;
                shopWindowAdapter = new ShopWindowAdapter(getActivity(), shopWindowModels, countDownManager, !isBrand, 0);

            } else {
                shopWindowAdapter.setData((List) shopWindowModels);
            }
            shopWindowAdapter.setContainer(swipeLayout);
            shopWindowRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
            shopWindowAdapter.setAreaId(isExcludedPage().id);
            shopWindowRecycler.setAdapter(shopWindowAdapter);
        }
    }

    /**
     * Rebuilds the exposure id list for each activity that has both a picture and a redirect URL,
     * as style*10 + (window+1)*100 + (activity+1). Example: style 2, first window, third activity
     * give 20 + 100 + 3 = 123.
     */
    private void collectActivityIds(List<ShopWindowModel> shopWindowModels) {
        if (exposureIds == null) {
            exposureIds = new ArrayList<>();
        } else {
            exposureIds.clear();
        }
        for (int i = 0; i < shopWindowModels.size(); i++) {
            List activityModels = shopWindowModels.get(i).activity_list;
            if (activityModels == null || activityModels.size() == 0) {
                continue;
            } else {
                for (int j = 0; j < activityModels.size(); j++) {
                    if (!TextUtils.isEmpty(((ShopWindowActivityModel) activityModels.get(j)).picture_url) && !TextUtils.isEmpty(((ShopWindowActivityModel) activityModels.get(j)).redirect_url)) {
                        exposureIds.add(shopWindowModels.get(i).style * 10 + (i + 1) * 100 + (j + 1));
                    }

                }
            }
        }

    }




    /**
     * A custom page needs a positive height; a zero width is handled later by using the raw
     * height.
     */
    private boolean isCustomPageValid(SaleCustomPageDo customPageDo) {
        return customPageDo != null && customPageDo.height > 0;
    }

    /**
     * reCreate custom h5 layout
     */
    @Override
    public void showCustomPage(SaleCustomPageDo t, boolean isRefresh) {
        // Height keeps the page's aspect ratio at screen width; for example 100x50 on a 1080 px
        // screen gives 540. An existing root view is unmounted and reused, otherwise one is
        // created. The app is started as Index5 with the page name, environment and page JSON.
        if (customH5Layout == null || !isCustomPageValid(t)) {
            ViewUtil.setVisible(customH5Layout, false);
        } else {
            try {
                ViewUtil.setVisible(customH5Layout, true);
                updateHeaderState(false, isRefresh);
                if (customH5Layout.getChildCount() > 0) {
                    customH5Layout.removeAllViews();
                }
                int dstHeight = t.width == 0 ? t.height : DeviceUtils.getScreenWidth(getActivity()) * t.height / t.width;

                if (reactRootView == null || reactInstanceManager == null) {
                    initReactView();
                } else {
                    reactRootView.unmountReactApplication();
                }

                reactRootView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dstHeight));
                customH5Layout.addView(reactRootView);

                Bundle data = new Bundle();
                data.putString("page", "CustomH5");
                data.putString("env", BuildTypeUtils.getEnv());
                data.putString("pageJson", t.h5UrlJsonObj.toString());
                reactRootView.startReactApplication(reactInstanceManager, "Index5", data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onMarketShown(boolean visible) {
        if (recyclerView != null) {
            firstVisiblePosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
            if (firstVisiblePosition == 0) {//存在header时曝光header
                if (banner.getVisibility() == View.VISIBLE) {
                    try {
                        ExposureRecordDo record = ExposureRecordDo.getDo("banner", String.valueOf(bannerPosition));
                        onExposureRecord(bannerPosition + 10000, record);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                Log.i(tag, "updateCompleteHeader: visable = " + categoryView.getVisibility());
                if (categoryView.getVisibility() == View.VISIBLE) {
                    int count = categoryView.getCategoryAdapter().getCount();
                    for (int i = 0; i < count; i++) {
                        try {
                            ExposureRecordDo record = ExposureRecordDo.getDo("category", String.valueOf(i + 1));
                            record.functional_category_id = "" + ((SaleCategoryDO) categoryView.getCategoryAdapter().getItem(i)).id;
                            onExposureRecord(i + 1 + 20000, record);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                if (shopWindowRecycler.getVisibility() == View.VISIBLE && exposureIds != null) {
                    int size = exposureIds.size();
                    for (int i = 0; i < size; i++) {
                        String position = String.valueOf(exposureIds.get(i));
                        // Three-digit ids are padded to four characters, for example 123 becomes
                        // "0123"; longer ids are left as they are.
                        if (position.length() == 3) {//补齐为4位
                            position = "0" + position;
                        }
                        ExposureRecordDo record = ExposureRecordDo.getDo("shopwindow", position);
                        onExposureRecord(exposureIds.get(i).intValue() + 30000, record);
                    }
                }
            }
        }

    }

    @Override
    public void onHeaderBind(RecyclerView.ViewHolder holder, int position) {
        onMarketShown(false);
    }

    @Override
    public void showBrandList(ChannelBrandListDo channelBrandListDo, boolean isRefresh, boolean hidden) {
        if (channelBrandListDo != null && channelBrandListDo.item_list != null) {
            hasMore = channelBrandListDo.has_more;

            if (channelBrandListDo.item_list.size() == 0 && isRefresh) {
                presenter.setViewState(3);
                if (presenter.getDataState() == 3) {
                    showLoadError(-1, getResources().getString(R.string.load_fail), isRefresh);

                    return;
                }
            }
            try {
                if (channelAdapter.getDataItemCount() > 0 && !isRefresh
                        && ((ChannelBrandItemDo) channelAdapter.getItem(channelAdapter.getItemCount() - 1)).viewType == 10003) {
                    //已经加载完成的分页
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                LogUtils.debug(tag, "updateItemList:pageIndex start isRefresh = " + isRefresh + "  pageIndex = " + pageIndex);

                if (isRefresh) {
                    channelAdapter.clearData();
                    pageIndex = 1;
                }
                ++pageIndex;
                fillList(channelBrandListDo, isRefresh);
            } catch (Exception e) {
                e.printStackTrace();
            }
            stopRefreshing();
            // The full-page empty state is shown only when no items are listed and the presenter's
            // data state is 3.
            boolean isDataNull = channelAdapter.getDataItemCount() == 0 && presenter.getDataState() == 3;
            updateHeaderState(isDataNull, isRefresh);
        } else {
            // A null response also marks view state 3; on refresh it may show the error view and
            // turns off the loading footer.
            presenter.setViewState(3);
            if (isRefresh) {
                if (presenter.getDataState() == 3) {
                    showLoadError(-1, getResources().getString(R.string.load_fail), isRefresh);

                }
                wrapAdapter.setFooterEnabled(false);
            }
            stopRefreshing();
            LogUtils.debug(tag, "updateCouponsItems: 刷新失败");
        }
    }

    /**
     * Sets the adapter mode from the style ids (6 for list style 2, 9 when either id is 6) and
     * shows brand top text only when there is no slogan picture. Then it appends the page, adding
     * the end placeholder when no more pages exist.
     */
    private void fillList(ChannelBrandListDo channelBrandListDo, boolean isRefresh) {
        if (channelAdapter != null) {
            channelAdapter.setColumnTypes(channelBrandListDo.list_style_id, channelBrandListDo.switch_list_style_id);
        }
        if (channelBrandListDo.list_style_id == 2) {

            this.channelAdapter.setMode(6);
        } else if (channelBrandListDo.list_style_id == 6 || channelBrandListDo.switch_list_style_id == 6) {
            this.channelAdapter.setMode(9);
        }
        if (isExcludedPage().channel_type == 3) {
            if (TextUtils.isEmpty(channelBrandListDo.slogan_picture)) {
                fillTopText(brandTopTextLayout, channelBrandListDo.top_text);
            } else {
                ViewUtil.setVisible(brandTopTextLayout, false);
            }

        }
        this.channelAdapter.setHistoryInfo(channelBrandListDo.history_descript, channelBrandListDo.history_icon);

        hasMore = channelBrandListDo.has_more;
        // On the last page the loading footer is turned off, and the placeholder with viewType
        // 10003 is appended once. Its position is then stored under key 4, which getTabIcon uses
        // to skip that row in the counter.
        if (!this.hasMore) {
            wrapAdapter.setFooterEnabled(false);
            if (channelBrandListDo.item_list == null) {
                channelBrandListDo.item_list = new ArrayList<>();
            }

            if (this.channelAdapter.getItemCount() == 0 ||
                    (this.channelAdapter.getItemCount() > 0 && ((ChannelBrandItemDo) this.channelAdapter.getItem(this.channelAdapter.getItemCount() - 1)).viewType != 10003)) {
                //增加已没有更多数据item
                this.channelAdapter.getPlaceholderItem().isItemEnd = true;

                this.channelAdapter.getPlaceholderItem().viewType = 10003;
                channelBrandListDo.item_list.add((this.channelAdapter.getPlaceholderItem()));
                this.channelAdapter.addData(channelBrandListDo.item_list);
                this.channelAdapter.putPosition(4, this.channelAdapter.getItemCount());
            } else {
                //已存在无更多数据item，不再重复添加
                this.channelAdapter.getPlaceholderItem().isItemEnd = false;
                this.channelAdapter.addData(channelBrandListDo.item_list);
            }
        } else {
            // More pages exist, so the loading footer stays visible and the placeholder is not
            // marked as the end.
            wrapAdapter.setFooterEnabled(true);

            this.channelAdapter.getPlaceholderItem().isItemEnd = false;
            this.channelAdapter.addData(channelBrandListDo.item_list);

        }

        wrapAdapter.notifyDataSetChanged();
        // After a refresh the list goes back to the top so the new first page is shown from its
        // start.
        if (isRefresh) {
            recyclerView.scrollToPosition(0);
        }
        // The total feeds both the counter cap in getTabIcon and the total shown in
        // percentDownText.
        total = channelBrandListDo.total;
        percentDownText.setText(String.valueOf(channelBrandListDo.total));


    }

    /**
     * An empty text hides the parent. Otherwise the text is split with the marker kept, and each
     * non-empty piece becomes a single-line red label; every piece after the first gets the mark
     * icon on its left.
     */
    public void fillTopText(LinearLayout parent, String topText) {
        if (StringUtil.isEmptyOrNull(topText)) {
            parent.setVisibility(View.GONE);
        } else {
            parent.setVisibility(View.VISIBLE);
            parent.removeAllViews();
            String[] set1 = EcoStringUtils.splitKeepDelimiter(topText, "<爱心>");
            int length = set1.length;

            for (int i = 0; i < length; i++) {

                if (!StringUtil.isEmptyOrNull(set1[i])) {
                    TextView c = new TextView(getActivity());
                    c.setTextSize(16);
                    c.setTextColor(getActivity().getResources().getColor(R.color.red_b));
                    c.setSingleLine();
                    if (i != 0) {
                        c.setCompoundDrawablesWithIntrinsicBounds(getActivity().getResources().getDrawable
                                (R.drawable.apk_ic_mark), null, null, null);
                    }
                    c.setPadding(0, 0, 10, 0);
                    c.setGravity(Gravity.CENTER);

                    c.setEllipsize(TextUtils.TruncateAt.END);
                    c.setText(set1[i]);
                    parent.addView(c);
                }
            }

        }

    }


    @Override
    public boolean isViewActive() {
        return isAdded() && !isDetached();
    }

    @Override
    public void onClick(View v) {
        // The style button flips the current layout: a grid becomes one column and vice versa. It
        // marks the choice as saved so server defaults no longer override it, and tells the
        // listener that the user made the change.
        int id = v.getId();
        if (id == R.id.sale_channel_change_mode) {
            recyclerView.removeItemDecoration(itemDecoration);
            SharedPreferencesUtil.putBoolean(getActivity(), "sale_list_style_save", true);
            boolean isLinear = !(recyclerView.getLayoutManager() instanceof GridLayoutManager);
            applyListStyle(isLinear);
            if (modelListener != null) {
                modelListener.onModelChanged(isLinear, true);
            }

        } else if (id == R.id.sale_channel_loadding_view) {
            // Same retry path as the loading view's own click listener.
            loadingView.setStatus(LoadingView.STATUS_LOADING);
            onNotifyHide();


        }
    }

    @Override
    public void showTopText(String url, boolean show) {
        if (show) {
            ViewUtil.setVisible(newGoodsBar, true);
            ViewUtil.setVisible(topTextLayout, true);
            ViewUtil.setVisible(sloganImage, false);
            newTitleText.setText(url);
        } else {
            ViewUtil.setVisible(newGoodsBar, false);
        }
    }

    @Override
    public void showTopImage(String url) {
        ViewUtil.setVisible(newGoodsBar, true);
        ViewUtil.setVisible(topTextLayout, false);
        ViewUtil.setVisible(sloganImage, true);

        ImageLoadParams options = new ImageLoadParams();
        options.failureResId = R.drawable.slogan_failure;
        options.scaleType = ImageView.ScaleType.FIT_CENTER;
        ImageLoader.getInstance().displayImage(appContext, sloganImage, url, options, null);

    }

    /**
     * Records exposure for each visible data item by converting adapter positions to data
     * positions, and repeats the header exposures when the header is on screen.
     */
    private void exposeOnResume() {
        if (channelAdapter != null && isUserVisible()) {
            LinearLayoutManager manager = (LinearLayoutManager) (recyclerView.getLayoutManager());
            int s = manager.findFirstVisibleItemPosition();
            int u = manager.findLastVisibleItemPosition();

            if (s == 0) {//同步header曝光
                onMarketShown(false);
            }

            int start = channelAdapter.toDataPosition(s);
            int end = channelAdapter.toDataPosition(u);
            for (int i = start; i <= end; i++) {
                channelAdapter.recordExposure(i);
            }
        }
    }

    private String getItemName(int positon) {
        ChannelBrandItemDo item = (ChannelBrandItemDo) channelAdapter.getItem(positon);
        return item != null ? item.name : null;
    }


    @Override
    public void onStart() {
        super.onStart();
        // Auto-play runs only between onStart and onStop.
        banner.startAutoPlay();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Exposures are repeated on resume only when the fragment is visible and the exposure
        // manager is enabled.
        if (isVisible() && recyclerView != null && channelAdapter != null && getExposureManager().isEnabled()) {
            exposeOnResume();
        }

    }

    /**
     * Set from outside to defer a reload until the fragment is next shown; onHiddenChanged runs it
     * once and clears the flag.
     */
    private boolean pendingResume;

    public void setPendingResume(boolean pendingResume) {
        this.pendingResume = pendingResume;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && pendingResume) {
            pendingResume = false;
            onNotifyHide();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        banner.stopAutoPlay();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops any refresh or load-more spinner when the fragment pauses.
        if (swipeLayout.isRefreshing()) {
            swipeLayout.setRefreshing(false);
        }
        if (swipeLayout.isLoadingMore()) {
            swipeLayout.setLoadingMore(false);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (reactInstanceManager != null) {
            reactInstanceManager.destroy();
        }
        if (countDownManager != null) {
            countDownManager.release();
        }
        if (EcoStatisticsManager.getInstance().isPendingAction("022")) {
            EcoStatisticsManager.getInstance().popModelForSource("022");
        } else if (EcoStatisticsManager.getInstance().isPendingAction("002")) {
            EcoStatisticsManager.getInstance().popModelForSource("002");
        }
    }

    public OnChangeModelListener getModelListener() {
        return modelListener;
    }

    public void setModelListener(OnChangeModelListener modelListener) {
        this.modelListener = modelListener;
    }

    /**
     * On logout the list reloads only when the adapter reports a mode.
     */
    public void onEventMainThread(ExitLoginEvent event) {
        if (channelAdapter != null && channelAdapter.hasMode()) {
            onNotifyHide();
        }
    }

    @Override
    public void showUserPhoto(RoundedImageView photo) {
        // EcoController draws the user's avatar into the given view.
        EcoController.getInstance().showAvatar(getActivity(), photo);
    }

    @Override
    public void updateCoinNumber(String coin) {

    }

    public void onEventMainThread(LoginEvent<BaseAccountDO> event) {
        // After a successful login the sign page reloads its sign data, and any successful login
        // with account data posts a UserUpdateWebLogicEvent.
        if (event != null && event.isSuccess() && signView != null && isExcludedPage().isSign) {
            signView.loadSignData();
        }
        if (event != null && event.isSuccess() && event.data != null) {
            EventBus.getDefault().post(new UserUpdateWebLogicEvent());
        }
    }
}
