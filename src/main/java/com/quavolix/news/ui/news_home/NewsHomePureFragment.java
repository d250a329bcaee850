/*
 * Drives one news feed tab: it reads the tab's arguments, loads recommended topics into talkModels
 * from a cache or through NewsHomeCommendController, and then asks CRController for ads that wrap
 * the list adapter. Loading goes from loadCommunityHomeIfNeeded to loadCommunityHome and
 * handleCommunityModel, or to loadNewsData. Results come back through loadCallBack or the
 * onEventMainThread handlers into onLoadResult and finishLoad, which can then call refreshAd.
 * isLoading, loadingFlag, userVisible, crRequestConfig and adRequestAdapter are shared by all of
 * these paths. readArguments must run before initData, and listView and layoutInflater must be set
 * before the header and footer methods.
 */
package com.quavolix.news.ui.news_home;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ListView;

import com.quavolix.android.react.ReactLinksManager;
import com.quavolix.android.react.data.ReactLinksData;
import com.quavolix.android.react.ui.QuavolixReactView;
import com.quavolix.android.react.view.ReactView;
import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.adapter.FeedsAdapter;
import com.quavolix.crsdk.listener.OnCRClickListener;
import com.quavolix.crsdk.model.CRBaseReqInfo;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.CR_ID;
import com.quavolix.news.R;
import com.quavolix.news.ui.news_home.constant.NewsDataSaveHelper;
import com.quavolix.news.ui.news_home.controler.HomeRecommendCacheController;
import com.quavolix.news.ui.news_home.controler.NewsHomeBaseController;
import com.quavolix.news.ui.news_home.controler.NewsHomeCommendController;
import com.quavolix.news.ui.news_home.controler.NewsHomeDoorController;
import com.quavolix.news.ui.news_home.event.NewsHomeGetCommunityCacheEvent;
import com.quavolix.news.ui.news_home.event.NewsHomeLoadCommunityHomeEvent;
import com.quavolix.news.ui.news_home.event.NewsHomeLoadRecommendTopicEvent;
import com.quavolix.news.ui.news_home.event.NewsHomePageRefreshCountEvent;
import com.quavolix.news.ui.news_home.event.NewsHomeSucessEvent;
import com.quavolix.news.ui.news_home.model.HomeCommunityHeaderModel;
import com.quavolix.news.ui.news_home.model.RecommendTopicResponeModel;
import com.quavolix.news.ui.news_home.model.TalkModel;
import com.quavolix.news.ui.news_home.web_video.NewsWebVideoControllerHelper;
import com.quavolix.news.ui.news_home.web_video.WebVideoAutoPlayHelper;
import com.oblatia.framework.entry.QuavolixFramework;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.widgets.ListFooterUtil;
import com.oblatia.period.base.activity.PeriodBaseFragment;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.NetWorkStatusUtils;
import com.oblatia.sdk.core.StringUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Abstract base for a feed tab; subclasses provide the views, the click listener for ads and the
 * hooks called when data or headers arrive.
 */
public abstract class NewsHomePureFragment extends PeriodBaseFragment  {

    protected static final String TAG = "NewsHomeFragment";
    /**
     * Used both as the argument key for the parent tab and as the default tabKey when that
     * argument is absent.
     */
    public static final String PARENT_TAG_KEY = "BUNDLE_PARENT_TAG_KEY";

    /**
     * PREV is the direction passed to loadRecommend when refreshing; NEXT is passed to
     * loadMoreRecommend when paging.
     */
    public static final String PREV = "prev";
    public static final String NEXT = "next";
    /**
     * 数据每次初始化的时候变化
     */
    protected String instanceKey;
    /**
     * 展现方式
     */
    protected int showStyle;
    /**
     * 图片大小
     */
    protected int homeImageType;
    /**
     * feedback
     */
    protected int feedbackButton;
    /**
     * 头部头像的显示样式
     */
    protected int homeIconViewType;
    /**
     * 是否第一次请求
     */
    protected int firstRequest;
    /**
     * Created in initFooter and null before it; refreshAd reads its player name, so ads need
     * initFooter to have run first.
     */
    private VideoAutoPlayHelper videoAutoPlayHelper;
    private WebVideoAutoPlayHelper webVideoAutoPlayHelper;
    protected LoadingView loadingView;
    protected ListView listView;
    protected BaseAdapter adapter;
    /**
     * Adapter returned by CRController that wraps the list with ads; getCurrentAdapter prefers it
     * over adapter once it is set.
     */
    protected BaseAdapter adRequestAdapter;
    protected View footerView;
    protected LayoutInflater layoutInflater;

    protected HorizontalScrollView horizontalScrollView;
    protected QuavolixReactView reactView;

    protected int classifyId;//频道id
    protected int position;
    protected String classifyName;
    protected int currentSelectedPage;

    protected boolean isFromNotify;
    /**
     * Refresh round read from the arguments; refreshAd increments it after each ad request and
     * posts the new value in NewsHomePageRefreshCountEvent.
     */
    protected int round;
    /**
     * 判断是不是存在界面上
     */
    protected boolean userVisible;
    protected boolean isLoading;
    /**
     * Built by refreshAd and reused by appendAd; while it is null, appendAd falls back to a full
     * refreshAd.
     */
    protected CRRequestConfig crRequestConfig;
    protected String refreshTag;
    protected boolean hasDataShown=false;
    protected boolean adRequested=false;
    protected String tabKey = PARENT_TAG_KEY;
    /**
     * Player name that is unique to this instance through its class name and hashCode; it is
     * shared by VideoAutoPlayHelper and the ad config, so both refer to the same auto-play player.
     */
    private final String autoPlayPlayerName = "auto-play-player-" + this.getClass().getSimpleName() + "-" + this.hashCode();
    /*服务端是否有数据更新的标志  true 请求后台数据  false请求缓存数据*/
    protected boolean loadingFlag=true;

    protected List<TalkModel> talkModels = new ArrayList<TalkModel>();

    protected Handler handler = new Handler();
    /**
     * Sends controller results down the same onLoadResult path that NewsHomeLoadCommunityHomeEvent
     * uses.
     */
    NewsHomeBaseController.NewsLoadCallBack loadCallBack=new NewsHomeBaseController.NewsLoadCallBack() {
        @Override
        public void onLoaded(NewsHomeLoadCommunityHomeEvent event) {
            onCommunityHomeLoaded(event);
        }
    };
    /**
     * Holds the time of the first home ad request, since it is set only while it is still 0;
     * refreshAd skips home ad requests made less than 1000 ms after that time.
     */
    private AtomicLong lastAdRefreshTime = new AtomicLong(0);

    abstract protected void onCommunityHeader(HomeCommunityHeaderModel header);

    abstract protected void onRefreshData(String s, boolean handleListData);

    abstract protected void onFragmentReady();

    abstract public void notifyDataChanged();

    //net 请求完成
    abstract protected void onLoadFinished();

    public abstract OnCRClickListener createClickListener();



    /**
     * getArguments must return a Bundle. Missing keys give 0, false or null, and tabKey keeps
     * PARENT_TAG_KEY unless the key is present. Call this before initData, because initSaveData
     * and resetFirstRequest depend on classifyId and tabKey.
     */
    protected void readArguments() {
        Bundle arguments = getArguments();
        classifyId = arguments.getInt("classifyId");
        classifyName = arguments.getString("classifyName");
        position = arguments.getInt("position");
        currentSelectedPage = arguments.getInt("currentSelectedPage");
        loadingFlag = arguments.getBoolean("isLoadingNetWokeData");
        round = arguments.getInt("round");
        isFromNotify = arguments.getBoolean("isFromNotify");
        if (arguments.containsKey(PARENT_TAG_KEY)) {
            tabKey = arguments.getString(PARENT_TAG_KEY);
        }
    }

    /**
     * 获取存储信息
     */
    public void initSaveData() {
        // Random suffix plus timestamp make the key differ on each call; onLoadResult builds a new
        // one each time fresh data arrives.
        instanceKey = this.getClass().getSimpleName() + "_" + System.currentTimeMillis() + "_" + Math.random();
        showStyle = NewsDataSaveHelper.getInstance(getActivity().getApplicationContext()).getShowStyle();
        homeImageType = NewsHomeDoorController.getInstance().getHomeImageType(getActivity());
        feedbackButton = NewsDataSaveHelper.getInstance(getActivity()).getFeedbackButton();
        homeIconViewType = NewsHomeDoorController.getInstance().getHomeIconViewType(getActivity().getApplicationContext());
        // The first-request flag is read per tab key, so different parent tabs keep separate
        // flags.
        firstRequest = NewsDataSaveHelper.getInstance(getActivity().getApplicationContext()).getFirstRequest(getTabKey());
        // Only classify 6 records a click action of 1.
        if (classifyId == 6) {
            NewsDataSaveHelper.getInstance(QuavolixFramework.getContext())
                    .saveClickAction(1);
        }
    }

    /**
     * 初始化数据
     */
    protected void initData() {
        long currentTimeMillis = System.currentTimeMillis();
        LogUtils.d("usop init Time", "time:" + currentTimeMillis);
        initSaveData();
        LogUtils.d("usop init Time", "time1:" + (System.currentTimeMillis() - currentTimeMillis));
        // A first-request value of 1 is cleared once it has been read, so the next initialisation
        // no longer sees it.
        if(firstRequest == 1) {//有FirstRequest这个标识，那么就重置
            resetFirstRequest();
        }
    }

    private void resetFirstRequest(){
        NewsDataSaveHelper.getInstance(getActivity().getApplicationContext()).clearFirstRequest(classifyId);
    }

    /**
     * Only classify 6 gets this header. It also sets horizontalScrollView, and onPressBack returns
     * early while that field is null.
     */
    protected void addCommunityHeader(){
        if (classifyId == 6) {
            View headerView = layoutInflater.inflate(R.layout.layout_news_home_community_tab_header, null);
            horizontalScrollView = (HorizontalScrollView) headerView.findViewById(R.id.horizontalScrollView);
            listView.addHeaderView(headerView);
        }

    }
    /**
     * Only classify 22 gets this header. A source of "0" disables the card, while a null source is
     * still passed to setSource. The reactView null check stops the header from being added twice
     * when this is called again.
     */
    protected void addReactHeader(){
        if ( classifyId == 22) {
            ReactLinksData carBean = ReactLinksManager.getInstance().findLinkFallback("/mp/card");
            String url =  carBean == null ? null : carBean.getSource();
            if (StringUtils.isEqual("0", url)) return;
            if (reactView == null) {
                View headerView = View.inflate(getContext(), R.layout.layout_period_home_rn, null);
                reactView = (QuavolixReactView) headerView.findViewById(R.id.home_classify_reactview);
                reactView.setLocalAssets("card.android.bundle");
                reactView.setSource(url);
                reactView.setModule("Card");
                reactView.setShowLoadingView(false);
                reactView.setOnRenderListener(new ReactView.OnRenderListener(){

                    @Override
                    public void onRenderStart(ReactView reactView) {

                    }

                    @Override
                    public void onRenderFinish(ReactView reactView) {

                    }
                } );
                reactView.setupReactView();
                listView.addHeaderView(headerView);
            }

        }
    }

    /**
     *  设置头部的显隐
     */
    public void onPressBack(boolean show) {
        // show=true hands off to the onCommunityHeaderHide hook, which does nothing by default;
        // show=false hides the scroll view only if it is not already GONE.
        if(classifyId == 6) {
            if(horizontalScrollView == null) {
                return;
            }
            LogUtils.d(TAG,"pressBack "+show);
            if (show) {
                onCommunityHeaderHide();
            } else {
                if(horizontalScrollView.getVisibility()!= View.GONE){

                    horizontalScrollView.setVisibility(View.GONE);
                }
            }
        }
    }
    /**
     *  设置社区header
     */
    protected void onCommunityHeaderHide() {
    }

    /**
     * The loading footer is added before the empty spacer, so the spacer stays the last footer;
     * both auto-play helpers are bound to this listView and freed in onDestroy.
     */
    protected void initFooter() {
        footerView = ListFooterUtil.getInstance().getListViewFooter(layoutInflater);
        listView.addFooterView(footerView);

        View space = layoutInflater.inflate(R.layout.layout_home_empty_space, null);
        space.setVisibility(View.VISIBLE);
        listView.addFooterView(space);

        ListFooterUtil.getInstance().resetListViewFooter(footerView);

        videoAutoPlayHelper = new VideoAutoPlayHelper(autoPlayPlayerName, listView);
        videoAutoPlayHelper.registerPlayerListeners();
        webVideoAutoPlayHelper = new WebVideoAutoPlayHelper(listView);
        webVideoAutoPlayHelper.registerPlayerListeners();
    }


    /**
     * Runs only when the tab is visible and has no topics yet; classify 0 never loads here. A
     * first request or classify 1 or 32 loads at once; other tabs wait 500 ms on handler, and
     * onDestroy cancels that wait.
     */
    protected void loadCommunityHomeIfNeeded() {
        if(userVisible && talkModels.size() <= 0) {
            if (classifyId == 0) {
                return;
            }
            if (firstRequest == 1
                    || classifyId == 1
                    || classifyId == 32) {
                LogUtils.d(TAG,"loadCommunityHome: intLogic");
                loadCommunityHome();
            } else {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadCommunityHome();
                    }
                }, 500);
            }
        }
    }

    /**
     * isLoading is set first so other paths see a load in progress. A cached model is handled at
     * once; otherwise the controller request is started and isLoading stays true until a later
     * handler clears it.
     */
    protected void loadCommunityHome() {
        isLoading = true;
        RecommendTopicResponeModel recommendTopicResponseModel = NewsHomeCommendController.getHttpHelper2()
                .getCachedRecommend(getActivity(), classifyId);
        if (recommendTopicResponseModel != null) {

            LogUtils.d(TAG, "loadCommunityHome: loadHomeTabData:handleCommunityCache");
            handleCommunityModel(recommendTopicResponseModel);
        } else {

            NewsHomeCommendController.getHttpHelper2().requestCommunityHome(getActivity(), getTabKey(), classifyId);
        }
    }

    /**
     * Returns false when the model is null or its list is empty; in both cases the cached request
     * time for this classify is reset. Header cards are passed on even when the list is empty.
     * Example: a cache hit with items and loadingFlag=false ends here with hasDataShown=true. The
     * same hit with loadingFlag=true reloads from the network unless canShowSection allows the
     * cached section.
     */
    protected boolean handleCommunityModel(RecommendTopicResponeModel recommendTopicResponseModel) {
        boolean isOk = true;
        if (recommendTopicResponseModel == null) {
            HomeRecommendCacheController.getInstance().resetRequestTime(getActivity().getApplicationContext(), classifyId);
            isOk = false;
        } else {
            if (recommendTopicResponseModel.cards != null) {
                onCommunityHeader(recommendTopicResponseModel.cards);
            }
            if (recommendTopicResponseModel != null && recommendTopicResponseModel.list != null && recommendTopicResponseModel.list.size() > 0) {
                talkModels.clear();
                talkModels.addAll(recommendTopicResponseModel.list);
                notifyDataChanged();
                hideLoading();
            } else {
                HomeRecommendCacheController.getInstance().resetRequestTime(getActivity().getApplicationContext(), classifyId);
                isOk = false;
            }
        }
        if (!loadingFlag && isOk) {
            isLoading = false;
            if (talkModels != null && talkModels.size() > 0) {
                hasDataShown = true;
            }
        } else {
            // A failed or empty cache always falls back to a full reload that clears the classify
            // and shows loading.
            if (!isOk) {
                LogUtils.d(TAG, "pressTabRefrsh loadRecommend no cache");
                loadNewsData(refreshTag, true, true);
            } else {
                if (loadingFlag) {
                    if (!NewsHomeCommendController.getHttpHelper2().canShowSection((Context) getActivity(), classifyId)) {
                        LogUtils.d(TAG, "pressTabRefrsh loadRecommend isLoadingNetWokeData");
                        loadNewsData(refreshTag, true, true);
                    } else {
                        isLoading = false;
                    }
                }
                if (talkModels != null && talkModels.size() > 0) {
                    isFromNotify = false;
                }
            }
        }
        // Only the cache-only path asks for ads here; the network path does it later in
        // finishLoad.
        if (!loadingFlag && isOk && talkModels != null && talkModels.size() > 0 && userVisible) {
            //话题作为第一次请求
            refreshAdDelayed(false);
        }
        return isOk;
    }


    /**
     * Delays the ad request by 50 ms on handler; onDestroy removes pending runs.
     */
    protected void refreshAdDelayed(final boolean autoplay) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshAd(autoplay);
            }
        }, 50);
    }

    /**
     * 请求广告
     */
    protected void refreshAd(boolean auto) {
        if (auto || CRController.getInstance().isDisableAD())
            return;
        try {
            int lastRecordViewPosition;
            boolean isItem;
            if (!TextUtils.isEmpty(getTabKey()) && getTabKey().equalsIgnoreCase("NEWS_HOME_VIDEO_FEEDS_KEY_TAG")) {
                CRController.getInstance().addPageRefresh(CR_ID.TAB_VIDEO.value(), this.hashCode());
                if (talkModels == null || talkModels.size() == 0 || !NewsHomeCommendController.getHttpHelper2()
                        .canRequestVideoAd()) {
                    return;
                }
                adRequested = true;
                lastRecordViewPosition = NewsHomeCommendController.getHttpHelper2().getLastRecordPosition(talkModels);
                // A last-record position above 0 means the list holds a record marker item, which
                // is not counted as a topic below.
                isItem= lastRecordViewPosition > 0;
                crRequestConfig = new CRRequestConfig(CRBaseReqInfo.newBuilder().withCr_id(CR_ID.TAB_VIDEO).withAd_pos(CR_ID.TAB_VIDEO_ITEM).withLocalKucunKey(this.hashCode()).withOnCRClickListener(createClickListener()).build());
            } else {
                if (System.currentTimeMillis() - lastAdRefreshTime.get() < 1000) {
                    return;
                }
                CRController.getInstance().addPageRefresh(CR_ID.HOME.value(), hashCode());
                if (talkModels == null || talkModels.size() == 0) {
                    return;
                }
                adRequested = true;
                lastRecordViewPosition = NewsHomeCommendController.getHttpHelper2().getLastRecordPosition(talkModels);
                isItem= lastRecordViewPosition > 0;

                crRequestConfig = new CRRequestConfig(CRBaseReqInfo.newBuilder().withCr_id(CR_ID.HOME).withAd_pos(CR_ID.HOME).withLocalKucunKey(this.hashCode()).withOnCRClickListener(createClickListener()).build());
                if (lastAdRefreshTime.get() == 0) {
                    lastAdRefreshTime.set(System.currentTimeMillis());
                }
            }
            crRequestConfig.setAutoVideoPlayerName(getVideoAutoPlayHelper().getPlayerName());
            crRequestConfig.bindFragment(NewsHomePureFragment.this);
            crRequestConfig.setLayoutInflater(getActivity(), ViewFactory.from(getActivity()).getLayoutInflater());
            crRequestConfig.setHomeAdStyle(showStyle, homeImageType == 2, feedbackButton != 0);
            crRequestConfig.setNewsTabInfo(classifyId, position, classifyId == 4);
            crRequestConfig.setIsShowIcon(false);
            crRequestConfig.setListAndAdapter(listView, adapter);
            // Example: 15 topics with a last-record position of 8 gives 14; with position 0 it
            // stays 15.
            crRequestConfig.setLong_tail_topic(talkModels.size() - (isItem ? 1 : 0));
            crRequestConfig.setRound(round);
            crRequestConfig.setLastRecordViewPosition(lastRecordViewPosition);
            crRequestConfig.setEnableVideoAD();
            crRequestConfig.setEnableHomeAD();
            // From here on getCurrentAdapter returns the ad-wrapped adapter instead of the plain
            // one.
            adRequestAdapter = CRController.getInstance().requestQuavolixAD(crRequestConfig,null).getBaseAdapter();
            round++;
            EventBus.getDefault().post(new NewsHomePageRefreshCountEvent(classifyId, round));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 追加广告
     */
    protected void appendAd(int itemPosition, String sortKey) {
        if (crRequestConfig == null) {
            refreshAd(false);
        } else {
            try {
                if (!TextUtils.isEmpty(getTabKey()) && getTabKey().equalsIgnoreCase("NEWS_HOME_VIDEO_FEEDS_KEY_TAG")) {
                    if(CRController.getInstance().getCRCacheManager().getADConfig().getVideo_long_tail_begin()>itemPosition) {
                        return;
                    }
                    crRequestConfig.setAppendAD(true, sortKey);
                    crRequestConfig.setVideo_long_tail(0);
                    crRequestConfig.setRound(0);
                } else {
                    if(CRController.getInstance().getCRCacheManager().getADConfig().getLong_tail_begin()>itemPosition){
                        return;
                    }
                    crRequestConfig.setAppendAD(true, sortKey);
                    crRequestConfig.setLong_tail_topic(0);
                    crRequestConfig.setRound(0);
                }
                adRequestAdapter = CRController.getInstance().requestQuavolixAD(crRequestConfig,null).getBaseAdapter();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 特色推荐
     */
    protected void loadNewsData(final String refreshTag, final boolean clearClassify, final boolean showLoading) {
        try {
            NewsWebVideoControllerHelper.getInstance().releaseVideoView();
            isLoading = true;
            if (talkModels.size() == 0 && showLoading) {
                loadingView.setStatus(LoadingView.STATUS_LOADING);
                showLoadingStatus();
            } else {
                hideLoading();
            }
            if (getActivity() == null) {
                onLoadFinished();
            } else {
                NewsHomeCommendController.getHttpHelper2().loadRecommend(getActivity(), getTabKey(), getFeedsType(), PREV, refreshTag, talkModels, classifyId, userVisible, isFromNotify, clearClassify, loadCallBack);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 社区页首页 数据加载完毕后  更新页面数据并展示
     * @param event
     */
    protected void onCommunityHomeLoaded(NewsHomeLoadCommunityHomeEvent event){
        onLoadResult(event.model, event.talkModels, event.refreshAction, event.clearClassify, event.handleNetInfo);
    }

    /**
     * Handles the result only when both classifyId and tabKey match; events with a null tabKey are
     * ignored.
     */
    public void onEventMainThread(NewsHomeLoadCommunityHomeEvent event) {
        if (event.classifyId == classifyId && event.tabKey != null && event.tabKey.equals(getTabKey())) {
            onLoadResult(event.model, event.talkModels, event.refreshAction, event.clearClassify, event.handleNetInfo);
        }
    }

    /**
     * The list is replaced only when modelList has items, so an empty result keeps the old topics.
     * The tip text comes from the controller, a network message or a load-failed message, and an
     * empty tip becomes a default message. clearClassify is passed on to finishLoad as its
     * loadMore flag.
     */
    protected void onLoadResult(RecommendTopicResponeModel model, List<TalkModel> modelList, int refreshAction, boolean clearClassify, boolean handleNetInfo) {
        LogUtils.d(TAG,"deleteSeparatorBar handleNetInfo:"+handleNetInfo);

        if(modelList != null && modelList.size() > 0){
            talkModels.clear();
            talkModels.addAll(modelList);
        }
        isFromNotify = false;
        String content = "";
        if (model != null && model.list != null && model.list.size() > 0) {

            // New data gets a new instance key, as in initSaveData.
            instanceKey = this.getClass().getSimpleName() + "_" + System.currentTimeMillis() + "_" + Math.random();
            if (talkModels.size() > 0) {
                content = NewsHomeCommendController.getHttpHelper2().getRefreshTip(refreshAction, "");
            }

            onRefreshData(StringUtils.isNull(content) ? "暂无更新内容～" : content, talkModels.size() > 0);
            notifyDataChanged();
            // Classify 1 always passes true for visibility; other tabs pass the real userVisible.
            HomeRecommendCacheController.getInstance().cacheVisibleWebItems(listView, classifyId!=1?userVisible:true, talkModels, classifyName, getCurrentAdapter(), classifyId);
        } else {
            if (talkModels.size() > 0) {
                if (model != null && model.isSuccess()) {
                    content = NewsHomeCommendController.getHttpHelper2().getRefreshTip(0, "");
                } else {
                    if (!NetWorkStatusUtils.isNetworkAvailable(getActivity().getApplicationContext())) {
                        content = getResources().getString(R.string.not_network);
                    } else {
                        content = NewsHomeCommendController.getHttpHelper2().getRefreshTip(0, "哎哟，推荐获取失败，你再刷新试试！！");
                    }
                }
            }
            onRefreshData(StringUtils.isNull(content) ? "暂无更新内容～" : content, talkModels.size() > 0);
            if (getCurrentAdapter() != null) {
                getCurrentAdapter().notifyDataSetChanged();
            }

        }
        finishLoad(clearClassify);
    }

    protected BaseAdapter getCurrentAdapter() {
        return adRequestAdapter != null ? adRequestAdapter : adapter;
    }

    /**
     * 完成
     */
    private void finishLoad(boolean loadMore) {
        if (talkModels != null && talkModels.size() > 0 && loadMore) {
            hasDataShown = true;
            if (userVisible) {
                refreshAdDelayed(false);
            }
        }
        onLoadFinished();
        isLoading = false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            userVisible = true;
        } else {
            userVisible = false;
        }
        if(!isVisibleToUser){
            NewsWebVideoControllerHelper.getInstance().releaseVideoView();
            NewsWebVideoControllerHelper.getInstance().setTabPosition(-1);
        }
    }
    /**
     * The transparent background set here undoes the white background that showLoadingStatus sets
     * while loading.
     */
    public void hideLoading() {
        if (loadingView != null) {
            loadingView.hide();
        }
        if (listView != null) {
            SkinManager skinManager = SkinManager.getInstance();
            skinManager.setBackground(listView,R.color.trans_color);
        }
    }

    protected void showLoadingStatus() {
        if (listView != null) {
            SkinManager skinManager = SkinManager.getInstance();
            skinManager.setBackground(listView,R.color.white_an);
        }
    }

    /*************** 事件***********************/


    /**
     * 社区缓存读取结果
     * @param event
     */
    public void onEventMainThread(NewsHomeGetCommunityCacheEvent event) {
        // Matches on classifyId and tabKey, then feeds the cached model into the same logic used
        // for a synchronous cache hit.
        if (event.classifyId == classifyId && event.tabKey != null && event.tabKey.equals(getTabKey())) {
            handleCommunityModel(event.model);
        }
    }

    /**
     * 第一次请求通知
     * @param event
     */
    public void onEventMainThread(NewsHomeSucessEvent event) {
        // After this, a cache hit in handleCommunityModel no longer triggers a network reload for
        // this tab.
        if (event.classifyId == classifyId && event.tabKey != null && event.tabKey.equals(getTabKey())) {
            loadingFlag = false;
        }

    }
    /**
     * 加载话题推荐结果
     *
     * @param event
     */
    public void onEventMainThread(NewsHomeLoadRecommendTopicEvent event) {
        // Matches on classifyId only, not on tabKey. The footer is set to COMPLETE before the new
        // items are merged.
        if (event.classifyId == classifyId) {
            isLoading = false;
            ListFooterUtil.getInstance().updateListViewFooter(footerView, ListFooterUtil.ListViewFooterState.COMPLETE, "");
            onRecommendTopicLoaded(event);
        }
    }

    /**
     * 获取话题数据回调
     *
     * @param event
     */
    protected void onRecommendTopicLoaded(NewsHomeLoadRecommendTopicEvent event) {
        boolean hasData = false;
        int adCount = 0;
        int fixCount = 0;
        int startPosition = 0;
        int listCount = 0;
        RecommendTopicResponeModel responseModel = event.model;
        if (responseModel != null && responseModel.list != null) {
            hasData = true;
        }
        if (hasData) {
            int startPos = NewsHomeCommendController.getHttpHelper2().getLastRecordPosition(talkModels);
            adCount = startPos > 0 ? 1 : 0;
            boolean needAppend = startPos > 0 && startPos < 20;
            if (adRequestAdapter != null) {
                if (adRequestAdapter instanceof FeedsAdapter) {
                    FeedsAdapter adapter = (FeedsAdapter) adRequestAdapter;
                    // getFixADCount takes 21 when a record item sits within the first 20
                    // positions, and 20 otherwise.
                    int fixCount2 = adapter.getFixADCount((needAppend ? 1 : 0) + 20);
                    fixCount += fixCount2;
                }
            }
            if (responseModel.list.size() > 0) {

                startPosition = talkModels.size() - adCount + fixCount;
                listCount = responseModel.list.size();
                if (adRequestAdapter != null) {
                    startPosition = adRequestAdapter.getCount() - adCount;
                }
            }
        }
        if (responseModel != null && responseModel.list != null && responseModel.list.size() > 0) {
            talkModels.addAll(responseModel.list);
            notifyDataChanged();
        }
        if (hasData) {
            if (responseModel.list.size() > 0) {
                if (startPosition < 500 && listCount > 0) {
                    appendAd(startPosition + listCount, startPosition + "_" + fixCount + "_" + listCount);
                }
            }
        }
    }

    /**
     * Pages with the start and end ids of the current list. When both are null, or the list is
     * empty, only the footer is set to COMPLETE and nothing is requested.
     */
    protected void loadMoreRecommend() {
        String start = "";
        String end = "";
        if (talkModels != null && talkModels.size() > 0) {
            start = NewsHomeCommendController.getHttpHelper2().getStartId(talkModels);
            end = NewsHomeCommendController.getHttpHelper2().getEndId(talkModels);
            if (StringUtils.isNull(start) && StringUtils.isNull(end)) {
                ListFooterUtil.getInstance().updateListViewFooter(footerView, ListFooterUtil.ListViewFooterState.COMPLETE, "");
            } else {
                HomeRecommendCacheController.getInstance().reportSyjzgdEvent(classifyId, classifyName);
                isLoading = true;
                NewsHomeCommendController.getHttpHelper2().loadMoreRecommend(getActivity(), getFeedsType(), start, end, NEXT, classifyId, refreshTag);
            }
        } else {
            ListFooterUtil.getInstance().updateListViewFooter(footerView, ListFooterUtil.ListViewFooterState.COMPLETE, "");
        }
    }

    public String getRefreshTag() {
        return refreshTag;
    }

    @Override
    public void onDestroy() {
        // Pending delayed loads and ad refreshes are removed before the helpers are freed, so none
        // of them runs on a destroyed fragment.
        handler.removeCallbacksAndMessages(null);
        releaseResource();
        if (videoAutoPlayHelper != null) {
            videoAutoPlayHelper.release();
        }
        if (webVideoAutoPlayHelper != null) {
            webVideoAutoPlayHelper.release();
        }
        super.onDestroy();
    }
    private void releaseResource(){
        LogUtils.d(TAG,TAG+" call releaseResource(),classifyName :"+classifyName);
        if(loadCallBack!=null){
            loadCallBack=null;
        }
        if(createClickListener()!=null){
        }
    }
    /**
     * Returns 1 for the video feed tab key and 0 for any other key, including null; the value is
     * passed to the controller as the feed type.
     */
    public int getFeedsType() {
        return tabKey != null && tabKey.equals("NEWS_HOME_VIDEO_FEEDS_KEY_TAG") ? 1 : 0;
    }
    public String getTabKey() {
        return tabKey;
    }

    @Override
    public void onPause() {
        // Stops the playing web video whenever the fragment pauses.
        NewsWebVideoControllerHelper.getInstance().releaseVideoView();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public VideoAutoPlayHelper getVideoAutoPlayHelper() {
        return videoAutoPlayHelper;
    }

}
