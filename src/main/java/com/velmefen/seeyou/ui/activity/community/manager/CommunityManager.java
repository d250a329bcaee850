/*
 * Builds and sends the community module's HTTP requests and returns each reply as an HttpResult.
 * Every public method follows the same path: it collects parameters into a map, a TreeMap or a
 * JSONObject, picks an endpoint's URL and method from the API enum, and hands both to a request
 * helper inherited from SeeyouManager, passing a model class when the reply should be parsed.
 * Several methods read the stored Context through BeanManager's util saver to add the user's mode
 * and a date to the query. Exceptions are caught and printed, so a failed call returns the empty
 * HttpResult built before the request, with two exceptions that start from null. The three publish
 * methods share sendPublish, which builds its own protocol headers and calls HttpHelper.execute
 * directly.
 */
package com.velmefen.seeyou.ui.activity.community.manager;

import android.content.Context;
import android.text.TextUtils;

import com.velmefen.seeyou.ui.activity.community.api.API;
import com.velmefen.seeyou.ui.activity.community.event.CommunityEventDispatcher;
import com.velmefen.seeyou.ui.activity.community.model.BlockDetailModel;
import com.velmefen.seeyou.ui.activity.community.model.CirclecategorySummaryModel;
import com.velmefen.seeyou.ui.activity.community.model.CommunityHomeModel;
import com.velmefen.seeyou.ui.activity.community.model.EliteReviewReplyModel;
import com.velmefen.seeyou.ui.activity.community.model.EliteReviewTopicModel;
import com.velmefen.seeyou.ui.activity.community.model.ForumDetailModel;
import com.velmefen.seeyou.ui.activity.community.model.ForumSummaryModel;
import com.velmefen.seeyou.ui.activity.community.model.ModeCommunityHomeModel;
import com.velmefen.seeyou.ui.activity.community.model.SearchByKeywordResultAllModel;
import com.velmefen.seeyou.ui.activity.community.model.SearchCircleInstantModel;
import com.velmefen.seeyou.ui.activity.community.model.SearchResultModel;
import com.velmefen.seeyou.ui.activity.community.model.TopicCommentModel;
import com.velmefen.seeyou.ui.activity.community.model.TopicModel;
import com.velmefen.seeyou.ui.activity.community.mytopic.collect.CollectDynamicModel;
import com.velmefen.seeyou.ui.activity.community.mytopic.MyTopicModel;
import com.velmefen.seeyou.ui.activity.community.rank.RankAllModel;
import com.velmefen.seeyou.ui.activity.community.special_topic.SpecialTopicModel;
import com.velmefen.supportlib.BeanManager;
import com.oblatia.app.common.http.HttpProtocolHelper;
import com.oblatia.app.common.imanager.SeeyouManager;
import com.oblatia.app.common.util.KeyUtil;
import com.oblatia.framework.biz.http.CompatParams;
import com.oblatia.framework.http.VelmefenProtocol;
import com.oblatia.sdk.common.http.exception.HttpException;
import com.oblatia.sdk.common.http.exception.ParseException;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.JsonArrayRequestParams;
import com.oblatia.sdk.common.http.JsonRequestParams;
import com.oblatia.sdk.common.http.RequestParams;
import com.oblatia.sdk.core.StringUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 该类用于获取服务功能的 http
 *
 */
public class CommunityManager extends SeeyouManager {
    /**
     * Stored by the constructor and read later for the user-identity and date lookups and for
     * building the protocol in sendPublish; getTopicDetail is the one method that uses its own
     * Context argument instead.
     */
    private Context context;

    /**
     * The same Context is passed to SeeyouManager and kept in the local field, so both layers see
     * the same instance.
     */
    public CommunityManager(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Sends forum_id as a query parameter and returns the reply parsed into a BlockDetailModel.
     * The three exception types are caught one by one but handled the same way; in each case the
     * empty result created first is returned, so callers should check the result rather than rely
     * on an exception.
     */
    public HttpResult<BlockDetailModel> getBlockDetail(HttpHelper httpHelper, int forum_id) {
        HttpResult<BlockDetailModel> httpResult = new HttpResult<BlockDetailModel>();
        // int forum_id is turned into text by concatenating it with an empty string, so 42 becomes
        // "42".
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("forum_id", forum_id + "");
        try {
            httpResult = requestWithinParseJson(httpHelper, API.GET_BLOCK_DETAIL.getUrl(), API.GET_BLOCK_DETAIL.getMethod(), new RequestParams(paramsMap), BlockDetailModel.class);
        } catch (ParseException e1) {
            e1.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        } catch (HttpException e1) {
            e1.printStackTrace();
        }
        return httpResult;
    }

    /**
     * Requests forum info and parses it into a ForumDetailModel. The mode and source keys are
     * added only when bOverseas is true; otherwise the query holds just the three forum_id-based
     * keys.
     */
    public HttpResult<ForumDetailModel> getForumDetail(HttpHelper httpHelper, int forum_id, boolean bOverseas) {
        HttpResult<ForumDetailModel> httpResult = new HttpResult<ForumDetailModel>();
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("forum_id", forum_id + "");
        paramsMap.put("is_checkin", forum_id + "");
        paramsMap.put("is_joined", forum_id + "");
        if (bOverseas) {
            // The identity is read through the application context rather than the stored one, and
            // is sent as its decimal text.
            paramsMap.put("mode", BeanManager.getUtilSaver().getUserIdentify(context.getApplicationContext()) + "");
            paramsMap.put("source", "home");
        }
        try {
            httpResult = requestWithinParseJson(httpHelper, API.GET_BLOCK_INFO.getUrl(), API.GET_BLOCK_INFO.getMethod(), new RequestParams(paramsMap), ForumDetailModel.class);
        } catch (ParseException e1) {
            e1.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        } catch (HttpException e1) {
            e1.printStackTrace();
        }
        return httpResult;
    }

    /**
     * Fetches the community home page for the user's current mode. The query always carries a
     * fresh timestamp and the mode, and at most one date, picked by the branches below.
     */
    public HttpResult<CommunityHomeModel> getCommunityHome(HttpHelper httpHelper) {
        HttpResult<CommunityHomeModel> httpResult = new HttpResult<CommunityHomeModel>();
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("timestamp", "" + System.currentTimeMillis());

        // Read once and reused for both the mode key and the branch choice, so the sent mode and
        // the chosen date always agree.
        int user_identity = BeanManager.getUtilSaver().getUserIdentify(context);

        paramsMap.put("mode", user_identity + "");
        // Order of checks: identity 3 sends the babyout date; identity 1 sends the pregnancy date
        // only when it is not null or empty; any other identity sends the babyout date only on
        // platform app id "5". For example, identity 2 on app "5" gets the babyout date, while
        // identity 2 on any other app gets no date.
        if (user_identity == 3) {
            paramsMap.put("date", BeanManager.getUtilSaver().getBabyoutDateString(context));
        }else if (user_identity == 1) {
            String date = BeanManager.getUtilSaver().getPregnancyYuchanTimeString(context);
            if (!StringUtils.isNull(date)) {
                paramsMap.put("date", date);
            }
        }else {
            // The app id is the receiver of equals here, unlike the other methods, which call
            // "5".equals on it.
            if (BeanManager.getUtilSaver().getPlatFormAppId().equals("5")) {
                paramsMap.put("date", BeanManager.getUtilSaver().getBabyoutDateString(context));
            }
        }
        try {
            httpResult = requestWithinParseJson(httpHelper, API.GET_COMMUNITY_HOME.getUrl(), API.GET_COMMUNITY_HOME.getMethod(), new RequestParams(paramsMap), CommunityHomeModel.class);
        } catch (ParseException e1) {
            e1.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        } catch (HttpException e1) {
            e1.printStackTrace();
        }
        return httpResult;
    }

    /**
     * Requests the mode-specific home page; time is optional and sent only when not null or empty.
     * Unlike getCommunityHome, the platform app id is checked first, so on app "5" the babyout
     * date is sent whatever the identity. For example, identity 1 on app "5" sends no info key and
     * no pregnancy date.
     */
    public HttpResult<ModeCommunityHomeModel> getModeCommunityHome(HttpHelper httpHelper, String time) {
        HttpResult<ModeCommunityHomeModel> httpResult = new HttpResult<ModeCommunityHomeModel>();
        Map<String, String> paramsMap = new HashMap<>();
        if (!StringUtils.isNull(time)) {
            paramsMap.put("time", time);
        }
        paramsMap.put("mode", BeanManager.getUtilSaver().getUserIdentify(context) + "");
        if ("5".equals(BeanManager.getUtilSaver().getPlatFormAppId())) {
            paramsMap.put("date", BeanManager.getUtilSaver().getBabyoutDateString(context));
        }else if (BeanManager.getUtilSaver().getUserIdentify(context) == 1) {
            // Identity 1 also sends info, the day count held by the CommunityEventDispatcher
            // singleton, as text; this date is sent even when it is null or empty, unlike in
            // getCommunityHome.
            paramsMap.put("date", BeanManager.getUtilSaver().getPregnancyYuchanTimeString(context));
            paramsMap.put("info", String.valueOf(CommunityEventDispatcher.getInstance().getPregnancyDays()));
        }else if (BeanManager.getUtilSaver().getUserIdentify(context) == 3) {
            paramsMap.put("date", BeanManager.getUtilSaver().getBabyoutDateString(context));
        }
        try {
            httpResult = requestWithinParseJson(httpHelper, API.GET_MODE_COMMUNITY_HOME.getUrl(), API.GET_MODE_COMMUNITY_HOME.getMethod(), new RequestParams(paramsMap), ModeCommunityHomeModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return httpResult;
    }

    /**
     * Reports a banner event as a JSON body and does not parse the reply. Both position and
     * banner_id are sent as strings, so position 3 goes out as "3".
     */
    public HttpResult postBannerCount(HttpHelper httpHelper, int position, String banner_id) {
        HttpResult<ForumSummaryModel> httpResult = new HttpResult<ForumSummaryModel>();
        try {
            JSONObject json = new JSONObject();
            json.put("banner_id", "" + banner_id);
            json.put("position", "" + position);
            // The second argument of JsonRequestParams is null in every JSON request in this
            // class.
            JsonRequestParams params = new JsonRequestParams(json.toString(), null);
            httpResult = requestWithoutParse(httpHelper, API.POST_COMMUNITY_BANNER_COUNT.getUrl(), API.POST_COMMUNITY_BANNER_COUNT.getMethod(), params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return httpResult;
    }

    /**
     * 部落排序
     */
    public HttpResult sortForums(HttpHelper httpHelper, List<ForumSummaryModel> forums) {
        HttpResult<Object> httpResult = new HttpResult<Object>();
        try {
            JSONArray jsonArr = new JSONArray();
            for (int i = 0; i < forums.size(); i++) {
                ForumSummaryModel model = forums.get(i);
                // Entries with a negative id are skipped, but ordinal stays the list index, so the
                // sent ordinals can have gaps: ids [5, -1, 8] become [{id:5, ordinal:0}, {id:8,
                // ordinal:2}].
                if (model.id >= 0) {
                    JSONObject json = new JSONObject();
                    json.put("id", model.id);
                    int ordinal = i;
                    json.put("ordinal", ordinal);
                    jsonArr.put(json);
                }
            }

            // An empty or all-negative list still sends "[]". A null list or null element throws
            // inside the try and returns the empty result.
            JsonRequestParams params = new JsonRequestParams(jsonArr.toString(), null);
            httpResult = requestWithoutParse(httpHelper, API.POST_COMMUNITY_SORT.getUrl(), API.POST_COMMUNITY_SORT.getMethod(), params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return httpResult;
    }

    /**
     * 部落话题列表
     */
    public HttpResult<List<TopicModel>> getTopicList(HttpHelper httpHelper, String forum_id, String orderBy, String filterBy, int size, String last, int priorityid) {
        HttpResult<List<TopicModel>> httpResult = new HttpResult<List<TopicModel>>();
        Map<String, String> paramsMap = new HashMap<>();
        if (!TextUtils.isEmpty(orderBy)) {
            paramsMap.put("order_by", orderBy);
        }
        if (!TextUtils.isEmpty(filterBy)) {
            paramsMap.put("filter_by", filterBy);
        }
        // forum_id is already a String here; String.valueOf turns a null id into "null".
        paramsMap.put("forum_id", String.valueOf(forum_id));
        paramsMap.put("size", String.valueOf(size));
        paramsMap.put("last", last);
        if (priorityid > 0) {
            paramsMap.put("priorityid", priorityid + "");
        }
        try {
            httpResult = requestWithinParseJsonArray(httpHelper, API.GET_COMMUNITY_TOPIC_LIST_NEW.getUrl(), API.GET_COMMUNITY_TOPIC_LIST_NEW.getMethod(), new RequestParams(paramsMap), TopicModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return httpResult;
    }
    /**
     * 部落话题列表，按标签筛选
     */
    public HttpResult<List<TopicModel>> getTopicListByTag(HttpHelper httpHelper, int forum_id, int tag_id, int size, String last, String filterBy, String orderBy) {
        HttpResult<List<TopicModel>> httpResult = new HttpResult<List<TopicModel>>();
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("forum_id", forum_id + "");
        paramsMap.put("tag_id", tag_id + "");
        paramsMap.put("size", String.valueOf(size));
        paramsMap.put("last", last);
        if (!TextUtils.isEmpty(filterBy)) {
            paramsMap.put("filter_by", filterBy);
        }
        if (!TextUtils.isEmpty(orderBy)) {
            paramsMap.put("order_by", orderBy);
        }
        try {
            httpResult = requestWithinParseJsonArray(httpHelper, API.GET_COMMUNITY_TOPIC_LIST_NEW.getUrl(), API.GET_COMMUNITY_TOPIC_LIST_NEW.getMethod(), new RequestParams(paramsMap), TopicModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return httpResult;
    }

    /**
     * 部落分类
     */
    public HttpResult<List<ForumSummaryModel>> getCircleDetail(HttpHelper httpHelper, int category_id) {
        HttpResult<List<ForumSummaryModel>> httpResult = new HttpResult<List<ForumSummaryModel>>();
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("category_id", category_id + "");
        paramsMap.put("mode", BeanManager.getUtilSaver().getUserIdentify(context) + "");
        if ("5".equals(BeanManager.getUtilSaver().getPlatFormAppId())) {
            paramsMap.put("date", BeanManager.getUtilSaver().getBabyoutDateString(context));
        }else if (BeanManager.getUtilSaver().getUserIdentify(context) == 1) {
            paramsMap.put("date", BeanManager.getUtilSaver().getPregnancyYuchanTimeString(context));
            paramsMap.put("info", String.valueOf(CommunityEventDispatcher.getInstance().getPregnancyDays()));
        }else if (BeanManager.getUtilSaver().getUserIdentify(context) == 3) {
            paramsMap.put("date", BeanManager.getUtilSaver().getBabyoutDateString(context));
        }
        try {
            // The reply is parsed as a JSON array, one ForumSummaryModel per element.
            httpResult = requestWithinParseJsonArray(httpHelper, API.GET_CIRCLE_DETAIL.getUrl(), API.GET_CIRCLE_DETAIL.getMethod(), new RequestParams(paramsMap), ForumSummaryModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return httpResult;
    }

    /**
     * 部落分类
     */
    public HttpResult<List<CirclecategorySummaryModel>> getCircleCategory(HttpHelper httpHelper) {
        HttpResult<List<CirclecategorySummaryModel>> httpResult = new HttpResult<List<CirclecategorySummaryModel>>();
        try {
            httpResult = requestWithinParseJsonArray(httpHelper, API.GET_CIRCLE_CATEGORY.getUrl(), API.GET_CIRCLE_CATEGORY.getMethod(), null, CirclecategorySummaryModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return httpResult;
    }

    /**
     * 添加圈子
     */
    public HttpResult addCircles(HttpHelper httpHelper, String... ids) {
        HttpResult<Object> httpResult = new HttpResult<Object>();
        try {
            String circle_ids = "";
            for (int i = 0; i < ids.length; i++) {
                circle_ids += ids[i];
                if (i < ids.length - 1)
                    circle_ids += ",";
            }
            httpResult = requestWithoutParse(httpHelper, API.COMMUNITY_ADD_CIRCLE.getUrl() + "/" + circle_ids, API.COMMUNITY_ADD_CIRCLE.getMethod(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return httpResult;
    }

    /**
     * 添加圈子_新接口
     */
    public HttpResult addCirclesNew(HttpHelper httpHelper, String... ids) {
        HttpResult<Object> httpResult = new HttpResult<Object>();
        try {
            String circle_ids = "";
            for (int i = 0; i < ids.length; i++) {
                circle_ids += ids[i];
                if (i < ids.length - 1)
                    circle_ids += ",";
            }
            Map<String, String> paramsMap = new HashMap<>();
            paramsMap.put("ids", circle_ids);
            httpResult = requestWithoutParse(httpHelper, API.COMMUNITY_ADD_CIRCLE_NEW.getUrl(), API.COMMUNITY_ADD_CIRCLE_NEW.getMethod(), new RequestParams(paramsMap));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return httpResult;
    }

    //圈子签到
    public HttpResult checkin(HttpHelper httpHelper, int id) {
        HttpResult httpResult = new HttpResult();
        try {
            TreeMap<String, String> treeMap = new TreeMap<String, String>();
            httpResult = requestWithoutParse(httpHelper, API.COMMUNITY_CHECKIN.getUrl() + "?forum_id=" + id, API.COMMUNITY_CHECKIN.getMethod(), new RequestParams(treeMap));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return httpResult;
    }

    // 顶爱桃
    public HttpResult clickAitao(HttpHelper httpHelper, String aitao_id) {
        HttpResult httpResult = new HttpResult();
        try {
            TreeMap<String, String> treeMap = new TreeMap<String, String>();
            treeMap.put("aitao_id", aitao_id);
            httpResult = requestWithoutParse(httpHelper, API.CLICK_AITAO.getUrl(), API.CLICK_AITAO.getMethod(), new RequestParams(treeMap));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return httpResult;
    }

    /**
     * Fetches topics for the elite review screen of one forum, parsed as a list of
     * EliteReviewTopicModel.
     */
    public HttpResult<List<EliteReviewTopicModel>> getEliteTopics(HttpHelper httpHelper, String forum_id) {
        HttpResult<List<EliteReviewTopicModel>> httpResult = new HttpResult<List<EliteReviewTopicModel>>();
        try {
            TreeMap<String, String> treeMap = new TreeMap<String, String>();
            // forum_id is already a String; String.valueOf makes a null id the text "null".
            treeMap.put("forum_id", String.valueOf(forum_id));
            httpResult = requestWithinParseJsonArray(httpHelper, API.COMMUNITY_ELITE_TOPICS.getUrl(), API.COMMUNITY_ELITE_TOPICS.getMethod(), new RequestParams(treeMap), EliteReviewTopicModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return httpResult;
    }

    /**
     * Pages the replies under an elite topic. All four ints are always sent, last included, so a
     * first page passes whatever last value the caller treats as a start.
     */
    public HttpResult<List<EliteReviewReplyModel>> getEliteReviews(HttpHelper httpHelper, int topic_id, int forum_id, int size, int last) {
        HttpResult<List<EliteReviewReplyModel>> httpResult = new HttpResult<List<EliteReviewReplyModel>>();
        try {
            TreeMap<String, String> treeMap = new TreeMap<String, String>();
            treeMap.put("topic_id", String.valueOf(topic_id));
            treeMap.put("forum_id", String.valueOf(forum_id));
            treeMap.put("size", String.valueOf(size));
            treeMap.put("last", String.valueOf(last));
            httpResult = requestWithinParseJsonArray(httpHelper, API.COMMUNITY_ELITE_REVIEW.getUrl(), API.COMMUNITY_ELITE_REVIEW.getMethod(), new RequestParams(treeMap), EliteReviewReplyModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return httpResult;
    }

    /**
     * Posts a review decision as a JSON body to the same endpoint and method as getEliteTopics, so
     * only the body tells the two requests apart.
     */
    public HttpResult submitEliteReview(HttpHelper httpHelper, int review_id, int forum_id, int topic_id, int action_id) {
        HttpResult httpResult = new HttpResult();
        try {
            JSONObject json = new JSONObject();
            // The caller's review_id is sent under the key result and action_id under tag_id; the
            // other two keys keep their own names.
            json.put("result", review_id);
            json.put("forum_id", forum_id);
            json.put("topic_id", topic_id);
            json.put("tag_id", action_id);
            httpResult = requestWithoutParse(httpHelper, API.COMMUNITY_ELITE_TOPICS.getUrl(), API.COMMUNITY_ELITE_TOPICS.getMethod(), new JsonRequestParams(json.toString(), null));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return httpResult;
    }

    /**
     * Sends no parameters and returns the raw reply without parsing.
     */
    public HttpResult getTopicPushInfo(HttpHelper httpHelper) {
        HttpResult httpResult = new HttpResult();
        try {
            httpResult = requestWithoutParse(httpHelper, API.COMMUNITY_TOPIC_PUSH_INFO.getUrl(), API.COMMUNITY_TOPIC_PUSH_INFO.getMethod(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return httpResult;
    }

    /**
     * Sends forum_id and topic_id as JSON numbers, not strings, in the request body.
     */
    public HttpResult closePush(HttpHelper httpHelper, int forum_id, int topic_id) {
        HttpResult httpResult = new HttpResult();
        try {
            JSONObject json = new JSONObject();
            json.put("forum_id", forum_id);
            json.put("topic_id", topic_id);
            httpResult = requestWithoutParse(httpHelper, API.COMMUNITY_TOPIC_PUSH_INFO_CLOSE_PUSH.getUrl(), API.COMMUNITY_TOPIC_PUSH_INFO_CLOSE_PUSH.getMethod(), new JsonRequestParams(json.toString(), null));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return httpResult;
    }

    /**
     * Sends topic_id as a query parameter of the delete endpoint and returns the raw reply.
     */
    public HttpResult deleteClosePush(HttpHelper httpHelper, int topic_id) {
        HttpResult httpResult = new HttpResult();
        try {
            TreeMap<String, String> treeMap = new TreeMap<String, String>();
            treeMap.put("topic_id", topic_id + "");
            httpResult = requestWithoutParse(httpHelper, API.COMMUNITY_TOPIC_PUSH_INFO_CLOSE_PUSH_DELETE.getUrl(), API.COMMUNITY_TOPIC_PUSH_INFO_CLOSE_PUSH_DELETE.getMethod(), new RequestParams(treeMap));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return httpResult;
    }

    /**
     * This uses the context parameter, not the field. The query text is added only when non-null.
     * The overseas mode value here comes from getUserIdentify.
     */
    public HttpResult<TopicModel> getTopicDetail(Context context, HttpHelper httpHelper, int topic_id, boolean bOverseas, String q) {
        // treeMap sorts its keys, so the parameters reach RequestParams in alphabetical order
        // whatever the put order.
        HttpResult<TopicModel> httpResult = new HttpResult<TopicModel>();
        try {
            TreeMap<String, String> treeMap = new TreeMap<String, String>();
            treeMap.put("topic_id", topic_id + "");
            if(!StringUtils.isNull(q)){
                // Adding an empty string does not change q; the branch only guards against null or
                // empty values.
                treeMap.put("q", q + "");
            }
            if (bOverseas) {
                treeMap.put("mode", BeanManager.getUtilSaver().getUserIdentify(context) + "");
                treeMap.put("source", "home");
            }
            httpResult = requestWithinParseJson(httpHelper, API.COMMUNITY_TOPICS_DETAIL.getUrl(), API.COMMUNITY_TOPICS_DETAIL.getMethod(), new RequestParams(treeMap), TopicModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return httpResult;
    }

    /**
     * 获取贴子评论列表
     */
    public HttpResult<List<TopicCommentModel>> getTopicReviews(HttpHelper httpHelper, int topic_id, int size, int last, String filterBy, String orderBy) {
        HttpResult<List<TopicCommentModel>> httpResult = new HttpResult<List<TopicCommentModel>>();
        try {
            TreeMap<String, String> treeMap = new TreeMap<String, String>();
            treeMap.put("size", String.valueOf(size));
            // last is sent only when positive, so passing 0 asks for the first page; filter_by and
            // order_by are sent only when not null or empty.
            if (last > 0)
                treeMap.put("last", String.valueOf(last));
            if (!StringUtils.isNull(filterBy)) {
                treeMap.put("filter_by", filterBy);
            }
            if (!StringUtils.isNull(orderBy)) {
                treeMap.put("order_by", orderBy);
            }
            treeMap.put("topic_id", topic_id + "");
            // For topic 77 the URL becomes the COMMUNITY_TOPICS base plus "/77/reviews".
            httpResult = requestWithinParseJsonArray(httpHelper, API.COMMUNITY_TOPICS.getUrl() + "/" + topic_id + "/reviews", API.COMMUNITY_TOPICS.getMethod(), new RequestParams(treeMap), TopicCommentModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return httpResult;
    }

    /**
     * Jumps to a given floor of a topic's reviews. goto and floor_no are each sent only when
     * positive; with both at 0 the query holds just size and topic_id.
     */
    public HttpResult<List<TopicCommentModel>> getTopicReviewsFloor(HttpHelper httpHelper, String topic_id, int size, int goto_v, int floor_no) {
        HttpResult<List<TopicCommentModel>> httpResult = new HttpResult<List<TopicCommentModel>>();
        try {
            TreeMap<String, String> treeMap = new TreeMap<String, String>();
            treeMap.put("size", String.valueOf(size));
            if (goto_v > 0)
                treeMap.put("goto", String.valueOf(goto_v));
            if (floor_no > 0) {
                treeMap.put("floor_no", String.valueOf(floor_no));
            }
            treeMap.put("topic_id", topic_id + "");
            // topic_id is a String here, so it is concatenated into the path as given.
            httpResult = requestWithinParseJsonArray(httpHelper, API.COMMUNITY_TOPICS.getUrl() + "/" + topic_id + "/reviews", API.COMMUNITY_TOPICS.getMethod(), new RequestParams(treeMap), TopicCommentModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return httpResult;
    }


    /**
     * 获取贴子评论上一页列表
     */
    public HttpResult<List<TopicCommentModel>> getPrevReviews(HttpHelper httpHelper, String topic_id, int size, int last) {
        HttpResult<List<TopicCommentModel>> httpResult = new HttpResult<List<TopicCommentModel>>();
        try {
            TreeMap<String, String> treeMap = new TreeMap<String, String>();
            treeMap.put("size", String.valueOf(size));
            // String.valueOf of an int is never empty, so last is always sent, 0 included.
            if (!TextUtils.isEmpty(String.valueOf(last)))
                treeMap.put("last", last + "");
            treeMap.put("load_direction", "prev");
            treeMap.put("topic_id", topic_id + "");
            httpResult = requestWithinParseJsonArray(httpHelper, API.COMMUNITY_TOPICS.getUrl() + "/" + topic_id + "/reviews", API.COMMUNITY_TOPICS.getMethod(), new RequestParams(treeMap), TopicCommentModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return httpResult;
    }

    /**
     * 获取贴子评论下一页列表
     */
    public HttpResult<List<TopicCommentModel>> getNextReviews(HttpHelper httpHelper, String topic_id, int size, int last) {
        HttpResult<List<TopicCommentModel>> httpResult = new HttpResult<List<TopicCommentModel>>();
        try {
            TreeMap<String, String> treeMap = new TreeMap<String, String>();
            treeMap.put("size", String.valueOf(size));
            if (!TextUtils.isEmpty(String.valueOf(last)))
                treeMap.put("last", last + "");
            treeMap.put("load_direction", "next");
            treeMap.put("topic_id", topic_id + "");
            httpResult = requestWithinParseJsonArray(httpHelper, API.COMMUNITY_TOPICS.getUrl() + "/" + topic_id + "/reviews", API.COMMUNITY_TOPICS.getMethod(), new RequestParams(treeMap), TopicCommentModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return httpResult;
    }


    /**
     * 回复贴子
     */
    public HttpResult<List<TopicCommentModel>> replyTopic(HttpHelper httpHelper, String verify, int id, String content, int referenced_id, String images, int upload_img_platform, int size) {
        HttpResult<List<TopicCommentModel>> httpResult = new HttpResult<List<TopicCommentModel>>();
        try {
            JSONObject json = new JSONObject();
            json.put("content", content);//回复内容
            if (!StringUtils.isNull(images)) {
                json.put("image", images);//回复带的图片
            }
            /**
             * 被引用的回复的id
             */
            json.put("referenced_id", referenced_id);
            json.put("upload_img_platform", upload_img_platform);
            json.put("verify", verify);
            json.put("last", size);
            // The signature is computed from the same content and images that go into the body;
            // for topic 77 the URL ends in "77/reviews?sign=" plus that value, so the base URL has
            // to end where the id can follow it.
            String sign = id + "/reviews?sign=" + KeyUtil.signContent(content, images);
            httpResult = requestWithinParseJsonArray(httpHelper, API.COMMUNITY_TOPICS_REPLAY.getUrl() + sign, API.COMMUNITY_TOPICS_REPLAY.getMethod(), new JsonArrayRequestParams(json.toString(), null), TopicCommentModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return httpResult;
    }

    /**
     * 发布帖子
     *
     * @param isShareMood 是否分享心情
     */
    public HttpResult publishTopic(HttpHelper httpHelper, String verify, int forum_id, int tagId, String subject, String message, boolean isShareMood, List<String> images, int upload_img_platform, int postType, boolean anonymous) {
        HttpResult httpResult = new HttpResult();
        JSONArray jsonImages = null;
        try {
            // The image list is turned into a JSONArray, which is added to the body only when it
            // is non-null and non-empty.
            jsonImages = StringUtils.toJsonArray(images);
            JSONObject json = new JSONObject();
            json.put("title", subject);
            json.put("content", message);
            json.put("upload_img_platform", upload_img_platform);
            // The boolean is sent as 1 or 0, while use_anonymous below is sent as a JSON boolean.
            json.put("is_share_mood", isShareMood ? 1 : 0);
            json.put("verify", verify);
            json.put("is_ask", postType);
            json.put("use_anonymous", anonymous);
            if (jsonImages != null && jsonImages.length() > 0)
                json.put("images", jsonImages);
            if (tagId > 0) {
                // tag_id is sent as a string and only when positive.
                json.put("tag_id", tagId + "");
            }
            // The forum id becomes part of the path and the signature covers only the subject,
            // with "" in place of images; for forum 9 the URL ends in "9/topics?sign=" plus that
            // value.
            String sign = forum_id + "/topics?sign=" + KeyUtil.signContent(subject, "");
            JsonRequestParams params = new JsonRequestParams(json.toString(), null);
            httpResult = requestWithoutParse(httpHelper, API.COMMUNITY_PUBLISH.getUrl() + sign, API.COMMUNITY_PUBLISH.getMethod(), params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return httpResult;
    }

    /**
     * 顶贴子
     */
    public HttpResult zanTopic(HttpHelper httpHelper, int topic_id) {
        HttpResult<Object> httpResult = new HttpResult<Object>();
        try {
            JsonRequestParams params = null;
            httpResult = requestWithoutParse(httpHelper, API.POST_COMMUNITY_TOPIC_LIST_ZAN.getUrl() + "?topic_id=" + topic_id, API.POST_COMMUNITY_TOPIC_LIST_ZAN.getMethod(), params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return httpResult;
    }


    /**
     * 添加收藏
     */
    public HttpResult favoriteTopics(HttpHelper httpHelper, String... ids) {
        HttpResult<Object> httpResult = new HttpResult<Object>();
        try {
            String fav_ids = "";
            for (int i = 0; i < ids.length; i++) {
                fav_ids += ids[i];
                if (i < ids.length - 1)
                    fav_ids += ",";
            }
            httpResult = requestWithoutParse(httpHelper, API.COMMUNITY_TOPICS_FAV.getUrl() + "/" + fav_ids, API.COMMUNITY_TOPICS_FAV.getMethod(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return httpResult;
    }

    /**
     * 删除收藏
     */
    public HttpResult deleteFavoriteTopics(HttpHelper httpHelper, String... ids) {
        HttpResult<Object> httpResult = new HttpResult<Object>();
        try {
            String fav_ids = "";
            for (int i = 0; i < ids.length; i++) {
                fav_ids += ids[i];
                if (i < ids.length - 1)
                    fav_ids += ",";
            }
            httpResult = requestWithoutParse(httpHelper, API.COMMUNITY_TOPICS_FAV_DELETE.getUrl() + "/" + fav_ids, API.COMMUNITY_TOPICS_FAV_DELETE.getMethod(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return httpResult;
    }

    /**
     * 删除话题
     */
    public HttpResult deleteUserTopics(HttpHelper httpHelper, String idsList) {
        HttpResult httpResult = null;
        JSONObject json = new JSONObject();
        // A JSONException is caught on its own, so the request below is still sent with whatever
        // the JSON held before the failure.
        try {
            json.put("ids_list", idsList);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            // The object body is wrapped in JsonArrayRequestParams, not JsonRequestParams.
            httpResult = requestWithoutParse(httpHelper, API.COMMUNITY_USER_DELETE_TOPIC.getUrl(), API.COMMUNITY_USER_DELETE_TOPIC.getMethod(), new JsonArrayRequestParams(json.toString(), null));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return httpResult;
    }

    /**
     * 删除评论
     */
    public HttpResult deleteReview(HttpHelper httpHelper, int review_id, int topic_id, int forum_id) {
        HttpResult httpResult = null;
        JSONObject json = new JSONObject();
        try {
            json.put("review_id", review_id);
            json.put("topic_id", topic_id);
            json.put("forum_id", forum_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            httpResult = requestWithoutParse(httpHelper, API.COMMUNITY_USER_DELETE_REVIEW.getUrl(), API.COMMUNITY_USER_DELETE_REVIEW.getMethod(), new JsonArrayRequestParams(json.toString(), null));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return httpResult;
    }

    /**
     * 删除我的收藏列表
     */
    public HttpResult deleteFavorites(HttpHelper httpHelper, int type, String... ids) {
        HttpResult httpResult = new HttpResult();
        try {
            String idsString = "";
            for (int i = 0; i < ids.length; i++) {
                idsString += ids[i];
                if (i < ids.length - 1)
                    idsString += ",";
            }

            TreeMap<String, String> treeMap = new TreeMap<String, String>();
            treeMap.put("id", idsString);
            treeMap.put("type", StringUtils.intToString(type));

            httpResult = requestWithoutParse(httpHelper, API.COMMUNITY_TOPICS_FAV_DELETE.getUrl(), API.COMMUNITY_TOPICS_FAV_DELETE.getMethod(), new RequestParams(treeMap));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return httpResult;
    }

    /**
     * 举报帖子
     */
    public HttpResult reportPost(HttpHelper httpHelper, String post_id, String type, int reason, int user_id) {
        HttpResult httpResult = new HttpResult();
        try {
            JSONObject json = new JSONObject();
            if (!TextUtils.isEmpty(post_id))
                json.put("post_id", post_id);
            json.put("type", type);
            // The reason argument goes under the key reasonid.
            json.put("reasonid", reason);

            if (user_id >= 0) {
                json.put("user_id", user_id);
            }
            JsonRequestParams params = new JsonRequestParams(json.toString(), null);
            httpResult = requestWithoutParse(httpHelper, API.POST_REPORT.getUrl(), API.POST_REPORT.getMethod(), params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return httpResult;
    }

    /**
     * 获取排行榜
     */
    public HttpResult<RankAllModel> getRank(HttpHelper httpHelper, int forum_id, int last) {
        HttpResult<RankAllModel> httpResult = new HttpResult<RankAllModel>();
        try {
            TreeMap<String, String> treeMap = new TreeMap<String, String>();
            treeMap.put("forum_id", String.valueOf(forum_id));
            treeMap.put("last", String.valueOf(last));
            treeMap.put("size", String.valueOf(20));
            httpResult = requestWithinParseJson(httpHelper, API.COMMUNITY_RANK.getUrl(), API.COMMUNITY_RANK.getMethod(), new RequestParams(treeMap), RankAllModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return httpResult;
    }


    /**
     * Same parameters and fixed size of 20 as getRank, against a different endpoint, parsed into
     * the same RankAllModel.
     */
    public HttpResult<RankAllModel> getBangbang(HttpHelper httpHelper, int forum_id, int last) {
        HttpResult<RankAllModel> httpResult = new HttpResult<RankAllModel>();
        try {
            TreeMap<String, String> treeMap = new TreeMap<String, String>();
            treeMap.put("forum_id", String.valueOf(forum_id));
            treeMap.put("last", String.valueOf(last));
            treeMap.put("size", String.valueOf(20));
            httpResult = requestWithinParseJson(httpHelper, API.COMMUNITY_BANGBANG.getUrl(), API.COMMUNITY_BANGBANG.getMethod(), new RequestParams(treeMap), RankAllModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return httpResult;
    }


    /**
     * 社区加好友
     */
    public HttpResult addFriend(HttpHelper httpHelper, int user_id, int to_user_id) {
        HttpResult httpResult = new HttpResult();
        try {
            String sign = KeyUtil.sign(user_id + ":" + to_user_id);
            httpResult = requestWithoutParse(httpHelper, API.ADD_FRIEND.getUrl() + "?sign=" + sign, API.ADD_FRIEND.getMethod(), new JsonRequestParams(user_id + ":" + to_user_id, null));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return httpResult;
    }

    /**
     * 帖子、精华收集列表
     */
    public HttpResult<List<CollectDynamicModel>> getMyCollect(HttpHelper httpHelper, String last_time, String last_f, String last_d) {
        HttpResult<List<CollectDynamicModel>> httpResult = new HttpResult<List<CollectDynamicModel>>();
        try {
            TreeMap<String, String> treeMap = new TreeMap<String, String>();
            treeMap.put("lasttip", last_time + "");
            treeMap.put("lastf", last_f + "");
            treeMap.put("lastd", last_d + "");
            httpResult = requestWithinParseJsonArray(httpHelper, API.MY_COLLECT.getUrl(), API.MY_COLLECT.getMethod(), new RequestParams(treeMap), CollectDynamicModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return httpResult;
    }

    /**
     * 删除我的收藏列表
     */
    public HttpResult deleteCollect(HttpHelper httpHelper, List<CollectDynamicModel> list) {
        HttpResult httpResult = new HttpResult();
        try {
            StringBuilder idsString = new StringBuilder();
            for (CollectDynamicModel model : list) {
                idsString.append(model.type).append(":").append(model.content.cid).append(",");
            }
            TreeMap<String, String> treeMap = new TreeMap<String, String>();
            treeMap.put("fuids", idsString.toString() + "");
            httpResult = requestWithoutParse(httpHelper, API.MY_COLLECT_DELETE.getUrl(), API.MY_COLLECT_DELETE.getMethod(), new RequestParams(treeMap));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return httpResult;
    }

    /**
     * 帖子发布列表
     */
    public HttpResult<List<MyTopicModel>> getMyPublish(HttpHelper httpHelper, int size, String last, int type) {
        HttpResult<List<MyTopicModel>> httpResult = new HttpResult<List<MyTopicModel>>();
        try {
            TreeMap<String, String> treeMap = new TreeMap<String, String>();
            treeMap.put("size", String.valueOf(size));
            treeMap.put("type", String.valueOf(type));
            if (!StringUtils.isNull(last)) {
                treeMap.put("last", last);
            }
            treeMap.put("timestamp", "" + System.currentTimeMillis());
            httpResult = requestWithinParseJsonArray(httpHelper, API.COMMUNITY_TOPICS_PUBLISH.getUrl(), API.COMMUNITY_TOPICS_PUBLISH.getMethod(), new RequestParams(treeMap), MyTopicModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return httpResult;
    }

    /**
     * 我的回复列表
     */
    public HttpResult<List<MyTopicModel>> getMyReplies(HttpHelper httpHelper, int size, int last) {
        HttpResult<List<MyTopicModel>> httpResult = new HttpResult<List<MyTopicModel>>();
        try {
            TreeMap<String, String> treeMap = new TreeMap<String, String>();
            treeMap.put("size", String.valueOf(size));
            if (last > 0) {
                treeMap.put("last", String.valueOf(last));
            }
            httpResult = requestWithinParseJsonArray(httpHelper, API.COMMUNITY_TOPICS_MY_REPLY.getUrl(), API.COMMUNITY_TOPICS_MY_REPLY.getMethod(), new RequestParams(treeMap), MyTopicModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return httpResult;
    }

    /**
     * 主题列表
     */
    public HttpResult<SpecialTopicModel> getSpecialList(HttpHelper httpHelper, int specialid, int catid, int ordinal, String Last_time) {
        HttpResult<SpecialTopicModel> httpResult = new HttpResult<SpecialTopicModel>();
        try {
            TreeMap<String, String> treeMap = new TreeMap<String, String>();
            treeMap.put("specialid", String.valueOf(specialid));
            if (catid > 0) {
                treeMap.put("catid", String.valueOf(catid));
            }
            if (ordinal > 0) {
                treeMap.put("ordianl", String.valueOf(ordinal));
            }
            if (!StringUtils.isNull(Last_time))
                treeMap.put("Last_time", Last_time);
            httpResult = requestWithinParseJson(httpHelper, API.SPECIAL_LIST.getUrl(), API.SPECIAL_LIST.getMethod(), new RequestParams(treeMap), SpecialTopicModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return httpResult;
    }

    /**
     * 部落搜索
     */
    public HttpResult<List<ForumSummaryModel>> searchCircles(HttpHelper httpHelper, String name) {
        HttpResult<List<ForumSummaryModel>> httpResult = new HttpResult<List<ForumSummaryModel>>();
        try {
            JSONObject json = new JSONObject();
            if (!StringUtils.isNull(name))
                json.put("name", name);
            httpResult = requestWithinParseJsonArray(httpHelper, API.COMMUNITY_CIRCLE_SEARCH.getUrl(), API.COMMUNITY_CIRCLE_SEARCH.getMethod(), new JsonArrayRequestParams(json.toString(), null), ForumSummaryModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return httpResult;
    }

    /**
     * 搜索帖子和人
     */
    public HttpResult<SearchByKeywordResultAllModel> searchContent(HttpHelper httpHelper, String content, int last, int size) {
        HttpResult<SearchByKeywordResultAllModel> httpResult = new HttpResult<SearchByKeywordResultAllModel>();
        try {
            JSONObject json = new JSONObject();
            if (!StringUtils.isNull(content))
                json.put("keyword", content);
            String param = "?last=" + last + "&size=" + size;
            httpResult = requestWithinParseJson(httpHelper, API.COMMUNITY_SEARCH_CONTENT.getUrl() + param, API.COMMUNITY_SEARCH_CONTENT.getMethod(), new JsonRequestParams(json.toString(), null), SearchByKeywordResultAllModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return httpResult;
    }

    /**
     * 发动态
     */
    public HttpResult publishPost(HttpHelper httpHelper, String verify, int type, String content, String images, String words, int original_id, String tip_url, String verify_original) {
        HttpResult httpResult = new HttpResult();
        try {
            JSONObject json = new JSONObject();
            json.put("type", type);
            json.put("content", content);
            if (!StringUtils.isNull(images))
                json.put("images", images);
            if (!StringUtils.isNull(words))
                json.put("words", words);
            json.put("verify", verify);
            json.put("original_id", original_id);
            json.put("tip_url", tip_url);
            if (!StringUtils.isNull(verify_original))
                json.put("verify_original", verify_original);
            // sendPublish throws HttpException and IOException, which the catch below turns into
            // the empty result.
            httpResult = sendPublish(httpHelper, content, images, json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return httpResult;
    }

    /**
     * 动态转发
     */
    public HttpResult publishRepost(HttpHelper httpHelper, String verify, String original_id, String content, String images, String words, String verify_original, String publisher, String forumId, int type) {
        HttpResult httpResult = new HttpResult();
        try {
            JSONObject json = new JSONObject();
            json.put("content", content);
            if (!StringUtils.isNull(images))
                json.put("images", images);
            if (!StringUtils.isNull(words))
                json.put("words", words);
            json.put("verify", verify);
            if (!StringUtils.isNull(verify_original))
                json.put("verify_original", verify_original);
            if (!StringUtils.isNull(publisher))
                json.put("publisher", publisher);
            // Integer.parseInt turns the ids back into their plain number form, so "007" is sent
            // as "7". A non-numeric or null id throws NumberFormatException, and nothing is sent.
            json.put("forum_id", "" + Integer.parseInt(forumId));
            json.put("original_id", "" + Integer.parseInt(original_id));
            json.put("type", type + "");
            httpResult = sendPublish(httpHelper, content, images, json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return httpResult;
    }

    /**
     * Shared sender for the publish methods; callers put their fields in jsonRoot, and this method
     * adds headers and the signature.
     */
    private HttpResult sendPublish(HttpHelper httpHelper, String content, String images, JSONObject jsonRoot) throws HttpException, IOException {
        JsonRequestParams params = new JsonRequestParams(jsonRoot.toString(), null);
        VelmefenProtocol velmefenProtocol = new HttpProtocolHelper.CommonProtocol(context);
        // The header is set on the fresh protocol before fillProtocol runs, so whatever
        // fillProtocol does to the map is applied after it.
        velmefenProtocol.getMap().put("Content-Type", "application/x-www-form-urlencoded");
        velmefenProtocol = HttpProtocolHelper.fillProtocol(context, velmefenProtocol);
        //添加params
        RequestParams requestParams = CompatParams.convert(params, velmefenProtocol);
        // The request goes out through the HttpHelper directly instead of the inherited helpers,
        // so no parsing happens here; the signature covers content and images, the same values the
        // callers put in the body.
        return httpHelper.execute(API.PUBLISH_SHUOSHUO.getUrl() + "?sign=" + KeyUtil.signContent(content, images), API.PUBLISH_SHUOSHUO.getMethod(), velmefenProtocol, requestParams);
    }

    /**
     * Publishes a tool share through sendPublish, with tool_url and a numeric type always sent and
     * the text fields only when not null or empty.
     */
    public HttpResult publishTool(HttpHelper httpHelper, String verify, String content, String images, String words, String verify_original, String publisher, String toolUrl, int type) {
        HttpResult httpResult = new HttpResult();
        try {
            JSONObject json = new JSONObject();
            json.put("content", content);
            if (!StringUtils.isNull(images))
                json.put("images", images);
            if (!StringUtils.isNull(words))
                json.put("words", words);
            json.put("verify", verify);
            if (!StringUtils.isNull(verify_original))
                json.put("verify_original", verify_original);
            if (!StringUtils.isNull(publisher))
                json.put("publisher", publisher);
            json.put("tool_url", toolUrl);
            json.put("type", type);
            httpResult = sendPublish(httpHelper, content, images, json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return httpResult;
    }

    /**
     * Sends topic_id and review_id as strings in a JSON body and returns the raw reply.
     */
    public HttpResult pressAvial(HttpHelper httpHelper, String topic_id, String review_id) {
        HttpResult<Object> httpResult = new HttpResult<Object>();
        try {
            JSONObject json = new JSONObject();
            json.put("topic_id", topic_id);
            json.put("review_id", review_id);
            httpResult = requestWithoutParse(httpHelper, API.COMMUNITY_PRESS_AVIAL.getUrl(), API.COMMUNITY_PRESS_AVIAL.getMethod(), new JsonRequestParams(json.toString(), null));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return httpResult;
    }

    /**
     * 埋点工具统计
     */
    public HttpResult searchStatic(HttpHelper httpHelper, JSONObject json) {
        HttpResult<Object> httpResult = new HttpResult<>();
        try {
            httpResult = requestWithoutParse(httpHelper, API.COMMUNITY_SEARCH_STATIC.getUrl(), API.COMMUNITY_SEARCH_STATIC.getMethod(), new JsonRequestParams(json.toString(), null));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return httpResult;
    }

    /**
     * 搜索-自动查询部落
     */
    public HttpResult<SearchCircleInstantModel> searchAssociate(HttpHelper httpHelper, String content) {
        // Looks up forums matching the typed text, parsed into SearchCircleInstantModel; a null or
        // empty text sends "{}".
        HttpResult<SearchCircleInstantModel> httpResult = new HttpResult<>();
        try {
            JSONObject json = new JSONObject();
            if (!StringUtils.isNull(content))
                json.put("keyword", content);
            httpResult = requestWithinParseJson(httpHelper, API.COMMUNITY_SEARCH_ASSOCIATE.getUrl(),
                    API.COMMUNITY_SEARCH_ASSOCIATE.getMethod(),
                    new JsonRequestParams(json.toString(), null), SearchCircleInstantModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return httpResult;
    }

    /**
     * 根据历史讨论类型，返回结果
     */
    public HttpResult<SearchResultModel> searchResult(HttpHelper httpHelper, String keyword, int type, int page, int forum_id, int mood_id) {
        // Uses the same endpoint as searchContent but parses into SearchResultModel and pages by
        // page number. search_type is left out when type is 0, while id and type always carry
        // forum_id and mood_id.
        HttpResult<SearchResultModel> httpResult = new HttpResult<>();
        try {
            JSONObject json = new JSONObject();
            if (!TextUtils.isEmpty(keyword))
                json.put("keyword", keyword);
            if (type != 0)
                json.put("search_type", type);
            json.put("id", forum_id);
            json.put("type", mood_id);

            // Only the page goes in the URL; page 2 gives "?page=2".
            String param = "?page=" + page;
            httpResult = requestWithinParseJson(httpHelper, API.COMMUNITY_SEARCH_CONTENT.getUrl() + param, API.COMMUNITY_SEARCH_CONTENT.getMethod(), new JsonRequestParams(json.toString(), null), SearchResultModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return httpResult;
    }

    /**
     * 请求搜索话题预设短语
     */
    public HttpResult searchPhrase(HttpHelper httpHelper) {
        // Raw type with the diamond operator; the reply is returned unparsed.
        HttpResult httpResult = new HttpResult<>();
        try {
            httpResult = requestWithoutParse(httpHelper, API.SERVER_SEARCH_PHRASE.getUrl(), API.SERVER_SEARCH_PHRASE.getMethod(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return httpResult;
    }

    /**
     * 根据历史讨论类型，返回结果
     * 没有search_type
     * 有forum_id
     */
    public HttpResult<SearchResultModel> searchResultWithForum(HttpHelper httpHelper, String keyword, int page, int forum_id, int mood_id,int last_f_type) {
        // Like searchResult without search_type; last_f_type, when positive, is added to the URL
        // as forum_id.
        HttpResult<SearchResultModel> httpResult = new HttpResult<>();
        try {
            JSONObject json = new JSONObject();
            if (!TextUtils.isEmpty(keyword))
                json.put("keyword", keyword);
            json.put("id", forum_id);
            json.put("type", mood_id);

            // The builder is still empty when reverse runs, so the query starts with "?page=".
            StringBuilder param = new StringBuilder();
            param.reverse();
            param.append("?page=" + page);
            // For page 3 and last_f_type 12 the URL ends in "?page=3&forum_id=12"; with 0 or less
            // it ends in "?page=3".
            if(last_f_type > 0)
                param.append("&forum_id=" + last_f_type);
            httpResult = requestWithinParseJson(httpHelper, API.COMMUNITY_SEARCH_CONTENT.getUrl() + param.toString(), API.COMMUNITY_SEARCH_CONTENT.getMethod(), new JsonRequestParams(json.toString(), null), SearchResultModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return httpResult;
    }
}
