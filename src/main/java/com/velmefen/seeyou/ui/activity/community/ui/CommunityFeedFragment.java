/*
 * Shows the community home feed as a pull-to-refresh list. The list's header rows hold an image
 * banner, an ad banner area, a grid of entrance blocks, a refresh indicator and a "you may like"
 * title, followed by feed entries and a footer. onActivityCreated builds the views first and then
 * creates the presenter, which loads data and hands results back through the view methods such as
 * onFeedDataLoaded, setBanner and setCanLoadMore. Fetches go through refreshData or requestFeed,
 * which share the parentHidden and firstLoad flags. The single feedList is shared with the feed
 * adapter and the ad config and is changed in place, and the changes made here are followed by an
 * adapter notify. Event-bus handlers reload, patch or prune that list.
 */
package com.velmefen.seeyou.ui.activity.community.ui;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.community.common.CommunityBaseAdapter;
import com.velmefen.seeyou.ui.activity.community.common.CommunityModuleController;
import com.velmefen.seeyou.ui.activity.community.common.ListDataViewFragment;
import com.velmefen.seeyou.ui.activity.community.controller.CommunityController;
import com.velmefen.seeyou.ui.activity.community.controller.CommunityExtraGetter;
import com.velmefen.seeyou.ui.activity.community.controller.CommunityOperateDispatcher;
import com.velmefen.seeyou.ui.activity.community.event.BlockAddEvent;
import com.velmefen.seeyou.ui.activity.community.event.CommunityMainHiddenChangedEvent;
import com.velmefen.seeyou.ui.activity.community.event.NotifyListViewDataChangedEvent;
import com.velmefen.seeyou.ui.activity.community.event.RefreshCommunityFeedEvent;
import com.velmefen.seeyou.ui.activity.community.event.RefreshCommunityHomeMsgEvent;
import com.velmefen.seeyou.ui.activity.community.event.RefreshCommunityMainEvent;
import com.velmefen.seeyou.ui.activity.community.event.RemoveNoLikeFeedEvent;
import com.velmefen.seeyou.ui.activity.community.event.SetHospitalEvent;
import com.velmefen.seeyou.ui.activity.community.model.BlockModel;
import com.velmefen.seeyou.ui.activity.community.model.CommunityFeedModel;
import com.velmefen.seeyou.ui.activity.community.model.CommunityFeedWrapModel;
import com.velmefen.seeyou.ui.activity.community.model.HomeEntranceModel;
import com.velmefen.seeyou.ui.activity.community.model.TrendingSubject;
import com.velmefen.seeyou.ui.activity.community.presenter.CommunityFeedPresenter;
import com.velmefen.seeyou.ui.activity.community.presenter.IPresenter;
import com.velmefen.seeyou.ui.activity.community.publish.PublishTopicActivity;
import com.velmefen.seeyou.ui.activity.community.publish.PublishTopicActivityParams;
import com.velmefen.seeyou.ui.activity.community.ui.adapter.CommunityFeedAdapter;
import com.velmefen.seeyou.ui.activity.community.ui.adapter.CommunityHomeBlockAdapter;
import com.velmefen.seeyou.ui.activity.community.ui.helper.MsgViewHelper;
import com.velmefen.seeyou.ui.activity.community.util.ImageLoaderUtils;
import com.velmefen.seeyou.ui.activity.community.views.PullToMiddleRefreshListView;
import com.velmefen.seeyou.ui.activity.community.views.RefreshHeaderContentView;
import com.velmefen.seeyou.ui.activity.community.views.RefreshView;
import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.adapter.FeedsAdapter;
import com.quavolix.crsdk.listener.OnCRClickListener;
import com.quavolix.crsdk.listener.OnCommunityHomeBannerListener;
import com.quavolix.crsdk.listener.OnLimitCRShowListener;
import com.quavolix.crsdk.model.CRBaseReqInfo;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.CR_ID;
import com.quavolix.crsdk.util.ViewUtil;
import com.oblatia.app.common.event.ModuleEvent;
import com.oblatia.app.common.event.YouMentEventUtils;
import com.oblatia.app.common.otherstatistics.AppStatisticsController;
import com.oblatia.app.common.support.BeanManager;
import com.oblatia.dilutions.QuavolixDilutions;
import com.oblatia.framework.entry.QuavolixFramework;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.ui.common.TitleBarCommon;
import com.oblatia.framework.ui.listener.OnListViewScrollListener;
import com.oblatia.framework.ui.views.AKeyTopView;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.widgets.ListFooterUtil;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshBase;
import com.oblatia.period.base.util.ViewUtils;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CommunityFeedFragment extends ListDataViewFragment implements ICommunityFeedView {
    /**
     * Number of rows before the end of the adapter at which onGetView starts fetching the next
     * page, so loading begins before the user reaches the footer.
     */
    private final static int PREFETCH_COUNT = 8;
    private CommunityFeedPresenter presenter;
    private TextView msgPromotionView;
    private TextView searchTextView;
    private LoadingView loadingView;

    /**
     * Set by the presenter through setCanLoadMore and cleared by onGetView as soon as it fires a
     * NEXT request, so one bind pass triggers at most one prefetch until the presenter enables it
     * again.
     */
    private boolean canLoadMore = false;
    /**
     * Returned by getListView in place of the list, so the base class works with the footer row
     * rather than the list itself.
     */
    private View footerView;
    private PullToMiddleRefreshListView listView;

    /**
     * Final and shared by reference with CommunityFeedAdapter and the ad visibility check; it is
     * only cleared and refilled, never replaced, so every holder keeps seeing the same instance.
     */
    private final List<CommunityFeedModel> feedList = new ArrayList<>();
    /**
     * Handed to blockAdapter at construction; setHomeEntrances clears and refills this same list
     * rather than assigning a new one, so the grid stays bound to it.
     */
    private List<HomeEntranceModel> entranceList = new ArrayList<>();
    private CommunityHomeBlockAdapter blockAdapter;
    private RelativeLayout adBannerLayout;
    private LoaderImageView bannerImageView;
    @Nullable
    private CommunityFeedWrapModel.Banner banner;
    private int screenWidth;
    /**
     * Derived from screenWidth in initHeaderViews using a 640:200 ratio and reused as the load
     * size in setBanner.
     */
    private int bannerHeight;

    /**
     * Raw Y position of the previous touch event, compared with the current one to tell the scroll
     * direction.
     */
    private float lastTouchY;
    /**
     * Stays null until initCRAds runs with ads enabled; the scroll listener checks for null before
     * reporting list status.
     */
    private CRRequestConfig crRequestConfig;
    /**
     * Post-incremented on each initCRAds call, so the first request sends round 0; a refreshing
     * RefreshCommunityMainEvent resets it.
     */
    private int crRound;
    /**
     * Snapshot of whether the parent fragment was hidden or absent at the last fetch; the
     * presenter receives its negation, and the hidden-changed handler uses it to start ads once
     * the parent is shown.
     */
    private boolean parentHidden = false;
    /**
     * True until the first fetch; refreshData clears it, requestFeed forwards and clears it only
     * for PREV, and RefreshCommunityMainEvent sets it again.
     */
    private boolean firstLoad = true;

    private YouMayLikeHolder youMayLikeHolder;
    /**
     * Starts as feedAdapter; initCRAds replaces it with the adapter returned by the ad request, so
     * code that needs the plain feed adapter uses feedAdapter instead.
     */
    private BaseAdapter adapter;
    private CommunityFeedAdapter feedAdapter;

    @Override
    public PullToRefreshBase getRefreshableView() {
        // Always throws, because this fragment's list is a PullToMiddleRefreshListView rather than
        // a PullToRefreshBase; callers in the base class must not reach this path.
        throw new RuntimeException("请不要使用这个方法！新写的类不继承PullToRefreshBase..故返回null(#\u2035\u2032)");
    }

    @Override
    protected View getListView() {
        return footerView;
    }

    @Override
    protected IPresenter getPresenter() {
        return presenter;
    }

    @Override
    public LoadingView getLoadingView() {
        return loadingView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        readArguments();
        initViews();
        notifyDataChanged();
        initPresenter();
        initModules();
    }

    /**
     * Read from the "IS_POMELO" argument; when true, the title bar shows a back button and hides
     * the publish button.
     */
    private boolean isPomelo = false;

    private void readArguments() {
        if (getArguments() != null) {
            isPomelo = getArguments().getBoolean("IS_POMELO", false);
        }
    }

    private void initPresenter() {
        // Created here rather than in a field initializer because the constructor receives this
        // fragment as its view; the first data load is a cache read through refreshData(false).
        presenter = new CommunityFeedPresenter(this);
        presenter.registerExtraCallback();
        refreshData(false);
    }

    /**
     * With isLoadMore true, a network load runs, told to proceed fully only when the parent is
     * visible; with false, cached data is read. Both paths take a fresh parent-visibility snapshot
     * and clear firstLoad.
     */
    private void refreshData(boolean isLoadMore) {
        parentHidden = isParentHidden();
        firstLoad = false;
        if (isLoadMore) {
            presenter.loadFeed(!parentHidden);
        } else {
            presenter.loadFeedFromCache();
        }
    }

    private boolean isParentHidden() {
        Fragment parent = getParentFragment();
        // A missing parent counts as hidden, so a fragment hosted without a parent fragment always
        // sends the hidden flag to the presenter.
        return parent == null || parent.isHidden();
    }

    /**
     * PREV refreshes the parent-visibility snapshot, while NEXT reuses the one from the last
     * fetch. Only PREV forwards and consumes firstLoad; NEXT always passes false and leaves the
     * field alone. For example, after a refreshing RefreshCommunityMainEvent, the next pull-down
     * sends true once, and later pages send false.
     */
    private void requestFeed(Direction direction) {
        if (direction == Direction.PREV) {
            parentHidden = isParentHidden();
        }
        // This local shadows the field so that a NEXT request never consumes the pending
        // first-load flag.
        boolean firstLoad = false;
        if (direction != Direction.NEXT) {
            firstLoad = this.firstLoad;
            this.firstLoad = false;
        }
        presenter.loadMoreFeed(direction, !parentHidden, firstLoad);
    }

    @Override
    public void showMsgPromotion(boolean showImage, int weight) {
        MsgViewHelper.setMsgBadge(msgPromotionView, showImage, weight);
    }

    @Override
    public void setHomeEntrances(List<HomeEntranceModel> entranceList) {
        // A null list is treated as empty, so the entrance grid is cleared rather than left
        // showing stale entries.
        if (entranceList == null) {
            entranceList = new ArrayList<>();
        }
        this.entranceList.clear();
        this.entranceList.addAll(entranceList);
        blockAdapter.notifyDataSetChanged();
    }

    @Override
    public void setSearchHint(String searchHint) {
        // A null or empty hint falls back to the default search text resource.
        if (TextUtils.isEmpty(searchHint)) {
            searchTextView.setText(activity.getString(R.string.community_home_search_default_text));
        } else {
            searchTextView.setText(searchHint);
        }
    }

    @Override
    public void onFeedDataLoaded(List<CommunityFeedModel> feedList, boolean isLoadMore, boolean isLoadFromNetWork, List<CommunityFeedModel> siteModels, TrendingSubject trendingSubject, CommunityFeedWrapModel result) {
        // bindRecommendTitle applies the title only when its flag is true, and the negation of
        // isLoadFromNetWork is passed here, so the title is set only when that flag is false.
        bindRecommendTitle(!isLoadFromNetWork, result);
        // Null is treated as an empty page, so site models and the trending subject are still
        // inserted into the existing list.
        if (feedList == null) {
            feedList = new ArrayList<>();
        }

        // The adapter's record of shown activities is reset whenever the list is replaced or
        // cached data is merged, but not when a network page is appended.
        if (isLoadMore || !isLoadFromNetWork) {
            feedAdapter.clearShownActivities();
        }

        // There are three merge modes. With isLoadMore, the list is replaced outright. A network
        // load without isLoadMore appends at the end. A cache load prepends at the front, so with
        // [A, B] present, a cached [C] gives [C, A, B]. Site models and the trending subject are
        // then placed using indexes into the merged list.
        if (isLoadMore) {
            CommunityFeedFragment.this.feedList.clear();
            CommunityFeedFragment.this.feedList.addAll(feedList);
        } else if (isLoadFromNetWork) {
            CommunityFeedFragment.this.feedList.addAll(feedList);
        } else {
            CommunityFeedFragment.this.feedList.addAll(0, feedList);
        }
        insertSiteModels(CommunityFeedFragment.this.feedList, siteModels);
        insertTrendingSubject(CommunityFeedFragment.this.feedList, trendingSubject);
        notifyDataChanged();
    }

    /**
     * The subject is wrapped in a feed entry tagged with type 5. Its position is treated as
     * 1-based and clamped to the list size: position 3 on a 10-item list inserts at index 2,
     * position 0 stays at index 0, and position 20 on a 5-item list appends at index 5.
     */
    private void insertTrendingSubject(List<CommunityFeedModel> feedList, TrendingSubject mTrendingSubject) {
        if (mTrendingSubject == null)
            return;
        CommunityFeedModel feedModel = new CommunityFeedModel();
        feedModel.mTrendingSubject = mTrendingSubject;
        feedModel.type = 5;

        int site = mTrendingSubject.position;
        if (site > 0) {
            site--;
        }
        feedList.add(Math.min(site, feedList.size()), feedModel);
    }

    /**
     * 插入推广位
     */
    private void insertSiteModels(@Nullable List<CommunityFeedModel> feedList, @Nullable List<CommunityFeedModel> moreFeedList) {
        // Each model's site is 1-based. Inserted models are removed from moreFeedList through the
        // iterator, so the caller's list keeps only the models that were skipped. Inserts run in
        // iteration order, so later ones see the list grown by earlier ones: sites 1 and 3 into
        // [A, B, C] give [S1, A, B, C], then [S1, A, S3, B, C].
        if (feedList == null || moreFeedList == null) {
            return;
        }
        Iterator<CommunityFeedModel> itr = moreFeedList.iterator();
        while (itr.hasNext()) {
            CommunityFeedModel model = itr.next();
            int site = model.site;
            site--;
            // Index equal to the size is allowed and appends: site 4 on a 3-item list lands at
            // index 3, while site 5, or site 0 (index -1), is skipped.
            if (site < 0 || site > feedList.size()) {
                continue;
            }
            itr.remove();
            feedList.add(site, model);
        }
    }

    @Override
    public void initCRAds() {
        if (CRController.getInstance().isDisableAD()) {
            return;
        }
        CRController.getInstance().addPageRefresh(CR_ID.COMUNITY_HOME
                .value(), 1200);
        crRequestConfig = new CRRequestConfig(CRBaseReqInfo.newBuilder().withCr_id(CR_ID.COMUNITY_HOME).withAd_pos(CR_ID.COMUNITY_HOME_FEED).withMode(BeanManager.getInstance().getUserIdentify(activity.getApplicationContext())).withLocalKucunKey(1200).withOnCRClickListener(new OnCRClickListener() {
            @Override
            public void onClick(CRModel cr) {
                // Failures while handling an ad click are caught and printed, so a bad ad model
                // cannot crash the page.
                try {
                    // When interceptJump returns true, the jump is already handled and the
                    // dispatcher is skipped.
                    if (ViewUtil.interceptJump(getActivity(), cr)) {
                        return;
                    }
                    CommunityOperateDispatcher.getInstance().handleAdClick(activity.getApplicationContext(), cr);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).build());
        crRequestConfig.setHomeAdStyle(0, false, CommunityExtraGetter.getInstance().isFeedbackButtonEnabled());
        crRequestConfig.setNeedTopicAD(true);
        // Index of the first type-3 entry, or -1 when the list is empty or holds none.
        int findFirstIndexOfType = findFirstIndexOfType(feedList, 3);
        crRequestConfig.setCommunityRecommendPosition(findFirstIndexOfType);
        crRequestConfig.setRound(crRound++);
        // Same search for entries of type -1, giving -1 when none exist.
        crRequestConfig.setLastRecordViewPosition(findFirstIndexOfType(feedList, -1));
        crRequestConfig.setLayoutInflater(getActivity(), ViewFactory.from(activity).getLayoutInflater());
        crRequestConfig.setEnableCommunityHomeBanner(adBannerLayout, new OnCommunityHomeBannerListener() {
            @Override
            public void onPageSelect(CRModel cr, int position) {
            }

            @Override
            public void onClickAD(CRModel cr, int position) {
                if (cr.type == 33) {
                    YouMentEventUtils.getInstance().onEvent(activity.getApplicationContext(), "gxzt", -323, CommunityController.getCircleName(activity) + "banner");
                }
                // 统计点击
                AppStatisticsController.getInstance().sendStatisticsToServer(activity.getApplicationContext(), cr.type, "001000", position - 1, cr.id,
                        cr.attr_text, cr.attr_id);
                if (cr.type > 0) {
                    cr.bSendToServer = true;
                    if (ViewUtil.interceptJump(getActivity(), cr)) {
                        return;
                    }
                    CommunityOperateDispatcher.getInstance().handleAdClick(activity.getApplicationContext(), cr);
                }
            }

            @Override
            public void onBannerShow() {
                // The image banner and the ad banner are not shown together: while the ad banner
                // is visible, the image is hidden.
                bannerImageView.setVisibility(View.GONE);
            }

            @Override
            public void onBannerHide() {
                // The image comes back only if a server banner exists; with a null banner it stays
                // hidden.
                if (banner != null)
                    bannerImageView.setVisibility(View.VISIBLE);
            }
        });
        // If an earlier initCRAds call already wrapped the list, the wrapper is unwrapped so the
        // config receives the inner adapter. When the inner adapter is not a CommunityFeedAdapter,
        // setListAndAdapter is not called at all.
        if (adapter instanceof FeedsAdapter) {
            BaseAdapter orginalAdapter = ((FeedsAdapter) adapter).getOrginalAdapter();
            if (orginalAdapter instanceof CommunityFeedAdapter) {
                crRequestConfig.setListAndAdapter(listView, orginalAdapter);
            }
        } else {
            crRequestConfig.setListAndAdapter(listView, adapter);
        }
        crRequestConfig.setEnableVideoAD();
        crRequestConfig.setEnableCommunityHomeListAD(true, new OnLimitCRShowListener() {
            @Override
            public boolean canShowAD(int location) {
                // Returns false only when location indexes an existing type-3 entry. Out-of-range
                // locations return true: with 5 entries, location 7 gives true. Any exception also
                // falls through to true.
                try {

                    if (location <= (feedList.size() - 1)) {
                        if (feedList.get(location).type == 3) {
                            // 推荐的不能有广告
                            return false;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        });
        // From here on, adapter holds the returned adapter, and notifyDataChanged and the
        // visibility toggles go to it.
        adapter = CRController.getInstance().requestQuavolixAD(crRequestConfig, null).getBaseAdapter();
    }

    @Override
    public void backToTop() {
        // Passes true, so backToTop jumps to the top at once, while the back-to-top button in
        // initListeners uses the smooth path.
        scrollListToTop(true);
    }

    @Override
    public void setCanLoadMore(boolean canLoadMore) {
        // Also cleared by onGetView after it fires a prefetch, so the presenter must set it again
        // to allow another page.
        this.canLoadMore = canLoadMore;
    }

    @Override
    protected int getLayout() {
        return R.layout.layout_community_feed;
    }

    /**
     * 初始化 一些模块
     */
    private void initModules() {
        new CommunityModuleController().initNotEmergent();
    }

    public void onEventMainThread(CommunityMainHiddenChangedEvent event) {
        // When the parent is shown after a fetch made while it was hidden, and the list is
        // visible, the flag is cleared and ads are started. Otherwise only an existing ad wrapper
        // is told its list is visible. Hiding the parent tells the wrapper the list is hidden.
        if (!event.getHidden()) {
            if (parentHidden && isDataViewVisible()) {
                parentHidden = false;
                initCRAds();
            } else {
                if (adapter != null && adapter instanceof FeedsAdapter) {
                    ((FeedsAdapter) adapter).changeListViewVisiable(true);
                }
            }
        } else {
            if (adapter != null && adapter instanceof FeedsAdapter) {
                ((FeedsAdapter) adapter).changeListViewVisiable(false);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalysisClickAgent.onPageStart("CommunityFeedFragment");
        // Visibility is reported to the ad wrapper only while the parent is showing, so resuming
        // under a hidden parent does not mark ads visible.
        if (adapter != null && !isParentHidden() && adapter instanceof FeedsAdapter) {
            ((FeedsAdapter) adapter).changeListViewVisiable(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Mirrors onResume; the try also covers the page-end statistic, so a failure here cannot
        // break pausing.
        try {
            if (adapter != null && !isParentHidden() && adapter instanceof FeedsAdapter) {
                ((FeedsAdapter) adapter).changeListViewVisiable(false);
            }
            AnalysisClickAgent.onPageEnd("CommunityFeedFragment");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void initViews() {
        // A resource id of 0 removes the root view's background.
        getRootView().setBackgroundResource(0);
        // initListView runs before initListeners because the listeners attach to listView, and it
        // also creates the header views and adapters that later callbacks use.
        initTitleBar();
        initBottomMargin();
        initListView();
        initLoadingView();
        initListeners();
    }

    private void initLoadingView() {
        loadingView = (LoadingView) getRootView().findViewById(R.id.loadingView);
        // Hidden at start; tapping it retries with a cache load through refreshData(false).
        loadingView.hide();
        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshData(false);
            }
        });
    }

    private void initListView() {
        listView = (PullToMiddleRefreshListView) getRootView().findViewById(R.id.pulllistview);
        // The list stays invisible until the presenter calls setRefreshViewVisibility, and
        // isDataViewVisible treats that visibility as the sign that data is shown.
        listView.setVisibility(View.INVISIBLE);
        // Software rendering is forced for one device model and for releases whose version string
        // contains "4.0" or "4.1"; contains also matches point releases such as 4.0.4.
        if (android.os.Build.MODEL.equals("Lenovo S868t") || android.os.Build.VERSION.RELEASE.contains("4.0")
                || android.os.Build.VERSION.RELEASE.contains("4.1")) {
            listView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        // Header and footer views are added before setAdapter, because ListView on older platforms
        // rejects headers added after an adapter is set.
        initHeaderViews();

        // Runs for each bound row. It reports exposure, with errors swallowed, and then checks for
        // prefetch against adapter.getCount(), which counts ad rows when adapter is a wrapper.
        // With a count of 30, a row at position 21 or beyond triggers NEXT, and canLoadMore is
        // cleared first so the rows bound next do not trigger it again.
        feedAdapter = new CommunityFeedAdapter(activity, feedList, new CommunityBaseAdapter.OnGetViewCallback() {
            @Override
            public void onGetView(int position, View convertView) {
                // 列表滚动到倒数第几个的时候，加载更多
                CommunityFeedModel model = feedList.get(position);
                try {
                    presenter.reportFeedExposure(model, position);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (canLoadMore && adapter != null) {
                    if (position >= (adapter.getCount() - 1 - PREFETCH_COUNT)) {
                        canLoadMore = false;
                        requestFeed(Direction.NEXT);
                    }
                }
            }
        });
        // The plain feed adapter is installed first; initCRAds may swap the field for an ad
        // wrapper later.
        adapter = feedAdapter;
        listView.setAdapter(adapter);
    }

    private void initBottomMargin() {
        RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) getAKeyTopView().contentView
                .getLayoutParams();
        // Sets a 10 dp bottom margin on the back-to-top button's content view.
        params.bottomMargin = DeviceUtils.dip2px(activity, 10);
        getAKeyTopView().contentView
                .setLayoutParams(params);
    }

    private void initTitleBar() {
        // Replaces the title bar with a custom layout, whose child views are looked up below.
        titleBarCommon.setCustomTitleBar(R.layout.title_community_feed_fragment);
        TitleBarCommon mTitleBarCommon = titleBarCommon;
        ImageView iv_back = (ImageView) mTitleBarCommon.findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        RelativeLayout rl_msg = (RelativeLayout) mTitleBarCommon.findViewById(R.id.rl_msg);
        rl_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 消息
                AnalysisClickAgent.onEvent(getActivity().getApplicationContext(), "qz-qzxx");
                YouMentEventUtils.getInstance().onEvent(getActivity().getApplicationContext(), "xx", -323,
                        "孕妈圈-消息");
                YouMentEventUtils.getInstance().onEvent(getActivity().getApplicationContext(), "ttq-xx", -334, null);
                CommunityOperateDispatcher.getInstance().openMsgList(getActivity().getApplicationContext(), true);
            }
        });
        msgPromotionView = (TextView) mTitleBarCommon.findViewById(R.id.tv_msg_promotion);

        final LinearLayout ll_search = (LinearLayout) mTitleBarCommon.findViewById(R.id.ll_search);
        ll_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YouMentEventUtils.getInstance().onEventById(getActivity().getApplicationContext(), 40);
                AnalysisClickAgent.onEvent(getActivity().getApplicationContext(), "ttq-ss");
                // The title bar and the search box are passed along with the activity to the
                // dispatcher's search opener.
                CommunityOperateDispatcher.getInstance().openSearch(activity, titleBarCommon, ll_search);
            }
        });
        searchTextView = (TextView) mTitleBarCommon.findViewById(R.id.tv_search);
        ImageView iv_publish = (ImageView) mTitleBarCommon.findViewById(R.id.iv_publish);
        iv_publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalysisClickAgent.onEvent(activity.getApplicationContext(), "ttq-fb");
                // 发帖 ttq-fb
                PublishTopicActivity.enterActivity(activity, new PublishTopicActivityParams.Builder().build());
            }
        });
        // Embedded mode shows the back button and hides publish; as a tab page it is the reverse.
        if (isPomelo) {//内嵌的做适配处理
            iv_publish.setVisibility(View.GONE);
            iv_back.setVisibility(View.VISIBLE);
        } else {//tab的一级页面处理
            iv_publish.setVisibility(View.VISIBLE);
            iv_back.setVisibility(View.GONE);
        }
        RelativeLayout.LayoutParams lp = (android.widget.RelativeLayout.LayoutParams) rl_msg.getLayoutParams();//消息框
        // Passing 0 as the anchor removes the opposite alignment rule first, so LEFT and RIGHT are
        // never both set. requestLayout then applies the changed params.
        if (isPomelo) {
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        } else {
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        }
        rl_msg.requestLayout();
    }

    /**
     * Inflated with no parent, so the root's own layout params are dropped and the list supplies
     * its defaults when the view is added as a header.
     */
    protected void addYouMayLikeHeader(ListView lv) {
        youMayLikeHolder = new YouMayLikeHolder();
        View itemView = ViewFactory.from(activity).getLayoutInflater()
                .inflate(youMayLikeHolder.getLayoutId(), null, false);
        youMayLikeHolder.initView(itemView);
        lv.addHeaderView(itemView);
    }

    /**
     * Headers are added in a fixed order: image and ad banner, entrance grid with its refresh
     * header content, refresh view, and then the "you may like" title, followed by one footer.
     */
    private void initHeaderViews() {
        //banner布局
        View headerBanner = ViewFactory.from(activity).getLayoutInflater().inflate(R.layout.layout_mode_community_header_banner, null);
        listView.addHeaderView(headerBanner);
        adBannerLayout = (RelativeLayout) headerBanner.findViewById(R.id.rl_ad_banner);
        bannerImageView = (LoaderImageView) headerBanner.findViewById(R.id.iv_banner);
        screenWidth = DeviceUtils.getScreenWidth(QuavolixFramework.getContext());
        // Integer arithmetic: on a 1080-pixel-wide screen, 1080 * 200 / 640 = 337 pixels, the
        // fraction being dropped.
        bannerHeight = screenWidth * 200 / 640;
        ViewUtils.setViewHeight(bannerImageView, bannerHeight);
        // Hidden until setBanner receives a non-null banner.
        bannerImageView.setVisibility(View.GONE);
        bannerImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (banner != null) {
                    //点击后跳转链接
                    QuavolixDilutions.getInstance().handleUri(banner.redirect_url);
                }
            }
        });

        View communityFeedHeader = ViewFactory.from(activity.getApplicationContext()).getLayoutInflater().inflate(R.layout.layout_community_feed_head, null);
        RefreshHeaderContentView headerContentView = (RefreshHeaderContentView) communityFeedHeader.findViewById(R.id.header_content_view);
        RecyclerView rcHeader = (RecyclerView) communityFeedHeader.findViewById(R.id.rc_my_block);

        rcHeader.addItemDecoration(new CommunityHomeBlockAdapter.SpaceDecoration());
        // A four-column grid with both scroll directions disabled, so the grid lays out fully
        // inside the list header and the list does all the scrolling.
        GridLayoutManager mRecommendLayoutManager = new GridLayoutManager(activity, 4) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }

            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        rcHeader.setLayoutManager(mRecommendLayoutManager);
        blockAdapter = new CommunityHomeBlockAdapter(activity, entranceList);
        blockAdapter.setFromRecommend(true);
        rcHeader.setAdapter(blockAdapter);
        listView.addHeaderView(communityFeedHeader);
        final RefreshView refreshView = new RefreshView(activity);
        // A 10 dp height is given to the refresh view before it is installed as both a header and
        // the list's refresh view.
        refreshView.setOriginalHeight(DeviceUtils.dip2px(activity, 10));
        listView.addHeaderView(refreshView);
        addYouMayLikeHeader(listView);

        footerView = ListFooterUtil.getInstance().getListFooter(ViewFactory.from(activity.getApplicationContext()).getLayoutInflater());
        listView.addFooterView(footerView);

        listView.setRefreshView(refreshView);
        listView.setHeaderContentView(headerContentView);
    }

    private void initListeners() {
        getAKeyTopView().setOnAKeyTopClickListener(new AKeyTopView.OnAKeyTopClickListener() {
            @Override
            public void onAKeyTopClick() {
                // Passes false, so the back-to-top button scrolls smoothly instead of jumping.
                scrollListToTop(false);
            }
        });

        listView.setOnRefreshListener(new PullToMiddleRefreshListView.OnRefreshListener() // 刷新数据
                {
                    @Override
                    public void onRefresh() {
                        // A pull-down always requests the PREV direction, which refreshes the
                        // parent-visibility snapshot and may carry the first-load flag.
                        requestFeed(Direction.PREV);
                    }
                });

        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                float mcurrentY = event.getRawY();
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        lastTouchY = mcurrentY;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Positive when the finger moved up: from 500 to 480 gives 20, so the list
                        // is treated as scrolling down. A diff of 0 leaves the state unchanged.
                        int diff = (int) (lastTouchY - mcurrentY);
                        if (diff != 0) {
                            if (diff < 0) {
                                getAKeyTopView().setScrollingDown(false);
                            } else {
                                getAKeyTopView().setScrollingDown(true);
                            }
                        }
                        lastTouchY = mcurrentY;
                        break;
                    default:
                        break;
                }
                // Returning false lets the list still handle the touch and scroll normally.
                return false;
            }
        });
        OnListViewScrollListener scrollListener = new OnListViewScrollListener(getActivity().getApplicationContext(), new ListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Scroll states are reported to the ad config as status 2 for idle and 1 for touch
                // scroll, and onScroll reports 3; each report is skipped while crRequestConfig is
                // null.
                if (scrollState == SCROLL_STATE_IDLE) {
                    if (crRequestConfig != null) {
                        crRequestConfig.setListViewStatus(2);
                    }
                }
                //滚动状态中
                if (scrollState == ListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    if (crRequestConfig != null) {
                        crRequestConfig.setListViewStatus(1);
                    }
                }
                if (scrollState == ListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    getAKeyTopView().setScrollIdle(true);
                }
                // 滑动到接近底部时，请求下一页数据
                if (scrollState == ListView.OnScrollListener.SCROLL_STATE_IDLE && feedList.size() > 0
                        && view.getLastVisiblePosition() >= view.getAdapter().getCount() - 4) { // 当前处于静止状态
                    requestFeed(Direction.NEXT);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                int[] location = new int[2];
                listView.getLocationInWindow(location);
                if (crRequestConfig != null) {
                    crRequestConfig.setListViewStatus(3);
                }
                updateAKeyTopVisibility();

            }
        });
        // Tagged with the activity's hash code, the same value the NotifyListViewDataChangedEvent
        // handler compares against.
        scrollListener.setTag(activity.hashCode());
        listView.setOnScrollListener(scrollListener);
    }

    private void updateAKeyTopVisibility() {
        // Each scroll posts a new check 200 ms later on the current thread's looper. The button
        // shows once the last visible row is more than four rows past the headers: with four
        // headers, that means a position above 8.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listView.getLastVisiblePosition() > (4 + listView.getHeaderViewsCount())) {
                    getAKeyTopView().show();
                } else {
                    getAKeyTopView().hide();
                }
            }
        }, 200);
    }

    public void notifyDataChanged() {
        // Prefers the current adapter, which may be the ad wrapper, and falls back to feedAdapter
        // only while adapter is null.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        } else if (feedAdapter != null) {
            feedAdapter.notifyDataSetChanged();
        }
    }

    /**
     * PREV is used for pull-down and reloads, NEXT for paging; value() gives the lowercase label.
     */
    public enum Direction {
        PREV("prev"), NEXT("next");

        Direction(String label) {
            this.label = label;
        }

        public String value() {
            return label;
        }

        final String label;
    }

    /**
     * 滚动到列表头部
     *
     * @param fromAkey true:直接跳到顶端，false：平滑滚动到顶端
     */
    private void scrollListToTop(boolean fromAkey) {
        try {
            // The back-to-top button is hidden first, even when the list is empty.
            getAKeyTopView().hide();
            if (listView != null && listView.getCount() > 0) {
                if (fromAkey) {
                    listView.setSelectionFromTop(0, 0);
                    return;
                }
                // The smooth scroll may not have reached the top after 200 ms; if the first
                // visible row is still beyond position 3, the list jumps the rest of the way.
                listView.smoothScrollToPosition(0);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (listView.getFirstVisiblePosition() > 3) {
                            listView.setSelectionFromTop(0, 0);
                        }
                    }
                }, 200);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 查找第一个指定类型的位置，没有则返回-1
     */
    private int findFirstIndexOfType(List<CommunityFeedModel> feedList, int type) {
        // Returns -1 for null or empty lists as well as when nothing matches.
        if (feedList == null || feedList.size() == 0) {
            return -1;
        }
        for (int i = 0; i < feedList.size(); i++) {
            CommunityFeedModel model = feedList.get(i);
            if (model.type == type) {
                return i;
            }
        }
        return -1;
    }

    public void onEventMainThread(BlockAddEvent event) {
        // Failed subscribe results are ignored.
        if (!event.httpResult.isSuccess())
            return;

        //订阅成功，在当前页面更新数据
        BlockModel addedBlock = event.block;
        // The list is only notified and cached when a matching block was actually found and
        // marked.
        if (addedBlock != null && markBlockJoined(addedBlock.id)) {
            notifyDataChanged();
            //缓存下数据
            presenter.cacheFeedListAsync(feedList);
        }
    }

    private boolean markBlockJoined(int blockId) {
        //设置是否已加入，只查看第一个版块推荐
        for (CommunityFeedModel model : feedList) {
            if (model.type == 3 && model.forum_items != null && model.forum_items.size() > 0) {
                for (BlockModel blockModel : model.forum_items) {
                    if (blockModel.id == blockId) {
                        blockModel.is_joined = true;
                        return true;
                    }
                }
                return false;
            }
        }
        return false;
    }

    public void onEventMainThread(RefreshCommunityFeedEvent event) {
        // Reloads with the current firstLoad and crRound left untouched.
        reloadFeed();
    }

    public void onEventMainThread(RefreshCommunityMainEvent event) {
        // A refreshing event resets the ad round to 0 and re-arms firstLoad, so the next PREV
        // request reports a first load.
        if (event.isRefresh()) {
            crRound = 0;
            firstLoad = true;
        }
        reloadFeed();
    }

    public void onEventMainThread(RefreshCommunityHomeMsgEvent event) {
        // Only the presenter's extra callback is registered again; the feed itself is not
        // reloaded.
        presenter.registerExtraCallback();
    }

    public void reloadFeed() {
        // With the list visible, a PREV request pulls new entries; with the list still hidden, a
        // full network load runs through refreshData(true).
        if (isDataViewVisible()) {
            requestFeed(Direction.PREV);
        } else {
            refreshData(true);
        }
    }

    public void onEventMainThread(ModuleEvent event) {
        // The action string is compared by equals, and a null action would throw here. A match
        // behaves like the SetHospitalEvent handler below, reloading after 2 seconds.
        if (event.action.equals("SetHospitalEvent")) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    reloadFeed();
                }
            }, 2000L);
        }
    }

    public void onEventMainThread(SetHospitalEvent event) {
        // The Handler binds to the looper of the thread posting the event, and the reload runs 2
        // seconds later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                reloadFeed();
            }
        }, 2000L);
    }

    public void onEventMainThread(RemoveNoLikeFeedEvent event) {
        boolean isDataChanged = false;
        // For a dislike-type event, the first entry of that type is only marked to hide its first
        // view, not removed. Otherwise, the first entry matching both id and type is removed, and
        // the break right after remove is what keeps the for-each loop from throwing
        // ConcurrentModificationException.
        if (event.isDislikeType()) {
            //不再展示新提示推荐样式，如果存在，只隐藏
            for (CommunityFeedModel feedModel : feedList) {
                if (feedModel.type == event.getType()) {
                    feedModel.shouldHideFirstView = true;
                    isDataChanged = true;
                    break;
                }
            }
        } else {
            //不喜欢这个优选
            for (CommunityFeedModel feedModel : feedList) {
                if (feedModel.id == event.getFeedId() && feedModel.type == event.getType()) {
                    feedList.remove(feedModel);
                    isDataChanged = true;
                    break;
                }
            }
        }

        if (isDataChanged) {
            // Only adapter is notified here, with no fallback to feedAdapter. The change is then
            // cached, and the header title is cleared once the list becomes empty.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            //缓存下数据
            presenter.cacheFeedListAsync(feedList);

            if (feedList.size() == 0 && youMayLikeHolder != null) {
                youMayLikeHolder.setHeaderText((String) null);
            }
        }
    }

    protected void bindRecommendTitle(boolean isLoadFromNetWork, CommunityFeedWrapModel result) {
        // Reads result without a null check, so callers passing true must supply a result.
        if (isLoadFromNetWork) {
            if (youMayLikeHolder != null) {
                youMayLikeHolder.setHeaderText(result.person_recommend_title);
            }
        }
    }

    public void onEventMainThread(NotifyListViewDataChangedEvent event) {
        // Events whose position does not equal this activity's hash code are ignored.
        if (event.getPosition() == activity.hashCode()) {
            if (adapter == null) {
                return;
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters page refresh using this fragment's hash code before the base class tears
        // down.
        CRController.getInstance().removePageRefresh(CR_ID.COMUNITY_HOME
                .value(), hashCode(), null);
        super.onDestroy();
    }

    @Override
    public void onRefreshComplete() {
        listView.completeRefresh();
    }

    @Override
    public void setRefreshComplete(String message) {
        listView.setRefreshComplete(message);
    }


    @Override
    public List<CommunityFeedModel> getFeedList() {
        // Returns the live list rather than a copy, so changes made through it are seen by the
        // adapters.
        return feedList;
    }

    @Override
    public void setBanner(@Nullable CommunityFeedWrapModel.Banner banner) {
        // Stored even when null, which the click handler and onBannerHide read later.
        this.banner = banner;

        //设置banner
        if (banner == null) {
            bannerImageView.setVisibility(View.GONE);
        } else {
            ImageLoadParams loadImageInfo = new ImageLoadParams();
            ImageLoaderUtils.applyDefaultParams(loadImageInfo);
            loadImageInfo.width = screenWidth;
            loadImageInfo.height = bannerHeight;
            ImageLoader.getInstance().displayImage(QuavolixFramework.getContext(), bannerImageView, banner.img_url, loadImageInfo, null);
            // If the ad banner area already has height, the image stays hidden, matching
            // onBannerShow. Otherwise it is shown while the image loads at screen width by
            // bannerHeight.
            if (adBannerLayout.getHeight() > 0) {
                bannerImageView.setVisibility(View.GONE);
            } else {
                bannerImageView.setVisibility(View.VISIBLE);
            }

        }
    }

    @Override
    public void setPullToRefreshEnable(boolean enable) {
        listView.setPullToRefreshEnable(enable);
    }

    @Override
    public void setRefreshViewVisibility(int visibily) {
        // Also controls isDataViewVisible, which reloadFeed and the hidden-changed handler rely
        // on.
        listView.setVisibility(visibily);
    }

    @Override
    public void setRefreshing() {
        listView.startRefreshing();
    }

    @Override
    public boolean isDataViewVisible() {
        // List visibility stands in for whether data has been shown; it is INVISIBLE from
        // initListView until the presenter makes it visible.
        return listView.getVisibility() == View.VISIBLE;
    }
}
