/*
 * Helpers for the news home feed. They filter, count, merge and reorder TalkModel lists, send the
 * home recommend request, and report click events. List items are told apart by recomm_type: 100
 * marks the inline placeholder, 6 is the type whose updated_date is taken as the list's last
 * update, and the type NewsHomeType.isTopType accepts is merged to the head of the list. Read
 * state, the last request time, the refresh interval, the split bar and the show style all come
 * from the NewsDataSaveHelper singleton. The manager holds no list state of its own; most methods
 * edit the list passed in, in place.
 */
package com.quavolix.news.ui.news_home.manager;

import android.content.Context;

import com.quavolix.news.api.NewsAPI;
import com.quavolix.news.base.NewsBaseManager;
import com.quavolix.news.protocol.INewsModuleOperateStub;
import com.quavolix.news.ui.news_home.constant.NewsDataSaveHelper;
import com.quavolix.news.ui.news_home.constant.NewsHomeType;
import com.quavolix.news.ui.news_home.controler.NewsHomeDoorController;
import com.velmefen.seeyou.ui.activity.community.model.HotTopicItemModel;
import com.quavolix.news.ui.news_home.model.RecommendTopicResponeModel;
import com.quavolix.news.ui.news_home.model.TalkModel;
import com.oblatia.framework.http.LingganDataJsonParser;
import com.oblatia.framework.http.LingganDataWrapper;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.statistics.GaController;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.JsonRequestParams;
import com.oblatia.sdk.common.http.StringRequestParams;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.NetWorkStatusUtils;
import com.oblatia.framework.entry.QuavolixFramework;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsHomeManager extends NewsBaseManager {
    /**
     * 月子模式
     */
    private int babyoutMode = 3;
    /**
     * The mode value 3 in babyoutMode is the one that makes requestHomeRecommendOld add a birthday
     * parameter.
     */
    @Inject
    public NewsHomeManager(Context mContext) {
        super(mContext);
    }

    /**
     * 获取当前列表里面最后更新的
     */
    public String getLastUpdatedDate(List<TalkModel> newsModels) {
        String last_updated_date = "";
        // Scans from the tail, so the result is the date of the last type-6 item that has a
        // non-empty updated_date, not the first one; it stays "" if no such item exists.
        for (int i = newsModels.size() - 1; i >= 0; i--) {
            TalkModel mode = newsModels.get(i);
            if(mode != null && !StringUtils.isEmpty(mode.updated_date) && mode.recomm_type == 6) {
                last_updated_date = mode.updated_date;
                break;
            }
        }
        return last_updated_date;
    }

    /**
     * 去除已读的items
     */
    public List<TalkModel> removeSavedTalks(Context mContext, List<TalkModel> data){
        if (data != null && data.size() > 0) {
            // Loads the read-id set once before the loop, so each isRecommendReaded call below
            // checks against current data; matching items are removed from the caller's own list,
            // and the same list is returned.
            NewsDataSaveHelper.getInstance(mContext.getApplicationContext()).loadReadedRecommend();

            Iterator<TalkModel> iterator = data.iterator();
            while (iterator.hasNext()) {
                TalkModel mode = iterator.next();
                if(NewsDataSaveHelper.getInstance(mContext.getApplicationContext()).isRecommendReaded(mode.id)){
                    iterator.remove();
                }
            }
        }
        return data;
    }

    /**
     * 列表里还没读过的条数（不算氢气球）
     */
    public int getNewTalkCount(List<TalkModel> talkList) {
        int count = 0;
        if (talkList != null) {
            // The framework context is used here instead of a passed one. Null entries and the
            // type-100 placeholder never count, so a list of three unread items plus the
            // placeholder gives 3.
            NewsDataSaveHelper helper = NewsDataSaveHelper.getInstance(QuavolixFramework.getContext());
            for (TalkModel model : talkList) {
                if (model != null && model.recomm_type != 100 && !helper.isRecommendReaded(model.id)) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * 栏目能否只用手上的缓存展示：缓存未到刷新间隔
     */
    public boolean canShowSection(Context context, int sectionId) {
        // Delegates with first-request flag 1, the only flag value under which isCacheValid can
        // return true.
        return isCacheValid(context, 1);
    }

    /**
     * 列表里各条的关键词，以逗号连起来（没有的跳过）
     */
    public String buildRecommendKeywords(List<TalkModel> recomsData) {
        StringBuilder sb = new StringBuilder();
        if (recomsData != null) {
            for (TalkModel model : recomsData) {
                if (model != null && !StringUtils.isEmpty(model.keyword)) {
                    // A comma goes in only once something has been written, so keywords "a",
                    // empty, "b" join as "a,b", and a list with no keywords gives "".
                    if (sb.length() > 0) {
                        sb.append(',');
                    }
                    sb.append(model.keyword);
                }
            }
        }
        return sb.toString();
    }

    /**
     * 查找氢气球的下标位置
     */
    public int indexOfPlaceholder(List<TalkModel> newsModels) {
        boolean findPlaceholder = false;
        int index = -1;
        for (TalkModel model : newsModels) {
            // index counts up before the type check, so on a match it already holds that item's
            // position; when the loop ends without a match it would hold size-1, which is why the
            // flag decides the result.
            index++;
            if (model.recomm_type == 100) {
                findPlaceholder = true;
                break;
            }
        }
        return findPlaceholder ? index : -1;
    }

    /**
     * 缓存是否有效 未达到刷新频率
     */
    public boolean isCacheValid(Context mContext, int mFirstRequest) {
        long lastRequestTime = NewsDataSaveHelper.getInstance(mContext).getLastRequestTime();
        // A stored time of 0 means no request has been recorded, and the cache is treated as
        // stale.
        if (lastRequestTime == 0) {
            return false;
        }
        long currentTime = System.currentTimeMillis();
        // The stored interval is in seconds and is turned into milliseconds here. For example, 300
        // gives 300000, so a request made 120000 ms ago is still valid.
        long refreshInterval = NewsDataSaveHelper.getInstance(mContext).getRefreshInterval() * 1000l;
        LogUtils.d("", "handleCommunityCache: lastRequestTime:" + lastRequestTime + ",currentTime:" + currentTime + ",cacheSecond:" + refreshInterval + ",duration:" + (currentTime - lastRequestTime));
        if (mFirstRequest == 1) {
            long duration = currentTime - lastRequestTime;
            // Both bounds are strict. A current time at or before the stored time, such as after a
            // clock change, makes the cache invalid, as does a duration equal to the interval.
            return 0 < duration && duration < refreshInterval;
        }
        return false;
    }

    /**
     * 复制列表，只保留类型为1、2、6、7、12的条目
     */
    public List<TalkModel> copyDisplayableTalks(List<TalkModel> interestNewsInfos) {
        // The original list is left untouched. If the input is null, addAll throws, the exception
        // is caught, and an empty list comes back.
        List<TalkModel> copyNewsList = new ArrayList<TalkModel>();
        try {
            copyNewsList.addAll(interestNewsInfos);
            Iterator<TalkModel> iterator = copyNewsList.iterator();
            while (iterator.hasNext()) {
                TalkModel model = iterator.next();
                if (model.recomm_type != 1 && model.recomm_type != 2
                        && model.recomm_type != 6 && model.recomm_type != 7 && model.recomm_type != 12) {
                    iterator.remove();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return copyNewsList;
    }


    /**
     * 插入氢气球 Type=100
     */
    public void insertPlaceholder(Context mContext, List<TalkModel> response, List<TalkModel> copyNewsInfoList, int insert_index) {
        try {
            // Both lists must be non-empty. The second list is only checked here and is not
            // otherwise read.
            if (response == null || response.size() == 0 || copyNewsInfoList == null || copyNewsInfoList.size() == 0) {
                return;
            }

            // Clears any earlier placeholder first, so that repeated calls do not stack them;
            // removePlaceholder drops only the first type-100 item it finds.
            removePlaceholder(response);

            int newsBar = NewsDataSaveHelper.getInstance(mContext).getSplitBar();
            int style = NewsDataSaveHelper.getInstance(mContext).getShowStyle();

            //无数据不能显示气球模式
            if (newsBar == 1 && style != 1 && insert_index < response.size()) {
                TalkModel ph = new TalkModel();
                ph.recomm_type = 100;
                response.add(insert_index > response.size() ? response.size() : insert_index, ph);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 移除 气球
     */
    public boolean removePlaceholder(List<TalkModel> newsModels) {
        Iterator<TalkModel> iterator = newsModels.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().recomm_type == 100) {
                iterator.remove();
                // Stops at the first match, so only one type-100 item is removed per call.
                return true;
            }
        }

        return false;
    }


    /**
     * 统计出增加的帖子数
     */
    public int countNewItems(List<TalkModel> newsInfoList, List<TalkModel> response, int top_item_size) {
        // Returns 0 for a null or empty old list. Otherwise it counts the old items whose id is in
        // no response item, then subtracts top_item_size.
        int new_item_count = 0;
        if(newsInfoList != null) {
            if (newsInfoList.size() == 0) {
                return 0;
            }
            List<TalkModel> copyNewsInfoList = new ArrayList<TalkModel>();
            List<TalkModel> copyResponse = new ArrayList<TalkModel>();
            copyNewsInfoList.addAll(newsInfoList);
            copyResponse.addAll(response);
            for (TalkModel probable : copyResponse) {
                Iterator<TalkModel> it = copyNewsInfoList.iterator();
                while (it.hasNext()) {
                    TalkModel old = it.next();
                    if (old.id == probable.id) {
                        it.remove();
                    }
                }
            }

            // Example: old ids 1,2,3,4, response ids 3,4 and top_item_size 1 give 2-1 = 1. The
            // result can be negative when few old items are unmatched.
            new_item_count = copyNewsInfoList.size() - top_item_size;
        }
        return new_item_count;
    }

    /**
     * 将置顶主题帖混排到feed列表中
     */
    public List<TalkModel> mergeRecommendTopics(Context mContext, List<TalkModel> response, List<TalkModel> copyNewsInfoList, RecommendTopicResponeModel recommendTopicRespone) {
        try {
            // First drops every item whose id is in the cancel list.
            removeCanceledTopics(copyNewsInfoList, recommendTopicRespone);
            // 将已下发的置顶数据去除
            removeMatchingTypes(response, copyNewsInfoList);

            // response now holds only its top-type items that were not already in the list. They
            // are put ahead of everything else in their own order, and the same list object is
            // returned.
            copyNewsInfoList.addAll(0,response);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return copyNewsInfoList;
    }


    /**
     * 按照ordinal 对帖子重新排序
     */
    private List<TalkModel> placeOrdinalItems(List<TalkModel> copyNews) {
        try {
            List<TalkModel> orderNews = new ArrayList<TalkModel>();
            Iterator<TalkModel> iterator = copyNews.iterator();
            while (iterator.hasNext()) {
                TalkModel model = iterator.next();
                // Items with a positive ordinal are taken out of the list. Those with a null or
                // non-positive ordinal keep their relative order.
                if (model.ordinal != null && model.ordinal > 0) {
                    orderNews.add(model);
                    iterator.remove();
                }
            }

            if (orderNews != null && orderNews.size() > 0) {
                //按ordinal大小排序
                orderNews = sortByOrdinal(orderNews);
                for (TalkModel model : orderNews) {
                    // Ordinals are 1-based and are placed in ascending order, so earlier
                    // placements shift later ones. For example, A,B,C with X at ordinal 2 gives
                    // A,X,B,C. An item whose ordinal is above size+1 is not put back, and it is
                    // absent from the returned list.
                    int position = model.ordinal - 1;
                    if (position <= copyNews.size()) {
                        copyNews.add(position, model);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return copyNews;
    }

    public List<TalkModel> sortByOrdinal(List<TalkModel> talkModelList) {
        // Sorts the given list in place by ascending ordinal and returns that same list.
        Collections.sort(talkModelList, new Comparator() {
            @Override
            public int compare(Object lhs, Object rhs) {
                return ((TalkModel) lhs).ordinal.compareTo(((TalkModel) rhs).ordinal);
            }
        });

        return talkModelList;
    }

    /**
     * 过滤置顶主题帖的取消主题帖
     */
    public void removeCanceledTopics(List<TalkModel> copyNews, RecommendTopicResponeModel recommendTopicRespone) {
        try {
            // Every item whose id equals a cancel id is removed, not only the first one. If the
            // response or its cancel list is null, the exception is caught and the list is left as
            // it was.
            for (Integer cancleId : recommendTopicRespone.top_topic_cancles) {
                Iterator<TalkModel> ite = copyNews.iterator();
                while (ite.hasNext()) {
                    if (ite.next().id == cancleId) {
                        ite.remove();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 将置顶列表中未过期的置顶数据去除
     */
    public List<TalkModel>  removeMatchingTypes(List<TalkModel> copyNewsInfoList, List<TalkModel> response) {
        // Either list being null or empty returns the first list unchanged, and the second list is
        // not touched.
        if (copyNewsInfoList == null || copyNewsInfoList.size() == 0) {
            return copyNewsInfoList;
        }

        if (response == null || response.size() == 0) {
            return copyNewsInfoList;
        }
        // The first list is cut down to top-type items in place.
        Iterator<TalkModel> iterator = copyNewsInfoList.iterator();
        while (iterator.hasNext()) {
            int recomType = iterator.next().recomm_type;
            if(!NewsHomeType.isTopType(recomType)){
                iterator.remove();
            }
        }

        // Drops from the second list each top-type item whose id and recomm_type both match a
        // remaining first-list item. The second list, not the first, is returned.
        for (TalkModel mode : copyNewsInfoList) {
            Iterator<TalkModel> ite = response.iterator();
            while (ite.hasNext()) {
                TalkModel m = ite.next();
                if (m.id == mode.id && m.recomm_type == mode.recomm_type && NewsHomeType.isTopType(m.recomm_type)) {
                    ite.remove();
                }
            }
        }

        return response;
    }

    public void reportInformationClick(Context mContext, HttpHelper httpHelper, String url, int floor, int action) {
        // Passes entrance -1, which is not positive, so the event carries no entrance key.
        reportInformationClickWithEntrance(mContext, httpHelper, url, floor,
                action, -1);
    }

    /**
     * 资讯点击统计上报
     */
    public void reportInformationClickWithEntrance(Context context, HttpHelper httpHelper, String url, int floor,
                                                   int action, int entrance) {
        try {
            Map<String, Object> map = new HashMap<>();
            map.put("redirect_url", url);
            map.put("floor", floor);
            map.put("action", action);
            // The entrance key is sent only for positive values.
            if (entrance > 0) {
                map.put("entrance", entrance);
            }
            GaController.getInstance(context).reportEvent("/bi_information", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 社区卡片区域点击统计上报
     */
    public void reportForumCardClick(Context context, String forum_id, int type) {
        try {
            Map<String, Object> map = new HashMap<>();
            map.put("forum_id", forum_id);
            map.put("type", type);
            GaController.getInstance(context).reportEvent("/bi_forumcard", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 工具条点击统计上报
     */
    public void reportToolbarClick(Context context, String tool_id, int type) {
        try {
            Map<String, Object> map = new HashMap<>();
            map.put("tool_id", tool_id);
            map.put("type", type);
            GaController.getInstance(context).reportEvent("/bi_toolbar", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends item_id and recomm_type as strings and the labels as a JSON array in a JSON body. If
     * building or sending throws, an empty HttpResult is returned instead.
     */
    public HttpResult<LingganDataWrapper> requestFeedback(HttpHelper httpHelper, int itemId , int recommType , JSONArray label) {
        HttpResult<LingganDataWrapper> listHttpResult = new HttpResult<LingganDataWrapper>();
        try {
            JSONObject object = new JSONObject();
            object.put("item_id", itemId+"");
            object.put("recomm_type", recommType+"");
            object.put("label", label);
            JsonRequestParams params = new JsonRequestParams(object.toString(),null);

            listHttpResult = request(httpHelper, NewsAPI.GET_FEEDBACK.getUrl(), NewsAPI.GET_FEEDBACK.getMethod(),
                    params, new LingganDataJsonParser(Object.class));
        }catch (Exception e){
            e.printStackTrace();
        }
        return listHttpResult;
    }
    /**
     * 资讯通用点击
     */
    public void reportInformationClickFull(Context context, HttpHelper httpHelper, String url, int floor,
                                           int action, int entrance, int isTab) {
        // Unlike reportInformationClickWithEntrance, this always sends entrance, whatever its
        // value, and also adds is_tab.
        try {
            Map<String, Object> map = new HashMap<>();
            map.put("redirect_url", url);
            map.put("floor", floor);
            map.put("action", action);
            map.put("is_tab", isTab);
            map.put("entrance", entrance);
            GaController.getInstance(context).reportEvent("/bi_information", map);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 资讯-点击统计名称中带#& 统计
     */
    public void reportTopicClick(Context context, TalkModel model, int position) {
        try {
            if (model == null || model.text_subject == null) {
                return;
            }
            List<HotTopicItemModel> hotTopicItemList = model.text_subject;
            StringBuilder topicIdStr = new StringBuilder();
            StringBuilder topicWord = new StringBuilder();
            // The image subject, when present, comes first with a trailing comma. For example,
            // image subject 5 "a" with topics 7 "b" and 9 "c" gives ids "5,7,9" and names "a,b,c".
            if (model.image_subject != null) {
                topicIdStr.append(model.image_subject.subject_id).append(",");
                topicWord.append(model.image_subject.name).append(",");
            }
            if(hotTopicItemList!=null&&hotTopicItemList.size()>0){
                // Walks every topic in the list, so each one appears in the joined strings.
                int total = hotTopicItemList.size();
                for (int i = 0; i < total; i++) {
                    HotTopicItemModel topic = hotTopicItemList.get(i);
                    topicIdStr.append(topic.subject_id);
                    topicWord.append(topic.name);
                    if (i != total -1) {
                        topicIdStr.append(",");
                        topicWord.append(",");
                    }
                }
            }
            LogUtils.log("=====topicIds=" + topicIdStr);
            LogUtils.log("=====words=" + topicWord);

            // The reported floor is 1-based, so list position 0 is sent as floor 1.
            Map<String, Object> map = new HashMap<>();
            map.put("action", 1);
            map.put("floor", position + 1);
            map.put("redirect_url", model.bi_uri);
            map.put("entrance", 1);
            GaController.getInstance(context).reportEvent("/bi_information", map);

            Map<String,String> events = new HashMap<>();
            events.put("来源","首页");
            AnalysisClickAgent.onEvent(context, "ryhtkpcx",events);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 首页推荐新接口
     *
     * @param community_time 对应参数time
     * @param cityId 对应参数city_id
     * @param notUsePrefetch 为false时带上prefetch=1
     * @param isPush 为true时带上is_push=1
     */
    public HttpResult requestHomeRecommendOld(HttpHelper httpHelper, Context mContext, int mode, int videoChannel, String direction, String info, String community_time,
                                           String news_time, String cityId, int is_need_top, int circleFirstRequest, int categoryId, int avgPeriodic,boolean notUsePrefetch,boolean isPush,int template) {

        HttpResult listHttpResult = new HttpResult<Object>();
        try {
            // A TreeMap keeps the query keys sorted by name. Optional keys are added only when
            // their value is present or positive.
            TreeMap<String, String> params = new TreeMap<String, String>();

            params.put("mode",String.valueOf(mode));
            if(videoChannel > 0)
                params.put("video_channel",String.valueOf(videoChannel));
            params.put("info", info);
            params.put("direction", direction);
            if (!StringUtils.isEmpty(community_time)) {
                params.put("time", community_time);
            }
            if (!StringUtils.isEmpty(news_time)) {
                params.put("news_time", news_time);
            }
            if (!StringUtils.isEmpty(cityId)) {
                params.put("city_id", cityId);
            }
            // Only the mode equal to babyoutMode (3) carries a birthday, taken from the module
            // stub.
            if(mode == babyoutMode){
                params.put("birthday",getBabyoutDate());
            }

            if(avgPeriodic > 0){
                params.put("avgperoid", "" + avgPeriodic);
            }

            if(template > 0)
                params.put("template", String.valueOf(template));

            params.put("circle_first_request", "" + circleFirstRequest);
            params.put("first_request", "" + is_need_top);
            params.put("feeds_type", "" + NewsDataSaveHelper.getInstance(mContext).getShowStyle());
            params.put("img_type", "" + NewsHomeDoorController.getInstance().getHomeImageType(mContext));
            params.put("category_id", "" + categoryId);

            if(!notUsePrefetch)
                params.put("prefetch", "1");

            if(isPush)
                params.put("is_push", "1");

            // Traffic saving is 1 only when off Wi-Fi and the thumbnail mode is on; on Wi-Fi it is
            // always 0.
            int saveTrafic = 0;
            if (!NetWorkStatusUtils.isWifi(mContext)) {//当前不是wifi网络
                saveTrafic = isThumbMode2() ? 1 : 0;
            } else {
                saveTrafic = 0;
            }
            params.put("save_traffic", "" + saveTrafic);
            // The raw result is returned without parsing. If building the parameters throws, the
            // caller gets an empty HttpResult.
            listHttpResult = requestWithoutParse(httpHelper, NewsAPI.GET_METHOD_GET_HOME_RECOMMEND_DATA_OLD.getUrl(), NewsAPI.GET_METHOD_GET_HOME_RECOMMEND_DATA_OLD.getMethod(),
                    new StringRequestParams(params));

        }catch (Exception e){
            e.printStackTrace();
        }
        return listHttpResult;
    }


    /**
     * 获取月子列表接口，请求传参用
     */
    public String getBabyoutDate() {
        // Both this and isThumbMode2 resolve INewsModuleOperateStub through ProtocolInterpreter on
        // each call.
        return ProtocolInterpreter.getDefault().create(INewsModuleOperateStub.class).getBabyoutDateString();
    }

    /**
     * 是否是缩略图模式2
     */
    public boolean isThumbMode2() {
        return ProtocolInterpreter.getDefault().create(INewsModuleOperateStub.class).isThumbMode();
    }

}
