/*
 * Shows one news article as a web page stacked above a comment list, with a list header for
 * recommendations, tags, an ad slot and an empty-comment hint. initView builds the views in a
 * fixed order and then starts two loads at once: the page body through an IWebViewLoader, and the
 * review list through a ListLoader. The page result comes back as a NewsWebViewEvent, matched by
 * createTime and handled in onEventMainThread. The review result fills the header, input bar,
 * share helper and event helper once, in onReviewListLoaded. reloadPage clears the shared state
 * and reruns both loads, and onDestroy saves the read progress and undoes every registration made
 * at startup.
 */
package com.quavolix.news.ui.fragment;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.levylin.loader.ListLoader;
import com.levylin.loader.listener.OnLoadSuccessListener;
import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.listener.OnCRClickListener;
import com.quavolix.crsdk.model.CRBaseReqInfo;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.CR_ID;
import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.news.R;
import com.quavolix.news.controller.NewsDetailController;
import com.quavolix.news.controller.NewsOperateDispatcher;
import com.quavolix.news.event.NewsWebViewEvent;
import com.quavolix.news.loader.helper.OnNewsDetailLoadFailureListener;
import com.quavolix.news.model.NewsDetailRecommendModel;
import com.quavolix.news.model.NewsDetailReviewListModel;
import com.quavolix.news.model.NewsReviewModel;
import com.quavolix.news.protocol.INewsModuleOperateStub;
import com.quavolix.news.ui.GaParamInterface;
import com.quavolix.news.ui.NewsDetailH5Activity;
import com.quavolix.news.ui.NovelChapterDetailActivity;
import com.quavolix.news.ui.adapter.NewsDetailAdapter;
import com.quavolix.news.ui.adapter.NewsH5RecommendAdapter;
import com.quavolix.news.ui.helper.NewsDetailEventHelper;
import com.quavolix.news.ui.helper.NewsShareHelper;
import com.quavolix.news.ui.helper.webview.IWebViewLoader;
import com.quavolix.news.ui.helper.webview.WebViewDirectlyLoader;
import com.quavolix.news.ui.helper.webview.WebViewTemplateLoader;
import com.quavolix.news.ui.model.NewsDetailDataModel;
import com.quavolix.news.ui.news_home.controler.NewsHomeDoorController;
import com.quavolix.news.view.NewsCommentHelper;
import com.quavolix.news.view.NewsTagLayout;
import com.quavolix.news.view.NewsWebViewParser;
import com.quavolix.news.view.OnRecycleViewScrollListener;
import com.quavolix.news.view.ReviewItemDecoration;
import com.quavolix.news.view.VSpaceItemDecoration;
import com.quavolix.news.view.detail.DetailRecyclerView;
import com.quavolix.news.view.detail.DetailScrollView;
import com.quavolix.news.view.detail.DetailX5WebView;
import com.oblatia.app.common.callback.CommomCallBack;
import com.oblatia.app.common.event.LoginEvent;
import com.oblatia.app.common.support.BeanManager;
import com.oblatia.app.common.util.ExtendOperationController;
import com.oblatia.app.common.util.ExtendOperationListener;
import com.oblatia.dilutions.QuavolixDilutions;
import com.oblatia.dilutions.data.DilutionsData;
import com.oblatia.dilutions.interfaces.DilutionsPathInterceptor;
import com.oblatia.framework.config.ConfigManager;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.statistics.StatisticsAction;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.utils.ProtocolUtil;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.views.AKeyTopView;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.webview.OblaTiaJSBridgeUtil;
import com.oblatia.framework.ui.webview.WebViewController;
import com.oblatia.framework.ui.webview.cache.WebCacheHelper;
import com.oblatia.framework.ui.widgets.pulltorefreshview.CustomWebView;
import com.oblatia.period.base.activity.PeriodBaseActivity;
import com.oblatia.period.base.activity.PeriodBaseFragment;
import com.oblatia.period.base.loader.helper.RecyclerViewHelper;
import com.oblatia.period.base.widget.inputbar.CollectButton;
import com.oblatia.period.base.widget.inputbar.CommonInputBar;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.NetWorkStatusUtils;
import com.oblatia.sdk.core.StringUtils;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsH5Fragment extends PeriodBaseFragment {

    protected static final String TAG = "NewsH5Fragment";
    /**
     * Argument key written by newInstance and read back in onCreate, so both sides must use this
     * constant.
     */
    protected static final String KEY_FROM_URI = "isFromUri";

    /**
     * Captured when the instance is built and passed to every helper and loader; onEventMainThread
     * accepts only NewsWebViewEvents carrying this same value, so events meant for another detail
     * page are ignored.
     */
    protected long createTime = System.currentTimeMillis();

    /**
     * Created lazily by loadWebPage through createLoader and then reused; when a template load
     * returns false it is replaced by a WebViewDirectlyLoader for the rest of the fragment's life.
     */
    protected IWebViewLoader mWebViewLoader;             // WebView正文加载

    /**
     * Set on the first LOAD_DATA_SUCCESS event; while true, later NewsWebViewEvents are ignored
     * until reloadPage clears it.
     */
    protected boolean mDataLoaded;                       // 数据加载完成

    /**
     * Null until the first review response arrives; onReviewListLoaded fills the header only while
     * it is null, and the comment and collect handlers do nothing until it is set.
     */
    protected NewsDetailReviewListModel mReviewListModel; // 列表内容

    /**
     * One list instance shared by the adapter, the data model and the event helper, so it is
     * created in initRecyclerView, which must run before initLoader and before the event helper is
     * built.
     */
    private List<NewsReviewModel> mReviewList;           // 评论列表

    private NewsDetailDataModel mDataModel;               // 数据模型

    private NewsDetailAdapter mAdapter;                   // 列表适配器

    protected int mNewsId;                               // 新闻ID

    /**
     * Read from NewsDetailController in initView, applied to the WebView after a successful page
     * load, and zeroed by reloadPage so a reload starts at the top.
     */
    protected int mLastPosition;                         // 上次阅读位置

    /**
     * Latest vertical offset of the outer scroll view; updateTopButton compares it against
     * screenHeight and against the previous offset.
     */
    private int scrollY;                               // 滚动高度

    protected boolean isFromUri = false;                // 是否来自uri调用

    private int screenWidth; //屏幕宽

    private int screenHeight; //屏幕高

    /**
     * Checked by loadQuavolixAd, which runs only from the first review response, so a change made
     * after that response has no effect on this page.
     */
    private boolean adEnabled = true;

    /**
     * Read once in onCreate; when true the share icon in the input bar stays hidden and the title
     * bar's more button is never shown.
     */
    private boolean isHomeDoorMode; // 是否禁用分享

    /**
     * Only ever set to true, so recommendation exposure is reported at most once per fragment
     * instance, even across reloadPage.
     */
    private boolean recommendExposed; // 相关推荐是否曝光过


    @Override
    protected int getLayout() {
        return R.layout.frg_news_h5;
    }

    /**
     * Packs everything the fragment reads later: url and newsId are read in onCreate, and apiurl
     * is read by createLoader to choose between template and direct loading.
     */
    public static NewsH5Fragment newInstance(int newsId, String url, String apiUrl, String topParams, boolean isFromUri) {
        NewsH5Fragment fragment = new NewsH5Fragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("apiurl", apiUrl);
        bundle.putInt("newsId", newsId);
        bundle.putString("topParams", topParams);
        bundle.putBoolean(KEY_FROM_URI, isFromUri);
        fragment.setArguments(bundle);
        return fragment;
    }

    protected String mUrl;                   // 地址

    /**
     * Outer container that scrolls the WebView and the comment list as one page; comment, top and
     * bottom jumps all go through it.
     */
    protected DetailScrollView mScrollView; // 能够判断更多浏览的ScrollView

    protected CommonInputBar mInputBar;     // 评论收藏分享布局

    protected LoadingView mLoadingView;     // 状态提示控件

    private DetailRecyclerView mRecyclerView; // 列表控件

    protected DetailX5WebView mWebView;     // WebView

    private LinearLayoutManager mLayoutManager; // RecyclerView的Manager

    protected NewsWebViewParser mWebViewParser;   // WebView解析

    protected NewsShareHelper mShareHelper;       // 分享管理者

    protected ListLoader<NewsDetailReviewListModel, NewsReviewModel> mListLoader; // 加载框架

    /**
     * Stays null until loadQuavolixAd builds the ad request, so onContentScrolled has to
     * null-check it.
     */
    private CRRequestConfig adRequestConfig; // 广告


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes arguments are present, as newInstance guarantees; a missing newsId falls back to
        // 0.
        Bundle queue = getArguments();
        mUrl = queue.getString("url");
        mNewsId = queue.getInt("newsId", 0);
        isFromUri = queue.getBoolean(KEY_FROM_URI);
        isHomeDoorMode = NewsHomeDoorController.getInstance().isShareDisabled(getContext());
        // Registered against this path with this exact interceptor instance; onDestroy unregisters
        // the same pair, so both must change together.
        QuavolixDilutions.getInstance().registerPathInterceptor("/followStatus/changed", followInterceptor);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Screen size is cached once for the top-button threshold in updateTopButton and for the
        // exposure rectangle in reportRecommendExposure.
        screenHeight = DeviceUtils.getScreenHeight(getContext());
        screenWidth = DeviceUtils.getScreenWidth(getContext());
        // Read progress is fetched before any loading starts, so it is ready when the page-success
        // event scrolls the WebView back to it.
        mLastPosition = NewsDetailController.getInstance().getReadProgress(mNewsId);
        initTitleBar();  //初始化titlebar
        // Order matters: every later step uses views found here. initRecyclerView creates
        // mReviewList and mAdapter, which initLoader and the event helper receive. initLoader
        // already triggers the first review request.
        initViews(view); //初始化控件
        initScrollListener();
        initRecyclerView();  //初始化列表
        initWebView();   //初始化WebView
        initInputBar();    //初始化评论输入框
        initLoader();  //初始化加载框架
        loadWebPage();
        // The share helper's refresh callback reloads both the page and the review list through
        // reloadPage.
        mShareHelper = new NewsShareHelper(getActivity(), mInputBar, mNewsId, createTime,
                new NewsShareHelper.ShareRefreshListener() {
                    @Override
                    public void onRefresh(View v) {
                        reloadPage();
                    }
                });
        // The event helper gets the same list, adapter and empty view as the fragment. Its
        // onReviewsChanged hook jumps the outer view to the bottom and then puts the first item
        // after the headers, the first comment, at the top of the list.
        mEventHelper = new NewsDetailEventHelper(mEmptyView, mNewsId, mReviewList, mAdapter, mInputBar, createTime) {
            @Override
            public void onReviewsChanged() {
                mScrollView.scrollToBottom();
                mLayoutManager.scrollToPositionWithOffset(mAdapter.getHeaderCount(), 0);
            }
        };
        // Both registrations here are undone in onDestroy.
        mEventHelper.registerEventBus();
        ExtendOperationController.getInstance().register(operationListener);
        initTitleBarListener();
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The one-key-top button records a click event and scrolls the whole page, not just the
        // list, back to the top.
        getAKeyTopView().setOnAKeyTopClickListener(new AKeyTopView.OnAKeyTopClickListener() {
            @Override
            public void onAKeyTopClick() {
                AnalysisClickAgent.onEvent(getContext(), "zxxq-fhdb");
                mScrollView.scrollToTop();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The message count is requested again on every resume, so the message box reflects
        // changes made while the page was in the background.
        registerOperateListener();
    }

    /******************初始化控件*************************/
    /**
     * 初始化titlebar和处理titlebar点击事件
     */
    protected void initTitleBar() {
        titleBarCommon.setLayoutInflater(ViewFactory.from(getContext()).getLayoutInflater());
        titleBarCommon.setCustomTitleBar(R.layout.layout_news_detail_h5_title_bar);
        titleBarCommon.findViewById(R.id.imv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page's goBack() script is invoked and the activity is finished right away,
                // whatever the script does.
                mWebView.loadUrl("javascript:goBack();");
                getActivity().finish();
            }
        });

        if (!isHomeDoorMode) {
            // 分享未被禁用时才显示
            titleBarCommon.findViewById(R.id.imv_more).setVisibility(View.VISIBLE);
        }
        // 点击titlebar更多
        titleBarCommon.findViewById(R.id.imv_more).setVisibility(View.GONE); // 隐藏更多分享
        // onReviewListLoaded makes this button visible once a response with share content arrives;
        // the click opens the share panel with true as the first argument.
        titleBarCommon.findViewById(R.id.imv_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mShareHelper.show(true, "右上角分享");
            }
        });
    }

    /**
     * 初始化控件
     */
    private void initViews(View view) {
        mScrollView = (DetailScrollView) view.findViewById(R.id.layout_news_detail_h5_scroll_view);
        mWebView = (DetailX5WebView) view.findViewById(R.id.layout_news_detail_h5_webview);
        mRecyclerView = (DetailRecyclerView) view.findViewById(R.id.layout_news_detail_h5_rv);
        mInputBar = (CommonInputBar) view.findViewById(R.id.layout_news_detail_h5_input_bar);
        mLoadingView = (LoadingView) view.findViewById(R.id.layout_news_detail_h5_loadingView);
        // The loading view doubles as a retry button. Outside the loading state, a direct loader
        // is reset first, then both the page load and the review load start again.
        mLoadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 非加载中时点击重新加载
                if (mLoadingView.getStatus() != LoadingView.STATUS_LOADING) {
                    if (mWebViewLoader instanceof WebViewDirectlyLoader) {
                        ((WebViewDirectlyLoader) mWebViewLoader).reset();
                    }
                    loadWebPage();
                    loadData();
                }
            }
        });
    }

    /******************初始化评论*************************/
    private NewsCommentHelper mCommentHelper;

    /**
     * The comment helper is bound to the same news id and createTime as the rest of the page;
     * comment, share and collect taps on the input bar are each routed to their handlers here.
     */
    protected void initInputBar() {
        // 评论助手
        mCommentHelper = new NewsCommentHelper(mInputBar);

        // 设置目标新闻
        mCommentHelper.setTarget(mNewsId, createTime);

        // 回复
        mInputBar.setOnCommentClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCommentClicked();
            }
        });

        // 分享
        mInputBar.setOnShareClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mShareHelper.show(false, "右下角分享");
            }
        });

        // 收藏
        mInputBar.setOnCollectButtonClickListener(new CollectButton.OnCollectButtonClickListener() {
            @Override
            public boolean onCollectClick(boolean select) {
                return handleCollect(select);
            }
        });

        // 是否显示分享按钮
        if (isHomeDoorMode) {
            mInputBar.setShowShareIcon(false);
        }
    }

    /***
     * 处理点击评论
     **/
    private void onCommentClicked() {
        // Nothing happens before the first review response. With zero comments the reply input
        // opens at once; otherwise the page scrolls to the comment area. needScroll is captured
        // before scrollToComment moves the view. For example, scrollY 500 with max 2000 gives
        // true, so the list is also moved to its first comment; a page already at the bottom
        // leaves the list where the user put it.
        if (mReviewListModel != null) {
            if (getReviewCount() <= 0) {
                mCommentHelper.showReplyInput(mNewsId, null, null, createTime);
            } else {
                boolean needScroll = mScrollView.getScrollY() < mScrollView.getMaxScrollY() ? true : false;
                mScrollView.scrollToComment(); // 滚到评论
                if (needScroll) {
                    // 滚动评论列表
                    ((LinearLayoutManager) mRecyclerView.getLayoutManager()).scrollToPositionWithOffset(mAdapter.getHeaderCount(), 0);
                }
            }
        }
    }

    /**
     * 获取评论数
     */
    private int getReviewCount() {
        // Returns 0 until the first review response is stored.
        return mReviewListModel == null ? 0 : mReviewListModel.review_count;
    }

    /**
     * 处理收藏
     **/
    private boolean handleCollect(boolean isSelect) {
        // The returned flag goes back to the collect button. It stays false when no response has
        // arrived yet or when offline, where a no-network toast is shown instead of calling
        // NewsDetailController.
        boolean result = false;
        if (mReviewListModel != null) {
            if (NetWorkStatusUtils.isConnected(getActivity())) {
                result = NewsDetailController.getInstance().collectNews(getActivity(), mNewsId, isSelect, createTime, "右下角收藏");
            } else {
                ToastUtils.showToast(getContext(), R.string.not_network);
            }
        }
        return result;
    }

    /******************初始化RecyclerView*************************/
    private View mHeaderView;   // 头布局

    /**
     * Returns true when NewsDetailController reports this fragment's activity as not in the
     * foreground, and false while it is.
     */
    private DilutionsPathInterceptor followInterceptor = new DilutionsPathInterceptor() {
        @Override
        public boolean intercept(DilutionsData dilutionsData) {
            return !NewsDetailController.getInstance().isForeground(getActivity());
        }
    };

    /**
     * The header is inflated against the list for its layout params without attaching it, since
     * the adapter adds it. It stays GONE until onReviewListLoaded runs, and its empty-state text
     * opens the reply input.
     */
    private void initRecyclerView() {
        mLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.addItemDecoration(new ReviewItemDecoration(getContext()));
        mRecyclerView.addOnScrollListener(new OnRecycleViewScrollListener(getActivity()));
        mReviewList = new ArrayList<>();
        mAdapter = new NewsDetailAdapter(mReviewList, mNewsId, createTime);

        // Header
        mHeaderView = ViewFactory.from(getContext()).getLayoutInflater().inflate(R.layout.layout_news_detail_h5_header, mRecyclerView, false);
        mHeaderView.setVisibility(View.GONE);
        // The ad container, empty view, recommendation block and tag layout all live inside this
        // one header, so they share its visibility.
        mAdRl = (RelativeLayout) mHeaderView.findViewById(R.id.layout_news_detail_h5_header_ad_rl);
        mEmptyView = mHeaderView.findViewById(R.id.layout_news_detail_h5_header_empty_tv);
        mEmptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCommentHelper.showReplyInput(mNewsId, null, null, createTime);
            }
        });
        mRecommendLinearLayout = (LinearLayout) mHeaderView.findViewById(R.id.layout_news_detail_h5_header_recommend_ll);
        mNewsTagLayout = (NewsTagLayout) mHeaderView.findViewById(R.id.news_h5_header_tag_layout);
        mRecommendRecyclerView = (RecyclerView) mHeaderView.findViewById(R.id.news_h5_header_recommend_rv);
        VSpaceItemDecoration decoration = new VSpaceItemDecoration();
        // The divider inset of the recommendation list is 12dp converted to pixels for the current
        // screen density.
        decoration.setLeftInset(DeviceUtils.dp2px(getContext(), 12.0F));
        decoration.initPaint();
        mRecommendRecyclerView.addItemDecoration(decoration);
        mRecommendRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The header takes the first adapter positions; getHeaderCount is used elsewhere to skip
        // past it to the first comment.
        mAdapter.addHeaderView(mHeaderView);
        mRecyclerView.setAdapter(mAdapter);
    }


    /******************初始化webView*************************/

    protected void initWebView() {
        // 远程调试，开启这个标志
        CustomWebView.setWebContentsDebuggingEnabled((getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        // WebView不获取焦点
        mWebView.getView().setFocusable(false);
        // Focus is removed from the inner view that actually renders the page, not only from the
        // wrapper.
        mWebView.getView().setFocusableInTouchMode(false);
        mWebView.getView().clearFocus();
        // Returning true consumes every long press, so the WebView's own long-press handling never
        // runs.
        mWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        // WebView解析器
        mWebViewParser = new NewsWebViewParser(getContext(), mWebView, createTime);
        // JS handlers registered here are removed in onDestroy through unregisterJsHandlers.
        mWebViewParser.registerJsHandlers();
    }


    /******************加载框架*************************/

    private RecyclerViewHelper mRecyclerViewHelper; // 列表管理者

    /**
     * Built in initView and needed by onReviewListLoaded and onDestroy, so both assume initView
     * has run.
     */
    private NewsDetailEventHelper mEventHelper; // 事件帮助类

    private LinearLayout mRecommendLinearLayout;    //推荐列表view
    private RecyclerView mRecommendRecyclerView;    //推荐列表
    private NewsTagLayout mNewsTagLayout;           //标签
    private RelativeLayout mAdRl;                   //广告容器
    private View mEmptyView;

    /**
     * Load-more starts disabled and is turned on by onReviewListLoaded only when the data model
     * holds items. Successful responses go to onReviewListLoaded, and failures go to a listener
     * bound to this activity and news id.
     */
    private void initLoader() {
        mRecyclerViewHelper = new RecyclerViewHelper(mRecyclerView);
        mRecyclerViewHelper.setLoadMoreEnabled(false);
        mDataModel = new NewsDetailDataModel(getContext(), mReviewList, mNewsId);
        mListLoader = new ListLoader<>(mDataModel);
        mListLoader.setListViewHelper(mRecyclerViewHelper);
        mListLoader.setOnLoadFailureListener(new OnNewsDetailLoadFailureListener(getActivity(), mNewsId));
        mListLoader.setOnLoadSuccessListener(new OnLoadSuccessListener<NewsDetailReviewListModel>() {
            @Override
            public void onSuccess(boolean result, NewsDetailReviewListModel responseModel) {
                onReviewListLoaded(responseModel);
            }
        });

        loadData();

    }

    /**
     * The null check matters because the retry listener on the loading view is attached in
     * initViews, before initLoader creates mListLoader.
     */
    protected void loadData() {
        // 加载数据
        if (mListLoader != null) {
            mListLoader.load();
        }
    }

    /**
     * 评论列表数据加载成功
     *
     * @params responseModel
     */
    protected void onReviewListLoaded(NewsDetailReviewListModel responseModel) {
        // Header setup runs only while mReviewListModel is null, meaning after creation or after
        // reloadPage cleared it. A refresh triggered by LoginEvent keeps the existing header, tags
        // and input bar state.
        if (mReviewListModel == null) {
            // A null response skips filling in data, yet the header and the empty-state check
            // below still run.
            if (responseModel != null) {
                //首次拉取数据
                mReviewListModel = responseModel;
                mAdapter.setBanned(responseModel.isNoTalking());
                updateInputBar(responseModel);
                showRecommend(responseModel.news_recommend);
                mNewsTagLayout.setTags(responseModel.tag);
                // Load-more is enabled only when the first page returned comments.
                mRecyclerViewHelper.setLoadMoreEnabled(!mDataModel.isEmpty());
                mShareHelper.bindReviewModel(responseModel);
                mEventHelper.setReviewListModel(responseModel);
                if (responseModel.share_body != null && !isHomeDoorMode) {
                    // 有分享内容且分享未被禁用时显示更多
                    titleBarCommon.findViewById(R.id.imv_more).setVisibility(View.VISIBLE);
                }
                // The ad is requested only when the response allows it; loadQuavolixAd applies its
                // own switches on top of this.
                if (responseModel.is_show_ad) {
                    loadQuavolixAd();
                }
            }
            mHeaderView.setVisibility(View.VISIBLE);
            // The empty hint follows the data model rather than review_count, so it reflects what
            // the list actually holds.
            if (mDataModel.isEmpty()) {
                mEmptyView.setVisibility(View.VISIBLE); // 无评论时显示空布局
            } else {
                mEmptyView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 更新评论输入栏状态
     */
    private void updateInputBar(NewsDetailReviewListModel responseModel) {
        // Collect state and review count come from the response. Because this runs only on the
        // first fill, the uri-triggered reply input pops up once, after data is known.
        if (responseModel != null) {
            mInputBar.setCollectState(responseModel.is_favorite);
            mInputBar.setReviewCount(responseModel.review_count);

            // 如果是从uri调用，弹出评论
            if (isFromUri) {
                mCommentHelper.showReplyInput(mNewsId, null, null, createTime);
            }
        }
    }

    /*********************************加载WebView*************************/



    /**
     * 加载页面
     */
    protected final void loadWebPage() {
        // The query string is built from mUrl and the user's identity. It is given to the loader
        // before the empty-url check, and the full mUrl plus params is then preloaded and loaded.
        // An empty mUrl shows the no-data state and loads nothing.
        int userIdentity = BeanManager.getInstance().getUserIdentify(getContext());

        //拼接url
        final String tempParam = WebViewController.getInstance().getWebUrlParams(mUrl, userIdentity);
        if (mWebViewLoader == null) {
            mWebViewLoader = createLoader();
        }
        mWebViewLoader.setUrlParams(tempParam);

        if (StringUtils.isEmpty(mUrl)) {
            mLoadingView.setStatus(LoadingView.STATUS_NODATA); // 加载失败
            return;
        }

        //做预加载
        preloadUrl(mUrl + tempParam);
        // 加载，模板加载失败时改为直接加载
        boolean result = mWebViewLoader.load();
        // Only a template loader falls back. For example, a non-empty apiurl selects the template
        // loader; if its load returns false, a direct loader with the same params replaces it and
        // also serves later retries and reloads.
        if (!result && mWebViewLoader instanceof WebViewTemplateLoader) {
            mWebViewLoader = null;
            mWebViewLoader = new WebViewDirectlyLoader(this, mLoadingView, mWebView, createTime);
            mWebViewLoader.setUrlParams(tempParam);
            mWebViewLoader.load();
        }
    }

    /**
     * 是否开启广告，开启后，如果存储开关没关闭，则加载广告
     */
    public boolean isAdEnabled() {
        return adEnabled;
    }

    /**
     * 是都启用广告
     *
     * @param enable
     */
    public void setAdEnabled(boolean enable) {
        adEnabled = enable;
    }

    /**
     * Returns early when ads are off in this fragment or in CRController. The page-refresh
     * registration and the request's local key both use this fragment's hashCode, which ties the
     * ad stock to this instance.
     */
    protected void loadQuavolixAd() {
        // 是否显示广告
        if (!isAdEnabled() || CRController.getInstance().isDisableAD()) {
            //禁用
            return;
        }

        CRController.getInstance().addPageRefresh(CR_ID.NEWS_DETAIL_HEADER.value(), hashCode());

        // The category id is taken from the launching intent's uri-call-param JSON only when the
        // activity was opened through a protocol. For example, {"params":{"catid":7}} gives 7. It
        // stays -1 when not launched that way, when catid is absent, or when the JSON cannot be
        // parsed.
        Intent intent = getActivity().getIntent();
        int catId = -1;
        try {
            if (ProtocolUtil.isFromProtocol(intent)) {
                String originParamJson = intent.getStringExtra("uri-call-param");
                JSONObject originJson = new JSONObject(originParamJson);
                JSONObject paramsJson = originJson.getJSONObject("params");
                catId = paramsJson.optInt("catid", -1);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtils.i(TAG, "loadMYADData catId=" + catId);
        LogUtils.i(TAG, "loadMYADData加载广告数据");
        CRBaseReqInfo crBaseReqInfo = CRBaseReqInfo.newBuilder().withCr_id(CR_ID.NEWS_DETAIL_HEADER)
                .withAd_pos(CR_ID.NEWS_DETAIL_HEADER_ITEM)
                .withNews_id(mNewsId)
                .withCat_id(catId)
                .withLocalKucunKey(hashCode())
                .withOnCRClickListener(new OnCRClickListener() {
                    @Override
                    public void onClick(CRModel crModel) {

                        // 处理点击，被拦截时不再跳转
                        if (ViewUtil.interceptJump(getActivity(), crModel)) {
                            return;
                        }
                        ProtocolInterpreter.getDefault().create(INewsModuleOperateStub.class).handleClickAD(getContext(), crModel);

                    }
                }).build();
        adRequestConfig = new CRRequestConfig(crBaseReqInfo);
        adRequestConfig.setLayoutInflater(getActivity(), ViewFactory.from(getContext()).getLayoutInflater());
        // The source type comes from whichever of the two detail activities hosts the fragment;
        // any other host sends 0.
        int sourceType = 0;
        if (getActivity() instanceof NewsDetailH5Activity) {
            sourceType = ((NewsDetailH5Activity) getActivity()).mSourceType;
        } else if (getActivity() instanceof NovelChapterDetailActivity) {
            sourceType = ((NovelChapterDetailActivity) getActivity()).mSourceType;
        }
        LogUtils.d(TAG, "loadMYAd.sourceType=" + sourceType);
        // The header ad is drawn into mAdRl inside the list header, which onReviewListLoaded has
        // already made visible.
        adRequestConfig.setEnableNewsDetailHeaderAD(mAdRl, sourceType);
        CRController.getInstance().requestQuavolixAD(adRequestConfig, null);
    }

    /**
     * 显示推荐列表
     *
     * @param list 推荐数据
     */
    private void showRecommend(List<NewsDetailRecommendModel> list) {
        // Hidden for null or empty lists; each call builds a fresh adapter, so calling it again
        // replaces the old items.
        if (list == null || list.size() == 0) {
            mRecommendLinearLayout.setVisibility(View.GONE);
        } else {
            mRecommendLinearLayout.setVisibility(View.VISIBLE);
            NewsH5RecommendAdapter mNewsH5RecommendAdapter = new NewsH5RecommendAdapter(list);
            mRecommendRecyclerView.setAdapter(mNewsH5RecommendAdapter);
        }
    }


    /**
     * 预加载
     * 有缓存时交给NewsDetailController加载
     */
    protected void preloadUrl(String url) {
        // Preloading happens only when WebCacheHelper already holds this exact url; otherwise the
        // loader fetches it alone.
        if (!StringUtils.isEmpty(url)) {
            if (WebCacheHelper.getInstance().hasCache(url)) {
                NewsDetailController.getInstance().loadHeadWebview(url);
            }
        }
    }


    /**
     * 注册运营系统监听
     */
    private void registerOperateListener() {
        // The callback expects an Object[] of length 2 with an Integer first; any other shape is
        // ignored, and cast errors are caught and printed. Passing scrollY as the old offset makes
        // updateTopButton see no movement, so a visible button is marked stopped.
        try {
            NewsOperateDispatcher.getInstance().getMsgCount(new CommomCallBack() {
                @Override
                public void onResult(Object object) {
                    try {
                        Object[] os = (Object[]) object;
                        if (os == null || os.length != 2) {
                            return;
                        }
                        int droidOwl = ((Integer) os[0]).intValue();
                        if (getActivity() instanceof PeriodBaseActivity) {
                            ((PeriodBaseActivity) getActivity()).showMessageBox(droidOwl);
                        }
                        updateTopButton(scrollY);
                    } catch (Exception localException) {
                        localException.printStackTrace();
                    }
                }
            });
        } catch (Exception localException) {
            localException.printStackTrace();
        }
    }

    // 扩展操作监听
    private ExtendOperationListener operationListener = new ExtendOperationListener() {
        @Override
        public void excuteExtendOperation(int paramInt, Object paramObject) {
            switch (paramInt) {
                case -701:
                case -5000: {
                    try {
                        if (!getActivity().isFinishing()) {
                            if (BeanManager.getInstance().getUnreadCount() > 0) {
                                getAKeyTopView().showMessageTip(true);
                            }
                        }
                    } catch (Exception localException) {
                        localException.printStackTrace();
                    }
                }
                break;
                default: {
                    registerOperateListener();
                }
            }
        }
    };

    /**
     * 滚动监听
     */
    private void initScrollListener() {
        // Every scroll of the outer view goes through onContentScrolled.
        mScrollView.setOnMScrollListener(new DetailScrollView.OnMScrollListener() {
            @Override
            public void onScroll(int y, int oldY) {
                onContentScrolled(y, oldY);
            }
        });
        // When the scroll view reports the WebView as not visible, a diagnostic string is built
        // for a NewsDetailH5Activity host. It holds the url, api url, loader template info, source
        // type, both visibilities, redirect param and height, and is logged and posted to the
        // crash reporter as a caught exception.
        mScrollView.setOnWebViewNotVisibleListener(new DetailScrollView.OnWebViewNotVisibleListener() {
            @Override
            public void onWebViewNotVisible(int webViewVisibility, int height) {
                try {
                    if (getActivity() instanceof NewsDetailH5Activity) {
                        NewsDetailH5Activity activity = (NewsDetailH5Activity) getActivity();
                        Intent intent = activity.getIntent();
                        String redirectUrl = intent.getStringExtra("uri-call-param");
                        String message = "onWebViewNotVisible==>" + "\nurl=" + mUrl + "\napiUrl=" + activity.mApiUrl + "\ntempInfo=" + mWebViewLoader.getTempInfo() + "\nSourceType=" + activity.mSourceType + "\nWebView.getVisibility()=" + webViewVisibility + "\nredirect_url=" + redirectUrl + "\nWebView.height=" + height + "\nWebView.getView().getVisibility()=" + mWebView.getView().getVisibility();
                        LogUtils.d(TAG, message);
                        CrashReport.postCatchedException(new Exception(message));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * scrollY must be stored before updateTopButton, which reads the field as the new offset. For
     * example, with y 2500, oldY 2400 and screenHeight 2000, the button is shown as scrolling
     * down.
     */
    protected void onContentScrolled(int y, int oldY) {
        scrollY = y;
        updateTopButton(oldY);
        reportRecommendExposure();

        // 通知广告列表滚动状态
        if (adRequestConfig != null) {
            // The ad config is told that the list is scrolling. It is not null only after
            // loadQuavolixAd has built it.
            adRequestConfig.setListViewStatus(3);
        }
    }

    /**
     * 曝光相关推荐
     */
    private void reportRecommendExposure() {
        // Runs at most once, and only when the recommendation block is visible and the response
        // holds items. getLocalVisibleRect overwrites the rect and returns true when any part of
        // the block is on screen.
        if (mRecommendLinearLayout.getVisibility() == View.VISIBLE && !recommendExposed) {
            if (mReviewListModel != null && mReviewListModel.news_recommend != null && mReviewListModel.news_recommend.size() > 0) {
                Rect rect = new Rect(0, 0, screenWidth, screenHeight);
                boolean visible = mRecommendLinearLayout.getLocalVisibleRect(rect);
                if (visible) {
                    recommendExposed = true;
                    // Indexes are 1-based and still advance for items with an empty redirect_url,
                    // which are not posted. With three items and an empty second one, indexes 1
                    // and 3 are sent. The source type is 1 unless the host activity implements
                    // GaParamInterface.
                    int index = 0;
                    for (NewsDetailRecommendModel recommend : mReviewListModel.news_recommend) {
                        index++;
                        if (!StringUtils.isEmpty(recommend.redirect_url)) {
                            int sourceType = 1;
                            if (getActivity() instanceof GaParamInterface) {
                                sourceType = ((GaParamInterface) getActivity()).getEntrance();
                            }
                            NewsDetailController.getInstance().postStatisticsInfo(getContext(), recommend.redirect_url, index, StatisticsAction.ACTION_EXPOSURE.getAction(), recommend.author, sourceType);
                        }
                    }
                }
            }
        }
    }

    /**
     * A visible message box on the host always hides the button. Otherwise the button shows once
     * scrollY reaches screenHeight, with direction from comparing against oldScrollY: for example
     * 2100 after 2200 marks scrolling up, and an equal value marks it stopped.
     */
    protected void updateTopButton(int oldScrollY) {
        if (getActivity() instanceof PeriodBaseActivity && ((PeriodBaseActivity) getActivity()).getmMsgBoxRelativeLayout().getVisibility() == View.VISIBLE) {
            getAKeyTopView().hide();
        } else if (scrollY >= screenHeight) {
            getAKeyTopView().show();
            if (scrollY > oldScrollY) {
                getAKeyTopView().setScrollingDown(true);
            } else if (scrollY < oldScrollY) {
                getAKeyTopView().setScrollingDown(false);
            } else {
                getAKeyTopView().setScrollStopped(true);
            }
        } else {
            getAKeyTopView().hide();
        }
    }


    /**
     * 加载结果监听
     *
     * @param event
     */
    public void onEventMainThread(final NewsWebViewEvent event) {
        // A failure leaves mDataLoaded false, so a retry's later success is still accepted. A
        // success hides the loading view and scrolls back to the saved reading position.
        if (!mDataLoaded) {
            LogUtils.d(TAG, "on NewsWebViewEvent event.type=" + event.getType() + ",mLastPosition=" + mLastPosition);
            if (event.getCreateTime() == createTime) {
                switch (event.getType()) {
                    case LOAD_DATA_SUCCESS:
                        mDataLoaded = true;
                        mLoadingView.fadeHide();
                        mWebView.scrollToPosition(mLastPosition);
                        break;
                    case LOAD_DATA_FAIL:
                        if (!NetWorkStatusUtils.isNetworkAvailable(getActivity())) {
                            mLoadingView.setStatus(LoadingView.STATUS_NONETWORK); // 无网络
                        } else {
                            mLoadingView.setStatus(LoadingView.STATUS_NODATA); // 加载失败
                        }
                        break;
                }
            }
        }

    }

    /**
     * The review list is reloaded, while mReviewListModel stays set, so header setup is not
     * repeated.
     */
    public void onEventMainThread(LoginEvent loginEvent) {
        // 重新加评论列表
        mListLoader.refresh();
    }

    @Override
    public void onDestroy() {
        // Read progress is saved first, because it reads the WebView's scroll offset before the
        // WebView is destroyed below.
        saveScrollPosition();
        super.onDestroy();
        if (mWebView != null) {
            mWebView.stopLoading();
            // The WebView is destroyed and then detached from its parent.
            mWebView.destroy();
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
        }
        mEventHelper.unregisterEventBus();
        mWebViewParser.unregisterJsHandlers();
        // Cancels pending tasks filed under the "webview-cache" tag in TaskManager.
        TaskManager.getInstance().cancel("webview-cache");

        ExtendOperationController.getInstance().unregister(operationListener);
        mListLoader.cancel();

        QuavolixDilutions.getInstance().unregisterPathInterceptor("/followStatus/changed", followInterceptor);
    }

    /**
     * Progress is written only when the loading view is GONE; while it shows loading or an error,
     * the previously stored progress is kept.
     */
    protected void saveScrollPosition() {
        if (mLoadingView.getVisibility() == View.GONE) {
            // 加载成功才需要保存滚动
            NewsDetailController.getInstance().setReadProgress(mNewsId, mWebView.getWebScrollY());
        }
    }

    /**
     * 如果有模板则创建WebViewTemplateLoader，否则为WebViewDirectlyLoader
     */
    @NonNull
    private IWebViewLoader createLoader() {
        // A non-empty apiurl argument selects template loading. Only the direct loader is given
        // createTime.
        IWebViewLoader loader;
        Bundle queue = getArguments();
        String apiUrl = queue.getString("apiurl");
        if (!TextUtils.isEmpty(apiUrl)) {
            LogUtils.d(TAG, "load by template");
            loader = new WebViewTemplateLoader(this, mLoadingView, mWebView);
        } else {
            LogUtils.d(TAG, "load by directly");
            loader = new WebViewDirectlyLoader(this, mLoadingView, mWebView, createTime);
        }
        return loader;
    }

    /**
     * 点击title bar显示几个关键状态：模板信息、来源类型、WebView可见性、接口地址
     */
    private void initTitleBarListener() {
        // Tapping the title bar logs loader and visibility details for a NewsDetailH5Activity
        // host; the toast appears only when ConfigManager reports a test configuration.
        titleBarCommon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() instanceof NewsDetailH5Activity) {
                    NewsDetailH5Activity activity = (NewsDetailH5Activity) getActivity();
                    String message = mWebViewLoader.getTempInfo() + ",\n" + activity.mSourceType + "," + mWebView.getVisibility()
                            + "," + mWebView.getView().getVisibility() + "\n" + activity.mApiUrl;
                    Log.e(TAG, message);

                    if (ConfigManager.getInstance(getContext()).isTest()) {
                        ToastUtils.showText(getContext(), "只在测试环境弹。。。。" + message);
                    }
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // The page's JS listeners receive onPageShow on start and onPageHide on stop, mirroring
        // the fragment's visibility.
        OblaTiaJSBridgeUtil.getInstance().dispatchListener(mWebView, "onPageShow", "");
    }

    @Override
    public void onStop() {
        super.onStop();
        OblaTiaJSBridgeUtil.getInstance().dispatchListener(mWebView, "onPageHide", "");
    }

    /**
     * Exposes the page's WebView to the host activity.
     */
    public DetailX5WebView getWebView() {
        return mWebView;
    }

    /**
     * 重新加载数据
     */
    public void reloadPage() {
        // The order resets the UI and positions first. Clearing mReviewListModel lets the next
        // review response rebuild the header, and clearing mDataLoaded lets the next page event
        // through. Only then are the current load stopped and both loads restarted.
        mLoadingView.setStatus(LoadingView.STATUS_LOADING); // 加载中
        mHeaderView.setVisibility(View.GONE);
        mLastPosition = 0;
        scrollY = 0;
        mScrollView.scrollToTop();
        mReviewListModel = null;
        mDataLoaded = false;
        mWebView.stopLoading();
        mWebViewLoader.reload();
        mListLoader.refresh();
    }

}
