/*
 * Drives the community feed screen by loading posts from the network or a local cache and pushing
 * them into the view. loadFeed does a full reload, loadFeedFromCache shows cached data first and
 * then does a pull refresh, and loadMoreFeed either refreshes from the top (PREV) or appends a
 * page (NEXT). All three run their work through ThreadUtil under one taskKey, and each hands the
 * value from onExcute to onFinish. The presenter shares the activities list and the exposedHashes
 * set across these paths, and it writes the cache in the background. Exposure reporting sends BI
 * events and deduplicates them with exposedHashes until a full load succeeds.
 */
package com.velmefen.seeyou.ui.activity.community.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.community.controller.CommunityExtraGetter;
import com.velmefen.seeyou.ui.activity.community.controller.CommunityModuleDoorController;
import com.velmefen.seeyou.ui.activity.community.controller.CommunityOperateDispatcher;
import com.velmefen.seeyou.ui.activity.community.manager.CommunityHttpManager;
import com.velmefen.seeyou.ui.activity.community.model.CommunityFeedModel;
import com.velmefen.seeyou.ui.activity.community.model.CommunityFeedWrapModel;
import com.velmefen.seeyou.ui.activity.community.model.HomeEntranceModel;
import com.velmefen.seeyou.ui.activity.community.model.HotTopicItemModel;
import com.velmefen.seeyou.ui.activity.community.model.TrendingSubject;
import com.velmefen.seeyou.ui.activity.community.ui.CommunityFeedFragment.Direction;
import com.velmefen.seeyou.ui.activity.community.ui.ICommunityFeedView;
import com.velmefen.seeyou.ui.activity.community.util.HttpResultUtils;
import com.velmefen.seeyou.ui.activity.community.util.ListUtils;
import com.quavolix.cache.AbstractQuavolixCache;
import com.oblatia.app.common.callback.CommomCallBack;
import com.oblatia.framework.entry.QuavolixFramework;
import com.oblatia.framework.http.LingganDataWrapper;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.statistics.GaController;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.period.base.controller.FeedsReadHistoryController;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.common.taskold.ThreadUtil;
import com.oblatia.sdk.core.NetWorkStatusUtils;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.wrapper.cache.QuavolixCacheLoader;
import com.oblatia.sdk.wrapper.task.HttpRunnable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CommunityFeedPresenter implements IPresenter {

    private static final String TAG = "CommunityFeedPresenter";

    /**
     * One cache key is used by readFeedCache, saveFeedCache and clearFeedCache, so all three work
     * on the same entry, which is stored under "data".
     */
    private static final String FEED_CACHE_KEY = "CommunityFeedFragment";

    /**
     * Set to null by detach. After that, loadMoreFeed returns early, but the other entry points
     * still dereference it.
     */
    private ICommunityFeedView view;
    private final CommunityHttpManager httpManager;

    /**
     * Built once in the constructor from the view's simple class name and hashCode. Every
     * background task of this presenter is queued under this key.
     */
    private final String taskKey;
    /**
     * Replaced on each successful loadFeed or PREV refresh, and passed unchanged to the view on
     * NEXT pages.
     */
    private final List<CommunityFeedModel> activities = new ArrayList<>();
    /**
     * Holds the hashCodes of feed models whose exposure has already been reported. It is cleared
     * only when loadFeed gets a successful response.
     */
    private final HashSet<Integer> exposedHashes = new HashSet<>();

    /**
     * Each value is sent as the "action" field of a /bi_information event: EXPOSURE for normal
     * items and MOCK_EXPOSURE for the type-2, attr_type-1 card itself.
     */
    private enum Action {
        EXPOSURE(1), MOCK_EXPOSURE(3);

        private final int value;

        Action(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * The view must be non-null here, because taskKey reads its class and hashCode.
     */
    public CommunityFeedPresenter(ICommunityFeedView view) {
        this.view = view;
        httpManager = new CommunityHttpManager(QuavolixFramework.getContext());
        taskKey = this.view.getClass().getSimpleName() + this.view.hashCode();
    }

    /**
     * 注册额外的回调
     */
    public void registerExtraCallback() {
        // The payload is expected to be an Object[] of length 2 holding {int count, boolean flag}.
        // Any other length is ignored, and a failed cast is caught and printed.
        CommunityExtraGetter.getInstance().requestUnreadMsgCount(new CommomCallBack() {
            @Override
            public void onResult(Object obj) {
                try {
                    Object[] os = (Object[]) obj;
                    if (os != null && os.length == 2) {
                        int intValue = (int) os[0];
                        boolean booleanValue = (boolean) os[1];
                        view.showMsgPromotion(booleanValue, intValue);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 加载feed流
     *
     * @param needInitAds 是否需要初始分页广告
     */
    public void loadFeed(final boolean needInitAds) {
        // A full reload with no cursor. When the data view is not visible yet, a loading spinner
        // is shown; otherwise the list scrolls to the top and shows the pull-refresh state.
        CommunityOperateDispatcher.getInstance().hideHomeRedPoint();
        if (!view.isDataViewVisible()) {
            view.showLoading();
        } else {
            view.backToTop();
            view.setRefreshing();
        }
        ThreadUtil.addTaskWithAutoCancelBeforeGroup(view.getActivityInstance(), taskKey, "", new ThreadUtil.ITasker() {
            @Override
            public Object onExcute() {
                final CommunityFeedResultModel result = new CommunityFeedResultModel();
                CommunityFeedWrapModel data = null;

                // Sends an empty direction and an empty date with loadAll true, so the first page
                // is requested with no boundary cursor.
                final HttpResult<LingganDataWrapper<CommunityFeedWrapModel>> response = httpManager.getCommunityFeed(new HttpHelper(), "", "", true);
                // refreshed becomes true only when the response succeeds with data. Read history
                // is recorded here, off the UI callback, for every doc returned.
                if (HttpResultUtils.isSuccessWithData(response)) {
                    result.refreshed = true;
                    data = response.getResult().data;
                    if (data.docs != null) {
                        recordReadHistory(data.docs);
                    }
                }

                result.wrapModel = data;
                return result;
            }

            @Override
            public void onFinish(Object object) {
                view.hideLoading();
                view.showFooterHide();
                final CommunityFeedResultModel result = (CommunityFeedResultModel) object;
                final CommunityFeedWrapModel wrapModel = result.wrapModel;
                //请求成功，清空曝光记录
                if (result.refreshed) {
                    // A fresh first page arrives, so exposure reporting starts again and items
                    // seen before can be reported again.
                    exposedHashes.clear();
                }
                view.setSearchHint(null == wrapModel ? "" : wrapModel.search_keyword_conf);
                // wrapModel is null whenever the request failed. showEmptyState then picks between
                // no-data, no-network and a toast.
                if (wrapModel == null) {
                    showEmptyState();
                } else {
                    view.setBanner(wrapModel.top_ad_cfg);
                    view.setRefreshViewVisibility(View.VISIBLE);
                    view.setHomeEntrances(wrapModel.entrances);

                    final List<CommunityFeedModel> docs = new ArrayList<>();//确保feed流为非空数组
                    // docs is always a non-null list, so onFeedDataLoaded and the cache save never
                    // receive null, even when the server omits docs.
                    final boolean hasData = (wrapModel.docs != null && wrapModel.docs.size() > 0);
                    if (hasData) {
                        docs.addAll(wrapModel.docs);
                    }
                    final Activity activity = view.getActivityInstance();
                    // Example: 12 returned docs give the update_topic_num_tips text formatted with
                    // 12. An empty result while offline shows network_broken instead.
                    if (hasData || NetWorkStatusUtils.isConnected(activity)) {
                        //网络正常，或者返回了数据，显示更新的帖子数
                        view.setRefreshComplete(getUpdateTopicTips(wrapModel.docs == null ? 0 : wrapModel.docs.size()));
                    } else {
                        //网络异常，没有数据
                        view.setRefreshComplete(activity.getString(R.string.network_broken));
                    }
                    activities.clear();
                    if (wrapModel.activities != null) {
                        activities.addAll(wrapModel.activities);
                    }
                    // The cached copy holds only entrances, the first 20 docs and the banner.
                    // Activities and trending subjects are not stored.
                    saveFeedCacheInBackground(wrapModel.entrances, docs, wrapModel.top_ad_cfg);//异步缓存数据
                    view.setCanLoadMore(true);
                    view.onFeedDataLoaded(docs, true, false, activities, wrapModel.trendingSubject, wrapModel);
                    // Ads are initialised only after the feed data has been handed to the view.
                    if (needInitAds) {
                        view.initCRAds();
                    }
                }
            }
        });
    }

    /**
     * 从缓存中读取feed流数据，读取到则先显示并延迟刷新，否则直接请求
     */
    public void loadFeedFromCache() {
        view.showLoading();
        ThreadUtil.addTaskWithAutoCancelBeforeGroup(view.getActivityInstance(), taskKey, "", new ThreadUtil.ITasker() {
            @Override
            public Object onExcute() {
                // Runs in the background. A cache hit is also recorded as read history, the same
                // as network results.
                CommunityFeedWrapModel data = readFeedCache();
                //缓存数据也加入到阅读记录中
                if (data != null && data.docs != null) {
                    recordReadHistory(data.docs);
                }
                return data;
            }

            @Override
            public void onFinish(Object object) {
                final CommunityFeedWrapModel data = (CommunityFeedWrapModel) object;
                // On a cache hit the cached posts are shown at once, and after 500 ms a PREV
                // refresh with initAds and loadAll true fetches newer posts. On a miss,
                // loadFeed(true) runs with the spinner already showing.
                if (data != null && data.docs != null) {
                    showFeedData(data);
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadMoreFeed(Direction.PREV, true, true);
                        }
                    }, 500L);
                } else {
                    loadFeed(true);
                }
            }
        });
    }

    /**
     * 显示Feed数据
     */
    private void showFeedData(CommunityFeedWrapModel data) {
        // Returns without hiding the loading state when there are no docs. loadFeedFromCache only
        // calls this with non-null docs.
        if (data == null || data.docs == null || data.docs.size() == 0) {
            return;
        }
        view.hideLoading();
        view.showFooterHide();
        view.setRefreshViewVisibility(View.VISIBLE);
        if (data.entrances != null) {
            view.setHomeEntrances(data.entrances);
        }
        view.setBanner(data.top_ad_cfg);
        // Activities and the trending subject are passed as null, because the cache does not store
        // them.
        view.onFeedDataLoaded(data.docs, true, false, null, null, data);
    }

    /**
     * 获取下拉刷新的完成提示语
     *
     * @param size 更新的帖子数
     */
    public String getUpdateTopicTips(int size) {
        Context context = QuavolixFramework.getContext();
        if (size == 0) {
            return context.getString(R.string.no_update_topic_tips);
        } else {
            return String.format(context.getResources().getString(R.string.update_topic_num_tips), size);
        }
    }

    /**
     * 热门话题 曝光统计
     */
    public void reportTrendingSubjectExposure(CommunityFeedModel feedModel, int position) {
        // Used for type-5 feed items. It sends one /bi_information event with action EXPOSURE,
        // entrance 2, floor taken from trendingSubject.position and redirect_url from bi_uri, and
        // also sends a click-agent event with a source label.
        TrendingSubject trendingSubject = feedModel.mTrendingSubject;
        if (trendingSubject != null) {
            List<HotTopicItemModel> topicList = trendingSubject.text_subject;
            StringBuilder sb = new StringBuilder();

            if (trendingSubject.image_subject != null) {
                sb.append(trendingSubject.image_subject.subject_id);
                sb.append(",");
            }
            if (topicList != null && topicList.size() > 0) {
                int topicSize = topicList.size() - 1;
                for (int i = 0; i < topicSize; i++) {
                    sb.append(topicList.get(i).subject_id);
                    if (i != topicSize - 1) {
                        sb.append(",");
                    }
                }
            }
            Map<String, Object> map = new HashMap();
            map.put("action", Action.EXPOSURE.getValue());
            map.put("floor", trendingSubject.position);
            map.put("redirect_url", trendingSubject.bi_uri);
            map.put("entrance", 2);
            GaController.getInstance(QuavolixFramework.getContext()).reportEvent("/bi_information", map);
            HashMap<String, String> syncMap = new HashMap<>();
            syncMap.put("来源", "她她圈首页");
            AnalysisClickAgent.onEvent(QuavolixFramework.getContext(), "ryhtkpcx", (Map) syncMap);
        }
    }

    /**
     * 文章曝光上报
     *
     * @param position  当前的位置
     */
    public void reportFeedExposure(CommunityFeedModel feedModel, int position) {
        // Deduplication uses hashCode, so a model reported once is skipped until exposedHashes is
        // cleared by a successful loadFeed.
        int feedHash = feedModel.hashCode();
        if (exposedHashes.contains(feedHash)) {
            return;
        }
        exposedHashes.add(feedHash);
        final boolean hasUrl = !StringUtils.isEmpty(feedModel.redirect_url);
        // A type-2 card with attr_type 1 and a URL reports itself as MOCK_EXPOSURE at its list
        // position. Each of its topic_items is then reported as EXPOSURE at that item's index
        // inside the card, which gives floors 1..n.
        if (hasUrl && feedModel.type == 2 && feedModel.attr_type == 1) {
            reportBiExposure(feedModel.redirect_url, position, Action.MOCK_EXPOSURE.getValue());
            if (feedModel.topic_items != null) {
                for (int index = 0; index < feedModel.topic_items.size(); index++) {
                    reportBiExposure(feedModel.topic_items.get(index).redirect_url, index, Action.EXPOSURE.getValue());
                }
            }
        } else if (feedModel.type == 5) {
            reportTrendingSubjectExposure(feedModel, position);
        } else if (hasUrl) {
            reportBiExposure(feedModel.redirect_url, position, Action.EXPOSURE.getValue());
        }
    }

    /**
     * floor is one-based: position 0 is sent as floor 1.
     */
    private void reportBiExposure(String url, int position, int action) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("action", action);
        map.put("floor", position + 1);
        map.put("redirect_url", url);
        map.put("entrance", 2);
        GaController.getInstance(QuavolixFramework.getContext()).reportEvent("/bi_information", map);
    }

    /**
     * An item with type -1 marks the page split bar. filterFeedList removes type -1 items, so a
     * split bar from an earlier refresh does not survive the next merge.
     */
    private CommunityFeedModel createPlaceholderModel() {
        final CommunityFeedModel model = new CommunityFeedModel();
        model.type = -1;
        return model;
    }

    /**
     * 获取列表边界的updated_date
     */
    private String getBoundaryUpdatedDate(List<CommunityFeedModel> list, Direction direction) {
        // PREV scans from the top for the first non-empty updated_date, and NEXT scans from the
        // bottom. Example: dates ["", "A", "B"] give "A" for PREV and "B" for NEXT. An empty list,
        // or one with no dates, gives "".
        String date = "";
        if (list == null || list.size() == 0) {
            return date;
        }
        if (direction == Direction.PREV) {
            for (final CommunityFeedModel item : list) {
                if (!StringUtils.isEmpty(item.updated_date)) {
                    return item.updated_date;
                }
            }
        } else if (direction == Direction.NEXT) {
            for (int i = list.size() - 1; i >= 0; i--) {
                final CommunityFeedModel item = list.get(i);
                if (!StringUtils.isEmpty(item.updated_date)) {
                    return item.updated_date;
                }
            }
        }
        return date;
    }

    /**
     * 记录阅读帖子
     */
    private void recordReadHistory(List<CommunityFeedModel> docs) {
        // Adds the whole list to the read history, and also each type-2 item's topic_items, so
        // posts nested in cards count as read.
        if (docs == null || docs.size() == 0) {
            return;
        }
        FeedsReadHistoryController.getInstance().addReadHistory(docs);
        for (final CommunityFeedModel feed : docs) {
            if (feed.type == 2 && feed.topic_items != null) {
                FeedsReadHistoryController.getInstance().addReadHistory(feed.topic_items);
            }
        }
    }

    /**
     * 根据网络状态显示空视图
     */
    private void showEmptyState() {
        // With nothing on screen, the empty view depends on connectivity. When data is already
        // shown, only a network failure triggers a toast, and a server-side failure stays silent.
        if (!view.isDataViewVisible()) {
            if (NetWorkStatusUtils.isConnected(view.getActivityInstance())) {//正常网络
                view.showNoData();
            } else {//网络不好
                view.showNoneNetwork();
            }
        } else {//有数据，获取失败，给个友好的提示
            if (!NetWorkStatusUtils.isConnected(view.getActivityInstance())) {
                Activity activity = view.getActivityInstance();
                ToastUtils.show(activity, activity.getString(R.string.network_broken));
            }
        }
    }

    /**
     * 加载更多Feed数据，包含ads或者其他分页数据
     *
     * @param initAds   是否初始化广告
     * @param loadAll   随请求一起发送的标识
     */
    public void loadMoreFeed(final Direction direction, final boolean initAds, final boolean loadAll) {
        // Loads relative to the current list: PREV fetches newer posts and merges them at the top,
        // NEXT fetches the next page below.
        if (this.view == null) {
            return;
        }
        // This is the view's own list. It is read in the background for the boundary date and
        // changed in place on a PREV success.
        final List<CommunityFeedModel> feeds = view.getFeedList();
        if (direction == Direction.NEXT) {
            view.showFooterLoading();
        } else if (direction == Direction.PREV) {
            CommunityOperateDispatcher.getInstance().hideHomeRedPoint();
            view.backToTop();//直接滚动到顶部
            view.setRefreshing();
        }
        // Offline requests are never sent. Both the refresh and the footer indicators are
        // completed so neither keeps spinning.
        if (!NetWorkStatusUtils.isConnected(view.getActivityInstance())) {
            Activity activity = view.getActivityInstance();
            view.setRefreshComplete(activity.getString(R.string.network_broken));
            view.showFooterComplete();
            return;
        }
        ThreadUtil.addTaskWithAutoCancelBeforeGroup(view.getActivityInstance(), taskKey, "", new ThreadUtil.ITasker() {
            @Override
            public Object onExcute() {
                String date = getBoundaryUpdatedDate(feeds, direction);
                // The direction value and the boundary updated_date act as the paging cursor.
                // loadAll is passed through unchanged.
                final HttpResult<LingganDataWrapper<CommunityFeedWrapModel>> response = httpManager.getCommunityFeed(new HttpHelper(), direction.value(), date, loadAll);
                // Only PREV results are added to the read history; NEXT pages are not.
                if (direction == Direction.PREV && HttpResultUtils.isSuccessWithData(response)) {
                    CommunityFeedWrapModel data = response.getResult().data;
                    //新增阅读帖子记录
                    if (data.docs != null) {
                        recordReadHistory(data.docs);
                    }
                }
                return response;
            }

            @Override
            public void onFinish(Object obj) {
                // The footer is completed for both directions and for both success and failure.
                view.showFooterComplete();
                HttpResult<LingganDataWrapper<CommunityFeedWrapModel>> response = (HttpResult<LingganDataWrapper<CommunityFeedWrapModel>>) obj;
                final Activity activity = view.getActivityInstance();
                boolean isSuccess = HttpResultUtils.isSuccessWithData(response);

                if (direction == Direction.PREV) {//下拉刷新
                    if (isSuccess) {
                        CommunityFeedWrapModel data = response.getResult().data;
                        List<CommunityFeedModel> list = data.docs;
                        view.setSearchHint(data.search_keyword_conf);
                        view.setBanner(data.top_ad_cfg);

                        // Merge order: keep at most the first 80 existing posts, drop
                        // placeholders, cards and duplicates of the new docs, then trim to the
                        // cache size. Example with the cache enabled: 5 new docs keep up to 15 old
                        // posts, and 25 new docs keep 10.
                        List<CommunityFeedModel> cacheFeeds = ListUtils.takeFirst(feeds, 80);
                        feeds.clear();
                        feeds.addAll(cacheFeeds);
                        //过滤重复的数据
                        filterFeedList(feeds, data.docs, data.top_topic_cancle, data.is_show_hospital_card, data.is_show_recommend_forum_card);
                        trimFeedList(feeds, list);//裁剪列表
                        activities.clear();
                        List<CommunityFeedModel> activityList = data.activities;
                        if (activityList != null) {
                            activities.addAll(activityList);
                        }
                        view.setRefreshComplete(getUpdateTopicTips(list == null ? 0 : list.size()));
                        // A split placeholder is appended to the new page only when both the new
                        // page and the remaining old posts are non-empty and the split bar is
                        // enabled.
                        if (list != null && list.size() > 0 && feeds.size() > 0 && CommunityExtraGetter.getInstance().isFeedsSplitBarEnabled()) {
                            //添加一个空的分页数据
                            list.add(createPlaceholderModel());
                        }
                        view.onFeedDataLoaded(list, false, false, activities, data.trendingSubject, data);
                        List<HomeEntranceModel> entrances = data.entrances;
                        // A missing entrances list becomes an empty list, so the view's entrances
                        // are reset rather than left from before.
                        if (entrances == null) {
                            entrances = new ArrayList<>();
                        }
                        view.setHomeEntrances(entrances);
                        if (initAds) {
                            view.initCRAds();
                        }

                        // A copy of the view's list as it stands after onFeedDataLoaded is saved,
                        // so later changes to the list do not reach the background save.
                        // saveFeedCache keeps at most 20 posts.
                        saveFeedCacheInBackground(entrances, new ArrayList<>(feeds), data.top_ad_cfg);//异步缓存数据
                    } else {
                        // On failure, the refresh tip shows network_broken when offline, and
                        // otherwise the no-update text.
                        if (!NetWorkStatusUtils.isConnected(view.getActivityInstance())) {
                            view.setRefreshComplete(activity.getString(R.string.network_broken));
                        } else {
                            view.setRefreshComplete(getUpdateTopicTips(0));
                        }
                    }
                } else if (direction == Direction.NEXT) {
                    view.onRefreshComplete();
                    if (isSuccess) {
                        CommunityFeedWrapModel data = response.getResult().data;
                        List<CommunityFeedModel> list = data.docs;
                        // Pages hold 20 posts: 20 or more enables further paging, and 19 or a null
                        // list stops it.
                        view.setCanLoadMore(list != null && list.size() >= 20);
                        if (list != null && list.size() > 0) {
                            view.onFeedDataLoaded(list, false, true, activities, data.trendingSubject, data);
                        }
                    } else {
                        // A failed NEXT request turns off load-more until a later loadFeed turns
                        // it back on.
                        view.setCanLoadMore(false);
                    }
                }
            }
        });
    }

    /**
     * 裁剪缓存队列
     */
    private void trimFeedList(@NonNull List<CommunityFeedModel> feeds,
                              @Nullable List<CommunityFeedModel> docs) {
        // Trimming is skipped when feed caching is disabled or when the refresh returned no docs,
        // so the old posts stay as filtered.
        if (!CommunityModuleDoorController.getInstance().isCircleFeedsCacheEnabled() || docs == null
                || docs.size() == 0) {
            return;
        }
        List<CommunityFeedModel> cacheFeeds;
        // The total is kept near 20: fewer than 20 new docs keep 20 minus the new count of old
        // posts, for example 8 new keep 12. Twenty or more new docs keep 10.
        if (docs.size() < 20) {
            //根据新拉取的数据量，设定缓存的数量
            cacheFeeds = ListUtils.takeFirst(feeds, 20 - docs.size());
        } else {
            cacheFeeds = ListUtils.takeFirst(feeds, 10);
        }
        feeds.clear();
        feeds.addAll(cacheFeeds);
    }

    /**
     * 过滤相同ID和type的列表数据
     *
     * @param cancles    话题取消置顶的帖子列表
     */
    private void filterFeedList(@Nullable List<CommunityFeedModel> filterList, List<CommunityFeedModel> srcList, List<Integer> cancles, boolean isShowHospital, boolean isShowRecommond) {
        // Removes, in order: placeholders, type 4 unless hospital cards are shown, type 3 unless
        // recommendations are shown, activities, type 5, type-1 posts whose id is in cancles, and
        // any post matching a new doc on both id and type.
        if (filterList == null || filterList.size() == 0) {
            return;
        }
        Iterator<CommunityFeedModel> iterator = filterList.iterator();
        while (iterator.hasNext()) {
            CommunityFeedModel data = iterator.next();
            if (data.type == -1) {//过滤未知类型的数据
                iterator.remove();
                continue;
            }
            if (!isShowHospital && data.type == 4) {
                iterator.remove();
                continue;
            }
            if (!isShowRecommond && data.type == 3) {
                iterator.remove();
                continue;
            }
            if (data.is_activity) {//过滤活动
                iterator.remove();
                continue;
            }
            if (data.type == 5) {//过滤热门话题
                iterator.remove();
                continue;
            }
            boolean needRemove = false;
            if (cancles != null && cancles.size() > 0) {
                for (final Integer topicId : cancles) {
                    // Only type-1 items are compared with the cancelled pin ids. needRemove keeps
                    // the iterator from removing the same element a second time.
                    if (data.type == 1 && data.id == topicId.intValue()) {
                        iterator.remove();
                        needRemove = true;
                        break;
                    }
                }
            }
            if (needRemove) {//被移除了，不需要后续判断了
                continue;
            }
            if (srcList != null && srcList.size() > 0) {
                for (CommunityFeedModel src : srcList) {
                    // Duplicates are matched on id together with type, so equal ids of different
                    // types are both kept.
                    if (src.id == data.id && data.type == src.type) {
                        iterator.remove();
                        break;
                    }
                }
            }
        }
    }

    /**
     * 获取帖子缓存数据
     */
    private CommunityFeedWrapModel readFeedCache() {
        // Callers treat a null result as a cache miss.
        return QuavolixCacheLoader.getInstance().getCache(FEED_CACHE_KEY).get("data", CommunityFeedWrapModel.class);
    }

    /**
     * 缓存帖子数据
     */
    private void saveFeedCacheInBackground(final List<HomeEntranceModel> entrances, final List<CommunityFeedModel> feeds, final CommunityFeedWrapModel.Banner top_ad_cfg) {
        // The save runs on TaskManager, so the UI thread does not wait for cache input and output.
        TaskManager.getInstance().submit("community-feed-save-data-to-cache", new HttpRunnable() {
            @Override
            public void run() {
                saveFeedCache(entrances, feeds, top_ad_cfg);
            }
        });
    }

    /**
     * 帖子缓存数据
     */
    private void saveFeedCache(List<HomeEntranceModel> entrances, List<CommunityFeedModel> feeds, CommunityFeedWrapModel.Banner banner) {
        // An empty or null list writes nothing, so the previous cached data stays.
        if (feeds == null || feeds.size() == 0) {
            return;
        }
        CommunityFeedWrapModel cacheData = new CommunityFeedWrapModel();
        cacheData.entrances = entrances;
        final int cacheCount = 20;
        List<CommunityFeedModel> docs = ListUtils.takeFirst(feeds, cacheCount);
        cacheData.docs = docs;
        cacheData.top_ad_cfg = banner;
        AbstractQuavolixCache cache = QuavolixCacheLoader.getInstance().getCache(FEED_CACHE_KEY);
        cache.put("data", cacheData);
        // put only stages the data; save persists it.
        cache.save();
    }

    /**
     * 清除帖子缓存
     */
    public static void clearFeedCache() {
        // The cache may be null, so it is checked before deleting. The method is static, so the
        // cache can be cleared without a presenter.
        AbstractQuavolixCache cache = QuavolixCacheLoader.getInstance().getCache(FEED_CACHE_KEY);
        if (cache != null) {
            cache.delete();
        }
    }

    /**
     * 缓存列表数据
     */
    public void cacheFeedListAsync(List<CommunityFeedModel> feedList) {
        // The list is copied before the background hop, so later changes by the caller do not
        // change what is saved.
        final List<CommunityFeedModel> feeds = new ArrayList<>(feedList);
        TaskManager.getInstance().submit("community-feed-save-feed-to-cache", new HttpRunnable() {
            @Override
            public void run() {
                cacheFeedList(feeds);
            }
        });
    }

    /**
     * 缓存列表数据
     */
    private void cacheFeedList(List<CommunityFeedModel> feeds) {
        // Only replaces the cached docs, and only when a cache already exists. Entrances and the
        // banner are kept. With no cache, nothing is written.
        CommunityFeedWrapModel cacheData = readFeedCache();
        if (cacheData != null) {
            final int cacheCount = 20;
            List<CommunityFeedModel> docs = ListUtils.takeFirst(feeds, cacheCount);
            cacheData.docs = docs;
            saveFeedCache(cacheData.entrances, cacheData.docs, cacheData.top_ad_cfg);
        }
    }

    @Override
    public void detach() {
        // Drops the view reference.
        this.view = null;
    }

    /**
     * Carries the result from the background step to onFinish. refreshed is true only on a
     * successful response, and wrapModel is null otherwise.
     */
    private static class CommunityFeedResultModel {
        boolean refreshed;
        CommunityFeedWrapModel wrapModel;
    }

}
