/*
 * Exposes home recommendation loading through one shared instance, with each method forwarding to
 * a load, cache or manager call inherited from NewsHomeBaseController. Refresh results return
 * through the supplied callback, while disk reads and load-more go through the inherited methods
 * they call. Every server request uses the fixed PAGE_LIMIT of 20. The id and date helpers derive
 * request boundaries from the list currently shown.
 */
package com.quavolix.news.ui.news_home.controler;

import android.app.Activity;
import android.content.Context;

import com.oblatia.app.common.door.DoorHelper;
import com.quavolix.news.ui.news_home.constant.NewsDataSaveHelper;
import com.quavolix.news.ui.news_home.model.RecommendTopicResponeModel;
import com.quavolix.news.ui.news_home.model.TalkModel;

import java.util.List;

public class NewsHomeCommendController extends NewsHomeBaseController {

    /**
     * Protected so callers go through getHttpHelper2, which returns the holder's single instance.
     */
    protected NewsHomeCommendController() {
    }

    public static NewsHomeCommendController getHttpHelper2() {
        return NewsHomeCommendControllerHodler.instance;
    }

    private static class NewsHomeCommendControllerHodler {
        public static final NewsHomeCommendController instance = new NewsHomeCommendController();
    }

    public boolean canShowSection(Context context, int sectionId) {
        return newsHomeManager.canShowSection(context, sectionId);
    }

    public String buildRecommendKeywords(List<TalkModel> recomsData) {
        return newsHomeManager.buildRecommendKeywords(recomsData);
    }


    /** 一次请求的条数 */
    private static final int PAGE_LIMIT = 20;

    /**
     * 内存或磁盘中已有的某栏目的推荐
     */
    public RecommendTopicResponeModel getCachedRecommend(Activity activity, int catid) {
        return loadCommunityHomeData(activity, catid);
    }

    /**
     * 读磁盘缓存，以 NewsHomeGetCommunityCacheEvent 送出
     */
    public void requestCommunityHome(Activity activity, String tabKey, int catid) {
        loadCommunityFromDiskCache(activity, tabKey, catid);
    }

    /**
     * 刷新某栏目：请求服务端并与已有的列表合并，结果经 callback 送回
     *
     * @param feedsType 0 资讯流，1 视频流
     */
    public void loadRecommend(Activity activity, String tabKey, int feedsType, String direction, String refreshTag,
                              List<TalkModel> talkModels, int catid, boolean userVisible, boolean isFromNotify,
                              boolean refreshAD, NewsLoadCallBack callBack) {
        // The newest update date already in talkModels is sent as the request boundary, and
        // talkModels is passed along so the inherited method can merge new items into it.
        loadCommunityHome(activity, tabKey, PAGE_LIMIT, direction, getLatestUpdatedDate(talkModels), talkModels, catid,
                true, false, refreshAD, callBack);
    }

    /**
     * 加载更多：以 NewsHomeLoadRecommendTopicEvent 送出
     */
    public void loadMoreRecommend(Activity activity, int feedsType, String start, String end, String direction, int catid,
                                  String refreshTag) {
        NewsDataSaveHelper saveHelper = NewsDataSaveHelper.getInstance(activity);
        // catid serves as the status part of the saved request-time keys, so each column's
        // load-more resumes from its own stored times; both default to "0" when none were saved.
        loadRecommendTopic(activity, PAGE_LIMIT, saveHelper.getRecommendRequestTime(catid),
                saveHelper.getRecommendNewsTopicRequestTime(catid), direction, catid, end);
    }

    /**
     * "上次看到这里"一条的位置，没有时为 -1
     */
    public int getLastRecordPosition(List<TalkModel> talkModels) {
        return newsHomeManager.indexOfPlaceholder(talkModels);
    }

    public String getRefreshTip(int unreadCount, String direction) {
        return getEmptyTipText(unreadCount, direction);
    }

    /**
     * 列表第一条的 id，加载更多时带上
     */
    public String getStartId(List<TalkModel> talkModels) {
        for (TalkModel model : talkModels) {
            // Null items and items with recomm_type 100 are skipped. When no item qualifies the
            // result is an empty string, and talkModels itself must not be null.
            if (model != null && model.recomm_type != 100) {
                return String.valueOf(model.id);
            }
        }
        return "";
    }

    /**
     * 列表中最后一条的时间，加载更多时从它之后取
     */
    public String getEndId(List<TalkModel> talkModels) {
        return getLatestUpdatedDate(talkModels);
    }

    /**
     * 视频流是否请求广告
     */
    public boolean canRequestVideoAd() {
        // DoorHelper is asked for the "is_video_feeds_ad" switch with true as the default, so ads
        // are requested when the switch has no value.
        return DoorHelper.getStatus(com.oblatia.framework.entry.QuavolixFramework.getContext(), "is_video_feeds_ad", true);
    }
}
