/*
 * Searches circles by keyword and lists them page by page; in select mode, tapping a row asks
 * PublishTopicSuccessController to move topicId to that block. performSearch saves the keyword and
 * calls presenter.loadBlocks with offset 0. The presenter answers through fillUI for a first page
 * and through loadMore for later ones, and scrolling to the bottom requests the next page at
 * offset blocks.size(). The blocks list backs the adapter, and the loadingMore and noMore flags
 * decide whether more pages may be asked for. In select mode, three bus events close the screen.
 */
package com.velmefen.seeyou.ui.activity.community.search.search_forums;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.community.block_category.SearchMoreCircleAdapter;
import com.velmefen.seeyou.ui.activity.community.common.RefreshableActivity;
import com.velmefen.seeyou.ui.activity.community.controller.PublishTopicSuccessController;
import com.velmefen.seeyou.ui.activity.community.event.ChangeTopicBlockSuccessEvent;
import com.velmefen.seeyou.ui.activity.community.event.FinishChangeTopicBlockEvent;
import com.velmefen.seeyou.ui.activity.community.model.BlockModel;
import com.velmefen.seeyou.ui.activity.community.presenter.IPresenter;
import com.oblatia.app.common.util.ViewUtilController;
import com.oblatia.framework.event.AppForgroundEvent;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshBase;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshListView;
import com.oblatia.sdk.core.ColorUtils;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.NetWorkStatusUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 切换圈子时搜索圈子
 */
public class CircleSearchForMoreCircleActivity extends RefreshableActivity implements View.OnClickListener, ICircleSearchView {
    private EditText searchEdit;
    private TextView searchButton;
    private LoadingView loadingView;
    private PullToRefreshListView refreshListView;
    private ListView listView;

    /**
     * The one list that backs the adapter; fillUI replaces its contents, loadMore appends to it,
     * and its size is the offset of the next page.
     */
    private List<BlockModel> blocks = new ArrayList<BlockModel>();
    private SearchMoreCircleAdapter adapter;
    private View footerView;
    /**
     * True from loadNextPage until loadMore answers, so further idle scrolls cannot request the
     * same page twice.
     */
    private boolean loadingMore;
    /**
     * Set when a later page comes back empty; it blocks paging until fillUI gets a new first page.
     */
    private boolean noMore;

    private CircleSearchPresenter presenter;

    // 仅用于判断是否选圈模式
    private boolean selectBlockMode;
    /**
     * Read only in select mode, defaulting to 0 when the extra is absent.
     */
    private int topicId;

    /**
     * The last keyword that was actually searched, trimmed. Refresh, retry and paging all reuse
     * it, and it is null before the first search.
     */
    private String keyword;

    private static final String SELECT_TARGET_BLOCK_KEY = "SELECT_TARGET_BLOCK";
    private static final String TOPIC_ID_KEY = "TOPIC_ID";
    /**
     * FLAG_ACTIVITY_NEW_TASK lets a context that is not an Activity start this screen.
     */
    public static void enterActivityToSelectBlock(Context context, int topicId) {
        Intent intent = new Intent(context, CircleSearchForMoreCircleActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(SELECT_TARGET_BLOCK_KEY, true);
        intent.putExtra(TOPIC_ID_KEY, topicId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_search_for_more_circle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: bindListeners uses loadingView and listView, which are assigned in
        // initList, so initList must run before it.
        initPresenter();
        readIntentExtras();
        setupTitleBar();
        initList();
        bindListeners();
    }

    private void initPresenter() {
        presenter = new CircleSearchPresenter(this);
    }

    private void readIntentExtras() {
        selectBlockMode = getIntent().getBooleanExtra(SELECT_TARGET_BLOCK_KEY, false);
        if (selectBlockMode) {
            topicId = getIntent().getIntExtra(TOPIC_ID_KEY, 0);
        }
    }

    private void setupTitleBar() {
        titleBarCommon.setCustomTitleBar(R.layout.layout_search_for_more_circle_header);

        ImageView ivBack = (ImageView) findViewById(R.id.imgBack);
        SkinManager.getInstance().setDrawable(ivBack, R.drawable.nav_btn_back_black);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        searchEdit = (EditText) findViewById(R.id.editSearch);
        // The hint uses the skin's black_c color at half alpha.
        searchEdit.setHintTextColor(ColorUtils.withAlpha(SkinManager.getInstance().getColor(R.color.black_c), .5f));
        searchEdit.setHint("找圈子");
        // The IME search key reuses the button's click path, so both end in performSearch.
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchButton.performClick();
                    return true;
                }
                return false;
            }
        });

        final ImageView closeView = (ImageView) findViewById(R.id.linearClose); // 清除内容的按钮
        searchEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {
                if (TextUtils.isEmpty(arg0)) {//无内容时，关闭X号隐藏，并且搜索按钮无法点击
                    closeView.setVisibility(View.GONE);
                    searchButton.setEnabled(false);

                } else {
                    closeView.setVisibility(View.VISIBLE);
                    searchButton.setEnabled(true);
                }
            }
        });

        searchButton = (TextView) findViewById(R.id.btnSearch);
        searchButton.setOnClickListener(this);

        closeView.setOnClickListener(this);
        new Handler().postDelayed(new Runnable() {
            public void run() {
                searchEdit.requestFocus();
                DeviceUtils.showKeyboard(CircleSearchForMoreCircleActivity.this, searchEdit);
            }
        }, 250);
    }

    private void initList() {
        loadingView = (LoadingView) findViewById(R.id.loadingView);
        refreshListView = (PullToRefreshListView) findViewById(R.id.lv);
        listView = refreshListView.getRefreshableView();

        // Pull-to-refresh reloads the first page for the current keyword without the loading view.
        // It stays disabled until fillUI receives a non-empty result.
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.loadBlocks(false, keyword, 0);
            }
        });
        refreshListView.setPullToRefreshEnabled(false);


        /********* 处理滚动到底部 *******/
        ViewFactory mViewFactory = ViewFactory.from(this);
        // The footer shows the paging state (NORMAL, LOADING or COMPLETE) and also counts as the
        // last adapter position.
        footerView = ViewUtilController.getInstance().inflateFooter(mViewFactory.getLayoutInflater());
        listView.addFooterView(footerView);
        ViewUtilController.getInstance().setFooterState(footerView, ViewUtilController.ListViewFooterState.NORMAL, "");
        applySkin();
    }

    private void applySkin() {
        refreshSkin();
    }

    /**
     * With 20 rows loaded, the next request asks for offset 20.
     */
    private void loadNextPage() {
        loadingMore = true;
        ViewUtilController.getInstance().setFooterState(footerView, ViewUtilController.ListViewFooterState.LOADING, "");
        presenter.loadBlocks(false, keyword, blocks.size());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnSearch) {
            performSearch();
        } else if (id == R.id.linearClose) {
            searchEdit.setText("");
        }
    }

    /**
     * The field is only updated for a non-empty keyword, so a blank submit leaves the previous
     * search in place for paging and refresh.
     */
    private void performSearch() {
        String keyword = searchEdit.getText().toString().trim();
        if (!StringUtils.isEmpty(keyword)) {
            DeviceUtils.hideKeyboard(this);
            this.keyword = keyword;
            // true makes the presenter show the loading view, and offset 0 routes the answer to
            // fillUI.
            presenter.loadBlocks(true, this.keyword, 0);
        } else {
            ToastUtils.showToast(this, "输入关键字开始搜索");
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reopens the keyboard after returning from another screen, 250 ms after restart.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                searchEdit.requestFocus();
                DeviceUtils.showKeyboard(CircleSearchForMoreCircleActivity.this, searchEdit);
            }
        }, 250);
    }

    /**
     * In select mode, a successful block change closes this search screen.
     */
    public void onEventMainThread(ChangeTopicBlockSuccessEvent event) {
        if (selectBlockMode) {
            finish();
        }
    }

    @Override
    public void finish() {
        DeviceUtils.hideKeyboard(this);
        super.finish();
    }

    public void onEventMainThread(AppForgroundEvent event) {
        // When the app returns to the foreground in select mode, the screen closes if the
        // controller's isTimeUp reports true.
        if (selectBlockMode && PublishTopicSuccessController.getInstance().isTimeUp()) {
            finish();
        }
    }

    public void onEventMainThread(FinishChangeTopicBlockEvent event) {
        if (selectBlockMode)
            finish();
    }

    /**
     * Chooses between the list and the loading view from the network state and the row count. No
     * network with 0 rows shows the no-network state, a network with 0 rows shows the no-circle
     * text, and any rows show the list.
     */
    private void updateEmptyState() {
        // 无网络判断
        if (!NetWorkStatusUtils.isNetworkAvailable(getApplicationContext())) {
            if (blocks.size() == 0) {
                loadingView.setStatus(this, LoadingView.STATUS_NONETWORK);//无网络时，并且数据为0，则显示加载失败
                listView.setVisibility(View.GONE);
            } else {
                listView.setVisibility(View.VISIBLE);
                loadingView.hide();
            }
        } else {
            if (blocks.size() == 0) {
                // 无数据状态
                loadingView.setContent(this, LoadingView.STATUS_NODATA, getResources().getString(R.string.no_circle_tips));
                listView.setVisibility(View.GONE);
            } else {
                listView.setVisibility(View.VISIBLE);
                loadingView.hide();
            }
        }
    }

    private void bindListeners() {
        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the loading view repeats the first-page search for the saved keyword,
                // with the loading view shown.
                presenter.loadBlocks(true, keyword, 0);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The footer sits at position blocks.size(): with 10 rows, tapping it gives
                // position 10, and blocks.get throws; the catch absorbs that exception.
                try {
                    BlockModel model = blocks.get(position);
                    if (selectBlockMode) {
                        PublishTopicSuccessController.getInstance().onTopicBlockChangeRequested(CircleSearchForMoreCircleActivity.this, topicId, model.id, model.name);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // 滚动到底部时加载下一页
                if (scrollState == SCROLL_STATE_IDLE && blocks.size() > 0 && !loadingMore && !noMore) {
                    // The adapter count includes the footer: with 10 rows the count is 11, so the
                    // next page loads once position 10, the footer, is visible.
                    if (listView.getLastVisiblePosition() == listView.getAdapter().getCount() - 1) {
                        loadNextPage();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    @Override
    public void loadMore(List<BlockModel> blocks, boolean success) {
        loadingMore = false;
        if (success) {
            if (blocks == null || blocks.size() == 0) {
                noMore = true;
                ViewUtilController.getInstance().setFooterState(footerView, ViewUtilController.ListViewFooterState.COMPLETE, "");
            } else {
                ViewUtilController.getInstance().setFooterState(footerView, ViewUtilController.ListViewFooterState.LOADING, "");
                this.blocks.addAll(blocks);
                adapter.notifyDataSetChanged();
            }
        } else {
            ViewUtilController.getInstance().setFooterState(footerView, ViewUtilController.ListViewFooterState.COMPLETE, "");
        }

    }

    @Override
    public void fillUI(List<BlockModel> blocks, boolean show) {
        try {
            refreshListView.onRefreshComplete();//结束下拉刷新
            // An empty first page clears the old rows and a null one leaves them in place. In
            // either case only updateEmptyState decides what is shown.
            if (blocks != null) {
                this.blocks.clear();
                noMore = false;
                loadingMore = false;
            }
            if (blocks != null && blocks.size() > 0) {
                this.blocks.addAll(blocks);
                adapter = new SearchMoreCircleAdapter(this, this.blocks);
                listView.setAdapter(adapter);
                if (this.blocks.size() == 0) {
                    loadingView.setContent(this, LoadingView.STATUS_NODATA,
                            getResources().getString(R.string.no_circle_tips));
                } else {
                    refreshListView.setPullToRefreshEnabled(true);
                    ViewUtilController.getInstance().setFooterState(footerView, ViewUtilController.ListViewFooterState.NORMAL, "");
                    loadingView.hide();
                    refreshListView.setVisibility(View.VISIBLE);
                }
            } else if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (show) {
                loadingView.setStatus(this, LoadingView.STATUS_NONETWORK);
            }
        }
        // This always runs last, so its choice of list or empty view overrides whatever was set
        // above.
        updateEmptyState();

    }

    @Override
    public PullToRefreshBase getRefreshableView() {
        return refreshListView;
    }

    @Override
    public LoadingView getLoadingView() {
        return loadingView;
    }

    @Override
    protected IPresenter getPresenter() {
        return presenter;
    }

    @Override
    protected void onDestroy() {
        // The presenter drops its view reference before the activity is destroyed.
        if (null != getPresenter()) getPresenter().detach();
        super.onDestroy();
    }
}
