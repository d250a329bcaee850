/*
 * Loads the news home feed from three sources and sends click and exposure statistics for its
 * items. The three sources are the in-memory talk lists, the disk cache and the network.
 * loadCommunityHomeInBackground runs fetchCommunityHomeFromNetwork on an IO task, which sends the
 * request and updates the first-request flags. buildCommunityHomeEvent then merges the new list
 * with the list already shown, refreshes the memory and disk caches, and returns an event for the
 * caller's callback. Cache loads, recommend-topic loads, load success and category updates go out
 * over EventBus instead. Per-category exposure and click marks in HomeRecommendCacheController
 * de-duplicate statistics and are cleared whenever a non-empty list arrives.
 */
package com.quavolix.news.ui.news_home.controler;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.quavolix.crsdk.util.EventsUtils;
import com.quavolix.news.base.NewsBaseController;
import com.quavolix.news.protocol.INewsModuleOperateStub;
import com.quavolix.news.ui.constants.NewsType;
import com.quavolix.news.ui.news_home.constant.NewsDataSaveHelper;
import com.quavolix.news.ui.news_home.constant.NewsHomeType;
import com.quavolix.news.ui.news_home.event.HomeClassifyUpdateEvent;
import com.quavolix.news.ui.news_home.event.NewsHomeGetCommunityCacheEvent;
import com.quavolix.news.ui.news_home.event.NewsHomeLoadCommunityHomeEvent;
import com.quavolix.news.ui.news_home.event.NewsHomeLoadRecommendTopicEvent;
import com.quavolix.news.ui.news_home.event.NewsHomeSucessEvent;
import com.quavolix.news.ui.news_home.manager.NewsHomeManager;
import com.quavolix.news.ui.news_home.model.HomeCommunityHeaderModel;
import com.quavolix.news.ui.news_home.model.HomeNovelModel;
import com.quavolix.news.ui.news_home.model.NewsHomeDataTempChangedModel;
import com.quavolix.news.ui.news_home.model.RecommendTopicResponeModel;
import com.quavolix.news.ui.news_home.model.SpecialHomeModel;
import com.quavolix.news.ui.news_home.model.TalkModel;
import com.oblatia.framework.entry.QuavolixFramework;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.statistics.StatisticsAction;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.period.base.controller.FeedsReadHistoryController;
import com.oblatia.period.base.feedback.NewsCloseFeedBackModel;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.taskold.ThreadUtil;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.NetWorkStatusUtils;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.wrapper.task.HttpRunnable;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Base controller for the home feed: the task helpers and HTTP helpers come from
 * NewsBaseController, and most request, merge and report work is delegated to newsHomeManager.
 */
public class NewsHomeBaseController extends NewsBaseController {
    /**
     * Also assigned in the constructor, so it holds a manager even without injection; javax.inject
     * field injection runs after construction and may replace it.
     */
    @Inject
    protected NewsHomeManager newsHomeManager;
    /**
     * Tag used by the debug log calls in this class.
     */
    private final String logTag = "NewsHomeBaseController";

    /**
     * Builds the manager from the framework context, not from an Activity, so the manager does not
     * hold on to a screen.
     */
    @Inject
    protected NewsHomeBaseController(){
        newsHomeManager = new NewsHomeManager(QuavolixFramework.getContext());
    }

    /**
     * Receives the merged event from loadCommunityHomeInBackground on the task's finish step; it
     * is not called when the built event is null.
     */
    public interface NewsLoadCallBack {
        void onLoaded(NewsHomeLoadCommunityHomeEvent event);
    }

    /**
     * A non-empty direction is returned unchanged. Otherwise, when unreadCount is positive, the
     * count is inserted into a fixed message (5 gives a message containing 5). When unreadCount is
     * zero or negative, a random entry of emptyTips is used. Math.random() is in [0,1), so with
     * three tips the index is 0, 1 or 2.
     */
    public String getEmptyTipText(int unreadCount, String direction) {
        if (StringUtils.isEmpty(direction)) {
            if(unreadCount > 0){
                direction =  "为您推荐了" + unreadCount + "篇新内容";
            }else{
                direction = emptyTips[(int)(Math.random() * emptyTips.length)];
            }
        }
        return direction;
    }

    /**
     * Must stay non-empty: getEmptyTipText indexes it with a random value scaled by its length. It
     * is an instance field set at construction, so declaring it after the method is fine.
     */
    private String[] emptyTips = {"暂无更新内容~", "暂无更新内容，去柚子街逛逛吧~", "暂无更新内容，去她她圈看看吧~"};

    /**
     * 从磁盘中加载缓存的推荐话题
     */
    public void loadCommunityFromDiskCache(final Activity activity, final String keyTag, final int catid) {
        // Runs as a local task: reads the disk-cached recommend list for catid, marks read items,
        // and copies the list into the memory cache so later synchronous loads can find it. It
        // then posts NewsHomeGetCommunityCacheEvent with keyTag so subscribers can match the
        // result to their feed. The activity is used only for its application context.
        this.submitLocalTask("loadCommunityDataFromDiskCache", new Runnable() {
            @Override
            public void run() {
                RecommendTopicResponeModel communityResponeModel = new RecommendTopicResponeModel();
                //从缓存中取出推荐列表
                communityResponeModel.list = HomeRecommendCacheController.getInstance().loadRecommendList(activity.getApplicationContext(), catid);
                // Read state is applied before the list is stored in memory, so the cached copy
                // already carries the read flags.
                FeedsReadHistoryController.getInstance().updateReadState(communityResponeModel.list );
                //添加到缓存中，方便直接取
                NewsHomeControllerHelper.getInstance().putTalkList(communityResponeModel.list, catid);
                if(communityResponeModel!=null) {
                    // Card header comes from the JSON stored by cacheHomeCards; it is null if
                    // nothing has been stored.
                    communityResponeModel.cards = getRequester();
                }
                EventBus.getDefault().post(new NewsHomeGetCommunityCacheEvent(keyTag, catid, communityResponeModel));
            }
        });
    }

    /**
     * 获得新加载了个数
     */
    public int getNewTalkCount(List<TalkModel> talkList) {
        // Delegates to the manager; the count rule lives there.
        return newsHomeManager.getNewTalkCount(talkList);
    }

    /**
     * 加载缓存中的社区数据，先加载缓存，加快响应速度
     */
    public RecommendTopicResponeModel loadCommunityHomeData(Activity activity, int catid) {

        // Synchronous read of memory only. For categories 1 and 32 with a non-empty memory talk
        // list, it returns a fresh model wrapping that list, without cards or request times. In
        // every other case it returns the cached response model for catid, which may be null, with
        // cards attached.
        RecommendTopicResponeModel communityResponeModel = new RecommendTopicResponeModel();
        List<TalkModel> listRecommonTabTemp = getTalkListFromCache(catid);
        if (isRecommendCatId(catid) && listRecommonTabTemp!=null && listRecommonTabTemp.size()>0) {
            //在内存中有缓存的数据
            communityResponeModel.list = listRecommonTabTemp;
            LogUtils.d(logTag,"loadCommunityHome: loadCommunityDataFromemoryCache:listRecommonTabTemp.size()"+listRecommonTabTemp.size());
        } else {
            // Non-recommend categories always take this path, even when a talk list is cached for
            // them; the list is used only when isRecommendCatId holds.
            RecommendTopicResponeModel responseModel = getRecommendModelFromCache(catid);
            if(responseModel!=null) {
                responseModel.cards = getRequester();
            }
            return responseModel;
        }
        return communityResponeModel;
    }

    public void loadCommunityHome(final Context context, final String keyTag, final int limit,
                                  final String direction, final String date , final List<TalkModel> headerTalkList, final int catId, final boolean isPull, final boolean isQueryDirectionNew, boolean refreshAD, NewsLoadCallBack callback) {
        // requestType is 0 on the main platform and 2 otherwise; the same rule is used in
        // loadRecommendTopic.
        loadCommunityHomeInBackground(context, keyTag, limit, direction, date, headerTalkList, catId, isPull, isQueryDirectionNew, refreshAD, callback, isMainPlatform() ? 0 : 2);
    }

    /**
     * 异步加载社区首页数据
     */
    public void loadCommunityHomeInBackground(final Context context, final String keyTag, final int limit,
                                              final String direction, final String date , final List<TalkModel> headerTalkList, final int catId, final boolean isPull, final boolean isQueryDirectionNew, final boolean refreshAD,
                                              final NewsLoadCallBack callback, final int requestType) {
        // onExcute runs the network fetch and the merge off the main thread, and onFinish casts
        // the returned object back to the event. Nothing here posts the event itself; it reaches
        // only the callback.
        LogUtils.d(logTag,"loadCommunityHome:catid:"+catId);
        ThreadUtil.addTaskIoMsg(context.getApplicationContext(), true, "", new ThreadUtil.ITasker() {
            @Override
            public Object onExcute() {
                //是否是第一次请求
                int firstRequest = NewsDataSaveHelper.getInstance(context).getFirstRequest(keyTag);
                // Only catid 6 reads the separate tab flag; every other category sends 0 for it.
                int tataFirstRequest = 0;
                if(catId == 6){
                    tataFirstRequest = NewsDataSaveHelper.getInstance(context).getTataTabFirstRequest();
                }
                //只有推荐分类才带上首次请求标识
                int requestFirstFlag = (catId != 1 && catId != 32) ? 0 : firstRequest;
                // The per-category request times passed here are the time and news_time that
                // buildCommunityHomeEvent saved from the previous non-empty response.
                RecommendTopicResponeModel communityResponeModel = fetchCommunityHomeFromNetwork(context, keyTag, limit, NewsDataSaveHelper.getInstance(context).getRecommendRequestTime(catId), NewsDataSaveHelper.getInstance(context).getRecommendNewsTopicRequestTime(catId), direction, date, catId, requestFirstFlag, tataFirstRequest,  isPull, isQueryDirectionNew,requestType);
                // headerTalkList is the list currently shown; it becomes recommendTopicListData
                // and is the base for the merge.
                NewsHomeDataTempChangedModel newsHomeDataTempChangedModel = new NewsHomeDataTempChangedModel(keyTag, catId, firstRequest, tataFirstRequest, refreshAD, communityResponeModel, headerTalkList);
                //根据当前的tab拼成不同数据
                return buildCommunityHomeEvent(newsHomeDataTempChangedModel);
            }

            @Override
            public void onFinish(Object result) {
                // A null result leaves the callback uncalled, so the caller gets no notice for
                // that load.
                if (result != null) {
                    NewsHomeLoadCommunityHomeEvent event = (NewsHomeLoadCommunityHomeEvent)result;
                    if (callback != null) {
                        callback.onLoaded(event);
                    }
                }
            }
        });
    }

    /**
     * 将加载结果与已有列表合并，生成首页加载事件
     */
    public NewsHomeLoadCommunityHomeEvent buildCommunityHomeEvent(NewsHomeDataTempChangedModel newsHomeDataChanged) {
        // With a response whose list is non-empty, it posts a success event, clears the marks,
        // saves the cursors and merges new and old lists. Otherwise it keeps the old list, minus
        // canceled topics and placeholders. Both paths then update the memory talk list and, if a
        // model exists, the disk cache. When the model is non-null its list must be non-null,
        // because size() is called on it. With null input it returns null.
        NewsHomeLoadCommunityHomeEvent event = null;
        if (newsHomeDataChanged != null) {
            int firstRequest = newsHomeDataChanged.firstRequest;
            int catid = newsHomeDataChanged.catid;
            final String keyTag = newsHomeDataChanged.keyTag;
            int tataFirstRequest = newsHomeDataChanged.tataFirstRequest;
            boolean refreshAD = newsHomeDataChanged.refreshAD;
            RecommendTopicResponeModel communityResponeModel = newsHomeDataChanged.communityResponeModel;
            List<TalkModel> recommendTopicListData = newsHomeDataChanged.recommendTopicListData;
            List<TalkModel> displayList = new ArrayList<TalkModel> ();
            int nums = 0;
            boolean needClearList = false;
            if (communityResponeModel != null && communityResponeModel.list.size() > 0) {

                // Posted before the merge, so subscribers receive it before the callback receives
                // the merged event.
                EventBus.getDefault().post(new NewsHomeSucessEvent(keyTag, catid));
                // Clearing these marks lets every position in the new list be reported again by
                // trackHomeItemExposure and reportFictitiousClick.
                HomeRecommendCacheController.getInstance().clearExposed(catid);
                HomeRecommendCacheController.getInstance().clearClicked(catid);

                // The next fetch reads these times back through getRecommendRequestTime. They are
                // saved only here, so an empty or failed response keeps the previous cursors.
                NewsDataSaveHelper.getInstance(QuavolixFramework.getContext()).setRecommendRequestTime(String.valueOf(communityResponeModel.time), catid);
                // The steps that follow run in this order. The old list is trimmed by
                // mergeRecommendTopics, and the new-item count is taken against that trimmed list.
                // The manager then merges the new items in, and placeholders are inserted using
                // the new list's size. Recommend-type stats are sent last.
                NewsDataSaveHelper.getInstance(QuavolixFramework.getContext()).setRecommendNewsTopicRequestTime(String.valueOf(communityResponeModel.news_time), catid);
                //合并列表
                displayList.addAll(mergeRecommendTopics(keyTag, communityResponeModel.list, recommendTopicListData));
                //计算新加载了多少条
                nums = newsHomeManager.countNewItems(communityResponeModel.list, displayList, communityResponeModel.nums);
                //进行列表合并
                displayList = newsHomeManager.mergeRecommendTopics(QuavolixFramework.getContext(), communityResponeModel.list, displayList, communityResponeModel);
                //插入站位的model
                newsHomeManager.insertPlaceholder(QuavolixFramework.getContext(), displayList, recommendTopicListData, communityResponeModel.list.size());
                //上报推荐类型统计
                reportRecommTypeStats(catid, communityResponeModel);
            } else {
                //走到这里可能是数据为空，或者网络状态不ok的情况
                displayList.addAll(recommendTopicListData);
                // In this branch the model may be null or empty, and it is passed to the manager
                // as is. The result of removing placeholders becomes needClearList in the event.
                newsHomeManager.removeCanceledTopics(displayList, communityResponeModel);
                //删除站位
                needClearList = newsHomeManager.removePlaceholder(displayList);
            }
            //存入内存表中，走到这里有可能有刷新，也有可能没有刷新
            if (firstRequest == 1 && isRecommendCatId(catid)) {
                // The memory talk list is replaced only on a first request for categories 1 or 32.
                // On later loads of those categories it is removed, so loadCommunityHomeData falls
                // back to the cached response model. Example: catid 32 with firstRequest 0 drops
                // its list. Other categories are left untouched.
                NewsHomeControllerHelper.getInstance().replaceTalkList(catid, displayList);
            } else {
                if (isRecommendCatId(catid)) {
                    NewsHomeControllerHelper.getInstance().removeTalkList(catid);
                }
            }
            // The topic list is saved to disk whenever a model exists, even an empty one. In that
            // case the saved list is the cleaned old list, together with the model's time.
            if(communityResponeModel!=null){
                //保存到缓存，并刷新分类栏目
                HomeRecommendCacheController.getInstance().saveTopicList(QuavolixFramework.getContext(), newsHomeManager.copyDisplayableTalks(displayList), communityResponeModel.time, catid);
                // Categories are saved and HomeClassifyUpdateEvent is posted only when the
                // response carries at least one category.
                if (communityResponeModel.classifyModelList != null && communityResponeModel.classifyModelList.size() > 0) {
                    HomeRecommendCacheController.getInstance().saveCategoryList(QuavolixFramework.getContext(), keyTag, communityResponeModel.classifyModelList);
                    EventBus.getDefault().post(new HomeClassifyUpdateEvent(keyTag, communityResponeModel.classifyModelList));
                }
            }
            // Read state is applied to the final merged list, so items from both old and new data
            // get it.
            FeedsReadHistoryController.getInstance().updateReadState(displayList);
            // nums stays 0 on the empty-response path. The event holds displayList itself, the
            // same list saved to the memory cache on a first request.
            event = new NewsHomeLoadCommunityHomeEvent(keyTag, catid, communityResponeModel, displayList, nums, refreshAD, null, needClearList, tataFirstRequest);
        }
        return event;
    }

    /**
     * 按新数据的条数截取旧的推荐列表，用于与新数据合并
     */
    private List<TalkModel> mergeRecommendTopics(String keyTag, List<TalkModel> newTopicList, List<TalkModel> oldTopicList) {
        //视频流和推荐流的缓存刷新状态
        boolean feedsCacheStatus = NewsHomeDoorController.getInstance().isFeedsCacheStatus();
        // Trimming happens only while the feeds cache status is on and keyTag is non-empty. For
        // the video and recommend feed tags it also needs that feed's count to equal 1. Any other
        // tag trims whenever the status is on. In every other case the old list is returned as
        // given.
        if (feedsCacheStatus && !StringUtils.isEmpty(keyTag)) {
            boolean isFeedsCacheStatus = true;
            if (keyTag.equals("NEWS_HOME_VIDEO_FEEDS_KEY_TAG")) {
                isFeedsCacheStatus = NewsHomeDoorController.getInstance().getVideoFeedsCount() == 1;
            } else if (keyTag.equals("NEWS_HOME_FEEDS_KEY_TAG")) {
                isFeedsCacheStatus = NewsHomeDoorController.getInstance().getRecommFeedsCount() == 1;
            }

            if (isFeedsCacheStatus &&
                    newTopicList != null &&
                    oldTopicList != null) {
                int sumCounts = newTopicList.size();
                int oldSumCounts = oldTopicList.size();
                // Target sizes: at most 20 items are aimed for in total, and 10 old items are kept
                // when the new list alone reaches 20.
                int MAX_ITEMS = 20;
                int REFRESH_ITEMS = 10;
                if (sumCounts > 0 && oldSumCounts > 0) {
                    List<TalkModel> mTempData = new ArrayList<>();
                    // Examples: new 25 and old 30 keeps the first 10 old items. New 25 and old 4
                    // keeps all 4. New 8 and old 30 keeps 12, which is 20 − 8. New 8 and old 5
                    // keeps all 5.
                    if (sumCounts >= MAX_ITEMS) {
                        if (oldSumCounts >= REFRESH_ITEMS) {
                            // subList is a view of the caller's list; copying it into mTempData
                            // keeps the result independent of later changes to that list.
                            List<TalkModel> temp = oldTopicList.subList(0, REFRESH_ITEMS);
                            if (temp != null) {
                                mTempData.addAll(temp);
                            }
                        } else {
                            mTempData.addAll(oldTopicList);
                        }
                    } else {
                        //小于MAX_ITEMS个
                        int deltCounts = MAX_ITEMS - sumCounts;
                        if (oldSumCounts > deltCounts) {
                            List<TalkModel> temp = oldTopicList.subList(0, deltCounts);
                            if (temp != null) {
                                mTempData.addAll(temp);
                            }
                        } else {
                            mTempData.addAll(oldTopicList);
                        }
                    }
                    // From here the returned list is a new ArrayList, never the caller's list or a
                    // view of it.
                    oldTopicList = mTempData;
                }
            }
        }
        return oldTopicList;
    }

    /**
     * Categories 1 and 32 are the ones whose memory talk lists are kept and replaced by
     * buildCommunityHomeEvent.
     */
    public boolean isRecommendCatId(int catid) {
        return catid == 1 || catid == 32;
    }

    /**
     * 上报特定类型的recommType
     */
    public void reportRecommTypeStats(int catid, final RecommendTopicResponeModel communityResponeModel) {
        // Only catid 1 reports, and it sends one event per matching item: a list with three items
        // of type 1 and two of type 6 sends five events. The model must be non-null.
        if (catid == 1 && communityResponeModel.list != null && communityResponeModel.list.size() > 0) {
            for (TalkModel talkModel : communityResponeModel.list) {
                if (talkModel.recomm_type == 1) {
                    final HashMap<String, String> map = new HashMap<String, String>();
                    map.put("分类", "话题");
                    AnalysisClickAgent.onEventWithAttributes(QuavolixFramework.getContext(), "sytj_nrzb", map);
                } else if (talkModel.recomm_type == 6) {
                    final HashMap<String, String> map = new HashMap<String, String>();
                    map.put("分类", "资讯");
                    AnalysisClickAgent.onEventWithAttributes(QuavolixFramework.getContext(), "sytj_nrzb", map);
                }
            }
        }
    }

    /**
     * 从网络请求首页数据
     */
    private RecommendTopicResponeModel fetchCommunityHomeFromNetwork(final Context context, String keyTag, final int limit, final String recommendRequestDate, final String newsRecommendRequestDate, final String direction, final String date, final int catid, int firstRequest, int tataFirstRequest, final boolean isPull, boolean isQueryDirectionNew,int requestType) {
        // When the network is unavailable, no request is made and an empty model is returned with
        // its resultCode unset. On success it clears the first-request flags, parses the JSON into
        // the model and may cache the card header. Any exception is caught, and the caller gets
        // the model as it stood at that point.
        RecommendTopicResponeModel communityResponeModel = new RecommendTopicResponeModel();
        if (NetWorkStatusUtils.isNetworkAvailable(context)) {
            // The identity model value and the cycle value come from the protocol stub, which
            // create() resolves at call time.
            int model_value = ProtocolInterpreter.getDefault().create(INewsModuleOperateStub.class).getIdentifyModelValue();
            int periodCicle = ProtocolInterpreter.getDefault().create(INewsModuleOperateStub.class).getPeriodCicle();
            String request_mode = getRequestMode(context);
            try {
                HttpResult result = NewsHomeCommendController.getHttpHelper2().requestHomeData(context, model_value, limit, direction, request_mode, recommendRequestDate, newsRecommendRequestDate, date, firstRequest, tataFirstRequest, catid, periodCicle, isPull, isQueryDirectionNew,requestType);
                if (result != null && result.isSuccess()) {
                    LogUtils.d(logTag, "saveFirstRequest loadCommunityData(): " + keyTag + ",value::" + 0);
                    // Flags are reset only after a successful response, so a failed first request
                    // is sent as a first request again next time.
                    NewsDataSaveHelper.getInstance(context).setFirstRequest(keyTag, 0);
                    if(catid == 6){
                        NewsDataSaveHelper.getInstance(context).setTataTabFirstRequest(0);
                    }
                    // A millisecond timestamp is stored only when the request was marked as a
                    // first request and direction matches "prev".
                    if(firstRequest == 1 && direction == "prev"){
                        NewsDataSaveHelper.getInstance(context).setLastRequestTime(System.currentTimeMillis());
                    }
                    // If the body is empty, the model stays the blank one created at the start;
                    // cacheHomeCards still runs with it.
                    String jsonString = result.getResult().toString();
                    if (!StringUtils.isEmpty(jsonString)) {
                        long before = System.currentTimeMillis();
                        LogUtils.d(logTag,"communityResponeModel json(): " + before);
                        communityResponeModel = new RecommendTopicResponeModel(context, new JSONObject(jsonString));
                        // This subtracts the start time from the end time, so the logged cost is
                        // the parse duration.
                        LogUtils.d(logTag,"communityResponeModel json coast(): " + (System.currentTimeMillis() - before));
                    }
                    if(firstRequest == 1 && direction == "prev"){
                        onCommunityModelLoaded(communityResponeModel);
                    }
                    // Runs after parsing, so the cards stored are the ones from this response.
                    cacheHomeCards(tataFirstRequest, catid, communityResponeModel);
                }
                // The status code is copied onto whatever model is returned, including a blank one
                // left after an unsuccessful result.
                communityResponeModel.resultCode = result.getStatusCode();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return communityResponeModel;
    }

    private void onCommunityModelLoaded(RecommendTopicResponeModel communityResponeModel) {
    }


    /**
     * 她她圈分类首次请求时缓存卡片数据
     * @param tataFirstRequest 她她圈是否首次请求
     * @param catid 分类ID
     * @param communityResponeModel 缓存数据体
     */
    private void cacheHomeCards(int tataFirstRequest, int catid, RecommendTopicResponeModel communityResponeModel) {
        // Acts only when tataFirstRequest is 1 and catid is 6. Non-null cards are serialized with
        // fastjson and stored. Null cards store the literal string "null", so the earlier card
        // info is overwritten rather than kept.
        if(tataFirstRequest == 1 && catid == 6){
            if(communityResponeModel!=null) {
                if (communityResponeModel.cards != null) {
                    String cards = JSON.toJSONString(communityResponeModel.cards);
                    if (!StringUtils.isEmpty(cards)) {
                        NewsHomeDoorController.getInstance().setTataquanCardInfo(QuavolixFramework.getContext(), cards);
                    }
                } else {
                    NewsHomeDoorController.getInstance().setTataquanCardInfo(QuavolixFramework.getContext(), "null");
                }
            }
        }
    }

    /**
     * Reads the card JSON stored by cacheHomeCards and parses it with fastjson. An empty value
     * gives null. Both cache loaders attach this result as cards.
     */
    public HomeCommunityHeaderModel getRequester(){
        String cardJson = NewsHomeDoorController.getInstance().getTataquanCardInfo(QuavolixFramework.getContext());
        HomeCommunityHeaderModel model = null;
        if(!StringUtils.isEmpty(cardJson)){
            model = JSON.parseObject(cardJson, HomeCommunityHeaderModel.class);
        }
        return  model;
    }

    /**
     * 获得request mode
     */
    public String getRequestMode(Context context) {
        // Read fresh from the protocol stub on each call; it is not cached here.
        String request_mode = ProtocolInterpreter.getDefault().create(INewsModuleOperateStub.class).getRequestModeInfo();
        return request_mode;
    }

    public void loadRecommendTopic(final Context context, final int recomm_type, final String recommend_request_time, final String news_request_time, final String direction, final int model_value, final String date) {
        // Posts its result through requestRecommendTopic rather than returning it.
        requestRecommendTopic(context, recomm_type, recommend_request_time, news_request_time, direction, model_value, date, isMainPlatform() ? 0 : 2);
    }

    public void requestRecommendTopic(final Context context, final int recomm_type, final String recommend_request_time, final String news_request_time, final String direction, final int model_value, final String date, final int requestType) {
        // Runs as a local task and always posts NewsHomeLoadRecommendTopicEvent, keyed by
        // model_value. On failure the event carries the blank model, because fetchRecommendTopic
        // catches its own exceptions.
        this.submitLocalTask("loadRecommendTopic", new Runnable() {
            @Override
            public void run() {
                RecommendTopicResponeModel communityResponeModel = fetchRecommendTopic(context, recomm_type, recommend_request_time, news_request_time, direction, model_value, date, true, requestType);
                EventBus.getDefault().post(new NewsHomeLoadRecommendTopicEvent(model_value, communityResponeModel));
            }
        });
    }

    /**
     * 同步拉取推荐话题
     */
    private RecommendTopicResponeModel fetchRecommendTopic(final Context context, int recomm_type, String recommend_request_time, String news_request_time, String direction, final int model_value, String date, boolean isPull, int requestType) {
        // Uses the same home-data request as the main fetch, with different arguments in the
        // slots. recomm_type fills the limit slot and model_value fills the catid slot. Both
        // first-request flags are 0 and isQueryDirectionNew is false. There is no network check
        // and no resultCode, and first-request flags and cursors are never touched.
        RecommendTopicResponeModel communityResponeModel = new RecommendTopicResponeModel();
        int model_value_period = ProtocolInterpreter.getDefault().create(INewsModuleOperateStub.class).getIdentifyModelValue();
        int periodCicle = ProtocolInterpreter.getDefault().create(INewsModuleOperateStub.class).getPeriodCicle();
        String request_mode = getRequestMode(context);
        try {
            boolean isQueryDirectionNew = false;
            HttpResult result = NewsHomeCommendController.getHttpHelper2().requestHomeData(context, model_value_period, recomm_type, direction, request_mode, recommend_request_time, news_request_time, date, 0, 0, model_value, periodCicle, isPull, isQueryDirectionNew,requestType);
            if (result != null && result.isSuccess()) {
                String jsonString = result.getResult().toString();
                if(!StringUtils.isEmpty(jsonString)){
                    communityResponeModel = new RecommendTopicResponeModel(context, new JSONObject(jsonString));
                    FeedsReadHistoryController.getInstance().updateReadState(communityResponeModel.list);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return communityResponeModel;
    }

    /**
     * 从内存中获得RecommendTopicMode
     */
    public RecommendTopicResponeModel getRecommendModelFromCache(int catId) {
        // Memory lookup by catId in NewsHomeControllerHelper; it may return null.
        RecommendTopicResponeModel responseModel = NewsHomeControllerHelper.getInstance().getTopicResponse(catId);
        return responseModel;
    }

    /**
     * 把RecommendTopicMode存入内存中
     */
    public void saveRecommendModelToCache(int catId, RecommendTopicResponeModel responseModel) {
        // Stores under catId in the same memory helper that getRecommendModelFromCache reads.
        NewsHomeControllerHelper.getInstance().putTopicResponse(catId, responseModel);
    }

    /**
     * 从内存中获得列表
     */
    public List<TalkModel> getTalkListFromCache(int catId) {
        // Reads the talk list that loadCommunityFromDiskCache and buildCommunityHomeEvent put or
        // replace for this catId.
        List<TalkModel> list = NewsHomeControllerHelper.getInstance().getTalkList(catId);
        return list;
    }

    /**
     * 上报用户行为，url为空时不上报
     * @param placeStatus         位置信息，在客户端列表中的位置，从1开始
     * @param actionType          点击行为，点击，曝光，虚拟点击，虚拟曝光
     */
    public void reportHomeStatistics(final Context context, final String url, final int placeStatus, final int actionType, final int subView) {
        // A null or empty url drops the report silently; no task is queued.
        if (!StringUtils.isEmpty(url)) {
            sendHomeStatistics(context, url, placeStatus, actionType, subView);
        }
    }

    /**
     * 发送或上报到服务端
     */
    public void sendHomeStatistics(final Context context, final String url, final int placeStatus, final int actionType, final int subView) {
        // Queued under a fixed task name on the base class's network task helper, and sent through
        // the manager with this controller's HTTP helper.
        this.submitSerialNetworkTask("home_statistics_info", new HttpRunnable() {
            @Override
            public void run() {
                newsHomeManager.reportInformationClickWithEntrance(context, getHttpHelper(), url, placeStatus, actionType, subView);
            }
        });
    }

    /**
     * 上报她她圈卡片统计
     */
    public void sendTataCardStatistics(final Context context, final String itemUrl, final int position) {
        this.submitSerialNetworkTask("home_tata_card_statistics_info", new HttpRunnable() {
            @Override
            public void run() {
                newsHomeManager.reportForumCardClick(context, itemUrl, position);
            }
        });
    }

    /**
     * 上报toolbar统计
     */
    public void sendToolbarStatistics(final Context context, final String from, final int pos) {
        this.submitSerialNetworkTask("home_toolbar_statistics_info", new HttpRunnable() {
            @Override
            public void run() {
                newsHomeManager.reportToolbarClick(context, from, pos);
            }
        });
    }

    /**
     * 虚拟点击
     * @param redirectUrl 同普通点击
     * @param catId 分类ID
     * @param pos   虚拟点击只上报一次，这里过滤一次
     */
    public void reportFictitiousClick(Context context, String redirectUrl, int catId, int pos) {
        // The mark is set before reporting, so later calls for the same catId and pos are skipped
        // until the next non-empty load clears the marks. The mark is set even if the url is empty
        // and nothing is sent. subView is -1.
        if(!HomeRecommendCacheController.getInstance().isClicked(catId, pos)){
            HomeRecommendCacheController.getInstance().markClicked(catId, pos);
            reportHomeStatistics(context, redirectUrl, pos, StatisticsAction.ACTION_FICTITIOUS_CLICK.getAction(), -1);
        }
    }

    /**
     * 首页列表项点击统计
     */
    public void trackHomeItemClick(String keyTag, Context context, TalkModel data, int position, String catTitle, int isLocal) {
        // position is zero-based. Per-position events exist only for positions 0 to 9, so 0 sends
        // "home-dj1", while the server report uses position + 1.
        if (data != null && context != null) {
            if(position<10) {
                AnalysisClickAgent.onEvent(context.getApplicationContext(), "home-dj" + (position + 1));
            }

            String url = data.redirect_url;
            int subViewAction = -1;
            // For novel cards with attr_type 1, the url comes from the first novel item and the
            // sub view is 1. If there are no items, the url is empty and reportHomeStatistics
            // sends nothing.
            if(data.recomm_type == 17 && data.attr_type == 1){
               subViewAction = 1;
               url = getNovelRedirectUrl(data);
            }
            if (data.news_type == NewsType.NEWS_VIDEO.getNewsType() && keyTag!=null && keyTag.equals("NEWS_HOME_VIDEO_FEEDS_KEY_TAG")) {
                subViewAction = 3;
            }
            // Off the main platform the sub view is always 1, overriding the video and novel
            // values set above.
            if(!isMainPlatform()){
                subViewAction = 1;
            }
            reportHomeStatistics(context.getApplicationContext(), url, position + 1, StatisticsAction.ACTION_CLICK.getAction(), subViewAction);

            if(data.attr_type == 1){
                EventsUtils.getInstance().countEvent(context.getApplicationContext(), "home-djmyh", -323, catTitle);
            }
            // Only the first matching branch counts. A video item with recomm_type 6 counts only
            // the video event, and items of types 13 with other ids, or of unlisted types, count
            // nothing here.
            if (data.news_type == NewsType.NEWS_VIDEO.getNewsType()) {
                EventsUtils.getInstance().countEvent(context.getApplicationContext(), "home-spxq", -323, catTitle);
                trackArticleClick(context, isLocal, catTitle, "资讯");
            }else if (data.recomm_type == 6) {
                EventsUtils.getInstance().countEvent(context.getApplicationContext(), "home-zxt", -323, catTitle);
                trackArticleClick(context, isLocal, catTitle, "资讯");
            } else if (data.recomm_type == 1) {
                EventsUtils.getInstance().countEvent(context.getApplicationContext(), "home-ht", -323, catTitle);
                trackArticleClick(context, isLocal, catTitle, "帖子");
                final HashMap<String, String> map = new HashMap<String, String>();
                map.put("类别", "话题");
                AnalysisClickAgent.onEventWithAttributes(context.getApplicationContext(), "home-rm", map);
                // Topic items of type 70 skip this extra event; for others the attribute depends
                // on whether UM_recomm_type is 12.
                if(data.type!=70){
                    final HashMap<String, String> map1 = new HashMap<String, String>();
                    if(data.UM_recomm_type==12){
                        map1.put("来源", "专题");
                    }else{
                        map1.put("来源", "首页");
                    }
                    AnalysisClickAgent.onEventWithAttributes(context.getApplicationContext(), "ckzt", map1);
                }
            } else if (data.recomm_type == 13 && data.id == 4) {
                EventsUtils.getInstance().countEvent(context.getApplicationContext(), "home-jrmb", -323, catTitle);
            }else if (data.recomm_type == 13 && data.id == 2) {
                EventsUtils.getInstance().countEvent(context.getApplicationContext(), "home-hyjl", -323, catTitle);
            }else if (data.recomm_type == 11) {
                EventsUtils.getInstance().countEvent(context.getApplicationContext(), "home-xzkpdj", -323, catTitle);
            } else if (data.recomm_type == 12){
                EventsUtils.getInstance().countEvent(context.getApplicationContext(), "home-zt", -323, catTitle);
            }else if(data.recomm_type == 18){
               EventsUtils.getInstance().countEvent(context.getApplicationContext(), "h5hddj", -323, catTitle);
            }else if(data.recomm_type == 20){
               EventsUtils.getInstance().countEvent(context.getApplicationContext(), "home-nlkpdj", -323, catTitle);
            }
        }
    }

    /**
     * Returns the first novel item's url, or "" when data, its items or the first item is null, or
     * the list is empty.
     */
    private String getNovelRedirectUrl(TalkModel data) {
        if(data!=null && data.items!=null && data.items.size()>0) {
            HomeNovelModel novel = data.items.get(0);
            if(novel!=null) {
                return novel.getRedirect_url();
            }
        }
        return "";
    }

    /**
     * 分类：值为本地或者tab名字
     * 内容类型：值为帖子、资讯
     */
    public void trackArticleClick(Context context, int isLocal, String catTitle, String contentType) {
        // isLocal 2 replaces the category title with a fixed local label; any other value sends
        // catTitle as given.
        final HashMap<String, String> map2 = new HashMap<>();
        map2.put("分类", isLocal == 2 ? "本地" : catTitle);
        map2.put("内容类型", contentType);
        AnalysisClickAgent.onEventWithAttributes(context.getApplicationContext(), "home_click_article", map2);
    }

    /**
     * data must be non-null, since its fields are read without a check. Items with a url are
     * de-duplicated by exposure marks and go through the counting chain and server reports. Items
     * without a url are reported only when recomm_type is 22, and then through the hot-topic
     * report instead.
     */
    public void trackHomeItemExposure(String keyTag, Context context, TalkModel data, int position, int catId, String catTitle) {
        if (context != null) {
            if (!StringUtils.isEmpty(data.redirect_url)) {
                if(!HomeRecommendCacheController.getInstance().isExposed(catId, position)) {
                    HomeRecommendCacheController.getInstance().markExposed(catId, position);
                    // Counting is zero-based here too: position 0 sends "home-1".
                    if(position<10){
                        AnalysisClickAgent.onEvent(context.getApplicationContext(), "home-" + (position + 1));
                    }
                    if (data.news_type== NewsType.NEWS_VIDEO.getNewsType()) {
                        EventsUtils.getInstance().countEvent(context, "home-spcx", -323, catTitle);
                    } else if (data.recomm_type == 6) {
                        EventsUtils.getInstance().countEvent(context, "home-zxtcx", -323, catTitle);
                    } else if (data.recomm_type == 1) {
                        EventsUtils.getInstance().countEvent(context, "home-htcx", -323, catTitle);
                    } else if (data.recomm_type == 13 && data.id == 4) {
                        EventsUtils.getInstance().countEvent(context, "home-jrmbcx", -323, catTitle);
                    } else if (data.recomm_type == 13 && data.id == 2) {
                        EventsUtils.getInstance().countEvent(context, "home-hyjlcx", -323, catTitle);
                    } else if (data.recomm_type == 11) {
                        EventsUtils.getInstance().countEvent(context, "home-xzkpcx", -323, catTitle);
                    } else if (data.recomm_type == 12) {
                        EventsUtils.getInstance().countEvent(context, "home-ztcx", -323, catTitle);
                    } else if (data.recomm_type == 100){
                        AnalysisClickAgent.onEvent(QuavolixFramework.getContext(),"home-fglcx");
                    } else if (data.recomm_type == 9 || data.recomm_type == 8) {
                        AnalysisClickAgent.onEvent(QuavolixFramework.getContext(),"home-yjfxcx");
                    } else if (data.recomm_type == 15){
                        String recomm_attr = NewsHomeType.getTypeName(data.type);
                        EventsUtils.getInstance().countEvent(context, "sygjlcx", -323, recomm_attr);
                    } else if(data.recomm_type == 18){
                        EventsUtils.getInstance().countEvent(context, "h5hdbg", -323, catTitle);
                    } else if(data.recomm_type == 20){
                        EventsUtils.getInstance().countEvent(context, "home-nlkpcx", -323, catTitle);
                    }
                    if(data.attr_type == 1){
                        EventsUtils.getInstance().countEvent(context, "home-cxmyh", -323, catTitle);
                    }
                    int actionType = StatisticsAction.ACTION_EXPOSURE.getAction();
                    // Special cards with attr_type 4 report the parent as a fictitious exposure.
                    // Each child below then gets a normal exposure numbered from 1; three children
                    // report positions 1, 2 and 3 with sub view -1.
                    if (data.recomm_type == 12 && data.attr_type == 4) {
                        actionType = StatisticsAction.ACTION_FICTITIOUS_EXPOSURE.getAction();
                    }
                    String url = data.redirect_url;
                    if(data.recomm_type == 17 && data.attr_type == 1){
                        url = getNovelRedirectUrl(data);
                    }
                    int subViewAction = -1;
                    if (data.news_type == NewsType.NEWS_VIDEO.getNewsType() && keyTag!=null && keyTag.equals("NEWS_HOME_VIDEO_FEEDS_KEY_TAG")) {
                        subViewAction = 3;
                    }
                    if(!isMainPlatform()){
                        subViewAction = 1;
                    }
                    sendHomeStatistics(context, url, position + 1, actionType, subViewAction);
                    if (data.recomm_type == 12 && data.attr_type == 4) {
                        int subPos = 0;
                        for (SpecialHomeModel itemData : data.specialHomeModels) {
                            subPos++;
                            sendHomeStatistics(context, itemData.redirect_url, subPos, StatisticsAction.ACTION_EXPOSURE.getAction(), -1);
                        }
                    }
                    // Novel cards with attr_type 2 get a second parent report, as a fictitious
                    // exposure with sub view 1, on top of the one just sent. Each novel item then
                    // follows, so a card with n items sends n + 2 reports.
                    if (data.recomm_type == 17 && data.attr_type == 2) {
                        int novelActionType = StatisticsAction.ACTION_FICTITIOUS_EXPOSURE.getAction();
                        sendHomeStatistics(context, data.redirect_url, position + 1, novelActionType, 1);
                        int subPos = 0;
                        for (HomeNovelModel itemData : data.items) {
                            subPos++;
                            sendHomeStatistics(context, itemData.getRedirect_url(), subPos, StatisticsAction.ACTION_EXPOSURE.getAction(), 1);
                        }
                    }
                }
            } else {
                // Shares the exposure marks with url items, so the hot-topic report is sent once
                // per catId and position until the marks are cleared.
                if (data.recomm_type == 22) {
                    if(!HomeRecommendCacheController.getInstance().isExposed(catId, position)){
                        HomeRecommendCacheController.getInstance().markExposed(catId, position);
                        sendPostHotTopicStatistics(context, data, position);
                    }
                }
            }
        }
    }

    /**
     * 热门话题的上报
     */
    private void sendPostHotTopicStatistics(final Context context, final TalkModel data, final int position) {
        // Sent through the manager's topic report with the whole item, not a url; queued under a
        // fixed task name.
        this.submitSerialNetworkTask("postHotTopicStatistics", new HttpRunnable() {
            @Override
            public void run() {
                newsHomeManager.reportTopicClick(context, data, position);
            }
        });
    }


    /**
     * Builds one JSON object with id and type per feedback entry, then sends them with the item id
     * and position. This uses the plain network task rather than the serial one. JSON errors, or a
     * null list, raise inside the try and are caught, so no request goes out.
     */
    public void submitFeedBackData(final int id, final int pos, final List<NewsCloseFeedBackModel> feedBackList) {
        this.submitNetworkTask("loadPostFeedBackData", new HttpRunnable() {
            @Override
            public void run() {
                try {
                    JSONArray array = new JSONArray();
                    for (NewsCloseFeedBackModel itemData : feedBackList) {
                        JSONObject jb = new JSONObject();
                        jb.put("id", itemData.id);
                        jb.put("type", itemData.type);
                        array.put(jb);
                    }
                    newsHomeManager.requestFeedback(getHttpHelper(), id, pos, array);
                } catch(Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 首页视频流的上报
     * @param placeStatus 位置标识
     */
    public void postHomeVideoStatistics(final Context context,final String url, final int type, final int position, final int placeStatus, final int time) {
        // Task name adds type and position to a fixed prefix, e.g. type 2 and position 5 give
        // "postHomeVideoStatisticsInfo25".
        submitSerialNetworkTask("postHomeVideoStatisticsInfo"+type+position, new HttpRunnable() {
            @Override
            public void run() {
                newsHomeManager.reportInformationClickFull(context, getHttpHelper(), url, type, position, placeStatus, time);
            }
        });
    }

    /**
     * 从列表末尾开始，取第一条话题（recomm_type为1）的更新时间
     */
    public String getLatestUpdatedDate(List<TalkModel> talkData) {
        // Example: for [topic "d1", news item, topic "d2"], the scan from the end stops at the
        // third entry and returns "d2". If no type-1 entry has a non-empty date, "" is returned.
        String latestUpdateTime = "";
        for (int i = talkData.size()-1; i >= 0; i--) {
            TalkModel talkModel = talkData.get(i);
            if (talkModel != null && !StringUtils.isEmpty(talkModel.updated_date) && talkModel.recomm_type == 1) {
                latestUpdateTime = talkModel.updated_date;
                break;
            }
        }
        return latestUpdateTime;
    }

    /**
     * 请求首页数据
     */
    public HttpResult requestHomeData(Context context, int identifyModelValue, int limit, String direction, String requestMode, String recommendRequestTime, String newsRequestTime, String date, int firstRequest, int tataFirstRequest, int catid, int periodCicle, boolean isPull, boolean isQueryDirectionNew, int requestType) {
        // Sends through this controller's HTTP helper; the fetch methods above call
        // NewsHomeCommendController's second helper directly instead.
        return newsHomeManager.requestHomeRecommendOld(getHttpHelper(), context, identifyModelValue, limit, direction, requestMode, recommendRequestTime, newsRequestTime, date, firstRequest, tataFirstRequest, catid, periodCicle, isPull, isQueryDirectionNew,requestType);
    }
}
