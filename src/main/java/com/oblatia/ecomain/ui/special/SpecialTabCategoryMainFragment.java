/*
 * Shows a sale area page whose goods are grouped under category tabs, or hands the page to a child
 * list fragment when the area has no tabs. Loading starts in setLifecycleReady and goes through
 * the presenter, which answers through two callbacks, showSpecialGoods and showSpecialTabs. Each
 * callback bumps loadedCount, and the timer, tab and list steps run only once both have arrived,
 * in either order. With tabs, buildItemList flattens the goods into one grid list with a title row
 * before each category and records each title's index in tabPositions. The tabs are drawn in up to
 * four places (header strip, drop-down grid, popup and sticky TabLayout), and selectedTabIndex
 * with syncTabSelectedStatus keeps them in step while scroll callbacks drive the sticky bar and
 * the selection.
 */
package com.oblatia.ecomain.ui.special;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewPropertyAnimator;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.ecobase.entitys.ExposureDataDo;
import com.oblatia.ecobase.entitys.ExposureRecordDo;
import com.oblatia.ecobase.global.EcoUriHelper;
import com.oblatia.ecobase.manager.EcoExposureManager;
import com.oblatia.ecobase.manager.FlashSaleTimerViewManager;
import com.oblatia.ecobase.model.HeadPicModel;
import com.oblatia.ecobase.model.TaeChildItemModel;
import com.oblatia.ecobase.statistics.EcoStatisticsManager;
import com.oblatia.ecobase.ui.EcoBaseActivity;
import com.oblatia.ecobase.ui.EcoBaseFragment;
import com.oblatia.ecobase.utils.ColorUtils;
import com.oblatia.ecobase.utils.EcoListviewFooterHelper;
import com.oblatia.ecobase.utils.EcoStringUtils;
import com.oblatia.ecobase.utils.JSONUtils;
import com.oblatia.ecobase.utils.SpannableUtil;
import com.oblatia.ecobase.utils.ViewUtil;
import com.oblatia.ecobase.view.EcoAKeyTopView;
import com.oblatia.ecobase.view.EcoTaeItemShareDialog;
import com.oblatia.ecobase.view.EcoTimeTextView;
import com.oblatia.ecobase.view.FlashSaleTimerView;
import com.oblatia.ecobase.view.SynopsisExtendTextView;
import com.oblatia.ecobase.view.TabLayoutHelper;
import com.oblatia.ecobase.widget.recycle.WrapAdapter;
import com.oblatia.ecobase.widget.scrollablelayout.ScrollableHelper;
import com.oblatia.ecobase.widget.swipetoloadlayout.OnRefreshListener;
import com.oblatia.ecobase.widget.swipetoloadlayout.RefreshHeader;
import com.oblatia.ecobase.widget.swipetoloadlayout.SwipeToLoadLayout;
import com.oblatia.ecomain.R;
import com.oblatia.ecomain.adpter.SpecialTabCategoryDataAdapter;
import com.oblatia.ecomain.model.CouponTabModel;
import com.oblatia.ecomain.model.SpecialGoodsModel;
import com.oblatia.ecomain.model.SpecialTabCategoryGoodModel;
import com.oblatia.ecomain.model.SpecialTabModel;
import com.oblatia.ecomain.presenter.SpecialTabCategoryPresenter;
import com.oblatia.ecomain.presenter.view.ISpecialTabCategoryPresenterView;
import com.oblatia.ecomain.ui.adapter.HeaderCouponAdapter;
import com.oblatia.ecomain.view.SpecialTabCategoryHeaderPicView;
import com.oblatia.framework.common.App;
import com.oblatia.framework.ui.utils.ProtocolUtil;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.loaders.AbstractImageLoader;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.NetWorkStatusUtils;
import com.oblatia.sdk.core.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 专场(带一级类目)
 */
public class SpecialTabCategoryMainFragment extends EcoBaseFragment implements WrapAdapter.OnHeaderBindListener,
        ScrollableHelper.ScrollableContainer, ISpecialTabCategoryPresenterView<SpecialTabCategoryGoodModel> {
    public static final String TAG = SpecialTabCategoryMainFragment.class.getSimpleName();
    /**
     * View tag key under which every tab text view stores its TabTagUIModel; scrollToCategory,
     * reportTabClick and the sticky tab handling read the tab index and model back from it.
     */
    public static final int VIEW_TAG_KEY = R.id.special_tab_view_tag;
    /**
     * 是否显示下一个品牌入口
     */
    public static final String KEY_IS_SHOW_NEXT_BRAND = "is_show_next_brand";
    /**
     * Argument key and value put into the SpecialGoodsFragment arguments by showGoodsFragment,
     * marking the start as coming from this page.
     */
    public static final String KEY_START_FROM = "start_from";
    public static final String SPECIAL_TAB_CATEGORY_FROM = "special_tab_category";
    public static final int START_MODE_DEFAULT = 0;

    /**
     * Saved-state key for the blocked flag, which initTitleBar reads to decide whether the title
     * bar stays visible.
     */
    private static final String KEY_HIDE_TITLE = "hide_title";
    /**
     * Used both as the plain-bundle argument key for the area id in parseArguments and as the
     * saved-state key in onSaveInstanceState.
     */
    private static final String KEY_BRAND_AREA_ID = "brand_area_id";
    /**
     * Trigger values sent by reportTabClick: "click" when the user picks a sticky tab, "slide"
     * when scrolling moved the selection through selectTab.
     */
    private static final String VALUE_CLICK = "click";
    private static final String VALUE_SLIDE = "slide";
    /**
     * Static, so every instance shares it; checkPresentPrompt reloads it from the dimension
     * resource, and scrollToPosition and onScrolled use it as the gap to leave under the sticky
     * bar when jumping to a category.
     */
    private static int stickyTopTabHeight;
    /**
     * Cells per grid row; for example 10 tabs are laid out as rows of 4, 4 and 2, and tabRowCount
     * becomes 3.
     */
    private static final int TABS_PER_ROW = 4;
    /**
     * Delay before stickyHandler applies the first sticky-bar selection after the tabs have been
     * rebuilt.
     */
    private static final int HANDLER_DELAY = 100;
    /**
     * Durations for the drop-down grid height animation and the backdrop-tap arrow rotation.
     */
    private static final int ANIM_DURATION = 200;
    private static final int ANIM_DURATION_SHORT = 200;
    // 第一次进入延迟2秒再提示无网络
    private static final int LOAD_DELAY_MS = 2000;

    /**
     * HEADER is chosen when the tab response has tabs and shows the grid list with header tabs;
     * LIST is chosen otherwise and shows the child-fragment container instead.
     */
    private static final int LAYOUT_MODE_LIST = 2;
    private static final int LAYOUT_MODE_HEADER = 1;
    private static final int TAB_STYLE_ROWS = 2;
    private static final int TAB_STYLE_EXPAND = 3;
    /**
     * Where a tab tap came from: CLICK (header strip or popup) also brings up the sticky bar, SYNC
     * also selects the matching sticky tab, SELECT comes from the sticky TabLayout itself, and
     * POPUP only picks the listener when the popup rows are built.
     */
    private static final int TAP_SOURCE_CLICK = 1;
    private static final int TAP_SOURCE_SELECT = 2;
    private static final int TAP_SOURCE_SYNC = 3;
    private static final int TAP_SOURCE_POPUP = 4;
    /**
     * tabShowStyle value that gives the header one horizontally scrolling row plus a popup; any
     * other value gives a four-per-row grid in the header.
     */
    private static final int TAB_LAYOUT_SINGLE = 1;
    private static final boolean DEFAULT_FLAG_FALSE = false;
    private static final boolean DEFAULT_FLAG_TRUE = true;
    /**
     * Grid column count; title rows and non-grid items take both spans, and goods of view type 2
     * take one, giving two per row.
     */
    private static final int GRID_SPAN_COUNT = 2;
    private LinearLayout headerImageContainer;
    private TextView topTagView;
    private View timerLayout;
    private TextView timerTipsView;
    private LinearLayout timerBottomLayout;
    private EcoTimeTextView oldStyleTimer;
    private SynopsisExtendTextView descriptionView;
    /**
     * Created once in initLayoutManager; every visible-position lookup in the scroll handling goes
     * through it.
     */
    private GridLayoutManager gridLayoutManager;
    private View headerView;
    private RecyclerView couponRecycler;
    private HeaderCouponAdapter couponAdapter;
    private FlashSaleTimerView flashSaleTimerView;
    private View footerView;
    private Button nextBrandButton;
    /**
     * Returned by getScrollableView; starts as the goods RecyclerView and is replaced by the child
     * fragment's scrollable view when the area has no tabs.
     */
    private View goodsListView;
    /**
     * dataAdapter holds the flattened goods list, and wrapAdapter adds the header at position 0
     * and the footer, so an adapter position is always the data index plus one.
     */
    private SpecialTabCategoryDataAdapter dataAdapter;
    private WrapAdapter wrapAdapter;
    /**
     * Created lazily by the first loadData call and kept for later reloads.
     */
    private SpecialTabCategoryPresenter presenter;
    private SpecialTabCategoryGoodModel categoryGoodModel;
    private SpecialGoodsModel goodsModel;
    private SpecialTabModel tabModel;
    /**
     * Copy of the server tab list; each tab view's TabTagUIModel points at the model with the same
     * index, clamped to the last element when there are more names than models.
     */
    private List<SpecialTabModel.TabTagModel> tabTagList;
    private List<CouponTabModel.Coupon> couponList;
    /**
     * Banner groups from the latest goods response; hideTopNotify clears it when a new request
     * starts.
     */
    private List<List<HeadPicModel>> headPicLists;
    private int layoutMode;
    /**
     * Set as a side effect of hasDefaultTab from the tab whose id is -1; buildItemList uses it to
     * decide how many goods are copied under that tab.
     */
    private int tabItemShowNum;
    private int stickyTopY;
    private LinearLayout couponsLayout;
    private LinearLayout tabTagsLayout;
    private HorizontalScrollView tagsScrollView;
    /**
     * Child fragment that shows the list when the area has no tabs; getScrollableView reads it.
     */
    private Fragment goodsFragment;
    private TextView expandTitleView;
    private View expandArrowLayout;
    private ImageView expandArrowImage;
    private LinearLayout popupTagsContainer;
    private PopupWindow tagsPopupWindow;
    private View headDivider;
    private LinearLayout noTabContainer;
    /**
     * Shows loading, no-data or no-network; updateLoadingView and the offline path of loadData
     * switch it.
     */
    private LoadingView loadingView;
    private SwipeToLoadLayout refreshLayout;
    private RefreshHeader refreshHeader;
    private LinearLayout headerLayout;
    private RecyclerView goodsRecycler;
    /**
     * Bar pinned above the list once the header tabs scroll away; holds the sticky TabLayout, its
     * expand title and the down arrow.
     */
    private LinearLayout stickyTopContainer;
    /**
     * Tab view last marked selected by scrollToCategory; it is deselected when another tab is
     * chosen.
     */
    private View selectedTagView;
    private TabLayout stickyTabLayout;
    /**
     * Grid of all tabs that drops down under the sticky bar; toggleExpand animates its height
     * between 0 and tabsHeight.
     */
    private LinearLayout expandContainer;
    private TextView stickyExpandTitle;
    private View downArrowLayout;
    private ImageView downArrowImage;
    /**
     * Dimmed backdrop shown while the drop-down grid is open; tapping it collapses the grid.
     */
    private View expandingBgView;
    /**
     * Kept so the two arrow rotations can be restarted; headerArrowAnimator is created once in
     * initListeners.
     */
    private ViewPropertyAnimator downArrowAnimator;
    private ViewPropertyAnimator headerArrowAnimator;
    /**
     * From the goods response; when true the coupon row is hidden.
     */
    private boolean hideTab;
    /**
     * Next area id and its extra JSON for the footer button; an id of 0 hides the button.
     */
    private long nextBrandAreaId;
    private String nextBrandExtra;
    /**
     * timerId and timerKey identify the header countdown inside FlashSaleTimerViewManager;
     * onDestroy cancels the timer views under timerId.
     */
    private String timerId;
    /**
     * The back-to-top threshold is computed once, on the first scroll callback with dy 0, and kept
     * afterwards.
     */
    private boolean scrollCountInit;
    private int loadThreshold;
    /**
     * False after clearTabs; the first onTabSelected after that only resets the index to 0 and is
     * otherwise swallowed.
     */
    private boolean tabSelectInit;
    private LayoutInflater inflater;
    private int lastClickedIndex = -1;
    /**
     * Header-image exposure records, rebuilt by buildExposureList and replayed by onHeaderBind
     * each time the header row is bound.
     */
    private List<ExposureDataDo> exposureList;
    /**
     * Count of responses (goods, tabs) received since the current request began; updateTimer,
     * updateTabs and updateListContent wait until it reaches 2.
     */
    private int loadedCount;
    private boolean isTimer;
    /**
     * Set by selectTab so the following onTabSelected does not report a click for a change that
     * scrolling caused.
     */
    private boolean scrollSelectorFromSlide;
    private int listStyle;
    /**
     * Number of tabs in the last tab response; tab indexes from view tags are clamped to it.
     */
    private int tabTotalCount;
    /**
     * tabsHeight is the full height of all tab rows and stickyThreshold is one row of it, both
     * measured in the header layout listener.
     */
    private int tabsHeight;
    private int stickyThreshold;
    private String timerKey;
    /**
     * False until the sticky bar is first shown after clearTabs; the first showing defers the tab
     * selection through stickyHandler.
     */
    private boolean stickyInitialized;
    private boolean selectorUpdating;
    /**
     * When true, onDestroy pops counted statistics models and the next-brand button keeps this
     * page in the back stack.
     */
    private boolean isAheadBySource;
    /**
     * Rows needed for tabTotalCount at four per row, rounded up.
     */
    private int tabRowCount;
    /**
     * Index of the tab currently treated as selected across all tab views; -1 after clearTabs.
     */
    private int selectedTabIndex;
    /**
     * Only flips between idle and non-idle, so a drag that turns into a fling still reads as
     * dragging until the list stops.
     */
    private int scrollState;
    private long brandAreaId;
    /**
     * One-shot flag: the next onTabSelected syncs the tab views but does not scroll the list, then
     * clears it.
     */
    private boolean ignoreTabSelect;
    private boolean hasBrandTabs;
    /**
     * For each tab, the data-list index of its title row; the adapter position is one more because
     * of the header.
     */
    private int[] tabPositions;
    /**
     * Target and flag for a jump to a row below the visible range, finished in onScrolled once the
     * list has laid out.
     */
    private int targetPosition;
    private boolean scrollToLower;
    /**
     * Read from protocol arguments; added to the request only when non-empty, and forwarded to the
     * child fragments as they are.
     */
    private String pid;
    private String adzoneId;
    /**
     * Set when a jump relies on scrollToPosition; the next onScrolled then scrolls back by
     * stickyTopTabHeight.
     */
    private boolean pendingScroll;
    /**
     * Area background image; updateTimerSeparators paints it on the timer's separator views.
     */
    private String brandBgImage;
    private int couponCategoryId;
    /**
     * Records whether resetTabPadding managed to write the padding fields.
     */
    private boolean tabPaddingApplied;
    /**
     * Starts at 2, not TAB_LAYOUT_SINGLE, so the header grid style is used until the goods
     * response sets the real value.
     */
    private int tabShowStyle = 2;
    /**
     * Colors from the goods response; an empty string means the default resource, and non-empty
     * values go through ColorUtils with the default as fallback.
     */
    private String brandBgColor = "";
    private String tabBgColor = "";
    private String tabFontColor = "";
    private String tabActiveFontColor = "";
    private String tabIconUrl = "";
    public String titleBgColor = "";
    public String titleColor = "";
    /**
     * Remembers the last argument passed to toggleExpand.
     */
    private boolean stickyExpanded = false;
    private String pageTitle = "";
    /**
     * Passed through to presenter.requestData unchanged.
     */
    private String noNextBrandParam = "";
    private boolean showNextBrandButton = true;

    /**
     * The blocked flag set here is overwritten by parseArguments from the is_show_title_bar
     * argument whenever arguments are present.
     */
    public static SpecialTabCategoryMainFragment newInstance(Bundle bundle, boolean isBlocked) {
        SpecialTabCategoryMainFragment fragment = new SpecialTabCategoryMainFragment();
        fragment.setBlocked(isBlocked);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_special_tab_category;
    }

    /**
     * Parses arguments and prepares models and adapters before any view is built; the null checks
     * keep existing adapters when the view is recreated, so wrapAdapter keeps wrapping the same
     * dataAdapter with this fragment as exposure and header-bind listener.
     */
    @Override
    protected void beforeInitView(View contentView) {
        super.beforeInitView(contentView);
        // Runs first because it parses the arguments and creates the empty models that the
        // adapters and later callbacks read.
        checkPresentPrompt();
        addExcludedPage(TAG);

        if (dataAdapter == null) {
            dataAdapter = new SpecialTabCategoryDataAdapter(getActivity());
            dataAdapter.setExposureListener(this);
        }

        if (couponAdapter == null) {
            couponAdapter = new HeaderCouponAdapter(getActivity(), null);
            couponAdapter.setExposureListener(this);
        }

        if (wrapAdapter == null) {
            wrapAdapter = new WrapAdapter(dataAdapter);
            wrapAdapter.setOnHeaderBindListener(this);
        }
    }

    /**
     * Registers a fixed statistics page id only when the host activity is
     * SpecialTabCategoryActivity, and restores the two values written by onSaveInstanceState.
     */
    @Override
    protected void onCreateData(Bundle savedInstanceState) {
        super.onCreateData(savedInstanceState);

        if (getActivity() instanceof SpecialTabCategoryActivity) {
            EcoStatisticsManager.getInstance().prepareModel("003000000");
            if (getActivity() instanceof EcoBaseActivity) {
                ((EcoBaseActivity) getActivity()).setStatisticsCurPage("003000000");
            }
        }

        if (savedInstanceState != null) {
            brandAreaId = savedInstanceState.getLong(KEY_BRAND_AREA_ID);
            blocked = savedInstanceState.getBoolean(KEY_HIDE_TITLE);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong(KEY_BRAND_AREA_ID, brandAreaId);
        outState.putBoolean(KEY_HIDE_TITLE, blocked);
    }

    /**
     * The exposure page info string ends with the area id, and the page params taken from the
     * statistics manager get the area id and a page name added before being handed back.
     */
    @Override
    protected void onFragmentReady() {
        super.onFragmentReady();
        // 曝光
        getExposureManager().setPageInfo("003", "special_tab_brand_area_id" + brandAreaId);
        TreeMap params = EcoExposureManager.getInstance().getPageParams("003000000");
        params.put("brand_area_id", "" + brandAreaId);
        params.put("page", "special_tab");
        getExposureManager().setPageParams(params);
    }

    /**
     * Reads the sticky bar height, parses arguments and makes sure the three models exist so
     * callbacks can read them before data arrives. isAheadBySource is set true when no area id was
     * given (0) or the statistics controller reports the source as ahead; this method never sets
     * it back to false.
     */
    private void checkPresentPrompt() {
        stickyTopTabHeight = (int) getResources().getDimension(R.dimen.special_sticky_top_tab_height);
        parseArguments(getArguments());

        if (brandAreaId == 0) {
            isAheadBySource = true;
        }

        if (EcoStatisticsManager.getAppStatisticsController().isAheadBySourceId("002")) {
            isAheadBySource = true;
        }

        if (categoryGoodModel == null)
            categoryGoodModel = new SpecialTabCategoryGoodModel();

        if (goodsModel == null)
            goodsModel = new SpecialGoodsModel();

        if (tabModel == null)
            tabModel = new SpecialTabModel();
    }

    /**
     * First load: page 1 and coupon category 0, with refresh false so an offline start shows the
     * loading view instead of a toast.
     */
    @Override
    protected void setLifecycleReady() {
        super.setLifecycleReady();
        loadData(false, brandAreaId, 1, 0);
    }

    /**
     * A protocol bundle supplies its values as URI call parameters; for example brand_area_id
     * "123" sets the id to 123, while "abc" fails the number check and leaves the previous value.
     * A plain bundle supplies the id as a long extra, defaulting to 0.
     */
    private void parseArguments(Bundle extras) {
        if (extras != null) {
            if (ProtocolUtil.isProtocolBundle(extras)) {
                String brandAreaIdStr = EcoStringUtils.getUriCallParam("brand_area_id", extras);
                if (!StringUtils.isNull(brandAreaIdStr) && StringUtils.isNumber(brandAreaIdStr)) {
                    brandAreaId = Long.valueOf(brandAreaIdStr);
                }

                pageTitle = EcoStringUtils.getUriCallParam("title", extras);
                noNextBrandParam = EcoStringUtils.getUriCallParam("no_next_brand", extras);
                pid = EcoStringUtils.getUriCallParam("pid", extras);
                adzoneId = EcoStringUtils.getUriCallParam("adzone_id", extras);
            } else {
                brandAreaId = extras.getLong(KEY_BRAND_AREA_ID, 0);
            }

            // Read in both branches; by default the blocked flag is false (initTitleBar then hides
            // the title bar), the back button is shown and the next-brand button is allowed.
            blocked = extras.getBoolean("is_show_title_bar", DEFAULT_FLAG_FALSE);
            enabled = extras.getBoolean("is_show_back_button", DEFAULT_FLAG_TRUE);
            // 是否显示下一个品牌入口
            showNextBrandButton = extras.getBoolean("is_show_next_brand_button", true);
        }
    }

    /**
     * Stops the pull-to-refresh spinner and completes the refresh header; every response path
     * calls it.
     */
    private void finishRefresh() {
        refreshLayout.setRefreshing(false);
        refreshHeader.onComplete();
    }

    /**
     * HEADER shows the header tab strip and its separator and hides the no-tab container; LIST
     * does the reverse; any other value is stored without touching the views.
     */
    private void setLayoutMode(int mode) {
        layoutMode = mode;
        switch (layoutMode) {
            case LAYOUT_MODE_HEADER:
                noTabContainer.setVisibility(View.GONE);
                tabTagsLayout.setVisibility(View.VISIBLE);
                tagsScrollView.setVisibility(View.VISIBLE);
                headerLayout.findViewById(R.id.view_separator_top_tabs).setVisibility(View.VISIBLE);
                break;
            case LAYOUT_MODE_LIST:
                noTabContainer.setVisibility(View.VISIBLE);
                tabTagsLayout.setVisibility(View.GONE);
                tagsScrollView.setVisibility(View.GONE);
                // 隐藏顶部tab,取消分隔线
                headerLayout.findViewById(R.id.view_separator_top_tabs).setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * When shown, the header is visible together with either the goods list (HEADER mode) or the
     * child-fragment container (any other mode); when hidden, all three are gone so only the
     * loading view remains.
     */
    private void setUserVisible(boolean visible) {
        if (visible) { //显示
            if (layoutMode == LAYOUT_MODE_HEADER) {
                noTabContainer.setVisibility(View.GONE);
                refreshLayout.setVisibility(View.VISIBLE);
            } else {
                noTabContainer.setVisibility(View.VISIBLE);
                refreshLayout.setVisibility(View.GONE);
            }

            headerLayout.setVisibility(View.VISIBLE);
        } else {  //隐藏
            headerLayout.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.GONE);
            noTabContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Creates the presenter on first use and gives its data manager the field brandAreaId only
     * then; later calls change the area only through the request params. Offline handling differs
     * between pull-refresh and a fresh load.
     */
    private void loadData(boolean refresh, long areaId, int page, int couponCategoryId) {
        if (presenter == null) {
            presenter = new SpecialTabCategoryPresenter(this);
            dataAdapter.setPresenter(presenter);
            presenter.getDataManager().setBrandAreaId(brandAreaId);
        }

        // Offline refresh keeps the current content and only stops the spinner with a toast;
        // offline load hides content and shows the loading view, switching it to no-network after
        // LOAD_DELAY_MS if it is still loading, otherwise at once.
        if (!NetWorkStatusUtils.isNetworkAvailable(getActivity().getApplicationContext())) {
            if (refresh) {
                finishRefresh();
                ToastUtils.show(getActivity(), getResources().getString(R.string.network_error_no_network));
            } else {
                setUserVisible(false);
                loadingView.setVisibility(View.VISIBLE);

                // 第一次进入延迟2秒提示网络错误
                if (loadingView.getStatus() == LoadingView.STATUS_LOADING) {
                    loadingView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Checked because the delayed task may run after the view has been
                            // torn down.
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
            // Only the online path resets per-load state; an offline attempt leaves the previous
            // content and counters as they were.
            hideTopNotify();

            // Values are sent as strings in key order; for example page 1, area 42 and coupon
            // category 0 give brand_area_id "42", coupon_category_id "0", page "1".
            TreeMap<String, Object> params = new TreeMap<>();
            params.put("page", page + "");
            params.put("brand_area_id", areaId + "");
            params.put("coupon_category_id", couponCategoryId + "");

            if (!TextUtils.isEmpty(pid)) {
                params.put("pid", pid);
            }

            if (!TextUtils.isEmpty(adzoneId)) {
                params.put("adzone_id", adzoneId);
            }

            // The presenter answers through the view callbacks implemented in this class, such as
            // showSpecialGoods, showSpecialTabs, updateLoadingView and stopRefresh.
            presenter.requestData(refresh, params, noNextBrandParam);
        }
    }

    /**
     * ui数据清空
     */
    private void hideTopNotify() {
        // Zeroing loadedCount re-arms the gate in updateTimer, updateTabs and updateListContent so
        // they wait for both responses of the new request.
        if (headPicLists != null) {
            headPicLists.clear();
        }

        loadedCount = 0;
    }

    /**
     * initHeader must run before initViews, because initListeners inside initViews uses
     * expandArrowLayout and other header views found there; the footer is added after the adapter
     * is attached.
     */
    @Override
    protected void initView(View contentView) {
        super.initView(contentView);
        inflater = ViewUtil.getInflater(getActivity());
        initTitleBar();
        initHeader();
        initViews(contentView);
        initFooter(contentView);
    }

    /**
     * Replays every recorded header-image exposure each time the header row is bound, as long as
     * the image container is visible and exposureList has been built.
     */
    @Override
    public void onHeaderBind(RecyclerView.ViewHolder holder, int position) {
        if (headerImageContainer.getVisibility() == View.VISIBLE && exposureList != null) {
            for (int i = 0, j = exposureList.size(); i < j; i++) {
                ExposureDataDo exposureDataDo = exposureList.get(i);
                onExposureRecord(exposureDataDo.position, exposureDataDo.recordDo);
            }
        }
    }

    /**
     * Inflates the shared list footer, appends it to wrapAdapter and wires the next-brand button
     * inside it.
     */
    private void initFooter(View contentView) {
        footerView = EcoListviewFooterHelper.inflateFooter(getActivity().getLayoutInflater(), R.layout.listfooter_more_today_sale_special_concert);
        nextBrandButton = (Button) footerView.findViewById(R.id.show_next_brand);
        wrapAdapter.addFooterView(footerView);

        // Logs the click and a visit statistic carrying the current area id plus the parsed extra,
        // opens the next area through a URI whose params JSON holds its id, and, unless
        // isAheadBySource, pops this page so the next area takes its place.
        nextBrandButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 专场下一个品牌按钮点击
                MobclickAgent.onEvent(getActivity(), "ppzc-xygzc");
                EcoStatisticsManager.getInstance().getControllerForLastModel();
                Map<String, Object> visitExtra = new HashMap<>();
                visitExtra.put("cur_brand_area_id", brandAreaId + "");
                visitExtra.putAll(EcoStringUtils.parseJsonToSortedMap(nextBrandExtra));
                EcoStatisticsManager.getInstance().sendPageStatisticsNoUpload("003000", 0, visitExtra);
                Map<String, Object> params = new HashMap<>();
                params.put("brand_area_id", nextBrandAreaId + "");
                String url = "shopapp:///sale/session?params=" + JSONUtils.toJsonString(params, true);
                EcoUriHelper.openUri(getActivity(), url);
                if (!isAheadBySource) {
                    getActivity().onBackPressed();
                }
            }
        });
    }


    /**
     * The footer always switches to its complete state with the no-more text; the button shows
     * only when allowed by the arguments and the next id is non-zero, so an id of 0 hides it.
     */
    private void updateNextBrand(long nextBrandAreaId, String nextBrandExtra) {
        this.nextBrandAreaId = nextBrandAreaId;
        this.nextBrandExtra = nextBrandExtra;
        EcoListviewFooterHelper.setFooterState(footerView, EcoListviewFooterHelper.ListViewFooterState.COMPLETE, getResources().getString(R.string.special_nomore_tips));

        if (showNextBrandButton && nextBrandAreaId != 0) {
            nextBrandButton.setVisibility(View.VISIBLE);
            footerView.requestLayout();
        } else {
            nextBrandButton.setVisibility(View.GONE);
        }
    }

    /**
     * Binds the main layout; the sticky bar, drop-down grid, backdrop and arrow all start hidden.
     * The layout manager is installed before the adapter, and listeners are attached last because
     * they use the views found above.
     */
    private void initViews(View contentView) {
        headerView = contentView;
        //有tab无数据容器
        noTabContainer = (LinearLayout) contentView.findViewById(R.id.layout_special_without_tab);
        noTabContainer.setVisibility(View.GONE);
        // 3种状态： 正在加载中/无商品/无网络
        loadingView = (LoadingView) contentView.findViewById(R.id.loading_view_special_tab);
        refreshLayout = (SwipeToLoadLayout) contentView.findViewById(R.id.pull_refresh_container);
        refreshHeader = (RefreshHeader) contentView.findViewById(R.id.pull_refresh_header);
        refreshHeader.setRefreshText(getResources().getString(R.string.pull_to_refresh_pull_label));
        goodsRecycler = (RecyclerView) contentView.findViewById(R.id.recycler_special_category_goods);
        goodsListView = goodsRecycler;
        expandingBgView = contentView.findViewById(R.id.view_bg_expanding);
        // Drawable alpha runs from 0 to 255, so 215 leaves the backdrop partly see-through.
        expandingBgView.getBackground().setAlpha(215); //透明度
        expandingBgView.setVisibility(View.GONE);
        stickyTopContainer = (LinearLayout) contentView.findViewById(R.id.layout_scrollable_sticky_top_container);
        stickyTopContainer.setVisibility(View.GONE);
        stickyTabLayout = (TabLayout) contentView.findViewById(R.id.sticky_top_tab_layout);
        new TabLayoutHelper(getContext()).initTabLayout(stickyTabLayout, 10);
        expandContainer = (LinearLayout) contentView.findViewById(R.id.layout_sticky_top_expand_container);
        expandContainer.setVisibility(View.GONE);
        stickyExpandTitle = (TextView) contentView.findViewById(R.id.tv_sticky_top_expand_title);
        stickyExpandTitle.setVisibility(View.GONE);

        downArrowLayout = contentView.findViewById(R.id.layout_down_arrow);
        downArrowLayout.setVisibility(View.GONE);
        downArrowImage = (ImageView) contentView.findViewById(R.id.ic_arrow_down);
        initLayoutManager();
        goodsRecycler.setAdapter(wrapAdapter);
        initListeners();
    }

    /**
     * Collapses the drop-down grid, resets the sticky bar and arrow, jumps to the top and
     * reselects the first tab with ignoreTabSelect set, so that selection does not start another
     * list scroll.
     */
    private void backToTop() {
        if (expandContainer.getVisibility() == View.VISIBLE) {
            collapseView(expandContainer, ANIM_DURATION, 0);
        }

        resetStickyLayout();
        rotateArrow(false);
        goodsRecycler.scrollToPosition(0);
        ignoreTabSelect = true;
        selectFirstTab();
    }

    /**
     * Restores the collapsed look of the sticky area and leaves the tab strip visible for the next
     * time the bar shows.
     */
    private void resetStickyLayout() {
        stickyTopContainer.setVisibility(View.GONE);
        stickyExpandTitle.setVisibility(View.GONE);
        downArrowLayout.setVisibility(View.GONE);
        expandingBgView.setVisibility(View.GONE);
        stickyTabLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Builds the grid manager once; the span lookup depends on dataAdapter view types, so it
     * reflects new data without being rebuilt.
     */
    private void initLayoutManager() {
        if (goodsRecycler != null && gridLayoutManager == null) {
            GridLayoutManager glm = new GridLayoutManager(getActivity(), GRID_SPAN_COUNT);
            glm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // 头部占满两列，类型为2的条目占一列
                    if (position == 0 || position < 1) {
                        return GRID_SPAN_COUNT;
                    }

                    // Data index is the adapter position minus one; for example a type-2 goods
                    // item at adapter position 5 takes 1 of the 2 spans, while title rows and
                    // other types take the whole row.
                    return dataAdapter.getItemViewType(position - 1) != 2 ? 2 : 1;
                }
            });
            goodsRecycler.setLayoutManager(glm);
            gridLayoutManager = glm;
        }
    }

    /**
     * Empties the header, sticky and drop-down tab views and resets the selection state, so the
     * next selectFirstTab is treated as the initial selection; the popup rows are rebuilt
     * separately.
     */
    private void clearTabs() {
        tabTagsLayout.removeAllViews();
        stickyTabLayout.removeAllTabs();
        expandContainer.removeAllViews();
        selectedTabIndex = -1;
        lastSelectedIndex = -1;
        lastClickedIndex = -1;
        tabSelectInit = false;
        ignoreTabSelect = false;
        selectorUpdating = false;
        stickyInitialized = false;
    }

    /**
     * Writes TabLayout's private start and end tab padding through reflection: 8dp when there is
     * more than one row, otherwise -1dp. getDeclaredField looks only at the runtime class, so if
     * the fields are not found the exception path leaves tabPaddingApplied false. It runs from
     * updateTabMode before createStickyTabs adds the tabs.
     */
    private void resetTabPadding() {
        int tabPadding = DeviceUtils.dip2px(getContext(), (float) -1.0);

        if (tabRowCount > 1) {
            tabPadding = DeviceUtils.dip2px(getContext(), (float) 8.0);
        }

        try {
            Field startPadding = stickyTabLayout.getClass().getDeclaredField("mTabPaddingStart");
            Field endPadding = stickyTabLayout.getClass().getDeclaredField("mTabPaddingEnd");

            if (startPadding != null) {
                startPadding.setAccessible(true);
                startPadding.setInt(stickyTabLayout, tabPadding);
            }

            if (endPadding != null) {
                endPadding.setAccessible(true);
                endPadding.setInt(stickyTabLayout, tabPadding);
            }

            tabPaddingApplied = true;
            LogUtils.debug(TAG, "resetTabLayoutTabPadding, tab padding values: " + tabPadding);
        } catch (Exception e) {
            tabPaddingApplied = false;
            LogUtils.debug(TAG, "resetTabLayoutTabPadding, set tab padding exception");
            e.printStackTrace();
        }
    }

    /**
     * Row count uses tabTotalCount, set earlier by showSpecialTabs, rather than the list size; for
     * example 10 tabs give 10 / 4 = 2 with a remainder, so 3 rows, and 8 tabs give exactly 2.
     */
    public void createTabViews(List<String> tabs) {
        LogUtils.debug(TAG, "createTabViews");

        if (tabs != null && tabs.size() > 0) {
            tabRowCount = tabTotalCount / TABS_PER_ROW;

            if (tabTotalCount % TABS_PER_ROW != 0) {
                tabRowCount += 1;
            }

            clearTabs();
            updateTabMode();

            // The single style builds a scrolling header row plus its popup; any other style
            // builds the header as a grid. The drop-down grid and the sticky tabs are built in
            // both cases, and then the first tab is selected.
            if (tabShowStyle == TAB_LAYOUT_SINGLE) {
                createTopTabs(tabTagsLayout, tabs, TAP_SOURCE_SYNC);
                createExpandPopup(tabs);
            } else {
                createTabRows(tabTagsLayout, tabs, TAP_SOURCE_CLICK);
            }

            createTabRows(expandContainer, tabs, TAP_SOURCE_SELECT);
            createStickyTabs(tabs);
            stickyTabLayout.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
            selectFirstTab();
        }
    }

    /**
     * Selects sticky tab 0 and applies its selected look; after clearTabs, onTabSelected swallows
     * this first selection and only sets the index to 0.
     */
    private void selectFirstTab() {
        TabLayout.Tab firstTab = stickyTabLayout.getTabAt(0);
        firstTab.select();
        getTabIcon(0);
    }

    /**
     * Returns the text view inside a sticky tab's custom view, or null when the tab or its custom
     * view is missing.
     */
    private View getTabTagView(TabLayout.Tab tab) {
        return tab != null && tab.getCustomView() != null ? tab.getCustomView().findViewById(R.id.tv_sticky_top_tab_tag) : null;
    }

    /**
     * With at most one row the sticky tabs are fixed-width and the bar has no padding; with more
     * rows they scroll and the bar gets right padding, and showStickyTop shows the down arrow only
     * in that case.
     */
    private void updateTabMode() {
        if (tabRowCount <= 1) {
            stickyTopContainer.setPadding(0, 0, 0, 0);
            stickyTabLayout.setTabMode(TabLayout.MODE_FIXED);
        } else {
            int padRight = (int) getResources().getDimension(R.dimen.padding_right_sticky_top);
            stickyTopContainer.setPadding(0, 0, padRight, 0);
            stickyTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        }

        resetTabPadding();
    }

    /**
     * Builds the popup that lists all tabs in rows. The popup is touchable, closes on outside
     * touches and has a transparent background drawable, which PopupWindow needs before outside
     * touches can dismiss it.
     */
    private void createExpandPopup(List<String> tabName) {
        if (tabName != null && tabName.size() > 0) {
            View popContent = inflater.inflate(R.layout.special_tab_tags_pop, null);
            tagsPopupWindow = new PopupWindow(popContent, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            popupTagsContainer = (LinearLayout) popContent.findViewById(R.id.layout_expand_tab_tags_container);
            RelativeLayout upArrowLayout = (RelativeLayout) popContent.findViewById(R.id.pop_top_arrow_layout);
            LinearLayout downArrowLayout = (LinearLayout) popContent.findViewById(R.id.pop_expand_tab_down_arrow);
            ImageView downArrowImg = (ImageView) popContent.findViewById(R.id.pop_arrow_img);
            tagsPopupWindow.setTouchable(true);
            tagsPopupWindow.setOutsideTouchable(true);
            tagsPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The popup cells use TAP_SOURCE_POPUP, so createTabRows gives them
            // popupTabClickListener.
            createTabRows(popupTagsContainer, tabName, TAP_SOURCE_POPUP);

            if (!StringUtils.isNull(tabBgColor)) {
                int bgColor = ColorUtils.parseColor(tabBgColor, getResources().getColor(R.color.white_an));
                upArrowLayout.setBackgroundColor(bgColor);
                downArrowLayout.setBackgroundColor(bgColor);
            } else {
                ViewUtil.setBackgroundRes(upArrowLayout, R.drawable.apk_all_white);
                ViewUtil.setBackgroundRes(downArrowLayout, R.drawable.apk_all_white);
            }

            if (!StringUtils.isNull(tabFontColor)) {
                downArrowImg.setColorFilter(ColorUtils.parseColor(tabFontColor, getResources().getColor(R.color.black_at)));
            } else {
                downArrowImg.setColorFilter(getResources().getColor(R.color.black_at));
            }

            downArrowLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tagsPopupWindow.dismiss();
                }
            });

            // However the popup closes, the header strip returns, the expand title is hidden and
            // the header arrow turns back down.
            tagsPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    tagsScrollView.setVisibility(View.VISIBLE);
                    expandTitleView.setVisibility(View.GONE);
                    rotateArrow(false);
                }
            });
        }
    }

    /**
     * Builds the single scrolling header row. With more than four tabs the expand arrow is shown,
     * the scroll view gets 38dp right padding, and cells wrap their text with 13dp side margins;
     * with four or fewer, cells share the screen width, for example 3 tabs on a 1080px screen get
     * 360px each.
     */
    private void createTopTabs(@NonNull ViewGroup parent, List<String> tabName, int clickSource) {
        if (tabName != null && tabName.size() > 0) {
            View.OnClickListener clickListener = tabClickListener;
            int defaultWidth;

            if (tabName.size() > TABS_PER_ROW) {
                defaultWidth = (int) (DeviceUtils.getScreenWidth(getContext()) / 4.5);
                expandArrowLayout.setVisibility(View.VISIBLE);
                tagsScrollView.setPadding(0, 0, DeviceUtils.dip2px(getActivity(), 38), 0);
                if (!StringUtils.isNull(tabFontColor)) {
                    expandArrowImage.setColorFilter(ColorUtils.parseColor(tabFontColor, getResources().getColor(R.color.black_at)));
                } else {
                    expandArrowImage.setColorFilter(getResources().getColor(R.color.black_at));
                }
            } else {
                defaultWidth = DeviceUtils.getScreenWidth(getContext()) / tabName.size();
                expandArrowLayout.setVisibility(View.GONE);
                tagsScrollView.setPadding(0, 0, 0, 0);
            }

            if (!StringUtils.isNull(tabBgColor)) {
                int bgColor = ColorUtils.parseColor(tabBgColor, getResources().getColor(R.color.white_an));
                parent.setBackgroundColor(bgColor);
                expandArrowLayout.setBackgroundColor(bgColor);
                expandTitleView.setBackgroundColor(bgColor);
            } else {
                ViewUtil.setBackgroundRes(parent, R.drawable.apk_all_white);
                ViewUtil.setBackgroundRes(expandArrowLayout, R.drawable.apk_all_white);
                ViewUtil.setBackgroundRes(expandTitleView, R.drawable.apk_all_white);
            }

            parent.removeAllViews();
            LinearLayout oneRow = new LinearLayout(getActivity());
            oneRow.setOrientation(LinearLayout.HORIZONTAL);
            int height = (int) getResources().getDimension(R.dimen.special_sticky_top_tab_height);
            parent.addView(oneRow, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
            int pos = 0;

            for (String name : tabName) {
                View child = inflater.inflate(R.layout.tv_special_tab_category_tag, null);
                final TextView tagTv = (TextView) child.findViewById(R.id.tv_special_tab_tag);
                ImageView rightIcon = (ImageView) child.findViewById(R.id.special_tabs_img);

                if (!StringUtils.isNull(tabFontColor)) {
                    tagTv.setTextColor(ColorUtils.parseColor(tabFontColor, getResources().getColor(R.color.black_at)));
                } else {
                    ViewUtil.setTextColorRes(getActivity(), tagTv, R.color.black_at);
                }

                tagTv.setText(name);
                // Keeps the model lookup in range; with 5 names but 4 models the fifth cell points
                // at the fourth model, while its index stays 4.
                final int rk = pos >= tabTagList.size() ? tabTagList.size() - 1 : pos;
                tagTv.setTag(VIEW_TAG_KEY, new TabTagUIModel(pos, tabTagList.get(rk)));
                tagTv.setOnClickListener(clickListener);

                LinearLayout.LayoutParams params;
                if (tabName.size() > 4) {
                    params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    int margin = DeviceUtils.dip2px(getAppContext(), 13);
                    params.setMargins(margin, 0, margin, 0);
                    // 左右边距的间隔
                } else {
                    params = new LinearLayout.LayoutParams(defaultWidth, LinearLayout.LayoutParams.MATCH_PARENT);
                }

                oneRow.addView(child, params);

                // The first cell starts selected to match selectFirstTab.
                if (pos == 0) {
                    tagTv.setSelected(true);
                    setTabIcon(tagTv, true);
                    setTabTextColor(tagTv, true);
                }

                pos++;
            }
        }
    }

    /**
     * A selected tab gets a left compound drawable, the default resource unless an icon URL came
     * with the goods response; an unselected tab has all four compound drawables cleared.
     */
    public void setTabIcon(TextView view, boolean isClick) {
        if (view != null) {
            if (isClick) {
                if (StringUtils.isNull(tabIconUrl)) {
                    view.setCompoundDrawablesWithIntrinsicBounds(R.drawable.special_tabs_location_img, 0, 0, 0);
                } else {
                    SpannableUtil.setLeftDrawable(getContext(), view, tabIconUrl);
                }
            } else {
                view.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        }
    }

    /**
     * Sets the indicator image on a grid cell; the cell's visibility, set elsewhere, decides
     * whether it shows.
     */
    private void setTabIndicator(ImageView imageView) {
        if (imageView != null) {
            if (StringUtils.isNull(tabIconUrl)) {
                imageView.setBackgroundResource(R.drawable.special_tabs_location_img);
            } else {
                SpannableUtil.setImageBackground(getContext(), imageView, tabIconUrl);
            }
        }
    }

    /**
     * Builds tabs as rows of four inside parent. With more than four tabs each cell is a quarter
     * of the screen, otherwise the screen divided by the tab count; for example 6 tabs on 1080px
     * give rows of 4 and 2 cells of 270px, and 3 tabs give one row of 360px cells.
     */
    private void createTabRows(@NonNull ViewGroup parent, List<String> tabName, int clickSource) {
        if (tabName != null && tabName.size() > 0) {
            parent.removeAllViews();
            int defaultWidth;

            if (tabName.size() > 4) {
                defaultWidth = DeviceUtils.getScreenWidth(getContext()) / TABS_PER_ROW;
            } else {
                defaultWidth = DeviceUtils.getScreenWidth(getContext()) / tabName.size();
            }

            int currentRow = 0;
            int currentCol = 0;
            LinearLayout currentRowLayout = null;
            View.OnClickListener eachClickListener = null;

            if (!StringUtils.isNull(tabBgColor)) {
                parent.setBackgroundColor(ColorUtils.parseColor(tabBgColor, getResources().getColor(R.color.white_an)));
            } else {
                ViewUtil.setBackgroundRes(parent, R.drawable.apk_all_white);
            }

            int pos = 0;

            for (String name : tabName) {
                // A new row starts every fourth cell; currentRow and currentCol are 1-based and
                // only used for logging and to preselect the first cell.
                if (pos % TABS_PER_ROW == 0) {
                    currentRowLayout = new LinearLayout(getActivity());
                    currentRowLayout.setOrientation(LinearLayout.HORIZONTAL);
                    int height = (int) getResources().getDimension(R.dimen.special_tab_line_height);
                    parent.addView(currentRowLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
                    currentCol = 1;
                    currentRow += 1;
                } else {
                    currentCol += 1;
                }

                LogUtils.debug(TAG, "createTabViews, row :" + currentRow + ", col :" + currentCol);

                View child = inflater.inflate(R.layout.tv_special_tab_category_tag, null);
                final TextView tagTv = (TextView) child.findViewById(R.id.tv_special_tab_tag);
                final ImageView rightIcon = (ImageView) child.findViewById(R.id.special_tabs_img);
                setTabIndicator(rightIcon);
                tagTv.setText(name);
                final int rk = pos >= tabTagList.size() ? tabTagList.size() - 1 : pos;
                tagTv.setTag(VIEW_TAG_KEY, new TabTagUIModel(pos, tabTagList.get(rk)));

                // Header grid cells use tabClickListener, popup cells use popupTabClickListener,
                // and drop-down grid cells use expandClickListener.
                if (clickSource == TAP_SOURCE_CLICK) {
                    eachClickListener = tabClickListener;
                } else {
                    eachClickListener = expandClickListener;
                }

                if (clickSource == TAP_SOURCE_POPUP) {
                    tagTv.setOnClickListener(popupTabClickListener);
                } else {
                    tagTv.setOnClickListener(eachClickListener);
                }

                if (!StringUtils.isNull(tabFontColor)) {
                    tagTv.setTextColor(ColorUtils.parseColor(tabFontColor, getResources().getColor(R.color.black_at)));
                } else {
                    ViewUtil.setTextColorRes(getActivity(), tagTv, R.color.black_at);
                }

                currentRowLayout.addView(child, new LinearLayout.LayoutParams(defaultWidth, LinearLayout.LayoutParams.MATCH_PARENT));

                if (currentRow == 1 && currentCol == 1) {
                    tagTv.setSelected(true);
                    setTabTextColor(tagTv, true);
                    rightIcon.setVisibility(View.VISIBLE);
                }

                pos++;
            }
        }
    }

    /**
     * Dismisses the popup, pops the statistics models for this page, drops any pending
     * sticky-selection message and cancels both timers.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (tagsPopupWindow != null) {
            tagsPopupWindow.dismiss();
        }

        //页面停留
        if (isAheadBySource) {
            // A page entered ahead pops its counted models; otherwise only its own model is
            // popped, and a statistic with the default context is sent when the source is reported
            // ahead.
            EcoStatisticsManager.getInstance().popCountedModels();
        } else {
            EcoStatisticsManager.getInstance().popModel();

            if (EcoStatisticsManager.getInstance().isSourceAhead("003")) {
                EcoStatisticsManager.getInstance().doStatisticWithDefaultContext("");
            }
        }

        // Removes the delayed first-selection message so it cannot run against a destroyed view.
        if (stickyHandler != null)
            stickyHandler.removeCallbacksAndMessages(null);

        if (oldStyleTimer != null) {
            oldStyleTimer.cancel();
        }
        FlashSaleTimerViewManager.getInstance().cancelPageTimerViews(timerId, true);
    }

    /**
     * Reports a tab selection with the tab's name and id, the area id and the trigger; the
     * position comes from the view tag, 0 when there is none, clamped to tabTotalCount - 1, so
     * index 7 with 6 tabs reports 5.
     */
    private void reportTabClick(View clickView, String triggerType) {
        TabTagUIModel highlightTagUIModel = null;
        int position = 0;
        Object tagRaw = clickView.getTag(VIEW_TAG_KEY);

        if (null != tagRaw && tagRaw instanceof TabTagUIModel) {
            highlightTagUIModel = (TabTagUIModel) tagRaw;
            position = highlightTagUIModel.index >= tabTotalCount ? tabTotalCount - 1 : highlightTagUIModel.index;
        }

        EcoStatisticsManager.getInstance().getControllerForLastModel();
        Map<String, Object> params = EcoStatisticsManager.getInstance().getParamsWithClickId("");

        if (highlightTagUIModel != null) {
            String tabName = highlightTagUIModel.tagModel.name;

            if (!TextUtils.isEmpty(tabName)) {
                params.put("tabName", tabName);
            }

            params.put("tabId", highlightTagUIModel.tagModel.id + "");
        }

        params.put("brand_area_id", brandAreaId);
        params.put("trigger", triggerType);
        EcoStatisticsManager.getInstance().sendSourceStatistics("003", "006000", position, params);
    }

    /**
     * Adds one custom-view tab per name to the sticky TabLayout; null names become empty text.
     * Tabs are added without selecting them, so no onTabSelected fires until selectFirstTab runs.
     */
    private void createStickyTabs(List<String> tabName) {
        if (tabName != null && tabName.size() > 0) {
            LogUtils.debug(TAG, "createStickyTopTabViews");
            int pos = 0;

            for (String item : tabName) {
                if (item == null) {
                    item = "";
                }

                TabLayout.Tab newTab = stickyTabLayout.newTab();
                View child = inflater.inflate(R.layout.special_tab_category_sticky_top_tab, null);
                TextView itemTv = (TextView) child.findViewById(R.id.tv_sticky_top_tab_tag);
                itemTv.setText(item);

                if (!StringUtils.isNull(tabBgColor)) {
                    stickyTabLayout.setBackgroundColor(ColorUtils.parseColor(tabBgColor, getResources().getColor(R.color.white_an)));
                } else {
                    ViewUtil.setBackgroundRes(stickyTabLayout, R.drawable.apk_all_white);
                }

                if (!StringUtils.isNull(tabFontColor)) {
                    itemTv.setTextColor(ColorUtils.parseColor(tabFontColor, getResources().getColor(R.color.black_at)));
                } else {
                    ViewUtil.setTextColorRes(getActivity(), itemTv, R.color.black_at);
                }

                View tabSeperator = child.findViewById(R.id.view_sticky_top_tab_separator);
                if (tabPaddingApplied && tabRowCount <= 1 && pos < tabTotalCount - 1) {
                    tabSeperator.setVisibility(View.GONE);
                } else {
                    tabSeperator.setVisibility(View.GONE);
                }

                // Same clamp as the header cells, so each sticky tab carries its own index and a
                // valid model.
                int rk = pos >= tabTagList.size() ? tabTagList.size() - 1 : pos;
                itemTv.setTag(VIEW_TAG_KEY, new TabTagUIModel(pos, tabTagList.get(rk)));
                newTab.setCustomView(child);
                stickyTabLayout.addTab(newTab, false);
                pos++;
            }

            if (!StringUtils.isNull(tabFontColor)) {
                downArrowImage.setColorFilter(ColorUtils.parseColor(tabFontColor, getResources().getColor(R.color.black_at)));
            } else {
                downArrowImage.setColorFilter(getResources().getColor(R.color.black_at));
            }

            LogUtils.debug(TAG, "createStickyTopTabViews done");
        }
    }

    /**
     * Moves the selection to the tab's index and, when scroll is true, jumps the list to that
     * category's title row. Nothing happens when the index is already selected; that check stops
     * the loop when syncTabSelectedStatus selects a sticky tab and onTabSelected calls back in
     * with the same index.
     */
    private void scrollToCategory(@NonNull View tabView, int scrollFrom, boolean scroll) {
        LogUtils.debug(TAG, "scrollToCategoryPos, tap from: " + scrollFrom);

        int categoryPos = 0;
        Object tag = tabView.getTag(VIEW_TAG_KEY);

        if (null != tag && tag instanceof TabTagUIModel) {
            TabTagUIModel tagUIModel = (TabTagUIModel) tag;
            // Clamped like reportTabClick; with no tag the index is 0.
            categoryPos = tagUIModel.index >= tabTotalCount ? tabTotalCount - 1 : tagUIModel.index;
        }

        if (selectedTabIndex != categoryPos) {
            LogUtils.debug(TAG, " scrollToCategoryPos index: " + categoryPos);
            selectedTabIndex = categoryPos;

            if (selectedTagView != null) {
                selectedTagView.setSelected(false);
            }

            tabView.setSelected(true);
            selectedTagView = tabView;
            // Updates the other tab views before the list moves; a header or popup tap (CLICK)
            // also brings up the sticky bar, since after the jump the header tabs are off screen.
            syncTabSelectedStatus(scrollFrom);

            if (scrollFrom == TAP_SOURCE_CLICK) //点击头部
            {
                // 头部tab点击逻辑
                showStickyTop(true);
            }

            // scroll is false when onTabSelected consumed ignoreTabSelect, for example after
            // selectTab or backToTop.
            if (scroll) {
                // For example tabPositions[2] = 6 gives adapter position 7, because the
                // wrapAdapter header sits at position 0.
                int groupPos = tabPositions[categoryPos];
                // 跳动到某个元素在GridLayoutManager.LayoutParams的位置，不是在GridLayoutManager中的位置
                int jumpPosition = groupPos + 1;
                scrollToPosition(jumpPosition);
                LogUtils.debug(TAG, "scrollToCategoryPos, adapter pos:" + jumpPosition);
            }
        }
    }

    /**
     * Brings a row just under the sticky bar, using the method that suits where the row currently
     * is.
     */
    private void scrollToPosition(int position) {
        targetPosition = position;
        int firstVisibleChildPosition = gridLayoutManager.findFirstVisibleItemPosition();
        int lastVisibleChildPosition = gridLayoutManager.findLastVisibleItemPosition();

        // At or above the first visible row: scrollToPosition puts the row at the top on the next
        // layout, and pendingScroll makes the next onScrolled move it down by stickyTopTabHeight,
        // from under the sticky bar to just below it.
        if (position <= firstVisibleChildPosition) {
            goodsRecycler.scrollToPosition(position);
            // 它是一个异步过程
            pendingScroll = true;
            LogUtils.debug(TAG, " move to upper one ");
        } else if (position <= lastVisibleChildPosition) {
            int top = goodsRecycler.getChildAt(position - firstVisibleChildPosition).getTop();
            goodsRecycler.scrollBy(0, top - stickyTopTabHeight);
            LogUtils.debug(TAG, " move to visible one ");
        } else {
            goodsRecycler.scrollToPosition(position);
            scrollToLower = true;
            pendingScroll = true;
            LogUtils.debug(TAG, " move to lower one ");
        }
    }

    private int keepIndex(int index) {
        return index;
    }

    /**
     * Brings the header, popup and drop-down views in line with selectedTabIndex, but only once
     * the header, drop-down grid and sticky bar all have children; an index out of range is reset
     * to 0 first.
     */
    private void syncTabSelectedStatus(int tapSource) {
        if (null != tabTagsLayout && tabTagsLayout.getChildCount() > 0
                && null != expandContainer && expandContainer.getChildCount() > 0
                && null != stickyTabLayout && stickyTabLayout.getChildCount() > 0) {
            if (selectedTabIndex < 0 || selectedTabIndex >= tabTotalCount) {
                selectedTabIndex = 0;
                LogUtils.debug(TAG, "syncTabSelectedStatus, set sel index 0");
            }

            if (tabShowStyle == TAB_LAYOUT_SINGLE) {
                updateTopTabSelection();
                updateTabSelection(popupTagsContainer);
                updateTabSelection(expandContainer);
            } else {
                updateTabSelection(tabTagsLayout);
                updateTabSelection(expandContainer);
            }

            // Only a SYNC tap pushes the choice into the sticky TabLayout; the resulting
            // onTabSelected re-enters scrollToCategory, which stops because the index already
            // matches.
            if (tapSource == TAP_SOURCE_SYNC) {
                int targetTab = selectedTabIndex;

                if (targetTab >= stickyTabLayout.getTabCount()) {
                    targetTab = 0;
                }

                TabLayout.Tab selectedTab = stickyTabLayout.getTabAt(targetTab);
                selectedTab.select();
                LogUtils.debug(TAG, "syncTabSelectedStatus, sel tab : " + targetTab);
                getTabIcon(targetTab);
            }
        }
    }

    /**
     * Applies the selected icon and color to the sticky tab at pos and the unselected look to
     * every other tab; a pos outside the range leaves all tabs unselected.
     */
    public void getTabIcon(int pos) {
        if (stickyTabLayout == null || stickyTabLayout.getTabCount() <= 0) {
            return;
        }

        for (int j = 0; j < stickyTabLayout.getTabCount(); j++) {
            View view = stickyTabLayout.getTabAt(j).getCustomView();
            final TextView tagTv = (TextView) view.findViewById(R.id.tv_sticky_top_tab_tag);

            if (j == pos) {
                setTabIcon(tagTv, true);
                setTabTextColor(tagTv, true);
            } else {
                setTabIcon(tagTv, false);
                setTabTextColor(tagTv, false);
            }
        }
    }

    /**
     * Marks the cell at selectedTabIndex in a four-per-row grid. For example with 10 tabs and
     * index 5 the target is row 5 / 4 = 1, column 5 % 4 = 1, and the last row is read with 10 % 4
     * = 2 cells; when the count divides by 4 every row is read with 4. Rows come from tabRowCount,
     * and children that are not ViewGroups are skipped.
     */
    private void updateTabSelection(LinearLayout parent) {
        if (null != parent && parent.getChildCount() > 0) {
            int currRow = keepIndex(selectedTabIndex / TABS_PER_ROW);
            int currCol = keepIndex(selectedTabIndex % TABS_PER_ROW);
            int currentRowCount = tabRowCount;
            int currentColCount = tabTotalCount % TABS_PER_ROW;
            boolean oneRowOnly = tabTotalCount % TABS_PER_ROW != 0 ? true : false;

            if (currentRowCount >= 0) {
                for (int i = 0; i < currentRowCount; i++) {
                    if (parent.getChildAt(i) instanceof ViewGroup) {
                        ViewGroup rowLayout = (ViewGroup) parent.getChildAt(i);
                        int currentColumns = oneRowOnly && i == currentRowCount - 1 ?
                                currentColCount : TABS_PER_ROW;

                        for (int j = 0; j < currentColumns; j++) {
                            View item = rowLayout.getChildAt(j);
                            final TextView tagTv = (TextView) item.findViewById(R.id.tv_special_tab_tag);
                            final ImageView rightIcon = (ImageView) item.findViewById(R.id.special_tabs_img);

                            if (i == currRow && j == currCol) {
                                if (tagTv != null) {
                                    tagTv.setSelected(true);
                                    setTabTextColor(tagTv, true);
                                }

                                if (rightIcon != null) {
                                    rightIcon.setVisibility(View.VISIBLE);
                                }
                            } else {
                                if (tagTv != null) {
                                    tagTv.setSelected(false);
                                    setTabTextColor(tagTv, false);
                                }

                                if (null != rightIcon) {
                                    rightIcon.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Marks the cell at selectedTabIndex in the single header row and scrolls it to the centre;
     * createTopTabs builds only one row, so on the second pass getChildAt finds no row and the
     * instanceof check skips it.
     */
    private void updateTopTabSelection() {
        int currentRowCount = 2;

        for (int i = 0; i < currentRowCount; i++) {
            if (tabTagsLayout.getChildAt(i) instanceof ViewGroup) {
                ViewGroup rowLayout = (ViewGroup) tabTagsLayout.getChildAt(i);
                int currentColumns = tabTotalCount;

                for (int j = 0; j < currentColumns; j++) {
                    View item = rowLayout.getChildAt(j);
                    final TextView tagTv = (TextView) item.findViewById(R.id.tv_special_tab_tag);
                    final ImageView rightIcon = (ImageView) item.findViewById(R.id.special_tabs_img);

                    if (j == selectedTabIndex) {
                        if (tagTv != null) {
                            tagTv.setSelected(true);
                            setTabTextColor(tagTv, true);
                            setTabIcon(tagTv, true);
                            scrollTabIntoView(item);
                        }
                    } else {
                        if (tagTv != null) {
                            tagTv.setSelected(false);
                            setTabIcon(tagTv, false);
                            setTabTextColor(tagTv, false);
                        }
                    }
                }
            }
        }
    }

    /**
     * Selected text uses the active font color, defaulting to red_b; unselected text uses the
     * normal font color, defaulting to black_at.
     */
    private void setTabTextColor(TextView tv, boolean isSelect) {
        if (tv != null) {
            if (isSelect) {
                if (!StringUtils.isNull(tabActiveFontColor)) {
                    tv.setTextColor(ColorUtils.parseColor(tabActiveFontColor, getResources().getColor(R.color.red_b)));
                } else {
                    ViewUtil.setTextColorRes(getActivity(), tv, R.color.red_b);
                }
            } else {
                if (!StringUtils.isNull(tabFontColor)) {
                    tv.setTextColor(ColorUtils.parseColor(tabFontColor, getResources().getColor(R.color.black_at)));
                } else {
                    ViewUtil.setTextColorRes(getActivity(), tv, R.color.black_at);
                }
            }
        }
    }

    /**
     * 滚动top tab至可视区域
     */
    private void scrollTabIntoView(View currentView) {
        // Centres the cell: a left of 600, width 200 and screen 1080 give 600 + 100 - 540 = 160;
        // the negative values for the first cells are clamped by HorizontalScrollView.scrollTo.
        if (null != currentView && tagsScrollView != null) {
            int currentLeft = tagsScrollView.getScrollX();
            int expectedLeft = currentView.getLeft() + currentView.getWidth() / 2 - DeviceUtils.getScreenWidth(getAppContext()) / 2;

            if (currentLeft != expectedLeft) {
                tagsScrollView.scrollTo(expectedLeft, 0);
            }
        }
    }

    /**
     * Note the inverted meaning: true collapses the drop-down grid and brings back the tab strip,
     * false hides the strip and expands the grid to tabsHeight. Nothing happens with four or fewer
     * tabs, since then the grid is a single row.
     */
    private void toggleExpand(boolean expandTabs) {
        if (tabTotalCount > 4) {
            stickyExpanded = expandTabs;

            if (expandTabs) {
                collapseView(expandContainer, ANIM_DURATION, 0);
                stickyExpandTitle.setVisibility(View.GONE);
                stickyTabLayout.setVisibility(View.VISIBLE);
            } else {
                stickyTabLayout.setVisibility(View.GONE);
                stickyExpandTitle.setVisibility(View.VISIBLE);
                expandView(expandContainer, ANIM_DURATION, tabsHeight);
            }
        }
    }

    /**
     * Animates the view's layout height from 0 up to targetHeight, whatever its current height,
     * showing the backdrop at once and the view when the animation starts; each frame writes the
     * height and requests layout.
     */
    private void expandView(@NonNull final View view, int duration, final int targetHeight) {
        int prevHeight = 0;
        LogUtils.debug(TAG, "expand, pre height: " + prevHeight + ", target height: " + targetHeight);
        expandingBgView.setVisibility(View.VISIBLE);
        ValueAnimator animator = ValueAnimator.ofInt(prevHeight, targetHeight);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.setDuration(duration);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int newHeight = (Integer) animation.getAnimatedValue();
                ViewGroup.LayoutParams params = view.getLayoutParams();
                params.height = newHeight;
                view.requestLayout();
            }
        });
        animator.start();
    }

    /**
     * Animates from the view's current height down to finalHeight and hides the view at the end,
     * so the next expand starts from a hidden view. The backdrop goes away at once; when the
     * current height is below finalHeight nothing runs.
     */
    private void collapseView(View view, int duration, final int finalHeight) {
        final int initialHeight = view.getHeight();

        if (initialHeight >= finalHeight) {
            expandingBgView.setVisibility(View.GONE);
            ValueAnimator animator = ValueAnimator.ofInt(initialHeight, finalHeight);
            animator.setInterpolator(new DecelerateInterpolator());
            animator.setDuration(duration);
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    view.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });

            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int newHeight = (Integer) animation.getAnimatedValue();
                    ViewGroup.LayoutParams params = view.getLayoutParams();
                    params.height = newHeight;
                    view.requestLayout();
                }
            });
            animator.start();
        }
    }

    private boolean addDivider(@NonNull ViewGroup parent, int splitState, int width, int height) {
        boolean ret = false;

        if (splitState != 0 && width != 0 && height != 0) {
            View dividerLine = new View(getActivity());
            ViewUtil.setBackgroundRes(dividerLine, R.color.black_e);
            parent.addView(dividerLine, new ViewGroup.LayoutParams(width, height));
            ret = true;
        }

        return ret;
    }

    /**
     * Turns the header expand arrow up while the popup is open and back down when it closes.
     */
    private void rotateArrow(boolean rotateUp) {
        rotateAnimator(headerArrowAnimator, rotateUp);
    }

    /**
     * Sets an absolute rotation, 180 degrees for up and 0 for down, so calling it twice with the
     * same value leaves the arrow as it is.
     */
    private void rotateAnimator(@NonNull ViewPropertyAnimator animator, boolean rotateUp) {
        if (rotateUp) {
            animator.setDuration(200).rotation(180f).start();
        } else {
            animator.setDuration(200).rotation(0f).start();
        }
    }

    /**
     * A manual refresh shows the spinner first; both kinds reload page 1 with coupon category 0.
     */
    private void refreshGoods(boolean isManualRefresh) {
        if (isManualRefresh) {
            refreshLayout.setRefreshing(true);
            refreshHeader.onRefresh();
        }

        loadData(isManualRefresh, brandAreaId, 1, 0);
    }

    private int lastSelectedIndex = -1;

    /**
     * 头部tab点击监听
     */
    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        // Header strip and grid cells use CLICK, so picking a tab also brings up the sticky bar
        // before the list jumps.
        @Override
        public void onClick(View v) {
            scrollToCategory(v, TAP_SOURCE_CLICK, true);
        }
    };

    /**
     * Cells of the drop-down grid: hide the backdrop, turn the arrow to match the grid's new
     * state, collapse the grid, then jump with SYNC so the sticky tab follows.
     */
    private View.OnClickListener expandClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (expandingBgView.getVisibility() == View.VISIBLE) {
                expandingBgView.setVisibility(View.GONE);
            }

            boolean shouldExpand = expandContainer.getVisibility() != View.VISIBLE;
            rotateAnimator(downArrowAnimator, shouldExpand);
            toggleExpand(true);
            scrollToCategory(v, TAP_SOURCE_SYNC, true);
        }
    };

    /**
     * Popup cells close the popup and any open drop-down grid before jumping, and use CLICK so the
     * sticky bar appears.
     */
    private View.OnClickListener popupTabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            tagsPopupWindow.dismiss();
            rotateArrow(false);
            toggleExpand(true);
            scrollToCategory(v, TAP_SOURCE_CLICK, true);
        }
    };

    /**
     * Applies the sticky selection for the first showing after a rebuild, HANDLER_DELAY after
     * showStickyTop asked for it; an index of -1 or out of range falls back to tab 0.
     */
    private Handler stickyHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (stickyTabLayout != null && stickyTabLayout.getTabCount() > 0) {
                int targetTab = selectedTabIndex == -1 ? 0 : selectedTabIndex;

                if (targetTab < 0 || targetTab >= stickyTabLayout.getTabCount()) {
                    targetTab = 0;
                }

                TabLayout.Tab selectedTab = stickyTabLayout.getTabAt(targetTab);
                selectedTab.select();
                getTabIcon(targetTab);
                LogUtils.debug(TAG, "showStickyTop, sel tab : " + targetTab);
            }
        }
    };

    /**
     * While the sticky strip is visible, works out which category sits under the bar from the
     * first visible rows. The check uses tabPositions (data indexes) against adapter positions, so
     * data index first is the row just below the first visible one; if that is a title, it is the
     * candidate, otherwise the next row. Example: first visible 10 and tabPositions holding 10 for
     * tab 2, so the candidate view is adapter row 11; if its top is 300 with a threshold of 120
     * the title has not reached the bar yet and tab 1 is chosen instead.
     */
    private void checkAndUpdateSelector() {
        if (stickyTabLayout.getVisibility() == View.VISIBLE) {
            selectorUpdating = true;
            int first = gridLayoutManager.findFirstVisibleItemPosition();
            LogUtils.debug(TAG, "checkAndUpdateSelector " + first);

            if (first > 1) {
                int findVisibleViewOffset = 1;

                if (isTabPosition(first - 1 + 1))  // 下一个是否是tab元素
                {
                    findVisibleViewOffset = 1;
                } else {
                    findVisibleViewOffset = 2;
                }
                int nextVisibleViewPosition = first + findVisibleViewOffset - 1;
                boolean isTag = isTabPosition(nextVisibleViewPosition);
                LogUtils.debug(TAG, "checkAndUpdateSelector , is tab title: " + isTag
                        + ", list pos: " + nextVisibleViewPosition);

                if (isTag) {
                    int categoryIndex = getTabIndex(nextVisibleViewPosition);
                    int lastIndex = stickyTabLayout.getSelectedTabPosition();
                    View secondView = gridLayoutManager.findViewByPosition(findVisibleViewOffset + first);

                    if (null != secondView) {
                        if (secondView.getTop() > stickyThreshold) {
                            categoryIndex -= 1;
                        }

                        LogUtils.debug(TAG, "checkAndUpdateSelector , new index: " + categoryIndex
                                + ", old index: " + lastIndex);

                        if (categoryIndex != lastIndex && categoryIndex >= 0 &&
                                categoryIndex < stickyTabLayout.getTabCount()) {
                            LogUtils.debug(TAG, "tab selector, switch to : " + categoryIndex);
                            selectTab(categoryIndex);
                        }
                    }
                }

                int lastVisiblePos = gridLayoutManager.findLastVisibleItemPosition();
                LogUtils.debug(TAG, "checkAndUpdateSelector last visible : " + lastVisiblePos
                        + ", counts: " + wrapAdapter.getItemCount());

                // When the last visible row is the final adapter row, the footer, the last tab is
                // selected even if its title never reached the bar; for example 20 adapter rows
                // with row 19 visible.
                if (lastVisiblePos >= wrapAdapter.getItemCount() - 1) {
                    selectTab(stickyTabLayout.getTabCount() - 1);
                }
            }

            selectorUpdating = false;
        }
    }

    /**
     * True when position equals any recorded title index.
     */
    private boolean isTabPosition(int position) {
        boolean ret = false;
        int cnt = tabPositions.length;

        for (int i = 0; i < cnt; i++) {
            if (position == tabPositions[i]) {
                ret = true;
                break;
            }
        }

        return ret;
    }

    /**
     * Returns the tab whose title sits at position, or 0 when none does.
     */
    private int getTabIndex(int position) {
        int pos = 0;

        for (int index : tabPositions) {
            if (index == position) {
                return pos;
            }

            pos++;
        }

        return 0;
    }

    /**
     * Selects a tab because of scrolling: an out-of-range index becomes 0, and nothing happens
     * unless the strip is visible and the tab differs. ignoreTabSelect keeps the list from
     * jumping, and scrollSelectorFromSlide makes onTabSelected skip its click report because this
     * method reports the change as a slide.
     */
    private void selectTab(int position) {
        if (position < 0 || position >= stickyTabLayout.getTabCount()) {
            position = 0;
        }

        if (stickyTabLayout.getVisibility() == View.VISIBLE
                && position != stickyTabLayout.getSelectedTabPosition()) {
            ignoreTabSelect = true;
            scrollSelectorFromSlide = true;
            TabLayout.Tab tabTag = stickyTabLayout.getTabAt(position);
            tabTag.select();
            LogUtils.debug(TAG, "scrollUpdateStickyTopSelector, sel tab : " + position);
            reportTabClick(getTabTagView(stickyTabLayout.getTabAt(position)), VALUE_SLIDE);
            getTabIcon(position);
        }
    }

    /**
     * firstItemTop is the header row's bottom edge; the bar shows once it is at or above one tab
     * row from the top, so with a threshold of 120 a bottom of 100 shows it and 150 hides it.
     * Nothing happens until the layout listener has measured stickyThreshold.
     */
    private void updateStickyTop(int firstItemTop) {
        if (stickyThreshold > 0) {
            LogUtils.debug(TAG, "scrollUpdateStickyTopTab, new scroll y " + firstItemTop);
            boolean isShowing = stickyTopContainer.getVisibility() == View.VISIBLE;
            boolean needShow = firstItemTop <= stickyThreshold;

            if (!isShowing && needShow) {
                LogUtils.debug(TAG, "scrollUpdateStickyTopTab, show sticky");
                showStickyTop(true);
            } else if (isShowing && !needShow) {
                LogUtils.debug(TAG, "scrollUpdateStickyTopTab, hide sticky");
                showStickyTop(false);
            }
        }
    }

    /**
     * Showing colors the bar, shows the down arrow only for multi-row tabs and reselects the
     * current tab, through stickyHandler the first time after a rebuild and directly afterwards;
     * hiding removes the bar and the arrow.
     */
    private void showStickyTop(boolean show) {
        boolean changed = false;

        if (show && stickyTopContainer.getVisibility() != View.VISIBLE) {
            changed = true;

            if (tabRowCount > 1) {
                downArrowLayout.setVisibility(View.VISIBLE);
            }

            stickyTopContainer.setVisibility(View.VISIBLE);
            if (!StringUtils.isNull(tabBgColor)) {
                stickyTopContainer.setBackgroundColor(ColorUtils.parseColor(tabBgColor, getResources().getColor(R.color.white_an)));
                downArrowLayout.setBackgroundColor(ColorUtils.parseColor(tabBgColor, getResources().getColor(R.color.white_an)));
            } else {
                ViewUtil.setBackgroundRes(downArrowLayout, R.drawable.apk_all_white);
                ViewUtil.setBackgroundRes(stickyTopContainer, R.drawable.apk_all_white);
            }

            int targetTab = selectedTabIndex == -1 ? 0 : selectedTabIndex;

            if (targetTab < 0 || targetTab >= stickyTabLayout.getTabCount()) {
                targetTab = 0;
            }

            if (!stickyInitialized) {
                stickyInitialized = true;
                stickyHandler.sendEmptyMessageDelayed(0, HANDLER_DELAY);
            } else {
                TabLayout.Tab selectedTab = stickyTabLayout.getTabAt(targetTab);
                selectedTab.select();
                getTabIcon(targetTab);
                LogUtils.debug(TAG, "showStickyTop 0, sel tab  : " + targetTab);
            }
        } else if (!show && stickyTopContainer.getVisibility() == View.VISIBLE) {
            downArrowLayout.setVisibility(View.GONE);
            stickyTopContainer.setVisibility(View.GONE);
            changed = true;
        }

        if (changed) {
            LogUtils.debug(TAG, " showStickyTop, shown: " + show);
        }
    }

    /**
     * Wires back-to-top, pull refresh, retry, both arrows, the backdrop, sticky tab selection and
     * the list scroll handling; called from initViews after all these views exist.
     */
    private void initListeners() {
        aKeyTopView.setOnAKeyTopClickListener(new EcoAKeyTopView.OnAKeyTopClickListener() {
            @Override
            public void onAKeyTopClick() {
                aKeyTopView.hide();
                backToTop();
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshGoods(true);
            }
        });

        // Retries only when the view is showing no-network or no-data, so taps during a load do
        // not start another request.
        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loadingView.getStatus() != LoadingView.STATUS_LOADING) {
                    loadingView.setStatus(LoadingView.STATUS_LOADING);
                    refreshGoods(false);
                }
            }
        });

        View dropArrowLayout = downArrowLayout;
        final ImageView downArrow = (ImageView) dropArrowLayout.findViewById(R.id.ic_arrow_down);
        downArrowAnimator = downArrow.animate();
        // Opens the drop-down grid when it is hidden and closes it otherwise; for example when
        // hidden, shouldExpand is true and toggleExpand(false) expands.
        dropArrowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean shouldExpand = expandContainer.getVisibility() != View.VISIBLE;
                rotateAnimator(downArrowAnimator, shouldExpand);
                toggleExpand(!shouldExpand);
            }
        });

        View expandArrowView = expandArrowLayout;
        final ImageView expandArrow = (ImageView) expandArrowView.findViewById(R.id.image_down_arrow);

        if (headerArrowAnimator == null) {
            headerArrowAnimator = expandArrow.animate();
        }

        // Opens the tab popup below the header arrow, moved 42dp up, and hides the strip behind an
        // expand title while it is open; a second tap closes it. Nothing happens before
        // createExpandPopup has built the popup, which only the single style does.
        expandArrowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tagsPopupWindow != null) {
                    if (!tagsPopupWindow.isShowing()) {
                        tagsScrollView.setVisibility(View.GONE);
                        expandTitleView.setVisibility(View.VISIBLE);
                        rotateArrow(true);
                        tagsPopupWindow.showAsDropDown(expandArrowLayout, 0, -DeviceUtils.dip2px(getAppContext(), (float) 42.0));
                    } else {
                        tagsPopupWindow.dismiss();
                    }
                }
            }
        });

        // Tapping the backdrop turns the arrow back, collapses the grid and hides the backdrop.
        expandingBgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downArrowAnimator.setDuration(ANIM_DURATION_SHORT).rotation(0f).start();
                toggleExpand(true);
                expandingBgView.setVisibility(View.GONE);
            }
        });

        // Sticky tab selection drives the list. The first selection after a rebuild only resets
        // the index; later ones sync all tab views and jump the list unless ignoreTabSelect asks
        // to skip the jump, and a click is reported unless the change came from scrolling.
        stickyTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (!tabSelectInit) {
                    tabSelectInit = true;
                    selectedTabIndex = 0;
                    LogUtils.debug(TAG, "onTabSelected, set sel index 0");

                    if (selectedTagView != null) {
                        selectedTagView.setSelected(false);
                    }

                    return;
                }

                boolean scroll = true;

                if(ignoreTabSelect){
                    ignoreTabSelect = false;
                    scroll = false;
                }

                scrollToCategory(getTabTagView(tab), TAP_SOURCE_SELECT,scroll);

                if (!scrollSelectorFromSlide) {
                    reportTabClick(getTabTagView(tab), VALUE_CLICK);
                }

                scrollSelectorFromSlide = false;
                getTabIcon(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // Tracks the scroll state and, on each scroll, updates the sticky bar, the back-to-top
        // button, pending jumps and the tab selection.
        goodsRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Only idle-to-moving and moving-to-idle changes are stored, so the first non-idle
                // state of a gesture is kept until the list stops.
                if (scrollState == RecyclerView.SCROLL_STATE_IDLE && newState != RecyclerView.SCROLL_STATE_IDLE) {
                    scrollState = newState;
                } else if (scrollState != RecyclerView.SCROLL_STATE_IDLE && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    scrollState = RecyclerView.SCROLL_STATE_IDLE;
                }

                LogUtils.debug(TAG, " scroll state update " + newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LogUtils.debug(TAG, "onScrolled, dy " + dy + ", state :" + scrollState);
                int firstVisible = gridLayoutManager.findFirstVisibleItemPosition();
                boolean handled = false;

                // While the header row is still on screen, its bottom edge decides the sticky bar
                // during a drag; once the header has scrolled off, a drag shows the bar if it is
                // hidden.
                if (firstVisible == 0) {
                    View firstView = gridLayoutManager.findViewByPosition(firstVisible);

                    if (firstView != null) {
                        int bottom = gridLayoutManager.getDecoratedBottom(firstView);
                        LogUtils.debug(TAG, " check first visible pos: " + firstVisible + ", bottom: " + bottom);

                        if (scrollState == RecyclerView.SCROLL_STATE_DRAGGING) {
                            updateStickyTop(bottom);
                            handled = true;
                        }
                    }
                } else if (stickyTopContainer.getVisibility() != View.VISIBLE &&
                        scrollState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    showStickyTop(true);
                    handled = true;
                }

                // 回到顶部按钮的显示阈值
                if (!scrollCountInit && dy == 0) {
                    // For example if rows 0 to 5 are visible on that first pass the threshold is
                    // 10; a result of 2 or less, such as 1 * 2, is raised to 4.
                    scrollCountInit = true;
                    loadThreshold = gridLayoutManager.findLastVisibleItemPosition() * 2;

                    if (loadThreshold <= 2) {
                        loadThreshold = 4;
                    }
                }

                if (gridLayoutManager.findLastVisibleItemPosition() >= loadThreshold) {
                    aKeyTopView.show();
                } else {
                    aKeyTopView.hide();
                }

                // Finishes a jump to a row that was below the screen: after scrollToPosition put
                // it at the bottom, scroll by its top to bring it up. The flag is cleared first so
                // the nested onScrolled from scrollBy does not repeat this.
                if (scrollToLower) {
                    scrollToLower = false;
                    int index = targetPosition - gridLayoutManager.findFirstVisibleItemPosition();

                    if (index >= 0 && index < goodsRecycler.getChildCount()) {
                        int top = goodsRecycler.getChildAt(index).getTop();
                        goodsRecycler.scrollBy(0, top);
                        handled = true;
                    }
                }

                // Moves the target down by the sticky bar height so the title row is not covered;
                // cleared before scrolling for the same nested-call reason.
                if (pendingScroll) {
                    pendingScroll = false;
                    goodsRecycler.scrollBy(0, -1 * stickyTopTabHeight);
                    handled = true;
                }

                // The selection is recomputed only for user scrolling with no adjustment above, so
                // a programmatic jump while idle keeps the tab the user tapped.
                if (!handled && scrollState != RecyclerView.SCROLL_STATE_IDLE) {
                    checkAndUpdateSelector();
                }
            }
        });
    }

    /**
     * Title bar with white text, a back button that goes back, and a share button whose share URI
     * carries the area id, current title and a type that depends on whether the area has tabs.
     */
    private void initTitleBar() {
        titleBarCommon.setTitleTextColor(Color.WHITE).setLeftButtonRes(R.drawable.nav_btn_back).setTitle(pageTitle);
        ViewUtil.setBackgroundRes(titleBarCommon, R.color.white_an);

        titleBarCommon.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        titleBarCommon.setRightTextButton(getResources().getString(R.string.eco_title_share)).setRightButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 专场页面点击右上角分享按钮
                MobclickAgent.onEvent(getActivity(), "zc-djfx");
                Map<String, Object> params = new HashMap<>();
                params.put("brand_area_id", brandAreaId + "");
                params.put("title", titleBarCommon.getTitle() + "");
                params.put("uriPath", "sale/session");
                params.put("type", hasBrandTabs ? "new_item_list" : "item_list");
                String shareUrl = "shopappecoshare:///" + JSONUtils.toJsonString(params,
                        false);
                EcoTaeItemShareDialog.show(getActivity(), shareUrl);
            }
        });

        // The bar stays visible only when blocked is true; the back icon follows enabled.
        if (!blocked) {
            titleBarCommon.setVisibility(View.GONE);
        }

        ViewUtil.setVisible(titleBarCommon.getIvLeft(), enabled);
    }

    /**
     * Inflates the header (banners, tag, timer, description, coupons, tab strip) and adds it to
     * wrapAdapter as its header, so it sits at adapter position 0.
     */
    private void initHeader() {
        LinearLayout child = (LinearLayout) inflater.inflate(R.layout.layout_header_special_tab_category, null);
        headerLayout = child;
        headerImageContainer = (LinearLayout) child.findViewById(R.id.layout_special_tab_header_img);
        topTagView = (TextView) child.findViewById(R.id.tv_header_top_tag);
        timerLayout = child.findViewById(R.id.layout_special_tab_timer);
        timerTipsView = (TextView) child.findViewById(R.id.tv_header_timer_tips);
        timerBottomLayout = (LinearLayout) child.findViewById(R.id.layout_header_timer_bottom);
        oldStyleTimer = (EcoTimeTextView) child.findViewById(R.id.timer_view_old_style);
        descriptionView = (SynopsisExtendTextView) child.findViewById(R.id.header_special_tab_description);
        initFlashTimer();
        couponsLayout = (LinearLayout) child.findViewById(R.id.layout_special_tab_coupons);
        couponsLayout.setVisibility(View.GONE);
        couponRecycler = (RecyclerView) child.findViewById(R.id.header_coupon_recycler_view);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        couponRecycler.setLayoutManager(llm);
        couponRecycler.setAdapter(couponAdapter);
        tagsScrollView = (HorizontalScrollView) child.findViewById(R.id.horizontal_scrollview);
        // 有标题的时候显示标题,点击下拉展示标题
        expandTitleView = (TextView) child.findViewById(R.id.layout_expand_tab_title);
        expandTitleView.setVisibility(View.GONE);
        // 下拉展开箭头
        expandArrowLayout = child.findViewById(R.id.layout_expand_tab_down_arrow);
        expandArrowLayout.setVisibility(View.GONE);
        expandArrowImage = (ImageView) child.findViewById(R.id.image_down_arrow);
        headDivider = child.findViewById(R.id.head_content_divide);
        tabTagsLayout = (LinearLayout) child.findViewById(R.id.layout_special_tab_tags);
        // On every layout pass with tabs present, measures the tab area. The single-style strip
        // holds one row, so its height is multiplied by the row count; the grid already holds
        // every row. For example a 120px strip with 3 rows gives tabsHeight 360 and
        // stickyThreshold 120, and stickyTopY becomes the strip's y plus 240.
        tabTagsLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (tabRowCount > 0) {
                    int gridHeight;
                    if (tabShowStyle == TAB_LAYOUT_SINGLE) {
                        gridHeight = tabTagsLayout.getMeasuredHeight() * tabRowCount;
                    } else {
                        gridHeight = tabTagsLayout.getMeasuredHeight();
                    }
                    // 类目的总高度
                    tabsHeight = gridHeight;
                    // 一行的高度
                    stickyThreshold = tabsHeight / tabRowCount;
                    stickyTopY = (int) tabTagsLayout.getY();
                    int offset = tabsHeight - tabsHeight / tabRowCount;
                    int top = stickyTopY + offset;

                    if (top > stickyTopY) {
                        stickyTopY = top;
                    }
                }
            }
        });

        wrapAdapter.addHeaderView(child);
    }

    /**
     * Runs only after both responses arrived. With a timer, areas with tabs use the header
     * countdown with its background image, color or white, and areas without tabs use the older
     * timer view; without a timer both are hidden. The timer separator is hidden in every case.
     */
    private void updateTimer() {
        if (loadedCount < 2 || goodsModel == null) {
            return;
        }

        if (isTimer) {
            if (hasBrandTabs) {
                timerLayout.setVisibility(View.VISIBLE);
                oldStyleTimer.setVisibility(View.GONE);
                if (!StringUtils.isNull(goodsModel.brand_area_timer_image)) {
                    loadHeaderImage(goodsModel.brand_area_timer_image, timerLayout, true);
                } else if (!StringUtils.isNull(goodsModel.brand_area_timer_bg_color)) {
                    timerLayout.setBackgroundColor(ColorUtils.parseColor(goodsModel.brand_area_timer_bg_color, getResources().getColor(R.color.white_an)));
                } else {
                    ViewUtil.setBackgroundRes(timerLayout, R.color.white_an);
                }

                showCountDown(isTimer, goodsModel.now_time, goodsModel.brand_area_end_time);
            } else  //旧逻辑
            {
                timerLayout.setVisibility(View.GONE);
                oldStyleTimer.setVisibility(View.VISIBLE);
                showOldTimer(isTimer, goodsModel.now_time, goodsModel.brand_area_end_time);
            }

            headerLayout.findViewById(R.id.view_separator_top_timer).setVisibility(View.GONE);
        } else {
            timerLayout.setVisibility(View.GONE);
            oldStyleTimer.setVisibility(View.GONE);
            headerLayout.findViewById(R.id.view_separator_top_timer).setVisibility(View.GONE);
        }
    }

    /**
     * The first call registers a countdown view inside the timer's bottom layout and remembers its
     * keys; later calls only ask the manager to update that view.
     */
    private void initFlashTimer() {
        if (flashSaleTimerView == null) {
            FlashSaleTimerViewManager manager = FlashSaleTimerViewManager.getInstance();

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.TOP;
            timerId = manager.buildKey(getActivity(), "");
            timerKey = manager.buildKey(getActivity(), "special_tab_header_timer");
            flashSaleTimerView = manager.addTimerView(getActivity(), timerId, FlashSaleTimerView.TimerStyle.TIMER_WITH_WORD_SEPARATOR, timerBottomLayout, params, timerKey);
        } else {
            FlashSaleTimerViewManager.getInstance().updateTimerView(timerId, timerKey, false, true);
        }
    }

    /**
     * countDown is in milliseconds; the timer view is made sure to exist before it is started.
     */
    private void startTimer(long countDown) {
        initFlashTimer();
        FlashSaleTimerViewManager.getInstance().startTimerView(timerId, timerKey, countDown, 100);
    }

    /**
     * Times arrive in seconds; for example now 1000 and end 4600 leave 3600 s, started as
     * 3,600,000 ms. A deadline that has passed, or no timer, hides the timer layout.
     */
    private void showCountDown(boolean isTimer, long currentTime, long endTime) {
        if (isTimer) {
            if (endTime - currentTime > 0) {
                Date endDate = new Date(endTime * 1000);
                Date nowDate = new Date(currentTime * 1000);
                LogUtils.log("timer, end date: " + endDate.toString() + ", now date: " + nowDate.toString());

                updateTimerSeparators();
                timerTipsView.setText(getResources().getString(R.string.count_down_top_tips));
                startTimer((endTime - currentTime) * 1000);
                timerLayout.setVisibility(View.VISIBLE);
                headerLayout.findViewById(R.id.view_separator_top_timer).setVisibility(View.GONE);
            } else {
                timerLayout.setVisibility(View.GONE);
                headerLayout.findViewById(R.id.view_separator_top_timer).setVisibility(View.GONE);
            }
        } else {
            timerLayout.setVisibility(View.GONE);
            headerLayout.findViewById(R.id.view_separator_top_timer).setVisibility(View.GONE);
        }
    }

    /**
     * Hands the old timer view the remaining time as the plain difference of the two second
     * values.
     */
    private void showOldTimer(boolean isTimer, long currentTime, long endTime) {
        if (isTimer) {
            oldStyleTimer.setTimerType(2);
            oldStyleTimer.setDownTime(endTime - currentTime);
        }
    }

    /**
     * Looks up up to nine separator views by name, with suffixes 0 to 8, and paints each with the
     * area background image when there is one, otherwise white; names with no matching view are
     * skipped.
     */
    private void updateTimerSeparators() {
        if (headerLayout != null) {
            boolean useBranImg = !TextUtils.isEmpty(brandBgImage);
            for (int i = 0; i < 9; i++) {
                int id = getResources().getIdentifier("view_vertical_middle_line_" + i, "id", getContext().getPackageName());
                View verticalView = headerLayout.findViewById(id);
                if (verticalView != null) {
                    if (useBranImg) {
                        LogUtils.debug(TAG, " timer vertical separator use brand bg");
                        loadHeaderImage(brandBgImage, verticalView, false);
                    } else {
                        LogUtils.debug(TAG, " timer vertical separator use default white a");
                        ViewUtil.setBackgroundRes(verticalView, R.color.white_an);

                    }
                }
            }
        }
    }

    /**
     * Shows the coupon row with a copy of the coupons and the current area and coupon category
     * ids; an empty or null list hides the row and its separator.
     */
    private void updateCoupons(List<CouponTabModel.Coupon> coupons) {
        if (couponAdapter == null) {
            couponAdapter = new HeaderCouponAdapter(getActivity(), null);
            couponAdapter.setExposureListener(this);
        }

        if (coupons != null && coupons.size() > 0) {
            couponsLayout.setVisibility(View.VISIBLE);
            headerLayout.findViewById(R.id.view_separator_top_coupons).setVisibility(View.VISIBLE);
            LinkedList<CouponTabModel.Coupon> couponList = new LinkedList<>();
            couponList.addAll(coupons);
            couponAdapter.setCouponArgs(brandAreaId, couponCategoryId);
            couponAdapter.setData(couponList);
        } else {
            couponsLayout.setVisibility(View.GONE);
            headerLayout.findViewById(R.id.view_separator_top_coupons).setVisibility(View.GONE);
        }
    }

    /**
     * Stores the goods response, fills the header (coupons, title, banners, tag, description,
     * timer, footer) and the colors and tab style, then runs the list and tab steps that wait for
     * both responses.
     */
    @Override
    public void showSpecialGoods(SpecialGoodsModel data) {
        finishRefresh();
        hideTab = false;

        if (data != null) {
            LogUtils.debug(TAG, "updateBrandCommonData");
            goodsModel = data;
            loadedCount += 1;
            listStyle = data.list_style;
            dataAdapter.setDefaultViewType(listStyle);
            brandBgImage = data.brand_area_bg_image;

            if (presenter != null) {
                presenter.getDataManager().setBgImage(brandBgImage);
                presenter.getDataManager().setTitleBgColor(data.brand_area_title_bg_color);
                presenter.getDataManager().setTitleColor(data.brand_area_title_color);
            }

            hideTab = goodsModel.is_hide_tab;

            if (couponList == null) {
                couponList = new ArrayList<>();
            } else {
                couponList.clear();
            }

            // Only the first coupon tab is used, and only when its coupon list is non-empty; with
            // hideTab the row is hidden, and in other cases it keeps its previous state.
            if (!hideTab && data.coupon_tabs != null && data.coupon_tabs.size() > 0) {
                if (data.coupon_tabs.get(0) != null && data.coupon_tabs.get(0).coupon_list != null
                        && data.coupon_tabs.get(0).coupon_list.size() > 0) {
                    // 更新优惠券[一组数据]
                    couponCategoryId = data.coupon_tabs.get(0).coupon_category_id;
                    couponList.addAll(data.coupon_tabs.get(0).coupon_list);
                    updateCoupons(couponList);
                }
            } else if (hideTab) {
                couponsLayout.setVisibility(View.GONE);
            }

            // An empty area name falls back to a fixed default title.
            String title = !TextUtils.isEmpty(data.brand_area_name) ? data.brand_area_name : "分类专场";
            titleBarCommon.setTitle(title);

            // 设置头部图片
            if (headPicLists == null) {
                headPicLists = new ArrayList<>();
            } else {
                headPicLists.clear();
            }

            // 活动头图
            headPicLists.addAll(data.multiple_banner_list);
            showHeaderImages(data.multiple_banner_list);

            // 顶部左上角标签
            if (!TextUtils.isEmpty(data.top_tag)) {
                topTagView.setText(data.top_tag);
                topTagView.setVisibility(View.VISIBLE);
                headerLayout.findViewById(R.id.view_separator_top_tag).setVisibility(View.VISIBLE);
            } else {
                topTagView.setVisibility(View.GONE);
                headerLayout.findViewById(R.id.view_separator_top_tag).setVisibility(View.GONE);
            }

            // 文字介绍
            String description = "";

            if (!TextUtils.isEmpty(data.brand_area_description)) {
                description = data.brand_area_description;
            }

            if (!TextUtils.isEmpty(description)) {
                descriptionView.setVisibility(View.VISIBLE);
                descriptionView.setArrowText(description);
                headerLayout.findViewById(R.id.view_separator_top_description).setVisibility(View.VISIBLE);
            } else {
                descriptionView.setVisibility(View.GONE);
                headerLayout.findViewById(R.id.view_separator_top_description).setVisibility(View.GONE);
            }

            // 是否显示倒计时
            isTimer = data.is_timer;
            // Runs now only if the tab response already arrived; otherwise showSpecialTabs calls
            // it again.
            updateTimer();
            updateNextBrand(data.next_brand_area_id, data.next_brand_area_redirect_url);
            // Colors and tab style are stored before updateListContent and updateTabs, so tabs
            // built from either callback use this response's values.
            brandBgColor = StringUtils.toSafeString(data.brand_area_bg_color);
            tabBgColor = StringUtils.toSafeString(data.brand_area_tab_bg_color);
            tabFontColor = StringUtils.toSafeString(data.brand_area_tab_font_color);
            tabActiveFontColor = StringUtils.toSafeString(data.brand_area_tab_font_active_color);
            tabIconUrl = data.brand_area_tab_icon_url;
            titleBgColor = StringUtils.toSafeString(data.brand_area_title_bg_color);
            titleColor = StringUtils.toSafeString(data.brand_area_title_color);
            tabShowStyle = data.tab_show_style;

            if (!StringUtils.isNull(brandBgColor)) {
                int color = ColorUtils.parseColor(brandBgColor, getResources().getColor(R.color.black_f));
                goodsRecycler.setBackgroundColor(color);
            } else {
                ViewUtil.setBackgroundRes(goodsRecycler, R.drawable.bottom_bg);
            }

            updateListContent();
            updateTabs();
        }
    }

    /**
     * Stores the tab response, picks the layout mode and, with tabs, sizes tabPositions, builds
     * the tab views when the goods response is already in, and fills the grid list; without tabs
     * the child fragment path is taken.
     */
    @Override
    public void showSpecialTabs(SpecialTabModel data) {
        if (data != null) {
            LogUtils.debug(TAG, " updateListData, begin");
            tabModel = data;
            hasBrandTabs = data.brand_area_tab_list != null && data.brand_area_tab_list.size() > 0;
            loadedCount += 1;
            int layoutMode = hasBrandTabs ? LAYOUT_MODE_HEADER : LAYOUT_MODE_LIST;
            setLayoutMode(layoutMode);
            updateTimer();

            if (hasBrandTabs) {
                if (tabTagList == null) {
                    tabTagList = new ArrayList<>();
                } else {
                    tabTagList.clear();
                }

                tabTagList.addAll(data.brand_area_tab_list);
                // The data manager gets its own copy of the tab list.
                presenter.getDataManager().setTabList(new ArrayList(data.brand_area_tab_list));
                List<SpecialTabModel.TabTagModel> tags = data.brand_area_tab_list;

                if (tags != null && tags.size() > 0) {
                    // Reallocated for each response with every entry 0 until buildItemList fills
                    // it, and sized to tabTotalCount, which reportTabClick and scrollToCategory
                    // clamp to.
                    tabPositions = new int[tags.size()];
                    tabTotalCount = tags.size();
                }

                updateTabs();
                boolean showList = data.item_list != null && data.item_list.size() > 0;

                if (showList) {
                    // buildItemList writes tabPositions while flattening, so the positions always
                    // belong to the list now in the adapter.
                    dataAdapter.setData(buildItemList(data.item_list, tags));
                    wrapAdapter.notifyDataSetChanged();
                } else {
                    LogUtils.debug(TAG, " updateListData, show brand tab, but list data is empty !");
                }
            } else {
                updateListContent();
            }

            LogUtils.debug(TAG, " updateListData, end ");
        }
    }

    /**
     * Builds the tab views from the stored tab list once both responses are in; null entries are
     * skipped and empty names fall back to a fixed default label.
     */
    private void updateTabs() {
        if (loadedCount < 2 || tabTagList == null || tabTagList.size() <= 0) {
            return;
        }

        List<String> tabNames = new ArrayList<>();

        for (SpecialTabModel.TabTagModel tabTagItem : tabTagList) {
            if (tabTagItem != null) {
                String name = tabTagItem.name;
                tabNames.add(!TextUtils.isEmpty(name) ? name : "分类");
            }
        }

        createTabViews(tabNames);
    }

    /**
     * Without tabs the scrollable view is taken from the child fragment; with tabs it is the goods
     * RecyclerView.
     */
    @Override
    public View getScrollableView() {
        if (!hasBrandTabs && goodsFragment != null) {
            goodsListView = ((SpecialCommonListWithHeader) goodsFragment).getScrollableChild();
        }

        return goodsListView;
    }

    /**
     * Reloads the page as a pull refresh, spinner included.
     */
    @Override
    public void onNotifyHide() {
        super.onNotifyHide();
        refreshGoods(true);
    }

    /**
     * Runs once both responses are in, and only acts when the area has no tabs: it shows the
     * child-fragment container and adds the fragment that suits the app.
     */
    private void updateListContent() {
        if (loadedCount < 2)
            return;

        if (!hasBrandTabs) {
            setUserVisible(true);

            if (App.isMainApp())
                showGoodsFragment();
            else
                showGoodListFragment();

            LogUtils.debug(TAG, "updateListData not show brand tab category, showing old special");
        }
    }

    /**
     * A view can have only one parent, so the header is detached before it is handed to the child
     * fragment.
     */
    private void removeHeaderView() {
        ViewParent parent = headerLayout.getParent();

        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(headerLayout);
        }
    }

    /**
     * The child list gets this page's header view and the already loaded models, so it starts with
     * data instead of requesting it again.
     */
    private void showGoodListFragment() {
        LogUtils.debug(TAG, "showGoodListFragment");
        SpecialCommonListWithHeader newGoodsFragment = new SpecialCommonListWithHeader();
        goodsFragment = newGoodsFragment;
        Bundle params = new Bundle();
        params.putBoolean("enter_with_data", true);
        params.putBoolean("special_init_list", true);
        params.putBoolean("special_show_title", false);
        params.putLong("special_brand_area_id", brandAreaId);
        params.putString("special_pid", pid);
        params.putString("special_adzone_id", adzoneId);
        newGoodsFragment.setArguments(params);
        removeHeaderView();
        newGoodsFragment.setHeaderView(headerLayout);
        newGoodsFragment.setModels(goodsModel, tabModel);
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.add(R.id.layout_special_without_tab, newGoodsFragment, SpecialCommonListWithHeader.TAG);
        // commitAllowingStateLoss does not throw when the state was already saved, at the cost of
        // the transaction possibly being lost on restore.
        ft.commitAllowingStateLoss();
    }

    /**
     * The child goods fragment gets the loaded models, area id, background color and the optional
     * pid and adzone id.
     */
    private void showGoodsFragment() {
        if (noTabContainer.getChildCount() > 0) {
            noTabContainer.removeAllViews();
        }

        SpecialGoodsFragment newGoodsFragment = new SpecialGoodsFragment();
        goodsFragment = newGoodsFragment;
        Bundle params = new Bundle();
        params.putString(KEY_START_FROM, SPECIAL_TAB_CATEGORY_FROM);
        params.putBoolean("enter_with_data", true);
        params.putBoolean("special_init_list", false);
        params.putBoolean("special_show_title", false);
        params.putLong("special_brand_area_id", brandAreaId);
        params.putString("special_brand_area_bg_color", brandBgColor);
        params.putString("special_pid", pid);
        params.putString("special_adzone_id", adzoneId);
        newGoodsFragment.setModels(goodsModel, tabModel);
        newGoodsFragment.setArguments(params);
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.add(R.id.layout_special_without_tab, newGoodsFragment, "main_special_goods");
        ft.commitAllowingStateLoss();
    }

    /**
     * Flattens the goods into list rows with title rows. If a tab with id -1 exists and no item
     * already uses it, copies of the first item_show_num goods (all of them when the number is
     * negative or not below the count) go first under their own title. Example: tabs -1 (show 2),
     * 5, 7 and goods A(5), B(7), C(5) give [title -1, A copy, B copy, title 5, A, C, title 7, B],
     * with tabPositions 0, 3 and 6.
     */
    private List<TaeChildItemModel> buildItemList(List<TaeChildItemModel> itemList, List<SpecialTabModel.TabTagModel> tabs) {
        List<TaeChildItemModel> pieces = new ArrayList<>();

        if (itemList == null || itemList.size() <= 0 || tabs == null || tabs.size() <= 0) {
            return pieces;
        }

        if (hasDefaultTab(tabs) && !hasHeaderItem(itemList)) {
            if (tabItemShowNum > 0) {
                if (tabItemShowNum < itemList.size()) {
                    List<TaeChildItemModel> tabItems = itemList.subList(0, tabItemShowNum);
                    pieces = buildHeaderItems(tabItems);
                } else {
                    pieces = buildHeaderItems(itemList);
                }
            } else if (tabItemShowNum < 0) {
                pieces = buildHeaderItems(itemList);
            }
        }

        // Sorts the caller's list in place by tab id; Collections.sort is stable, so goods of one
        // tab keep their order.
        Collections.sort(itemList, createComparator());

        if (pieces.size() > 0) {
            // Title entries after the copied block start at tab index 1 and are offset by the
            // block's length.
            pieces.addAll(insertTabHeaders(orderByTab(itemList, tabs), 1, pieces.size()));
        } else {
            pieces = insertTabHeaders(orderByTab(itemList, tabs), 0, 0);
        }

        return pieces;
    }

    /**
     * Orders goods by the order of the tab list rather than by id; goods with tab id 0 are
     * collected on the first tab's pass and appended at the end.
     */
    private List<TaeChildItemModel> orderByTab(List<TaeChildItemModel> itemList, List<SpecialTabModel.TabTagModel> tabs) {
        List<TaeChildItemModel> finalList = new ArrayList<>();
        List<TaeChildItemModel> unknownTabList = new ArrayList<>();

        if (itemList == null || itemList.size() <= 0 || tabs == null || tabs.size() <= 0) {
            return finalList;
        }

        int pos = 0;

        for (SpecialTabModel.TabTagModel tabTag : tabs) {
            if (null != tabTag) {
                int tagId = tabTag.id;

                for (TaeChildItemModel model : itemList) {
                    if (pos == 0) {
                        if (model.brand_area_tab_id == 0) {
                            unknownTabList.add(model);
                        }
                    }

                    if (tagId == model.brand_area_tab_id) {
                        finalList.add(model);
                        LogUtils.debug(TAG, " orderAsBrandTabList, item tab id: " + model.brand_area_tab_id);
                    }
                }
            }

            pos++;
        }

        // 未被分类的附加到最后一级
        if (unknownTabList.size() > 0) {
            finalList.addAll(unknownTabList);
        }

        return finalList;
    }

    /**
     * Besides the answer, stores the -1 tab's item_show_num in tabItemShowNum, which buildItemList
     * reads right after.
     */
    private boolean hasDefaultTab(List<SpecialTabModel.TabTagModel> tabs) {
        if (tabs == null || tabs.size() <= 0) {
            return false;
        }

        for (SpecialTabModel.TabTagModel eachTab : tabs) {
            if (eachTab != null) {
                if (eachTab.id == -1) {
                    tabItemShowNum = eachTab.item_show_num;
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * True when some item already carries tab id -1, in which case buildItemList adds no copied
     * block.
     */
    private boolean hasHeaderItem(List<TaeChildItemModel> itemList) {
        if (itemList == null || itemList.size() <= 0) {
            return false;
        }

        for (TaeChildItemModel item : itemList) {
            if (item != null) {
                if (item.brand_area_tab_id == -1) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Orders by tab id ascending; a pair containing a null compares as equal.
     */
    private Comparator<TaeChildItemModel> createComparator() {
        return new Comparator<TaeChildItemModel>() {
            public int compare(TaeChildItemModel item1, TaeChildItemModel item2) {
                int ret = 0;

                if (item1 != null && item2 != null) {
                    if (item1.brand_area_tab_id > item2.brand_area_tab_id) {
                        ret = 1;
                    } else if (item1.brand_area_tab_id < item2.brand_area_tab_id) {
                        ret = -1;
                    } else {
                        ret = 0;
                    }
                }

                return ret;
            }
        };
    }

    /**
     * Copies the listed display fields of each good into new items tagged with tab id -1 and puts
     * a title row first, recording index 0 for tab 0 when there are tabs.
     */
    private List<TaeChildItemModel> buildHeaderItems(List<TaeChildItemModel> itemList) {
        List<TaeChildItemModel> headerList = new ArrayList<>();

        if (itemList == null || itemList.size() <= 0)
            return headerList;

        int cnt = itemList.size();

        for (int i = 0; i < cnt; i++) {
            TaeChildItemModel mitem = itemList.get(i);

            if (mitem != null) {
                if (i == 0) {
                    TaeChildItemModel header = new TaeChildItemModel();
                    header.brand_area_tab_id = -1;
                    header.is_header_title = true;

                    if (0 < tabTotalCount) {
                        tabPositions[0] = headerList.size();
                        LogUtils.debug(TAG, "insertListItemHeader, map to adapter, index: " + 0
                                + ", pos: " + headerList.size());
                    }

                    headerList.add(header);
                }

                TaeChildItemModel realItem = new TaeChildItemModel();
                realItem.brand_area_tab_id = -1;
                realItem.id = mitem.id;
                realItem.picture = mitem.picture;
                realItem.name = mitem.name;
                realItem.shop_type = mitem.shop_type;
                realItem.original_price = mitem.original_price;
                realItem.vip_price = mitem.vip_price;
                realItem.promotion_text_arr = mitem.promotion_text_arr;
                realItem.promotion_image = mitem.promotion_image;
                realItem.promotion_type = mitem.promotion_type;
                realItem.purchase_btn = mitem.purchase_btn;
                realItem.timer_type = mitem.timer_type;
                realItem.down_count = mitem.down_count;
                realItem.redirect_url = mitem.redirect_url;
                headerList.add(realItem);
                LogUtils.debug(TAG, " insertListItemHeader, item tab id: " + mitem.brand_area_tab_id
                        + ", is header: " + mitem.is_header_title);
            }
        }

        return headerList;
    }

    /**
     * Adds a title row before each run of goods with the same tab id; tabId starts at -2 so the
     * first good always gets one. Each title's position plus listFrontCnt is written to
     * tabPositions from index initTabCnt on, until every tab has a slot.
     */
    private List<TaeChildItemModel> insertTabHeaders(List<TaeChildItemModel> orderedList, int initTabCnt, int listFrontCnt) {
        List<TaeChildItemModel> headerList = new ArrayList<>();

        if (orderedList == null || orderedList.size() <= 0)
            return headerList;

        int cnt = orderedList.size();
        int tabId = -2;

        for (int i = 0; i < cnt; i++) {
            TaeChildItemModel mitem = orderedList.get(i);

            if (mitem != null) {
                if (i == 0 || tabId != mitem.brand_area_tab_id) {
                    TaeChildItemModel header = new TaeChildItemModel();
                    header.brand_area_tab_id = mitem.brand_area_tab_id;
                    header.is_header_title = true;

                    if (tabId != mitem.brand_area_tab_id) {
                        tabId = mitem.brand_area_tab_id; //分类id
                    }

                    if (initTabCnt < tabTotalCount) {
                        tabPositions[initTabCnt++] = headerList.size() + listFrontCnt;

                        LogUtils.debug(TAG, "insertListItemHeader, map to adapter, index: "
                                + initTabCnt + ", pos: " + headerList.size());
                    }

                    //tab标题
                    headerList.add(header);
                }

                headerList.add(mitem);
                LogUtils.debug(TAG, " insertListItemHeader, item tab id: " + mitem.brand_area_tab_id
                        + ", is header: " + mitem.is_header_title);
            }
        }

        return headerList;
    }

    /**
     * A null or empty list leaves the current banners; otherwise the container is refilled and the
     * exposure records rebuilt.
     */
    @Override
    public void showHeaderImages(List<List<HeadPicModel>> imageList) {
        if (imageList == null)
            return;

        if (imageList.size() > 0) {
            LogUtils.debug(TAG, " updateHeaderImages begin");
            headerImageContainer.removeAllViews();
            SpecialTabCategoryHeaderPicView.addHeaderPics(getActivity(), imageList, headerImageContainer, headerClickListener);
            buildExposureList(imageList);
        }

        LogUtils.debug(TAG, " updateHeaderImages end");
    }

    /**
     * Records an exposure for each banner with both a picture and a link. The position is j + 1 +
     * i * 10, padded to three digits as its tag; for example group 1, picture 2 gives 13, tag
     * "013", recorded at 10013.
     */
    private void buildExposureList(List<List<HeadPicModel>> imageList) {
        if (exposureList == null) {
            exposureList = new ArrayList<>();
        } else {
            exposureList.clear();
        }

        for (int i = 0; i < imageList.size(); i++) {
            List<HeadPicModel> picLists = imageList.get(i);

            if (picLists == null || picLists.size() == 0) {
                continue;
            }

            for (int j = 0; j < picLists.size(); j++) {
                HeadPicModel headPic = picLists.get(j);

                if (headPic == null || TextUtils.isEmpty(headPic.picture) || TextUtils.isEmpty(headPic.redirect_url)) {
                    continue;
                }

                int position = j + 1 + i * 10;
                String viewTag = String.valueOf(position);

                if (viewTag.length() == 1) {
                    viewTag = "00" + viewTag;
                }

                if (viewTag.length() == 2) {
                    viewTag = "0" + viewTag;
                }

                ExposureRecordDo recordDo = ExposureRecordDo.getDo("special_header", viewTag);
                recordDo.top_pic_id = String.valueOf(headPic.id);
                onExposureRecord(position + 10000, recordDo);
                ExposureDataDo dataDo = new ExposureDataDo();
                dataDo.position = position + 10000;
                dataDo.recordDo = recordDo;
                exposureList.add(dataDo);
            }
        }
    }

    /**
     * Reads the click tag set by the header picture view; with a link it sends a statistic
     * carrying the picture id and position, the tag position minus one as the index, then opens
     * the link.
     */
    private View.OnClickListener headerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            SpecialTabCategoryHeaderPicView.ViewClickTagModel tag = (SpecialTabCategoryHeaderPicView.ViewClickTagModel)
                    v.getTag(SpecialTabCategoryHeaderPicView.CLICK_TAG_KEY);

            if (tag != null && !TextUtils.isEmpty(tag.redirectUrl)) {
                LogUtils.debug(TAG, "header image redirect to url: " + tag.redirectUrl);
                EcoStatisticsManager.getInstance().getControllerForLastModel();
                Map<String, Object> params = EcoStatisticsManager.getInstance().createEmptyParams();
                params.put("brand_area_id", brandAreaId);
                params.put("top_pic_id", tag.picId);
                params.put("top_pic_position", tag.picPosition);
                int position = tag.position - 1;
                EcoStatisticsManager.getInstance().sendPageStatisticsNoUpload("001000", position, params);
                EcoUriHelper.openUri(getActivity(), tag.redirectUrl);
            }
        }
    };

    /**
     * Loads an image into an ImageView or as a view background. For the timer background the view
     * is resized to screen width keeping the bitmap's aspect; for example 750x150 on a 1080px
     * screen gives a height of 1080 * 150 / 750 = 216.
     */
    private void loadHeaderImage(String url, final View targetView, final boolean isTimerTag) {
        if (TextUtils.isEmpty(url) || targetView == null) {
            return;
        }

        ImageLoadParams params = new ImageLoadParams();
        params.placeholder = R.color.black_f;
        params.failholder = R.color.bg_transparent;
        params.retryholder = R.color.bg_transparent;
        params.anim = false;
        params.scaleType = ImageView.ScaleType.FIT_XY;
        ImageLoader.getInstance().displayImage(getContext(), url, params, new AbstractImageLoader.onCallBack() {
            @Override
            public void onSuccess(ImageView iv, Bitmap bitmap, String url, Object... extra) {
                LogUtils.debug(TAG, " loadImage success ");
                if (bitmap != null) {
                    if (targetView instanceof ImageView) {
                        ((ImageView) targetView).setImageBitmap(bitmap);
                    } else {
                        // setBackground exists from API 16; older devices use the deprecated
                        // setBackgroundDrawable.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            targetView.setBackground(new BitmapDrawable(bitmap));
                        } else {
                            targetView.setBackgroundDrawable(new BitmapDrawable(bitmap));
                        }
                    }

                    if (isTimerTag) {
                        int width = bitmap.getWidth();
                        int height = bitmap.getHeight();

                        if (width > 0 && height > 0) {
                            int newHeight = DeviceUtils.getScreenWidth(getActivity()) * height / width;
                            ViewGroup.LayoutParams params = targetView.getLayoutParams();

                            if (params != null) {
                                params.width = DeviceUtils.getScreenWidth(getActivity());
                                params.height = newHeight;
                                targetView.setLayoutParams(params);
                            }
                        }
                    }
                }
            }

            @Override
            public void onProgress(int progress, int total) {
            }

            @Override
            public void onExtend(Object... extra) {
            }

            @Override
            public void onFail(String url, Object... extra) {
            }
        });
    }

    @Override
    public void stopRefresh() {
        finishRefresh();
    }

    /**
     * Showing the loading view hides the content. Without network the status is always no-network;
     * with network it is loading, or no-data when dataEmpty is true.
     */
    @Override
    public void updateLoadingView(boolean visible, boolean dataEmpty) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        loadingView.setVisibility(visibility);
        setUserVisible(!visible);

        if (visible) {
            if (!dataEmpty) {
                if (NetWorkStatusUtils.isConnected(getActivity())) {
                    loadingView.setStatus(getActivity(), LoadingView.STATUS_LOADING);
                } else {
                    loadingView.setStatus(getActivity(), LoadingView.STATUS_NONETWORK);
                }
            } else {
                if (NetWorkStatusUtils.isConnected(getActivity())) {
                    loadingView.setStatus(getActivity(), LoadingView.STATUS_NODATA);
                } else {
                    loadingView.setStatus(getActivity(), LoadingView.STATUS_NONETWORK);
                }
            }
        }
    }

    /**
     * Stored as a view tag on every tab text view so listeners can recover the tab's index and
     * server model.
     */
    private class TabTagUIModel {
        public SpecialTabModel.TabTagModel tagModel;
        public int index;
        public String name;

        public TabTagUIModel(String name, int index) {
            this.name = name;
            this.index = index;
        }

        public TabTagUIModel(int index, SpecialTabModel.TabTagModel tagModel) {
            this.index = index;
            this.tagModel = tagModel;
        }
    }
}
