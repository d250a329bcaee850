/*
 * Displays the user's collected goods in a grid. CollectionItemPresenter fetches a
 * CollectionItemModel, and onLoadResult flattens it in buildViewItems into typed
 * ChannelViewItemModel rows: active goods, an inactive section and a recommendation section.
 * CollectionGoodsAdapter renders these rows inside a WrapAdapter that adds a header and a footer.
 * Arguments are read in onCreate, the presenter is made in onCreateData, and views and listeners
 * are wired in initView; setLifecycleReady then either loads data or shows a login prompt.
 * Deletions go through the presenter and return via onItemRemoved or onItemsDeleted, which keep
 * defaultItemCount and inactiveItemCount in step to choose the header message.
 */
package com.oblatia.ecomain.ui.collect;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.app.common.data.BaseAccountDO;
import com.oblatia.app.common.event.ExitLoginEvent;
import com.oblatia.app.common.event.LoginEvent;
import com.oblatia.ecobase.constants.EcoScheme;
import com.oblatia.ecobase.global.EcoUriHelper;
import com.oblatia.ecobase.manager.EcoController;
import com.oblatia.ecobase.manager.EcoExposureManager;
import com.oblatia.ecobase.model.ChannelBrandItemDo;
import com.oblatia.ecobase.statistics.EcoStatisticsManager;
import com.oblatia.ecobase.ui.EcoBaseActivity;
import com.oblatia.ecobase.ui.EcoBaseFragment;
import com.oblatia.ecobase.utils.EcoListviewFooterHelper;
import com.oblatia.ecobase.utils.EcoStringUtils;
import com.oblatia.ecobase.utils.ViewUtil;
import com.oblatia.ecobase.view.LeftCheckScrollerView;
import com.oblatia.ecobase.widget.recycle.WrapAdapter;
import com.oblatia.ecobase.widget.swipetoloadlayout.OnLoadMoreListener;
import com.oblatia.ecobase.widget.swipetoloadlayout.OnRefreshListener;
import com.oblatia.ecobase.widget.swipetoloadlayout.RefreshHeader;
import com.oblatia.ecobase.widget.swipetoloadlayout.SwipeToLoadLayout;
import com.oblatia.ecomain.R;
import com.oblatia.ecomain.event.RefreshCollectionItemEvent;
import com.oblatia.ecomain.model.ChannelViewItemModel;
import com.oblatia.ecomain.model.CollectionItemModel;
import com.oblatia.ecomain.presenter.CollectionItemPresenter;
import com.oblatia.ecomain.presenter.view.ICollectionItemPresenterView;
import com.oblatia.ecomain.protocolshadow.IEcoCollectDataStub;
import com.oblatia.ecomain.ui.adapter.CollectionGoodsAdapter;
import com.oblatia.ecomain.view.RecommendItemDecorationColumns;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.utils.ProtocolUtil;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.NetWorkStatusUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 收藏夹-商品列表
 */
public class CollectionGoodsFragment extends EcoBaseFragment implements ICollectionItemPresenterView {
    // -----------------------------------------------------------------------
    //
    // 常量
    //
    // -----------------------------------------------------------------------

    public static final String LOG_TAG = CollectionGoodsFragment.class.getSimpleName();
    /**
     * Argument key read only from non-URI arguments; when true it enables the collect-tab
     * behaviour: edit mode, the bottom action bar and title-bar notifications through
     * notifyTitleBarEdit.
     */
    public static final String SHOW_PAGE_IN_COLLECT_TAB_KEY = "ShowPageInCollectTab";
    // -----------------------------------------------------------------------
    //
    // 变量
    //
    // -----------------------------------------------------------------------

    private RelativeLayout rootLayout;
    // Loading和网络状态 View
    private LoadingView loadingView;
    // 下拉刷新框架
    private SwipeToLoadLayout swipeLayout;
    // 下拉刷新 Header
    private RefreshHeader refreshHeader;
    // 列表 View
    private RecyclerView recyclerView;
    // 布局管理器
    private GridLayoutManager layoutManager;
    // Item装饰器
    private RecommendItemDecorationColumns itemDecoration;
    // 适配器
    private CollectionGoodsAdapter adapter;
    /**
     * Wraps adapter to add headerView and footerView, so every wrapper position is the adapter
     * position plus getHeaderCount(); getSpanSize and getTabIcon both account for this offset.
     */
    private WrapAdapter wrapAdapter;
    // 显示标题栏
    private boolean showTitleBar = true;

    /**
     * Inflater taken from the activity in initView and used for the header and the login prompt.
     */
    private LayoutInflater inflater;
    /**
     * Header row shown above the list when the user has no collected goods or only inactive ones;
     * updateHeaderView toggles it and switches its texts.
     */
    private View headerView;
    /**
     * Header button that opens the sale page, relabelled by updateHeaderView.
     */
    private TextView headerBtnGotoCollection;
    /**
     * Header message, set to the empty text or the all-offline text by updateHeaderView.
     */
    private TextView headerTvNoItems;

    /**
     * Footer row that starts hidden and shows the no-more-data state when showLoadMoreState
     * reports there is nothing more.
     */
    private View footerView;

    // 无收藏时提示视图
    private View noDataView;
    /**
     * Button in the no-data view; like the header button it records a statistic and opens the sale
     * page.
     */
    private TextView btnGotoCollection;

    /**
     * Created once in onCreateData and reused across view recreation; it reports back through the
     * ICollectionItemPresenterView methods of this fragment.
     */
    private CollectionItemPresenter presenter;
    /**
     * Holds the last result from onLoadResult, or an empty model until the first load.
     */
    private CollectionItemModel itemModel;
    /**
     * Flattened rows rebuilt by buildViewItems; the same list instance is cleared and refilled on
     * each load.
     */
    private List<ChannelViewItemModel> viewItems;

    /**
     * Number of collected goods (active plus inactive) still shown, set from the size of
     * default_item_list and lowered on each deletion; at 0 the header switches to the empty
     * message.
     */
    private int defaultItemCount;
    /**
     * Number of those goods that are inactive; when it equals defaultItemCount, every remaining
     * item is inactive and the header shows the all-offline message.
     */
    private int inactiveItemCount;
    /**
     * Adapter position of the item whose single removal is pending, saved in onItemChecked so
     * onItemRemoved can drop that row once the presenter answers.
     */
    private int clickedPosition;
    /**
     * Whether that pending item was active; onItemRemoved uses it to decide whether
     * inactiveItemCount also drops.
     */
    private boolean clickedItemActive;

    /**
     * Login prompt added to rootLayout while the user is logged out; a successful LoginEvent hides
     * it.
     */
    private View loginHeaderView;
    /**
     * True only when the arguments asked for the collect-tab mode; most edit-mode code returns
     * early without it.
     */
    private boolean showInCollectTab;
    private RelativeLayout bottomActionBar;
    private LinearLayout checkLayout;
    private ImageView checkImage;
    private TextView tvActionDelete;
    private TextView tvActionEdit;
    /**
     * True while the select-all checkbox is off; toggleSelectAll flips it and onAllSelectedChanged
     * keeps it in step with the adapter.
     */
    private boolean isAllUnselected = true;
    /**
     * Set when the adapter reports that nothing is selected; onItemsDeleted skips leaving edit
     * mode while it is true.
     */
    private boolean isSelectionEmpty = false;
    /**
     * Current edit-mode flag, flipped by the edit button and setEditMode and cleared when the
     * selection becomes empty.
     */
    private boolean isEditMode;
    /**
     * Item id from the arguments, passed only to the initial load and the post-login load;
     * refreshes pass an empty id.
     */
    private String itemId = "";
    /**
     * Taken from URI-call arguments and added as an action parameter to the page statistic in
     * beforeInitView.
     */
    private String pid = "";

    // -----------------------------------------------------------------------
    //
    // 方法
    //
    // -----------------------------------------------------------------------

    public static CollectionGoodsFragment newInstance(Bundle bundle) {
        // Arguments are stored here and read later by isExcludedPage during onCreate.
        CollectionGoodsFragment fragment = new CollectionGoodsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected int getLayout() {
        // Layout containing the refresh layout, list, loading view, no-data view and bottom action
        // bar looked up in initView.
        return R.layout.fragment_collection_goods;
    }

    @Override
    protected void beforeInitView(View rootView) {
        // Registers the page as excluded, records the page statistic with pid as an action
        // parameter, and marks the hosting EcoBaseActivity's current statistics page.
        super.beforeInitView(rootView);
        addExcludedPage(LOG_TAG);
        Map<String, Object> params = EcoStatisticsManager.getInstance().createEmptyParams();
        params.put("pid", pid);
        EcoStatisticsManager.getInstance().addActionParams(params);
        EcoStatisticsManager.getInstance().doStatisticWithDefaultContext("049000000");
        if (getActivity() instanceof EcoBaseActivity) {
            ((EcoBaseActivity) getActivity()).setStatisticsCurPage("049000000");
        }
        // Empties viewItems so a rebuilt view starts with no rows while keeping the same list
        // instance.
        if (viewItems == null) {
            viewItems = new ArrayList<>();
        } else {
            viewItems.clear();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the arguments into itemId, pid and the display flags before any view work.
        isExcludedPage();
    }

    /**
     * Reads the fragment arguments. A URI-call bundle supplies item_id and pid as URI parameters;
     * a plain bundle supplies item_id, the title-bar flag (default true) and the collect-tab flag
     * (default false). With null arguments the field defaults stand: empty itemId and pid, title
     * bar shown, collect tab off.
     */
    private void isExcludedPage() {
        Bundle savedInstanced = getArguments();
        if (savedInstanced != null) {
            if (ProtocolUtil.isUriCall(savedInstanced)) {
                itemId = EcoStringUtils.getUriCallParam("item_id", savedInstanced);
                pid = EcoStringUtils.getUriCallParam("pid", savedInstanced);
            } else {
                itemId = savedInstanced.getString("item_id");
                showTitleBar = savedInstanced.getBoolean("isShowTitleBar", true);
                showInCollectTab = savedInstanced.getBoolean(SHOW_PAGE_IN_COLLECT_TAB_KEY, false);
            }
        }
    }

    @Override
    protected void onCreateData(Bundle savedInstanceState) {
        super.onCreateData(savedInstanceState);
        // Built only once, so it outlives view recreation together with adapter.
        if (presenter == null) {
            presenter = new CollectionItemPresenter(this);
        }
    }

    @Override
    protected void setLifecycleReady() {
        super.setLifecycleReady();
        // Ensures itemModel is never null before any load result arrives.
        if (itemModel == null) {
            itemModel = new CollectionItemModel();
        }
        // Loads at once when logged in; otherwise shows the login prompt and waits for a
        // LoginEvent to trigger the load.
        if (EcoController.getInstance().isLogin()) {
            loadData(false, itemId);
        } else {
            showLoginHeader();
        }
    }

    @Override
    protected void onFragmentReady() {
        super.onFragmentReady();
        // Sets up exposure tracking for this page and applies the page-level exposure parameters
        // fetched just below.
        getExposureManager().initExposure("049", "collection_goods_id");
        TreeMap<String, String> exposureParam = EcoExposureManager.getInstance().getPageExposureParams("049000000");
        getExposureManager().setExposureParams(exposureParam);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Configures the title bar before the rest of the views are looked up.
        hideTopNotify();
        inflater = ViewUtil.getLayoutInflater(getActivity());
        rootLayout = (RelativeLayout) view.findViewById(R.id.collection_layout_root);
        loadingView = (LoadingView) view.findViewById(R.id.collection_goods_loading_view);
        recyclerView = (RecyclerView) getRootView().findViewById(R.id.collection_goods_recyclerView);
        swipeLayout = (SwipeToLoadLayout) view.findViewById(R.id.collection_goods_refresh);
        refreshHeader = (RefreshHeader) view.findViewById(R.id.collection_goods_refresh_header);

        noDataView = view.findViewById(R.id.rl_no_data);
        btnGotoCollection = (TextView) view.findViewById(R.id.btn_goto_collection);

        bottomActionBar = (RelativeLayout) view.findViewById(R.id.ll_bottom_action_bar);
        checkLayout = (LinearLayout) view.findViewById(R.id.ll_check);
        checkImage = (ImageView) view.findViewById(R.id.ivCheck);
        tvActionDelete = (TextView) view.findViewById(R.id.tv_action_delete);
        tvActionEdit = (TextView) view.findViewById(R.id.tv_action_edit);

        if (adapter == null) {
            adapter = new CollectionGoodsAdapter(getActivity());
            // The fragment receives the adapter's exposure callbacks.
            adapter.setExposureListener(this);
        }

        // The wrapper adds the header and footer around the goods adapter. The goods adapter is
        // created only once, so it survives view recreation, while the wrapper is made per view.
        wrapAdapter = new WrapAdapter<>(adapter);
        // The header and footer need the wrapper created above, and the span lookup set in
        // initRecyclerView reads its header count.
        initHeaderView();
        initFooterView();
        initRecyclerView();
        recyclerView.setAdapter(wrapAdapter);
        initListeners();
    }

    /**
     * Configures the common title bar with a back arrow that forwards to the activity's back
     * handling and the page title. The arrow is hidden when hasBackButton() is false, and the
     * whole bar is removed when the isShowTitleBar argument was false.
     */
    private void hideTopNotify() {
        titleBarCommon.setCustomTitleBar(-1).setLeftButtonRes(R.drawable.nav_btn_back)
                .setTitle(getResources().getString(R.string.collection_page_title));
        titleBarCommon.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        if (!hasBackButton()) {
            ViewUtil.setVisible(titleBarCommon.getIvLeft(), false);
        }
        if (!showTitleBar) {
            titleBarCommon.setVisibility(View.GONE);
        }
    }

    private void initRecyclerView() {
        // The check on the view's layout manager makes setup run once per view. Without it, a
        // second call would add the item decoration again and double the spacing.
        if (null != recyclerView && null == recyclerView.getLayoutManager()) {
            // Two spans per row; getSpanSize below decides whether a row takes one span or both.
            final GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Converts a wrapper position to an adapter position before asking its type.
                    // Example: with one header, wrapper position 5 is adapter index 4. Only type 4
                    // rows (recommended goods) take one span and sit two per row; headers, the
                    // footer and every other type take both spans.
                    int headerCount = wrapAdapter.getHeaderCount();
                    // 推荐商品两列显示，其余占满一行
                    if (position >= headerCount && adapter.getItemViewType(position - headerCount) == 4) {
                        return 1;
                    }
                    return 2;
                }
            });
            recyclerView.setLayoutManager(gridLayoutManager);
            // Created once and reused; its column count of 2 matches the grid.
            if (null == itemDecoration) {
                itemDecoration = new RecommendItemDecorationColumns(getResources().getDimensionPixelSize(R.dimen.eco_space_s), 2);
            }
            recyclerView.addItemDecoration(itemDecoration);
            // Kept so other code can reach the grid manager without casting.
            layoutManager = gridLayoutManager;
        }
    }


    private void initListeners() {
        // 下拉刷新
        swipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Ignores the pull when the activity is gone or finishing, so no request starts
                // for a dead screen.
                if (null == CollectionGoodsFragment.this.getActivity()
                        || CollectionGoodsFragment.this.getActivity().isFinishing()) {
                    return;
                }
                // A refresh passes an empty item id, so only the first load uses the item_id
                // argument.
                swipeLayout.setRefreshing(true);
                refreshHeader.onRefresh();
                loadData(true, "");
            }
        });
        swipeLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more ends at once without requesting anything.
                swipeLayout.setLoadingMore(false);
            }
        });
        // 点击重新加载
        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries only when not already loading, so repeated taps do not start parallel
                // requests.
                if (loadingView.getStatus() != LoadingView.STATUS_LOADING) {
                    loadingView.setStatus(LoadingView.STATUS_LOADING);
                    loadData(false, "");
                }
            }
        });
        if (adapter != null) {
            adapter.setDataChangedListener(new CollectionGoodsAdapter.INotifyDataChanged() {
                @Override
                public void onSelectionChanged() {
                    // Redraws through the wrapper, which owns the header-offset positions at which
                    // the adapter's rows are shown.
                    wrapAdapter.notifyDataSetChanged();
                }

                @Override
                public void onItemChecked(ChannelBrandItemDo goodsItem, int position) {
                    // Single removal: items without a positive id are ignored. The position and
                    // active flag are saved for onItemRemoved, which runs after the presenter
                    // answers.
                    if (goodsItem.id > 0 && presenter != null) {
                        clickedItemActive = goodsItem.iSactive();
                        clickedPosition = position;
                        presenter.removeCollection(goodsItem.id);
                    }
                }

                @Override
                public void onEditModeChanged(boolean editMode, boolean hasGoodsItems) {
                    // Shows or hides the empty or all-offline header when the adapter reports an
                    // edit-mode change.
                    updateHeaderView(editMode, hasGoodsItems);
                }

                @Override
                public void onAllSelectedChanged(boolean hasSelected, boolean noSelected) {
                    // When any item is selected, the select-all box shows as checked. Otherwise it
                    // shows as empty, and if nothing at all is selected, edit mode ends: the
                    // adapter leaves edit mode, the action bar hides, refresh is re-enabled and
                    // the title bar is notified.
                    if (hasSelected) {
                        isAllUnselected = false;
                        isSelectionEmpty = false;
                        ViewUtil.setImageRes(checkImage, R.drawable.apk_ic_all_vote_on);
                        ViewUtil.setBackgroundRes(checkImage, R.drawable.apk_press_red_circular);
                    } else {
                        isAllUnselected = true;
                        ViewUtil.setImageRes(checkImage, R.drawable.apk_white_hollow_circular);
                        checkImage.setBackgroundResource(0);
                        isSelectionEmpty = noSelected;
                        if (noSelected) {
                            isEditMode = false;
                            updateEditState(isEditMode);
                            notifyTitleBarEdit(false, true);
                        }
                    }
                }
            });
        }

        btnGotoCollection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records the source statistic before the sale page is opened through its scheme.
                EcoStatisticsManager.getInstance().prepareModel("049");
                EcoStatisticsManager.getInstance().sendSourceStatisticsAndReset("049", "005000", 0, EcoStatisticsManager.getInstance().createEmptyParams());
                EcoUriHelper.handleUri(getAppContext(), EcoScheme.saleBaseScheme);
            }
        });
        tvActionEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips edit mode, pushes it to the adapter with the collect-tab flag and animates
                // the row checkboxes.
                isEditMode = !isEditMode;
                if (adapter != null) {
                    adapter.setEditMode(isEditMode, showInCollectTab);
                    animateCheckers(isEditMode);
                }
            }
        });
        tvActionDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletes every selected item in one presenter call, with the result arriving in
                // onItemsDeleted; when nothing is selected, a toast is shown instead.
                if (adapter.hasSelected()) {
                    List<ChannelViewItemModel> selectedItems = adapter.getSelectedItems();
                    if (selectedItems.size() > 0) {
                        presenter.removeCollections(selectedItems);
                    }
                } else {
                    ToastUtils.showToast(getAppContext(), getResources().getString(R.string.collection_items_delete_no_select));
                }
            }
        });
        checkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole check row, not only the icon, toggles select-all.
                toggleSelectAll();
            }
        });
    }

    /**
     * Lets the host switch edit mode; it acts only in the collect tab. The flag is stored either
     * way, but the checkbox animation and the bar update run only when the adapter holds collected
     * goods.
     */
    public void setEditMode(boolean editMode) {
        if (showInCollectTab) {
            isEditMode = editMode;
            if (adapter != null && adapter.hasGoodsItems()) {
                animateCheckers(isEditMode);
                updateEditState(isEditMode);
            }
        }
    }

    /**
     * Applies edit mode in the collect tab to the adapter rows and the bottom action bar.
     * Pull-to-refresh is disabled while editing, since a refresh rebuilds the rows through
     * buildViewItems.
     */
    private void updateEditState(boolean isEditMode) {
        if (showInCollectTab) {
            adapter.setEditMode(isEditMode, showInCollectTab);
            ViewUtil.setVisible(bottomActionBar, isEditMode);
            swipeLayout.setRefreshEnabled(!isEditMode);
        }
    }

    /**
     * Returns the edit flag, which stays true until the edit button, setEditMode or an empty
     * selection clears it.
     */
    public boolean isPromptBlocking() {
        return isEditMode;
    }

    /**
     * True only when the adapter exists and holds collected goods.
     */
    public boolean checkPresentPrompt() {
        return adapter != null && adapter.hasGoodsItems();
    }

    /**
     * In the collect tab, passes both flags to showTitleBarEdit on the IEcoCollectDataStub
     * protocol; outside it, does nothing. Any exception from resolving or calling the stub is
     * printed and swallowed, so it does not propagate into this page's callbacks.
     */
    private void notifyTitleBarEdit(boolean isEditMode, boolean isHide) {
        try {
            if (showInCollectTab) {
                ProtocolInterpreter.getDefault()
                        .create(IEcoCollectDataStub.class)
                        .showTitleBarEdit(isEditMode, isHide);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Flips select-all: updates the checkbox icon and background, selects or clears every item in
     * the adapter, and redraws through the wrapper.
     */
    private void toggleSelectAll() {
        if (isAllUnselected) {
            isAllUnselected = false;
            ViewUtil.setImageRes(checkImage, R.drawable.apk_ic_all_vote_on);
            ViewUtil.setBackgroundRes(checkImage, R.drawable.apk_press_red_circular);
            adapter.selectAll(true);
            wrapAdapter.notifyDataSetChanged();
        } else {
            isAllUnselected = true;
            ViewUtil.setImageRes(checkImage, R.drawable.apk_white_hollow_circular);
            checkImage.setBackgroundResource(0);
            adapter.selectAll(false);
            wrapAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Posted to the RecyclerView so it runs after pending layout work. It then walks the attached
     * children and shows or hides the check area of each LeftCheckScrollerView row.
     */
    protected void animateCheckers(final boolean isEditMode) {
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i <= wrapAdapter.getItemCount(); i++) {
                    View childAt = recyclerView.getChildAt(i);
                    if (childAt instanceof LeftCheckScrollerView) {
                        if (isEditMode) {
                            ((LeftCheckScrollerView) childAt).showCheck(650);
                        } else {
                            ((LeftCheckScrollerView) childAt).hideCheck(650);
                        }
                        wrapAdapter.notifyDataSetChanged();
                    }
                }


            }
        });
    }

    @Override
    public void onItemsDeleted(List<ChannelViewItemModel> delItems, boolean deleted) {
        // Called by the presenter after a batch delete. On success, the rows are dropped and,
        // unless the selection had become empty, edit mode is left and the title bar is notified.
        if (deleted) {
            adapter.removeItems(delItems);
            wrapAdapter.notifyDataSetChanged();
            if (!isSelectionEmpty) {
                setEditMode(false);
                notifyTitleBarEdit(true, true);
            }
            // Only collected goods count: type 3 (active) or 5 (inactive) lowers defaultItemCount,
            // and type 5 also lowers inactiveItemCount; recommendation rows change neither.
            for (ChannelViewItemModel delItem : delItems) {
                if (delItem != null && (delItem.item_type == 3 || delItem.item_type == 5)) {
                    --defaultItemCount;
                    if (delItem.item_type == 5) {
                        --inactiveItemCount;
                    }
                }
            }
            // Example: with 4 collected goods of which 1 is inactive, deleting the 3 active ones
            // leaves both counters at 1, so the all-offline header appears; deleting all 4 leaves
            // 0 and shows the empty header.
            if (defaultItemCount == 0) {
                updateHeaderView(true, false);
            } else if (defaultItemCount == inactiveItemCount) {
                updateHeaderView(true, true);
            }
        } else {
            ToastUtils.showToast(getAppContext(), getResources().getString(R.string.collection_items_delete_failed));
        }
    }

    /**
     * Checks connectivity first. Without network, a refresh only toasts and stops the spinner,
     * while any other load hides the list and switches the loading view to no-network. If the view
     * is still in its loading state, that switch is posted after a delay of 2000 and checks the
     * view still exists.
     */
    private void loadData(final boolean fromRefresh, String itemId) {
        if (!NetWorkStatusUtils.isNetworkAvailable(getActivity().getApplicationContext())) {
            // 如果网络没有连接, 提醒网络问题
            if (fromRefresh) {
                ToastUtils.showToast(getActivity(), getResources().getString(R.string.network_error_no_network));
                stopRefresh();
            } else {
                // 显示加载失败的控件
                loadingView.setVisibility(View.VISIBLE);
                setRecyclerVisible(false);
                // 显示当前无网络界面
                if (loadingView.getStatus() == LoadingView.STATUS_LOADING) {
                    loadingView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (loadingView != null) {
                                loadingView.setStatus(LoadingView.STATUS_NONETWORK);
                            }
                        }
                    }, 2000);
                } else {
                    loadingView.setStatus(LoadingView.STATUS_NONETWORK);
                }
            }
        } else {
            // With network the presenter does the request; its results come back through the
            // ICollectionItemPresenterView methods below.
            presenter.requestData(fromRefresh, itemId, true);
        }
    }

    /**
     * Toggles between VISIBLE and GONE, so a hidden list takes no space under the loading view.
     */
    private void setRecyclerVisible(boolean visible) {
        if (visible) {
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.GONE);
        }
    }


    @Override
    public void onLoadFailed() {
        // Only ends the refresh; loading and error states are set separately through
        // showLoadingView.
        stopRefresh();
    }

    /**
     * Does nothing unless a refresh is running, so it can be called after every load; the header's
     * completion step runs after a delay of 350, once the spinner is released.
     */
    private void stopRefresh() {
        if (swipeLayout.isRefreshing()) {
            swipeLayout.setRefreshing(false);
            refreshHeader.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (null != refreshHeader) {
                        refreshHeader.onComplete();
                    }
                }
            }, 350);
        }
    }

    @Override
    public void onLoadResult(CollectionItemModel result) {
        // Stores the result, ends the refresh, shows the list and hides the no-data view, then
        // rebuilds the rows; a null result leaves the current rows in place.
        itemModel = result;
        stopRefresh();
        ViewUtil.setVisible(swipeLayout, true);
        noDataView.setVisibility(View.GONE);
        if (result != null) {
            buildViewItems(result);
        }
    }

    private void initHeaderView() {
        // Inflated once per view and added to the wrapper hidden; updateHeaderView later reveals
        // it. Its button behaves like btnGotoCollection.
        headerView = inflater.inflate(R.layout.layout_item_collection_header, null);
        headerBtnGotoCollection = (TextView) headerView.findViewById(R.id.btn_goto_collection);
        headerTvNoItems = (TextView) headerView.findViewById(R.id.tv_no_items);
        headerView.setVisibility(View.GONE);
        wrapAdapter.addHeaderView(headerView);
        headerBtnGotoCollection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EcoStatisticsManager.getInstance().prepareModel("049");
                EcoStatisticsManager.getInstance().sendSourceStatisticsAndReset("049", "005000", 0, EcoStatisticsManager.getInstance().createEmptyParams());
                EcoUriHelper.handleUri(getAppContext(), EcoScheme.saleBaseScheme);
            }
        });
    }


    /**
     * Shows the header at WRAP_CONTENT height, or hides it with a height of 1. The hidden header
     * stays a wrapper row, so position offsets do not change. With isOffLineTip it shows the
     * all-offline texts and passes (true, true) to the title bar; otherwise it shows the empty
     * texts and passes (false, true).
     */
    private void updateHeaderView(boolean showHeader, boolean isOffLineTip) {
        if (headerView != null) {
            // The header has no layout params until it has been laid out, so default full-width
            // params are made.
            ViewGroup.LayoutParams lp = headerView.getLayoutParams();
            if (lp == null) {
                lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            if (showHeader) {
                ViewUtil.setVisible(headerView, true);
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                if (isOffLineTip) {
                    headerTvNoItems.setText(getResources().getString(R.string.text_items_all_off_line));
                    headerBtnGotoCollection.setText(getResources().getString(R.string.text_goto_collection_other_goods));
                    notifyTitleBarEdit(true, true);
                } else {
                    headerTvNoItems.setText(getResources().getString(R.string.text_not_collection_any_items));
                    headerBtnGotoCollection.setText(getResources().getString(R.string.text_goto_collection));
                    notifyTitleBarEdit(false, true);
                }
            } else {
                ViewUtil.setVisible(headerView, false);
                lp.height = 1;
            }
            headerView.setLayoutParams(lp);

        }
    }


    private void initFooterView() {
        // The footer starts hidden in the loading state; showLoadMoreState later shows the no-more
        // state or hides it.
        footerView = EcoListviewFooterHelper.inflateFooter(LayoutInflater.from(getActivity()), R.layout.footer_sale_channel);
        EcoListviewFooterHelper.setFooterState(footerView, EcoListviewFooterHelper.ListViewFooterState.LOADING, "正在加载更多...");
        wrapAdapter.addFooterView(footerView);
        footerView.setVisibility(View.GONE);
    }

    /**
     * Flattens the model into rows in this order: active collected goods (type 3); if any are
     * inactive, a title (type 1) then those goods (type 5); if recommendations exist, a title
     * (type 2) then goods (type 4). Example: defaults [A active, B inactive, C active] and two
     * recommendations give A, C, title1, B, title2, R1, R2, with defaultItemCount 3 and
     * inactiveItemCount 1.
     */
    private void buildViewItems(CollectionItemModel itemList) {
        if (itemList != null) {
            // 清除缓存的所有Data
            viewItems.clear();
            if (itemList.default_item_list != null && itemList.default_item_list.size() > 0) {
                updateHeaderView(false, false);
                List<ChannelBrandItemDo> items = itemList.default_item_list;
                List<ChannelBrandItemDo> inactives = new ArrayList<>();
                // Null entries are skipped as rows but still counted here, since the count is the
                // raw list size.
                defaultItemCount = itemList.default_item_list.size();
                inactiveItemCount = 0;
                for (ChannelBrandItemDo item : items) {
                    if (item != null) {
                        if (item.iSactive()) {
                            ChannelViewItemModel viewItem = createViewItem(viewItems.size(), 3, "");
                            viewItem.item = item;
                            viewItems.add(viewItem);
                        } else {
                            inactives.add(item);
                        }
                    }
                }
                // Every collected item is inactive, so the all-offline header replaces the empty
                // active section.
                if (viewItems.size() == 0 && inactives.size() > 0) {
                    updateHeaderView(true, true);
                }

                // 失效
                if (inactives.size() > 0) {
                    // inactiveItemCount was reset above, so it stays 0 when a reload brings none.
                    inactiveItemCount = inactives.size();
                    // Each row's position is its index in viewItems, because it is created from
                    // the current size before being added.
                    ChannelViewItemModel viewItem = createViewItem(viewItems.size(), 1, getResources().getString(R.string.text_goods_not_active));
                    viewItems.add(viewItem);
                    for (ChannelBrandItemDo item : inactives) {
                        if (item != null) {
                            viewItem = createViewItem(viewItems.size(), 5, getResources().getString(R.string.text_goods_not_active));
                            viewItem.item = item;
                            viewItems.add(viewItem);
                        }
                    }
                }
                // 猜你喜欢
                if (itemList.rec_item_list != null && itemList.rec_item_list.size() > 0) {
                    List<ChannelBrandItemDo> recItems = itemList.rec_item_list;
                    ChannelViewItemModel viewItem = createViewItem(viewItems.size(), 2, getResources().getString(R.string.text_guess_you_like));
                    viewItems.add(viewItem);
                    for (ChannelBrandItemDo item : recItems) {
                        if (item != null) {
                            viewItem = createViewItem(viewItems.size(), 4, getResources().getString(R.string.text_guess_you_like));
                            viewItem.item = item;
                            viewItems.add(viewItem);
                        }
                    }
                }
                // The list holds collected goods, so the title bar is passed (true, false).
                notifyTitleBarEdit(true, false);
            } else { // 用户尚未收藏任何商品，展示淘宝客商品
                // No collected goods: the empty header shows, and tbk_item_list fills the
                // recommendation section in place of rec_item_list.
                updateHeaderView(true, false);
                // 猜你喜欢
                if (itemList.tbk_item_list != null && itemList.tbk_item_list.size() > 0) {
                    List<ChannelBrandItemDo> recItems = itemList.tbk_item_list;
                    ChannelViewItemModel viewItem = createViewItem(viewItems.size(), 2, "猜你喜欢");
                    viewItems.add(viewItem);
                    for (ChannelBrandItemDo item : recItems) {
                        if (item != null) {
                            viewItem = createViewItem(viewItems.size(), 4, "猜你喜欢");
                            viewItem.item = item;
                            viewItems.add(viewItem);
                        }
                    }
                }
            }
            LogUtils.debug(LOG_TAG, "updateViewDataSet, view item size: " + viewItems.size());
        }
        // Spacing starts at the wrapper position of the first type 2 title (see getTabIcon).
        itemDecoration.setDecorEnabled(true);
        itemDecoration.setStartPosition(getTabIcon(2));
        adapter.setItems(viewItems);
        wrapAdapter.notifyDataSetChanged();
    }

    /**
     * Returns the wrapper position of the first row whose item_type equals type, adding the header
     * count. If no row matches, it returns just the header count, the same as a match at index 0.
     * Example: one header and the type 2 title at index 4 give 5.
     */
    private int getTabIcon(int type) {
        int index = 0;
        if (viewItems != null && viewItems.size() > 0) {
            int count = viewItems.size();
            for (int i = 0; i < count; i++) {
                ChannelViewItemModel viewItem = viewItems.get(i);
                if (viewItem != null && viewItem.item_type == type) {
                    index = i;
                    break;
                }
            }
        }
        return index + wrapAdapter.getHeaderCount();
    }


    /**
     * 创建ViewItem对象
     */
    private ChannelViewItemModel createViewItem(int position, int type, String title) {
        // Only section titles (types 1 and 2) get a title; goods rows leave it unset and get their
        // item from the caller.
        ChannelViewItemModel viewItem = new ChannelViewItemModel();
        viewItem.position = position;
        viewItem.item_type = type;
        // 只有分组标题类型带标题
        if (type == 1 || type == 2) {
            viewItem.title = title;
        }
        return viewItem;
    }

    /**
     * 显示视图取决于是否有数据
     */
    @Override
    public void showLoadingView(boolean has, boolean isLoadingDataException) {
        // When has is true, the loading view is shown and the list hidden. Without an error the
        // status is loading, or no-network when offline; with an error it is no-data when online,
        // or no-network when offline. When has is false, the loading view hides and the list
        // shows.
        int showLoadingView = has ? View.VISIBLE : View.GONE;
        loadingView.setVisibility(showLoadingView);
        setRecyclerVisible(!has);
        if (has) {
            if (!isLoadingDataException) {
                if (NetWorkStatusUtils.hasNetwork(getActivity())) {
                    loadingView.setStatus(getActivity(), LoadingView.STATUS_LOADING);
                } else {
                    loadingView.setStatus(getActivity(), LoadingView.STATUS_NONETWORK);
                }
            } else {
                // 加载数据异常，有网络，服务器错误
                if (NetWorkStatusUtils.hasNetwork(getActivity())) {
                    loadingView.setStatus(getActivity(), LoadingView.STATUS_NODATA);
                    // 如果现在是无网络状态，点击后重试
                } else {
                    loadingView.setStatus(getActivity(), LoadingView.STATUS_NONETWORK);
                }
            }
        }
    }

    @Override
    public void showNoDataView(boolean showNodata) {
        // An empty result hides the whole refresh layout in favour of the no-data view and passes
        // (false, true) to the title bar.
        if (showNodata) {
            ViewUtil.setVisible(swipeLayout, false);
            ViewUtil.setVisible(noDataView, true);
            notifyTitleBarEdit(false, true);
        } else {
            ViewUtil.setVisible(swipeLayout, true);
            ViewUtil.setVisible(noDataView, false);
        }
    }

    /**
     * 没有更多数据
     */
    @Override
    public void showLoadMoreState(boolean hasMoreData) {
        // The footer appears only when no more data exists, showing the no-more text; otherwise it
        // stays hidden.
        if (!hasMoreData) {
            footerView.setVisibility(View.VISIBLE);
            EcoListviewFooterHelper.setFooterState(footerView, EcoListviewFooterHelper.ListViewFooterState.COMPLETE, getResources().getString(R.string.special_nomore_tips));
        } else {
            footerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemRemoved(boolean removed) {
        // Single-removal result: the saved clickedPosition row is removed, and defaultItemCount
        // drops by one, with inactiveItemCount also dropping when the item was inactive. The
        // header is then updated by the same rules as onItemsDeleted. A failed removal changes
        // nothing here.
        if (removed) {
            ToastUtils.showToast(getAppContext(), getResources().getString(R.string.collection_items_delete_success));
            if (wrapAdapter != null) {
                adapter.removeItem(clickedPosition);
                wrapAdapter.notifyDataSetChanged();
                --defaultItemCount;
                if (!clickedItemActive) {
                    --inactiveItemCount;
                }
                LogUtils.debug(LOG_TAG, "item size：" + defaultItemCount);
                if (defaultItemCount == 0) {
                    updateHeaderView(true, false);
                } else if (defaultItemCount == inactiveItemCount) {
                    updateHeaderView(true, true);
                }
            }
        }
    }

    @Override
    public void onItemChanged(int position, String itemId) {

    }

    /**
     * Hides the list and the no-data view, then adds a centred login prompt built from the header
     * layout to rootLayout. Each call inflates and adds a new view, and loginHeaderView then
     * refers to the newest one.
     */
    private void showLoginHeader() {
        ViewUtil.setVisible(swipeLayout, false);
        ViewUtil.setVisible(noDataView, false);
        loginHeaderView = inflater.inflate(R.layout.layout_item_collection_header, null);
        TextView tvNoItems = (TextView) loginHeaderView.findViewById(R.id.tv_no_items);
        tvNoItems.setText(getResources().getText(R.string.text_goto_login_collection));
        TextView btnGotoCollection = (TextView) loginHeaderView.findViewById(R.id.btn_goto_collection);
        btnGotoCollection.setText(getResources().getText(R.string.text_click_to_login));
        btnGotoCollection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EcoController.getInstance().jumpToLogin();
            }
        });
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        rootLayout.addView(loginHeaderView, lp);
    }


    /**
     * Acts only on a successful login with an account and only if the login prompt was created; it
     * hides the prompt, shows the list and loads with the argument itemId.
     */
    public void onEventMainThread(LoginEvent<BaseAccountDO> event) {
        if (event != null && event.isSuccess() && event.account != null) {
            if (loginHeaderView != null) {
                ViewUtil.setVisible(loginHeaderView, false);
                ViewUtil.setVisible(swipeLayout, true);
                loadData(false, itemId);
            }

        }
    }

    /**
     * On logout, shows the login prompt, but only once the adapter and presenter exist.
     */
    public void onEventMainThread(ExitLoginEvent event) {
        if (event != null && adapter != null && presenter != null) {
            showLoginHeader();
        }
    }

    /**
     * Reloads the whole list with an empty item id when another screen reports a collection
     * change.
     */
    public void onEventMainThread(RefreshCollectionItemEvent event) {
        if (event != null && adapter != null && presenter != null) {
            loadData(false, "");
        }
    }

    @Override
    public void onDestroy() {
        // Lets the adapter release its holders through refreshHolder and pops the statistics
        // source model for this page.
        super.onDestroy();
        if (adapter != null) {
            adapter.refreshHolder();
        }
        EcoStatisticsManager.getInstance().popModelForSource("049");
    }


}
