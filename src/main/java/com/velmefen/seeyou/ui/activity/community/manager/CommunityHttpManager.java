/*
 * Builds the request for each community endpoint and hands it to the request helpers inherited
 * from CommunityBaseManager, each taking a URL and method from an API constant plus a params
 * object. Query-style calls fill a Map wrapped in RequestParams, body-style calls serialize a
 * JSONObject or JSONArray into JsonRequestParams, and typed calls pass a model class or a
 * LingganData parser so the result carries a parsed model. Several calls read the user identify
 * mode from BeanManager and send it as mode, sometimes with a due date or birth date chosen by
 * that mode. Most public methods start from an empty HttpResult and catch every exception,
 * printing the stack trace, so a failed call returns that empty result instead of throwing;
 * postTopicForm instead lets HttpException and IOException reach its callers, whose catch blocks
 * absorb them. The Context stored at construction is the one field declared here.
 */
package com.velmefen.seeyou.ui.activity.community.manager;

import android.content.Context;
import android.text.TextUtils;

import com.velmefen.seeyou.ui.activity.community.api.API;
import com.velmefen.seeyou.ui.activity.community.controller.CommunityExtraGetter;
import com.velmefen.seeyou.ui.activity.community.controller.CommunityModuleDoorController;
import com.velmefen.seeyou.ui.activity.community.hottopic.model.HotTopicHttpParams;
import com.velmefen.seeyou.ui.activity.community.hottopic.model.HotTopicModel;
import com.velmefen.seeyou.ui.activity.community.model.BlockDetailModel;
import com.velmefen.seeyou.ui.activity.community.model.BlockModel;
import com.velmefen.seeyou.ui.activity.community.model.BlockSettingModel;
import com.velmefen.seeyou.ui.activity.community.model.BlockWrapperModel;
import com.velmefen.seeyou.ui.activity.community.model.ChangeTopicBlockResultModel;
import com.velmefen.seeyou.ui.activity.community.model.CommunityFeedWrapModel;
import com.velmefen.seeyou.ui.activity.community.model.CommunityHomeModel;
import com.velmefen.seeyou.ui.activity.community.model.CommunityTopicListModel;
import com.velmefen.seeyou.ui.activity.community.model.EmoticonRainConfModel;
import com.velmefen.seeyou.ui.activity.community.model.MyFollowupTopicModel;
import com.velmefen.seeyou.ui.activity.community.model.MyPraiseRemixModel;
import com.velmefen.seeyou.ui.activity.community.model.PublishTopicResultModel;
import com.velmefen.seeyou.ui.activity.community.model.SearchCircleInstantModel;
import com.velmefen.seeyou.ui.activity.community.model.TabCategoryHomeModel;
import com.velmefen.seeyou.ui.activity.community.model.TopicCommentDetailModel;
import com.velmefen.seeyou.ui.activity.community.model.TopicDetailModel;
import com.velmefen.seeyou.ui.activity.community.model.TopicReplyModel;
import com.velmefen.seeyou.ui.activity.community.model.VoteResultModel;
import com.velmefen.seeyou.ui.activity.community.mytopic.MyTopicDetailModel;
import com.velmefen.seeyou.ui.activity.community.mytopic.MyTopicModel;
import com.velmefen.seeyou.ui.activity.community.mytopic.collect.ReadHistroyDeleModel;
import com.velmefen.seeyou.ui.activity.community.mytopic.collect.TopicRecordTotalModel;
import com.velmefen.seeyou.ui.activity.community.protocolshadow.ICommunityModuleOperateStub;
import com.velmefen.seeyou.ui.activity.community.publish.PublishTopicParam;
import com.velmefen.seeyou.ui.activity.community.rank.RankAllModel;
import com.velmefen.seeyou.ui.activity.community.special_topic.SpecialTopicModel;
import com.oblatia.app.common.http.HttpProtocolHelper;
import com.oblatia.app.common.support.BeanManager;
import com.oblatia.app.common.util.KeyUtil;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.framework.entry.QuavolixFramework;
import com.oblatia.framework.http.CommonProtocolHelper;
import com.oblatia.framework.http.CompatParams;
import com.oblatia.framework.http.VelmefenProtocol;
import com.oblatia.framework.http.LingganDataJsonArrayParser;
import com.oblatia.framework.http.LingganDataJsonParser;
import com.oblatia.framework.http.LingganDataListWrapper;
import com.oblatia.framework.http.LingganDataWrapper;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.period.base.model.ToolsTipModel;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.JsonArrayRequestParams;
import com.oblatia.sdk.common.http.JsonRequestParams;
import com.oblatia.sdk.common.http.RequestParams;
import com.oblatia.sdk.common.http.exception.HttpException;
import com.oblatia.sdk.common.http.exception.ParseException;
import com.oblatia.sdk.core.NetWorkStatusUtils;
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
 * 社区http请求管理类，统一管理所有社区的网络请求
 */
public class CommunityHttpManager extends CommunityBaseManager {

    /**
     * Kept alongside the copy handed to the superclass so identify-mode lookups, date lookups and
     * the protocol header builder in postTopicForm can reach it; a few methods read
     * QuavolixFramework.getContext() instead of this field.
     */
    private Context context;

    /**
     * Passes the context to CommunityBaseManager and also stores the same Context object locally
     * for the lookups made by the request builders below.
     */
    public CommunityHttpManager(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Loads one forum's detail: forum_id and the identify mode from BeanManager are sent as query
     * params and the response is parsed into BlockDetailModel. Parse, IO and HTTP failures are
     * each caught separately and printed, leaving the empty HttpResult created at the start.
     */
    public HttpResult<BlockDetailModel> getBlockDetail(HttpHelper httpHelper, int forumId) {
        HttpResult<BlockDetailModel> result = new HttpResult<>();
        Map<String, String> params = new HashMap<>();
        params.put("forum_id", "" + forumId);

        // The mode here is read through the framework's global context rather than the stored
        // context field.
        int identify_mode = BeanManager.getInstance().getUserIdentify(QuavolixFramework.getContext());
        params.put("mode", String.valueOf(identify_mode));

        try {
            result = requestWithinParseJson(httpHelper, API.BLOCK_DETAIL.getUrl(),
                    API.BLOCK_DETAIL.getMethod(), new RequestParams(params), BlockDetailModel.class);
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (HttpException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Pages through a hot-topic list described by HotTopicHttpParams, with the page size fixed at
     * 20; the result is parsed with LingganDataJsonParser into a wrapper of HotTopicModel.
     */
    public HttpResult<LingganDataWrapper<HotTopicModel>> getHotTopics(HttpHelper httpHelper, HotTopicHttpParams httpparams) {
        HttpResult<LingganDataWrapper<HotTopicModel>> result = new HttpResult<>();
        Map<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(httpparams.topicId));
        params.put("page", String.valueOf(httpparams.page));
        params.put("count", String.valueOf(20));
        // A max_tid of -1 means no upper topic id, so the param is left out; any other value,
        // including 0, is sent.
        if (httpparams.max_tid != -1) {
            params.put("max_tid", String.valueOf(httpparams.max_tid));
        }
        // enter_time belongs to the hot ordering: it is sent only when the new tab is not selected
        // and the string is non-empty.
        if (!httpparams.isNewTab && !TextUtils.isEmpty(httpparams.enterTime)) {
            params.put("enter_time", httpparams.enterTime);
        }
        // isNewTab picks the sort. Example: isNewTab=false with enterTime set yields sort=hot plus
        // enter_time; isNewTab=true drops enter_time and yields sort=new.
        if (httpparams.isNewTab) {
            params.put("sort", "new");
        } else {
            params.put("sort", "hot");
        }
        try {
            result = request(httpHelper, API.HOT_TOPIC_LIST.getUrl(), API.HOT_TOPIC_LIST.getMethod(), new RequestParams(params),
                    new LingganDataJsonParser<>(HotTopicModel.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Fetches the combined block data for a forum as BlockWrapperModel; the mode is read through
     * the application context of the stored Context.
     */
    public HttpResult<BlockWrapperModel> getBlockWrapper(HttpHelper httpHelper, int forumId) {
        HttpResult<BlockWrapperModel> result = new HttpResult<>();
        Map<String, String> params = new HashMap<>();
        params.put("forum_id", "" + forumId);
        params.put("is_checkin", "" + forumId);
        params.put("is_joined", "" + forumId);

        int identify_mode = BeanManager.getInstance().getUserIdentify(context.getApplicationContext());
        params.put("mode", String.valueOf(identify_mode));

        try {
            result = requestWithinParseJson(httpHelper,
                    API.BLOCK_WRAPPER.getUrl(), API.BLOCK_WRAPPER.getMethod(), new RequestParams(params), BlockWrapperModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Requests the community home payload. A millisecond timestamp is added to every request, and
     * whether a date is sent and which one depends on the identify mode, as traced below.
     */
    public HttpResult<CommunityHomeModel> getCommunityHome(HttpHelper httpHelper) {
        HttpResult<CommunityHomeModel> result = new HttpResult<>();
        Map<String, String> params = new HashMap<>();
        params.put("timestamp", "" + System.currentTimeMillis());
        int mode = BeanManager.getInstance().getUserIdentify(context);
        params.put("mode", "" + mode);
        // Mode 3 sends the baby birth date string; mode 1 sends the pregnancy due date only when
        // CommunityExtraGetter returns a non-empty string; any other mode sends the birth date
        // only when the platform app id equals "5". Example: mode 2 with app id "5" sends date as
        // the birth date, mode 2 with any other id sends no date.
        if (mode == 3) {
            params.put("date", BeanManager.getInstance().getBabyoutDateString(context));//出生日期
        } else if (mode == 1) {
            String date = CommunityExtraGetter.getInstance().getPregnancyDueTimeString();
            if (!StringUtils.isEmpty(date)) {
                params.put("date", date);//预产期
            }
        } else {
            if (BeanManager.getInstance().getPlatFormAppId().equals("5")) {
                params.put("date", BeanManager.getInstance().getBabyoutDateString(context));//出生日期
            }
        }
        try {
            result = requestWithinParseJson(httpHelper,
                    API.COMMUNITY_HOME.getUrl(), API.COMMUNITY_HOME.getMethod(), new RequestParams(params), CommunityHomeModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 提交板块排序
     *
     * @param httpHelper
     * @param list
     * @return
     */
    public HttpResult submitBlockOrder(HttpHelper httpHelper, List<BlockModel> list) {
        // Sends the user's block order as a JSON array body of {id, ordinal} objects and returns
        // the raw, unparsed result.
        HttpResult result = new HttpResult();
        try {
            JSONArray jsoArray = new JSONArray();
            for (int i = 0; i < list.size(); i++) {
                // Blocks with a negative id are skipped, but ordinal is the index in the full
                // list, so skipped entries leave gaps. Example: ids [5, -1, 7] produce
                // [{id:5,ordinal:0},{id:7,ordinal:2}].
                if (list.get(i).id < 0) {
                    continue;
                }
                JSONObject options = new JSONObject();
                options.put("id", list.get(i).id);
                options.put("ordinal", i);
                jsoArray.put(options);
            }
            result = requestWithoutParse(httpHelper, API.BLOCK_SORT.getUrl(), API.BLOCK_SORT.getMethod(),
                    new JsonRequestParams(jsoArray.toString(), null));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public HttpResult<LingganDataWrapper<CommunityTopicListModel>> getTopicList(HttpHelper httpHelper, String forumId, String
            order, String filter, String last, int priorityId) {
        // Loads one page of topics in a forum, 20 per page, parsed into CommunityTopicListModel;
        // order and filter are sent only when non-empty, while last is sent as given as the paging
        // cursor.
        HttpResult<LingganDataWrapper<CommunityTopicListModel>> result = new HttpResult<>();
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(order)) {
            params.put("order", order);
        }
        if (!TextUtils.isEmpty(filter)) {
            params.put("filter", filter);
        }
        params.put("forum_id", String.valueOf(forumId));
        params.put("size", String.valueOf(20));
        params.put("last", last);
        // priorityid is sent only for positive ids, so 0 or a negative value sends no priority
        // topic.
        if (priorityId > 0) {
            params.put("priorityid", "" + priorityId);
        }
        try {
            result = request(httpHelper, API.TOPIC_LIST.getUrl(),
                    API.TOPIC_LIST.getMethod(), new RequestParams(params), new LingganDataJsonParser<>(CommunityTopicListModel.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Joins the ids into a comma list placed in the URL path rather than the query, with mode as
     * the only query param. Example: ids "12","34" give the base URL + "/12,34"; no ids give the
     * base URL + "/".
     */
    public HttpResult getItemsByIds(HttpHelper httpHelper, String... ids) {
        HttpResult result = new HttpResult();
        try {
            String content = "";
            // The separator is added only between items, so the joined list carries no trailing
            // comma.
            for (int i = 0; i < ids.length; i++) {
                content += ids[i];
                if (i < ids.length - 1) {
                    content += ",";
                }
            }
            Map<String, String> params = new HashMap<>();
            int mode = BeanManager.getInstance().getUserIdentify(context);
            params.put("mode", String.valueOf(mode));
            result = requestWithoutParse(httpHelper, API.ITEMS_BY_IDS.getUrl() + "/" + content,
                    API.ITEMS_BY_IDS.getMethod(), new RequestParams(params));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Same comma joining as getItemsByIds, but the list travels in the ids query param alongside
     * mode, and the raw result is returned unparsed.
     */
    public HttpResult getBlocksByIds(HttpHelper httpHelper, String... ids) {
        HttpResult result = new HttpResult();
        try {
            String content = "";
            for (int i = 0; i < ids.length; i++) {
                content += ids[i];
                if (i < ids.length - 1) {
                    content += ",";
                }
            }
            Map<String, String> params = new HashMap<>();
            params.put("ids", content);
            int mode = BeanManager.getInstance().getUserIdentify(context);
            params.put("mode", String.valueOf(mode));
            result = requestWithoutParse(httpHelper, API.BLOCKS_BY_IDS.getUrl(), API.BLOCKS_BY_IDS.getMethod(), new RequestParams(params));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * forum_id is appended to the URL by hand while the params map stays empty, so the id travels
     * in the query string whatever the method of API.FORUM_SETTINGS.
     */
    public HttpResult getForumSettings(HttpHelper httpHelper, int forumId) {
        HttpResult result = new HttpResult();
        try {
            Map<String, String> params = new TreeMap<>();
            result = requestWithoutParse(httpHelper, API.FORUM_SETTINGS.getUrl() + "?forum_id=" + forumId,
                    API.FORUM_SETTINGS.getMethod(), new RequestParams(params));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取社区所需的所有配置信息
     *
     * @param httpHelper
     * @return
     */
    public HttpResult getCommunityConfig(HttpHelper httpHelper) {
        // Fetches the community config with null params; the result is returned raw for the caller
        // to parse.
        HttpResult result = new HttpResult();
        try {
            result = requestWithoutParse(httpHelper, API.COMMUNITY_CONFIG.getUrl(), API.COMMUNITY_CONFIG.getMethod(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 查询该话题是否在该品类下存在
     *
     * @param httpHelper
     * @param forumId
     * @param topicId
     * @return
     */
    public HttpResult queryTopicInForum(HttpHelper httpHelper, int forumId, int topicId) {
        // Asks whether a topic belongs to a forum by posting forum_id and topic_id as a JSON
        // object body; the unparsed result is returned.
        HttpResult result = new HttpResult();
        try {
            JSONObject options = new JSONObject();
            options.put("forum_id", forumId);
            options.put("topic_id", topicId);
            result = requestWithoutParse(httpHelper, API.TOPIC_IN_FORUM.getUrl(), API.TOPIC_IN_FORUM.getMethod(), new JsonRequestParams(options.toString(), null));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取某个topic的状态（删除，封锁等）
     *
     * @param httpHelper
     * @param topicId
     * @return
     */
    public HttpResult getTopicStatus(HttpHelper httpHelper, int topicId) {
        // Sends topic_id as a query param and returns the raw status response for the caller to
        // read.
        HttpResult result = new HttpResult();
        try {
            Map<String, String> params = new TreeMap<>();
            params.put("topic_id", "" + topicId);
            result = requestWithoutParse(httpHelper, API.TOPIC_STATUS.getUrl(), API.TOPIC_STATUS.getMethod(), new RequestParams(params));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 回复话题
     *
     * @param httpHelper
     * @param id         话题ID
     * @param content    内容
     * @param images     图片列表
     * @return
     */
    public HttpResult<LingganDataWrapper<TopicReplyModel>> publishReply(HttpHelper httpHelper, int id,
                                                                        String content, int referenceId, List<String> images, int last, boolean diffData, int gotoId) {
        // Posts a reply to the topic given by id as a JSON body and parses the answer into
        // TopicReplyModel.
        HttpResult<LingganDataWrapper<TopicReplyModel>> obj = new HttpResult<>();
        try {
            JSONObject options = new JSONObject();
            options.put("content", content);
            // Images are included only when the list is non-null and non-empty; each entry is
            // passed through StringUtil.getFileNameFromPath before it is added to the array.
            if (images != null && images.size() > 0) {
                JSONArray images_array = new JSONArray();
                for (String image : images) {
                    images_array.put(StringUtil.getFileNameFromPath(image));
                }
                options.put("images", images_array);
            }
            options.put("referenced_id", referenceId);// 楼中楼帖子ID
            options.put("last", last);// 楼层数
            options.put("topic_id", id);
            options.put("diff_data", diffData);
            // parent_referenced_id is sent only when gotoId is positive, whereas referenced_id,
            // last and diff_data are sent whatever their value.
            if (gotoId > 0) {
                options.put("parent_referenced_id", gotoId);
            }
            obj = request(httpHelper, API.PUBLISH_REPLY.getUrl(), API.PUBLISH_REPLY.getMethod(),
                    new JsonRequestParams(options.toString(), null), new LingganDataJsonParser<>(TopicReplyModel.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * 发表新话题
     *
     * @param httpHelper
     * @param topicBean
     * @return
     */
    public HttpResult publishTopic(HttpHelper httpHelper, PublishTopicParam topicBean) {
        // A null topicBean skips the request and returns the empty result. The body carries title,
        // content, a fixed type of 1, the watermark flag as 1 or 0, a fixed upload_img_platform of
        // 1, verify and use_anonymous; the two nested try blocks catch and print every exception.
        HttpResult result = new HttpResult();
        if (topicBean != null) {
            try {
                // The image list is turned into a JSONArray by StringUtil.buildFileNameArray;
                // images is added only if that array is non-null and non-empty.
                JSONArray options_picName = StringUtil.buildFileNameArray(topicBean.getImages());
                try {
                    JSONObject options = new JSONObject();
                    options.put("title", topicBean.getTitle());
                    options.put("content", topicBean.getContent());
                    options.put("type", 1);
                    if (options_picName != null && options_picName.length() > 0) {
                        options.put("images", options_picName);
                    }
                    options.put("is_watermark", CommunityExtraGetter.getInstance().isPublishWatermarkEnabled() ? 1 : 0);
                    options.put("upload_img_platform", 1);
                    options.put("verify", topicBean.getVerify());
                    options.put("use_anonymous", topicBean.getUseAnonymous());
                    // A vote is attached only when there are vote items: vote_type and item_type
                    // are fixed at 1 and each item gets a 1-based sort. Example: items ["A","B"]
                    // give vote_items [{name:A,sort:1},{name:B,sort:2}].
                    if (topicBean.getVoteItems() != null && topicBean.getVoteItems().size() > 0) {//投票信息
                        JSONObject vote_obj = new JSONObject();
                        vote_obj.put("vote_type", 1);
                        vote_obj.put("item_type", 1);
                        JSONArray item_array = new JSONArray();
                        for (int i = 0; i < topicBean.getVoteItems().size(); i++) {
                            JSONObject item_obj = new JSONObject();
                            item_obj.put("name", topicBean.getVoteItems().get(i));
                            item_obj.put("sort", i + 1);
                            item_array.put(item_obj);
                        }
                        vote_obj.put("vote_items", item_array);
                        options.put("vote_body", vote_obj);
                    }
                    // An existing subject id above 0 takes precedence; subject_name is sent only
                    // when no such id is set and the name is non-empty, so at most one of the two
                    // keys is sent.
                    if (topicBean.getSubjectId() > 0) {//选择的已有专题id
                        options.put("subject_id", topicBean.getSubjectId());
                    } else if (!TextUtils.isEmpty(topicBean.getSubjectName())) {
                        options.put("subject_name", topicBean.getSubjectName());
                    }

                    // The sign comes from KeyUtil.generateShortCodeWithFallback over the title
                    // with an empty fallback, and the forum id becomes part of the path. Example:
                    // forum 42 yields the PUBLISH_TOPIC URL + "42/topics?sign=" + that code.
                    String verify = KeyUtil.generateShortCodeWithFallback(topicBean.getTitle(), "");
                    String url = topicBean.getForumId() + "/topics?sign=" + verify;
                    result = requestWithinParseJson(httpHelper, API.PUBLISH_TOPIC.getUrl() + url, API.PUBLISH_TOPIC.getMethod(),
                            new JsonRequestParams(options.toString(), null), PublishTopicResultModel.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 获取云消息配置
     *
     * @param httpHelper
     * @return
     */
    public HttpResult getMessagesByIds(HttpHelper httpHelper, String... ids) {
        // Joins the ids with commas into the URL path, as getItemsByIds does, and sends no params;
        // the raw result is returned.
        HttpResult result = new HttpResult();
        try {
            String content = "";
            for (int i = 0; i < ids.length; i++) {
                content += ids[i];
                if (i < ids.length - 1) {
                    content += ",";
                }
            }
            result = requestWithoutParse(httpHelper, API.MESSAGES_BY_IDS.getUrl() + "/" + content, API.MESSAGES_BY_IDS.getMethod(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取某个topic的关注状态，是否已经关注
     *
     * @param httpHelper
     * @param ids        topic中topic_id的集合，以,隔开
     * @return
     */
    public HttpResult getFollowStatusByIds(HttpHelper httpHelper, String... ids) {
        // Builds the path base + "/" + comma list of topic ids and returns the raw result;
        // deleteMyTopics uses the same API.FOLLOW_TOPICS constant but sends query params instead
        // of a path.
        HttpResult result = new HttpResult();
        try {
            String content = "";
            for (int i = 0; i < ids.length; i++) {
                content += ids[i];
                if (i < ids.length - 1) {
                    content += ",";
                }
            }
            result = requestWithoutParse(httpHelper, API.FOLLOW_TOPICS.getUrl() + "/" + content, API.FOLLOW_TOPICS.getMethod(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Builds the body {"delIds": delIds} and sends it wrapped in JsonArrayRequestParams; a
     * JSONException while building is printed and the request still goes out with whatever the
     * object holds.
     */
    public HttpResult deleteTopics(HttpHelper httpHelper, String delIds) {
        JSONObject options = new JSONObject();
        try {
            options.put("delIds", delIds);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        HttpResult result = new HttpResult();
        try {
            result = requestWithoutParse(httpHelper, API.DELETE_TOPICS.getUrl(),
                    API.DELETE_TOPICS.getMethod(),
                    new JsonArrayRequestParams(options.toString(), null));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public HttpResult deleteReview(HttpHelper httpHelper, int id, int topicId, int forumId) {
        // Deletes a reply by posting review_id, topic_id and forum_id. Unlike most methods here
        // the result starts as null, so a caught exception returns null to the caller.
        HttpResult result = null;
        JSONObject options = new JSONObject();
        try {
            options.put("review_id", id);
            options.put("topic_id", topicId);
            options.put("forum_id", forumId);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        try {
            result = requestWithoutParse(httpHelper, API.DELETE_REVIEW.getUrl(), API.DELETE_REVIEW.getMethod(), new JsonArrayRequestParams(options.toString(), null));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 删除我的话题
     *
     * @param httpHelper
     * @param type
     * @param id
     * @return
     */
    public HttpResult deleteMyTopics(HttpHelper httpHelper, int type, String id) {
        // delIds and type go as query params to API.FOLLOW_TOPICS; the TreeMap keeps the keys in
        // sorted order when iterated.
        HttpResult result = new HttpResult();
        try {
            Map<String, String> params = new TreeMap<>();
            params.put("delIds", id);
            params.put("type", type + "");
            result = requestWithoutParse(httpHelper, API.FOLLOW_TOPICS.getUrl(), API.FOLLOW_TOPICS.getMethod(),
                    new RequestParams(params));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 取消点赞，点踩，关注，收藏
     *
     * @param httpHelper
     * @param json
     * @return
     */
    public HttpResult<LingganDataListWrapper<Object>> postRawJson(HttpHelper httpHelper, String json) {
        // Posts the caller's JSON string unchanged to API.CANCEL_OPERATION and parses the reply as
        // a list wrapper of Object, so building a valid body is up to the caller.
        HttpResult<LingganDataListWrapper<Object>> result = new HttpResult<>();
        try {
            result = request(httpHelper, API.CANCEL_OPERATION.getUrl(),
                    API.CANCEL_OPERATION.getMethod(), new JsonRequestParams(json, null), new LingganDataJsonArrayParser<>(Object.class));

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 举报
     *
     * @param httpHelper
     * @param id         话题ID、回复ID、用户ID
     * @param type       类型
     * @param reason     理由ID
     * @param fuid
     * @return
     */
    public HttpResult reportPost(HttpHelper httpHelper, String id, String type, int reason, int fuid) {
        // Builds a report body: post_id is sent only for a non-empty id, while type and reasonid
        // are sent as given.
        HttpResult obj = new HttpResult();
        try {
            JSONObject options = new JSONObject();
            if (!TextUtils.isEmpty(id)) {
                options.put("post_id", id);
            }
            options.put("type", type);
            options.put("reasonid", reason);
            // user_id is included for any fuid of 0 or more, so a caller passes a negative value
            // to leave it out.
            if (fuid >= 0) {
                options.put("user_id", fuid);
            }
            obj = requestWithoutParse(httpHelper, API.REPORT.getUrl(), API.REPORT.getMethod(), new JsonRequestParams(options.toString(), null));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * 获取明星榜
     *
     * @param httpHelper
     * @param id         品类ID
     * @param last       记录ID
     * @return
     */
    public HttpResult<RankAllModel> getRankAll(HttpHelper httpHelper, int id, int last) {
        // Pages the ranking of a forum 20 at a time, with last as the cursor, and parses the reply
        // into RankAllModel.
        HttpResult<RankAllModel> result = new HttpResult<>();
        try {
            Map<String, String> params = new TreeMap<>();
            params.put("forum_id", String.valueOf(id));
            params.put("last", String.valueOf(last));
            params.put("size", String.valueOf(20));
            result = requestWithinParseJson(httpHelper, API.RANK_ALL.getUrl(), API.RANK_ALL.getMethod(),
                    new RequestParams(params), RankAllModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 对某个内容的某个用户进行签名验证
     * post请求传输的验证和用户id
     *
     * @param httpHelper
     * @param id         话题ID、回复ID、用户ID
     * @param fuid
     * @return
     */
    public HttpResult requestSignedItem(HttpHelper httpHelper, int id, int fuid) {
        HttpResult result = new HttpResult();
        try {
            // The string "id:fuid" is both the input of KeyUtil.generateShortCode, appended as the
            // sign query param, and the raw request body. Example: id 7 and fuid 9 give the body
            // "7:9" and the sign generateShortCode("7:9").
            String content = id + ":" + fuid;
            String verify = KeyUtil.generateShortCode(content);
            result = requestWithoutParse(httpHelper, API.SIGN_CHECK.getUrl() + "?sign=" + verify,
                    API.SIGN_CHECK.getMethod(), new JsonRequestParams(content, null));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public HttpResult<LingganDataListWrapper<MyTopicModel>> getMyTopics(HttpHelper httpHelper, String last) {
        // Loads the user's topics 20 at a time; the cursor is sent in the date param and the
        // answer is parsed as a list of MyTopicModel.
        HttpResult<LingganDataListWrapper<MyTopicModel>> result = new HttpResult<>();
        try {
            Map<String, String> params = new TreeMap<>();
            params.put("size", String.valueOf(20));
            params.put("date", last);
            result = request(httpHelper, API.MY_TOPICS.getUrl(), API.MY_TOPICS.getMethod(),
                    new RequestParams(params), new LingganDataJsonArrayParser<>(MyTopicModel.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 我所有的内容
     *
     * @param httpHelper
     * @param last
     * @return
     */
    public HttpResult<LingganDataWrapper<TopicRecordTotalModel>> getTopicRecords(HttpHelper httpHelper, String last, String
            fuid, String type) {
        // Loads a page of 20 content records: last goes in date, fuid in _id and type in
        // direction, and the response is parsed into TopicRecordTotalModel.
        HttpResult<LingganDataWrapper<TopicRecordTotalModel>> result = new HttpResult<>();
        try {
            Map<String, String> params = new TreeMap<>();
            params.put("size", String.valueOf(20));
            params.put("date", last);
            params.put("_id", fuid);
            params.put("direction", type);
            result = request(httpHelper, API.TOPIC_RECORDS.getUrl(), API.TOPIC_RECORDS.getMethod(),
                    new RequestParams(params), new LingganDataJsonParser<>(TopicRecordTotalModel.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 删除浏览历史
     *
     * @param httpHelper
     * @param model
     * @return
     */
    public HttpResult<LingganDataListWrapper<Object>> deleteReadHistory(HttpHelper httpHelper, ReadHistroyDeleModel
            model) {
        // Copies the model's id array, date group array and delete_all flag into the delete,
        // delete_date and delete_all keys of one JSON body.
        HttpResult<LingganDataListWrapper<Object>> result = new HttpResult<>();
        try {
            JSONObject options = new JSONObject();
            options.put("delete", model.getArrayId());
            options.put("delete_date", model.getArrayGroup());
            options.put("delete_all", model.getDelete_all());
            result = request(httpHelper, API.DELETE_READ_HISTORY.getUrl(), API.DELETE_READ_HISTORY.getMethod(),
                    new JsonRequestParams(options.toString(), null), new LingganDataJsonArrayParser<>(Object.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 判断用户是否关注
     *
     * @param httpHelper
     * @param id
     * @return
     */
    public HttpResult<LingganDataListWrapper<Object>> getFollowUsers(HttpHelper httpHelper, List<MyTopicModel> id) {
        // Builds fuids as "type:topic_id," per item, keeping the trailing comma. Example: items
        // (1,10) and (2,20) give "1:10,2:20,"; an empty list gives an empty string.
        HttpResult<LingganDataListWrapper<Object>> result = new HttpResult<>();
        try {
            StringBuilder builder = new StringBuilder();
            for (MyTopicModel item : id) {
                builder.append(item.type).append(":").append(item.topic_id).append(",");
            }
            Map<String, String> params = new TreeMap<>();
            params.put("fuids", "" + builder.toString());
            result = request(httpHelper, API.FOLLOW_USERS.getUrl(), API.FOLLOW_USERS.getMethod(), new RequestParams(params),
                    new LingganDataJsonArrayParser<>(Object.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;

    }

    /**
     * Lists topics of one type with last as the cursor; a fuid of -1 leaves the fuid param out,
     * and getMyPublishTopicList maps an empty user id to that -1.
     */
    public HttpResult<LingganDataListWrapper<MyTopicModel>> getMyTopicsByType(HttpHelper httpHelper, String last, int type,
                                                                              int fuid) {
        HttpResult<LingganDataListWrapper<MyTopicModel>> result = new HttpResult<>();
        try {
            Map<String, String> params = new TreeMap<>();
            params.put("type", String.valueOf(type));
            params.put("last", last);
            if (fuid != -1) {
                params.put("fuid", String.valueOf(fuid));
            }
            result = request(httpHelper, API.MY_TOPICS_BY_TYPE.getUrl(), API.MY_TOPICS_BY_TYPE.getMethod(),
                    new RequestParams(params), new LingganDataJsonArrayParser<>(MyTopicModel.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    public HttpResult<LingganDataWrapper<MyTopicDetailModel>> getMyTopicDetails(HttpHelper httpHelper, String last, int type) {
        // Pages 20 detail records of one type; time is sent only when the cursor is non-empty, so
        // an empty or null last sends no time.
        HttpResult<LingganDataWrapper<MyTopicDetailModel>> result = new HttpResult<>();
        try {
            Map<String, String> params = new TreeMap<>();
            params.put("size", String.valueOf(20));
            if (!StringUtils.isEmpty(last)) {
                params.put("time", last);
            }
            params.put("type", String.valueOf(type));

            result = request(httpHelper, API.MY_TOPIC_DETAILS.getUrl(), API.MY_TOPIC_DETAILS.getMethod(),
                    new RequestParams(params), new LingganDataJsonParser<>(MyTopicDetailModel.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取专题
     *
     * @param httpHelper
     * @return
     */
    public HttpResult<SpecialTopicModel> getSpecialTopic(HttpHelper httpHelper, int specialId, int catId, int ordinal, String
            timeLast) {
        // Loads a special topic with need_all fixed at 1. catid and ordianl are sent only when
        // positive and Last_time only when non-empty; the keys go out spelled exactly as written
        // here.
        HttpResult<SpecialTopicModel> result = new HttpResult<>();
        try {
            Map<String, String> params = new TreeMap<>();
            params.put("specialid", "" + specialId);
            if (catId > 0) {
                params.put("catid", "" + catId);
            }
            if (ordinal > 0) {
                params.put("ordianl", "" + ordinal);
            }
            if (!StringUtils.isEmpty(timeLast)) {
                params.put("Last_time", timeLast);
            }
            params.put("need_all", String.valueOf(1));

            result = requestWithinParseJson(httpHelper,
                    API.SPECIAL_TOPIC.getUrl(), API.SPECIAL_TOPIC.getMethod(), new RequestParams(params),
                    SpecialTopicModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 搜索板块
     *
     * @param httpHelper
     * @param name
     * @param from
     * @return
     */
    public HttpResult<List<BlockModel>> searchBlocks(HttpHelper httpHelper, String name, int from) {
        // Searches blocks by name: the JSON body carries name when non-empty and highlight 1,
        // while from and mode go in the map passed as the second argument of
        // JsonArrayRequestParams. The reply is parsed as a list of BlockModel.
        HttpResult<List<BlockModel>> result = new HttpResult<>();
        try {
            JSONObject options = new JSONObject();
            if (!StringUtils.isEmpty(name)) {
                options.put("name", name);
            }
            options.put("highlight", 1);

            Map<String, String> params = new HashMap<>();
            // from is left out when it is 0 or negative, so a caller starting a search passes 0.
            if (from > 0) {
                params.put("from", String.valueOf(from));
            }
            int mode = BeanManager.getInstance().getUserIdentify(context);
            params.put("mode", String.valueOf(mode));

            result = requestWithinParseJsonArray(httpHelper, API.SEARCH_BLOCKS.getUrl(), API
                            .SEARCH_BLOCKS.getMethod(),
                    new JsonArrayRequestParams(options.toString(), params), BlockModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 发表章节话题
     *
     * @param httpHelper
     * @param verify
     * @param type
     * @param original_id
     * @param chapter_id
     * @param chapter_title
     * @param content
     * @param images
     * @param verify_original
     * @param words
     * @return
     */
    public HttpResult<LingganDataWrapper<Object>> submitChapterTopic(HttpHelper httpHelper, String verify, int type,
                                                                     int original_id, int chapter_id, String chapter_title
            , String content, String images, String verify_original, String words) {
        // Builds the chapter topic body: chapter_id, original_id and type are sent as strings,
        // words, images, chapter_title and verify_original only when non-empty, and verify as
        // given. Form posting and signing happen in postTopicForm.
        HttpResult<LingganDataWrapper<Object>> result = new HttpResult<>();
        try {
            JSONObject options = new JSONObject();
            options.put("content", content);
            options.put("chapter_id", String.valueOf(chapter_id));
            if (!StringUtils.isEmpty(words)) {
                options.put("words", words);
            }
            if (!StringUtils.isEmpty(images)) {
                options.put("images", images);
            }
            if (!StringUtils.isEmpty(chapter_title)) {
                options.put("chapter_title", chapter_title);
            }
            options.put("verify", verify);
            if (!StringUtils.isEmpty(verify_original)) {
                options.put("verify_original", verify_original);
            }
            options.put("original_id", String.valueOf(original_id));
            options.put("type", "" + type);

            result = postTopicForm(httpHelper, content, images, options);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 文章话题、图书话题、新闻话题
     *
     * @param httpHelper
     * @param tagVerify
     * @param original_id
     * @param content
     * @param images
     * @return
     */
    public HttpResult<LingganDataWrapper<Object>> submitOriginalTopic(HttpHelper httpHelper, String tagVerify, String
            original_id, String content, String images, String publisher, String verifyOriginal, String subTitle,
                                                                      String topicId, int type) {
        // Builds a topic body for an original item. The publisher argument is stored under words
        // and subTitle under publisher; images and verify_original are added only when non-empty.
        HttpResult<LingganDataWrapper<Object>> result = new HttpResult<>();
        try {
            JSONObject options = new JSONObject();
            options.put("content", content);
            if (!StringUtils.isEmpty(images)) {
                options.put("images", images);
            }
            if (!StringUtils.isEmpty(publisher)) {
                options.put("words", publisher);
            }
            options.put("verify", tagVerify);
            if (!StringUtils.isEmpty(verifyOriginal)) {
                options.put("verify_original", verifyOriginal);
            }
            if (!StringUtils.isEmpty(subTitle)) {
                options.put("publisher", subTitle);
            }
            if (!StringUtils.isEmpty(topicId)) {
                // topicId is parsed with Integer.parseInt before being sent as forum_id, as is
                // original_id; a non-numeric value throws NumberFormatException, which the outer
                // catch prints before returning the empty result. Example: topicId "015" is sent
                // as "15".
                options.put("forum_id", "" + Integer.parseInt(topicId));
            }
            options.put("original_id", "" + Integer.parseInt(original_id));
            options.put("type", "" + type);
            result = postTopicForm(httpHelper, content, images, options);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 提醒话题:助手 文章 疫苗 周刊 等
     *
     * @param httpHelper
     * @param tag_verify
     * @param verify_original
     * @return
     */
    public HttpResult<LingganDataWrapper<Object>> submitTipTopic(HttpHelper httpHelper, String tag_verify, String content, String
            verify_original, int type, ToolsTipModel topicTipModel) {
        // Builds a tip topic from ToolsTipModel: verify and type are always set, words and
        // verify_original only when non-empty. A null topicTipModel throws inside the try and
        // yields the empty result.
        HttpResult<LingganDataWrapper<Object>> result = new HttpResult<>();
        try {
            JSONObject options = new JSONObject();
            options.put("verify", tag_verify);

            if (!StringUtils.isEmpty(content)) {
                options.put("words", content);
            }
            if (!StringUtils.isEmpty(verify_original)) {
                options.put("verify_original", verify_original);
            }
            options.put("type", type);
            String title = topicTipModel.title;
            // An empty or null image falls back to a fixed default image address, so the images
            // value in the body is never empty.
            String image = TextUtils.isEmpty(topicTipModel.image) ? "http://images.example/my.png" :
                    topicTipModel.image;
            String url = topicTipModel.url;
            String topicContent = "";
            // type picks the extra fields and which text becomes the content: 9, 13 and 19 use the
            // title, 11 and 12 use the summary. Example: type 11 sends tool_url and, for a
            // non-empty title, publisher, with content set to the summary. Any other type adds no
            // extra field and leaves content as the empty string.
            switch (type) {
                case 9:    //文章特殊字段
                    options.put("tip_url", url);
                    options.put("original_id", topicTipModel.id);
                    topicContent = title;
                    break;
                case 11:   //工具特殊字段
                    options.put("tool_url", url);
                    if (!StringUtils.isEmpty(title)) {
                        options.put("publisher", title);
                    }
                    topicContent = topicTipModel.summary;
                    break;
                case 12: //七日图特殊字段
                    topicContent = topicTipModel.summary;
                    options.put("url", url);
                    options.put("publisher", "大肚照");
                    break;
                case 13: //新闻日报字段
                    topicContent = title;
                    options.put("original_id", topicTipModel.id);
                    options.put("news_type", topicTipModel.news_type);
                    break;
                case 19:
                    topicContent = title;
                    options.put("original_id", topicTipModel.id);
                    options.put("descripe", topicTipModel.summary);
                    break;
            }
            // content and images are put after the switch so the text chosen by the type is the
            // one sent; the same two values also feed the sign computed in postTopicForm.
            options.put("content", topicContent);
            options.put("images", image);

            result = postTopicForm(httpHelper, topicContent, image, options);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Shared sender for chapter, original and tip topics. It serializes options, merges them with
     * header params built from a CommonProtocol whose Content-Type is form-urlencoded, signs
     * content plus images, and posts to API.ORIGINAL_TOPIC with the sign in the query string.
     */
    private HttpResult postTopicForm(HttpHelper httpHelper, String content, String images, JSONObject options) throws
            HttpException, IOException {
        JsonRequestParams jsonParams = new JsonRequestParams(options.toString(), null);
        VelmefenProtocol protocol = new CommonProtocolHelper.CommonProtocol(context);
        // The Content-Type is put on the protocol map before
        // HttpProtocolHelper.createRequestParams is called with that protocol, and the resulting
        // header params are merged with the JSON params by CompatParams.merge.
        protocol.getMap().put("Content-Type", "application/x-www-form-urlencoded");
        RequestParams headerParams = HttpProtocolHelper.createRequestParams(context, protocol);
        RequestParams requestParams = CompatParams.merge(jsonParams, headerParams);

        // The sign is derived from the same content and images strings the callers placed in the
        // body. Example: submitTipTopic passes the type-chosen text together with the image or the
        // default image.
        String verify = KeyUtil.generateShortCodeWithFallback(content, images);
        String url = API.ORIGINAL_TOPIC.getUrl() + "?sign=" + verify;
        HttpResult result = null;
        try {
            result = request(httpHelper, url, API.ORIGINAL_TOPIC.getMethod(),
                    requestParams, new LingganDataJsonParser<>(Object.class));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * post json object
     *
     * @param httpHelper
     * @param value
     * @return
     */
    public HttpResult postJsonObject(HttpHelper httpHelper, JSONObject value) {
        // Serializes the given object as the body sent to API.POST_JSON and returns the raw
        // result; a null value throws inside the try and yields the empty result.
        HttpResult result = new HttpResult();
        try {
            result = requestWithoutParse(httpHelper, API.POST_JSON.getUrl(),
                    API.POST_JSON.getMethod(), new
                            JsonRequestParams(value.toString(), null));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 查询圈子搜索接口
     *
     * @param keyword
     * @param httpHelper
     * @return
     */
    public HttpResult<SearchCircleInstantModel> searchCircleInstant(HttpHelper httpHelper, String keyword) {
        // With an empty keyword neither keyword nor fun_switch is added, so the body is "{}";
        // otherwise fun_switch 3 accompanies the keyword. The reply is parsed into
        // SearchCircleInstantModel.
        HttpResult<SearchCircleInstantModel> result = new HttpResult<>();
        try {
            JSONObject options = new JSONObject();
            if (!StringUtils.isEmpty(keyword)) {
                options.put("keyword", keyword);
                options.put("fun_switch", 3);
            }

            result = requestWithinParseJson(httpHelper, API.SEARCH_CIRCLE_INSTANT.getUrl(), API.SEARCH_CIRCLE_INSTANT.getMethod(),
                    new JsonRequestParams(options.toString(), null), SearchCircleInstantModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取我的类目
     *
     * @param httpHelper
     * @return
     */
    public HttpResult getTabConfig(HttpHelper httpHelper) {
        // Fetches the tab config with null params and returns it unparsed for the caller to read.
        HttpResult result = new HttpResult();
        try {
            result = requestWithoutParse(httpHelper, API.TAB_CONFIG.getUrl(), API.TAB_CONFIG.getMethod(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;

    }

    /**
     * 搜索接口
     *
     * @param keyword
     * @param page
     * @param checkId
     * @param checkType
     * @param forum_id
     * @param id
     * @return
     */
    public HttpResult<String> searchContent(HttpHelper httpHelper, String keyword, int page, int checkId, int checkType,
                                            int forum_id, String id) {
        // Runs a search with a JSON body and with paging and filter values in the URL query. Any
        // exception replaces the result with a fresh HttpResult marked unsuccessful, unlike the
        // empty defaults used elsewhere.
        HttpResult<String> result;
        try {
            JSONObject options = new JSONObject();
            // search_key is sent only when both keyword and id are non-empty; id and type are
            // always sent.
            if (!TextUtils.isEmpty(keyword)) {
                options.put("keyword", keyword);
                if (!TextUtils.isEmpty(id)) {
                    options.put("search_key", id);
                }
            }

            options.put("id", checkId);
            options.put("type", checkType);

            StringBuilder url = new StringBuilder();
            url.reverse();
            // The query string is built by hand: page first, forum_id for positive ids, then mode.
            // Example: page 2, forum 0 and mode 1 give "?page=2&mode=1".
            url.append("?page=" + page);
            if (forum_id > 0) {
                url.append("&forum_id=" + forum_id);
            }
            int mode = BeanManager.getInstance().getUserIdentify(context.getApplicationContext());
            url.append("&mode=" + String.valueOf(mode));
            result = requestWithinParseJson(httpHelper,
                    API.SEARCH.getUrl() + url.toString(), API.SEARCH.getMethod(),
                    new JsonRequestParams(options.toString(), null), String.class);
        } catch (Exception e) {
            e.printStackTrace();
            result = new HttpResult<>();
            result.setSuccess(false);
        }
        return result;
    }

    /**
     * 获取话题详情以及话题回复列表
     *
     * @param httpHelper
     * @param topicId           话题id
     * @param order_by          reviewed_date 或 date（默认），决定按回复时间还是发帖时间排序
     * @param floorNo_if_single 为话题楼层编号，如果只返回单楼的话，不用再带last等参数
     * @return
     */
    public HttpResult<LingganDataWrapper<TopicDetailModel>> getTopicDetail(HttpHelper httpHelper, int topicId,
                                                                           String order_by, String filter_by, int floorNo_if_single) {
        // Opens a topic's detail with its first page of replies, 20 per page, and a mode read
        // through the framework context.
        HttpResult<LingganDataWrapper<TopicDetailModel>> result = new HttpResult<>();
        try {
            Map<String, String> params = new TreeMap<>();
            params.put("topic_id", "" + topicId);
            params.put("size", String.valueOf(20));
            int mode = BeanManager.getInstance().getUserIdentify(QuavolixFramework.getContext());
            params.put("mode", "" + mode);

            if (!StringUtils.isEmpty(order_by)) {
                params.put("order_by", order_by);
            }
            if (!StringUtils.isEmpty(filter_by)) {
                params.put("filter_by", filter_by);
            }
            // A positive floor number is sent as goto; 0 or less sends no goto.
            if (floorNo_if_single > 0) {
                params.put("goto", String.valueOf(floorNo_if_single));
            }
            // reveal_num comes from CommunityModuleDoorController and is sent for 0 and above,
            // while a negative value leaves it out; the other detail and comment loaders below
            // apply the same rule.
            int revealNum = CommunityModuleDoorController.getInstance().getRevealNum();
            if (revealNum >= 0) {
                params.put("reveal_num", String.valueOf(revealNum));
            }
            //底部推荐版本
            params.put("bottom_recommend_version", String.valueOf(1));

            result = request(httpHelper, API.TOPIC_DETAIL.getUrl(), API.TOPIC_DETAIL.getMethod(),
                    new RequestParams(params), new LingganDataJsonParser<>(TopicDetailModel.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取话题详情以及话题回复列表
     *
     * @param httpHelper
     * @param id
     * @param last_record_index 最后加载的一条记录的楼层数（1-n）
     * @param filter_by         自己，作者，全部
     * @param order_by          reviewed_date 或 date（默认），决定按回复时间还是发帖时间排序
     * @return
     */
    public HttpResult<LingganDataWrapper<TopicDetailModel>> getTopicDetailPage(HttpHelper httpHelper, int id,
                                                                               String order_by, String filter_by, int last_record_index) {
        // Loads another page from the same API.TOPIC_DETAIL endpoint; unlike getTopicDetail it
        // sends no mode, goto or bottom_recommend_version, and sends last only for a positive
        // floor index.
        HttpResult<LingganDataWrapper<TopicDetailModel>> result = new HttpResult<>();
        try {
            Map<String, String> params = new TreeMap<>();
            params.put("topic_id", "" + id);
            params.put("size", String.valueOf(20));
            if (!StringUtils.isEmpty(order_by)) {
                params.put("order_by", order_by);
            }
            if (!StringUtils.isEmpty(filter_by)) {
                params.put("filter_by", filter_by);
            }
            if (last_record_index > 0) {
                params.put("last", String.valueOf(last_record_index));
            }
            int revealNum = CommunityModuleDoorController.getInstance().getRevealNum();
            if (revealNum >= 0) {
                params.put("reveal_num", String.valueOf(revealNum));
            }
            result = request(httpHelper, API.TOPIC_DETAIL.getUrl(), API.TOPIC_DETAIL.getMethod(),
                    new RequestParams(params), new LingganDataJsonParser<>(TopicDetailModel.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * 获取话题详情以及话题回复列表
     *
     * @param httpHelper
     * @param id         话题Id
     * @param floor      目标计算楼层数(>=0) ,楼层数基于当前order_by而计算的
     * @param order_by   按回复时间还是发帖时间排序reviewed_date 或 date（默认）
     * @return
     */
    public HttpResult<LingganDataWrapper<TopicDetailModel>> getTopicFloorDetail(HttpHelper httpHelper, int id, int floor, String
            order_by) {
        // Jumps to a computed floor via floor_no on API.TOPIC_DETAIL; floor_no is sent only for
        // floors above 0, so floor 0 sends none.
        HttpResult<LingganDataWrapper<TopicDetailModel>> result = new HttpResult<>();
        try {
            Map<String, String> params = new TreeMap<>();
            params.put("topic_id", String.valueOf(id));
            params.put("size", String.valueOf(20));
            if (floor > 0) {
                params.put("floor_no", String.valueOf(floor));
            }
            if (!StringUtils.isEmpty(order_by)) {
                params.put("order_by", order_by);
            }
            int revealNum = CommunityModuleDoorController.getInstance().getRevealNum();
            if (revealNum >= 0) {
                params.put("reveal_num", String.valueOf(revealNum));
            }
            result = request(httpHelper, API.TOPIC_DETAIL.getUrl(), API.TOPIC_DETAIL.getMethod(),
                    new RequestParams(params), new LingganDataJsonParser<>(TopicDetailModel.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * 获取话题详情以及话题回复列表
     *
     * @param httpHelper
     * @param topicId    　话题Id
     * @param last       last=0代表第一页，大于0表示底部刷新，传最后加载的一条记录的楼层（索引从1开始）
     * @param filterBy   　过滤：默认全部，只看楼主
     * @param orderBy    　默认order 或按回复排序 reviewed_date
     * @param isRefresh  　根据操作决定load_direction方向
     * @return
     */
    public HttpResult<LingganDataWrapper<TopicDetailModel>> getTopicDetailList(HttpHelper httpHelper, int topicId, int last,
                                                                               String filterBy, String orderBy, boolean isRefresh) {
        // Pages replies on API.TOPIC_DETAIL with 20 per page; last is sent only when positive, and
        // filter_by and order_by only when non-empty.
        HttpResult<LingganDataWrapper<TopicDetailModel>> result = new HttpResult<>();
        try {
            Map<String, String> params = new TreeMap<>();
            params.put("topic_id", String.valueOf(topicId));
            params.put("size", String.valueOf(20));
            if (last > 0) {
                params.put("last", String.valueOf(last));
            }
            // Only the exact string reviewed_date counts here; null or any other order is treated
            // as the default.
            boolean isReviewDate = "reviewed_date".equals(orderBy);
            // load_direction is sent only when not refreshing and follows the order: reviewed_date
            // loads next, any other order loads prev. Example: isRefresh=false with orderBy "date"
            // sends prev; isRefresh=true sends no direction.
            if (!isRefresh) {
                if (isReviewDate) {
                    params.put("load_direction", "next");
                } else {
                    params.put("load_direction", "prev");
                }
            }
            if (!StringUtils.isEmpty(filterBy)) {
                params.put("filter_by", filterBy);
            }
            if (!StringUtils.isEmpty(orderBy)) {
                params.put("order_by", orderBy);
            }
            int revealNum = CommunityModuleDoorController.getInstance().getRevealNum();
            if (revealNum >= 0) {
                params.put("reveal_num", String.valueOf(revealNum));
            }
            result = request(httpHelper, API.TOPIC_DETAIL.getUrl(), API.TOPIC_DETAIL.getMethod(),
                    new RequestParams(params), new LingganDataJsonParser<>(TopicDetailModel.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Joins topic ids with commas, for example ["3","5"] gives "3,5", and sends type 1 when
     * isNewType is true, otherwise 2. The raw cast adapts the parsed result to the raw wrapper
     * type in the signature.
     */
    public HttpResult<LingganDataWrapper> updateTopicType(HttpHelper httpHelper, List<String> topicIdS, boolean isNewType) {
        HttpResult<LingganDataWrapper> result = new HttpResult<>();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i <= topicIdS.size() - 1; i++) {
            if (i != 0) {
                sb.append(",");
            }
            sb.append(topicIdS.get(i));
        }
        try {
            JSONObject options = new JSONObject();
            options.put("topic_id", sb.toString());
            options.put("type", isNewType ? 1 : 2);
            result = (HttpResult) request(httpHelper, API.UPDATE_TOPIC_TYPE.getUrl(), API.UPDATE_TOPIC_TYPE.getMethod(),
                    new JsonRequestParams(options.toString(), null), new LingganDataJsonParser<>(Object.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;

    }

    /**
     * 我的关注
     *
     * @param httpHelper
     * @param page
     * @return
     */
    public HttpResult<LingganDataListWrapper<MyFollowupTopicModel>> getFollowupTopics(HttpHelper httpHelper, int page) {
        // Turns a zero-based page into an offset of 20 items: page 0 sends begin=0 and page 2
        // sends begin=40, each with size 20. The reply is parsed as a list of
        // MyFollowupTopicModel.
        HttpResult<LingganDataListWrapper<MyFollowupTopicModel>> result = new HttpResult<>();
        try {
            Map<String, String> options = new HashMap<>();
            options.put("begin", String.valueOf(page * 20));
            options.put("size", "20");
            result = request(httpHelper, API.FOLLOWUP_TOPICS.getUrl(), API.FOLLOWUP_TOPICS.getMethod(), new RequestParams(options),
                    new LingganDataJsonArrayParser<>(MyFollowupTopicModel.class));

        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 对回复点赞或点踩
     *
     * @param httpHelper
     * @param topic_id
     * @return
     */
    public HttpResult<LingganDataWrapper<Object>> submitReviewPraise(HttpHelper httpHelper, int topic_id, int review_id,
                                                                     int forum_id, int user_id, boolean is_praise, int is_ask) {
        // Likes or dislikes a reply: is_praise becomes 1 for true and 0 for false, user_id is sent
        // as owner_id and is_ask is passed through unchanged.
        HttpResult<LingganDataWrapper<Object>> result = new HttpResult<>();
        try {
            JSONObject options = new JSONObject();
            options.put("topic_id", topic_id);
            options.put("review_id", review_id);
            options.put("forum_id", forum_id);
            options.put("owner_id", user_id);
            options.put("is_praise", is_praise ? 1 : 0);
            options.put("is_ask", is_ask);
            result = request(httpHelper, API.REVIEW_PRAISE.getUrl(), API.REVIEW_PRAISE.getMethod(),
                    new JsonRequestParams(options.toString(), null), new LingganDataJsonParser<>(Object.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * @param httpHelper
     * @param topic_id
     * @param forum_id
     * @param user_id
     * @param is_praise   操作类型：是赞还是踩  1 是赞；0 是踩
     * @param is_ask
     * @return
     */
    public HttpResult<LingganDataWrapper<Object>> submitTopicPraise(HttpHelper httpHelper, int topic_id, int forum_id, int
            user_id, boolean is_praise, int is_ask) {
        // Same body as submitReviewPraise without review_id, sent to API.TOPIC_PRAISE and parsed
        // into a wrapper of Object.
        HttpResult<LingganDataWrapper<Object>> result = new HttpResult<>();
        try {
            JSONObject options = new JSONObject();
            options.put("topic_id", topic_id);
            options.put("forum_id", forum_id);
            options.put("owner_id", user_id);
            options.put("is_praise", is_praise ? 1 : 0);
            options.put("is_ask", is_ask);

            result = request(httpHelper, API.TOPIC_PRAISE.getUrl(), API.TOPIC_PRAISE.getMethod(),
                    new JsonRequestParams(options.toString(), null), new LingganDataJsonParser<>(Object.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * 我的点赞
     *
     * @param httpHelper
     * @param last
     * @return
     */
    public HttpResult<LingganDataWrapper<MyPraiseRemixModel>> getMyPraises(HttpHelper httpHelper, String last) {
        // Loads praises 20 per page; _id carries the cursor and is omitted when the cursor is
        // empty.
        HttpResult<LingganDataWrapper<MyPraiseRemixModel>> result = new HttpResult<>();
        Map<String, String> options = new HashMap<>();
        options.put("size", String.valueOf(20));
        if (!StringUtils.isEmpty(last)) {
            options.put("_id", last);
        }
        try {
            result = request(httpHelper, API.MY_PRAISES.getUrl(), API.MY_PRAISES.getMethod(),
                    new RequestParams(options), new LingganDataJsonParser<>(MyPraiseRemixModel.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Loads tab categories with mode and is_my_category as 1 or 0. Mode 1 adds the pregnancy due
     * date and mode 3 the baby birth date; other modes send no date. The identify mode is read
     * through the framework context first, then twice more through the stored context.
     */
    public HttpResult<LingganDataWrapper<TabCategoryHomeModel>> getTabCategories(HttpHelper httpHelper, boolean isMyCategory) {
        HttpResult<LingganDataWrapper<TabCategoryHomeModel>> result = new HttpResult<>();
        Map<String, String> options = new HashMap<>();
        int identify_mode = BeanManager.getInstance().getUserIdentify(QuavolixFramework.getContext());
        options.put("mode", String.valueOf(identify_mode));
        options.put("is_my_category", String.valueOf(isMyCategory ? 1 : 0));
        if (BeanManager.getInstance().getUserIdentify(context) == 1) {
            options.put("date", CommunityExtraGetter.getInstance().getPregnancyDueTimeString());
        } else if (BeanManager.getInstance().getUserIdentify(context) == 3) {
            options.put("date", BeanManager.getInstance().getBabyoutDateString(context));
        }

        try {
            result = request(httpHelper, API.TAB_CATEGORIES.getUrl(), API.TAB_CATEGORIES.getMethod(),
                    new RequestParams(options), new LingganDataJsonParser<>(TabCategoryHomeModel.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 提交投票
     *
     * @param httpHelper
     * @return
     */
    public HttpResult<LingganDataWrapper<VoteResultModel>> submitVote(HttpHelper httpHelper, String json) {
        // Posts the caller-built vote JSON string unchanged and parses the reply into
        // VoteResultModel.
        HttpResult<LingganDataWrapper<VoteResultModel>> result = new HttpResult<>();
        try {
            result = request(httpHelper, API.SUBMIT_VOTE.getUrl(), API.SUBMIT_VOTE.getMethod(),
                    new JsonRequestParams(json, null), new LingganDataJsonParser<>(VoteResultModel.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取评论详情
     *
     * @param httpHelper
     * @param topicId
     * @param referencedId
     * @param lastId
     * @param gotoLastId
     * @param loadDircetion 为空时不传load_direction
     * @return
     */
    private HttpResult<LingganDataWrapper<TopicCommentDetailModel>> getTopicComments(HttpHelper httpHelper, int topicId, int
            referencedId, int lastId, int gotoLastId, String loadDircetion) {

        // Common loader for nested comments under one reply, 20 per page. last, goto and
        // load_direction are each sent only when positive or non-empty, which lets the two public
        // wrappers below switch them off by passing -1 or an empty direction.
        HttpResult<LingganDataWrapper<TopicCommentDetailModel>> result = new HttpResult<>();
        try {
            Map<String, String> options = new HashMap<>();
            options.put("topic_id", String.valueOf(topicId));
            options.put("referenced_id", String.valueOf(referencedId));
            options.put("size", String.valueOf(20));
            if (lastId > 0) {
                options.put("last", String.valueOf(lastId));
            }
            if (gotoLastId > 0) {
                options.put("goto", String.valueOf(gotoLastId));
            }
            if (!StringUtils.isEmpty(loadDircetion)) {
                options.put("load_direction", loadDircetion);
            }
            int revealNum = CommunityModuleDoorController.getInstance().getRevealNum();
            if (revealNum >= 0) {
                options.put("reveal_num", String.valueOf(revealNum));
            }
            result = request(httpHelper, API.TOPIC_COMMENT_DETAIL.getUrl(), API.TOPIC_COMMENT_DETAIL.getMethod(), new RequestParams(options), new
                    LingganDataJsonParser<>(TopicCommentDetailModel.class));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }


    /**
     * 获取话题（评论）的内容　通过floor
     *
     * @param httpHelper
     * @param topicId
     * @param referencedId 话题（评论）的楼层
     * @param gotoId       停留的ID
     * @return
     */
    public HttpResult<LingganDataWrapper<TopicCommentDetailModel>> getTopicCommentsByFloor(HttpHelper httpHelper, int topicId, int
            referencedId, int gotoId) {
        // Passes lastId -1 and an empty direction, so goto is the one optional param left, and it
        // is sent only when gotoId is positive.
        return getTopicComments(httpHelper,
                topicId,
                referencedId, -1, gotoId, "");
    }

    /**
     * 向上或者是向下加载
     *
     * @param httpHelper
     * @param topicId
     * @param referencedId 楼层
     * @param lastId       当前的最后的楼层，就是当前准备下拉刷新和上拉加载更多的下标
     * @param load_dirction true 为 next，false 为 prev
     * @return
     */
    public HttpResult<LingganDataWrapper<TopicCommentDetailModel>> getTopicCommentsDirection(HttpHelper httpHelper, int topicId, int
            referencedId, int lastId, boolean load_dirction) {
        // true maps to next and false to prev; gotoLastId -1 keeps goto out of the request.
        String dtr = load_dirction ? "next" : "prev";
        return getTopicComments(httpHelper, topicId,
                referencedId, lastId, -1, dtr);
    }


    /**
     * 提交话题操作到服务端
     *
     * @param httpHelper
     * @param topic_id
     * @param action
     */
    public void setTopicAction(HttpHelper httpHelper, String topic_id, int action) {
        // The result of requestWithoutParse is discarded and action is sent as a string; failures
        // are printed and not reported to the caller.
        JSONObject options = new JSONObject();
        try {
            options.put("topic_id", topic_id);
            options.put("action", String.valueOf(action));
            requestWithoutParse(httpHelper, API.TOPIC_ACTION.getUrl(),
                    API.TOPIC_ACTION.getMethod(), new JsonRequestParams(options.toString(), null));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param httpHelper
     * @param forumId
     * @return
     */
    public HttpResult<LingganDataWrapper<BlockSettingModel>> getBlockSetting(HttpHelper httpHelper, int forumId) {
        // Queries a forum's settings by forum_id and parses them into BlockSettingModel.
        HttpResult<LingganDataWrapper<BlockSettingModel>> result = new HttpResult<>();
        Map<String, String> options = new HashMap<>();
        options.put("forum_id", String.valueOf(forumId));

        try {
            result = request(httpHelper, API.BLOCK_SETTING.getUrl(), API.BLOCK_SETTING.getMethod(),
                    new RequestParams(options), new LingganDataJsonParser<>(BlockSettingModel.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;

    }

    /**
     * 批量开启/关闭
     *
     * @param httpHelper
     * @param list
     * @param enable     true 时 op_type 为 1，否则为 2
     * @return
     */
    public HttpResult<LingganDataListWrapper<Object>> submitBatchOperation(HttpHelper httpHelper, List<Integer>
            list, boolean enable) {
        // Sends op_type 1 to enable or 2 to disable, with every id copied into op_data. Example:
        // enable=false with [4,9] gives {op_type:2, op_data:[4,9]}. This call uses the
        // one-argument JsonRequestParams constructor.
        HttpResult<LingganDataListWrapper<Object>> result = new HttpResult<>();
        try {
            JSONObject options = new JSONObject();
            options.put("op_type", enable ? 1 : 2);

            JSONArray item_array = new JSONArray();
            for (Integer item : list) {
                item_array.put(item);
            }
            options.put("op_data", item_array);

            result = request(httpHelper, API.BATCH_OPERATION.getUrl(), API.BATCH_OPERATION.getMethod(),
                    new JsonRequestParams(options.toString()), new LingganDataJsonArrayParser<>(Object.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;

    }

    /**
     * 社区新版社区精选数据接口
     *
     * @param httpHelper
     * @param direction  加载方向，为空时不传
     * @param time       为空时传0
     * @return
     */
    public HttpResult<LingganDataWrapper<CommunityFeedWrapModel>> getCommunityFeed(HttpHelper httpHelper, String direction,
                                                                                   String time, boolean firstload) {
        // Loads the curated feed: direction is sent when non-empty, time is sent as given or as
        // "0" when empty, and first_request is 1 or 0.
        HttpResult<LingganDataWrapper<CommunityFeedWrapModel>> result = new HttpResult<>();
        Map<String, String> options = new HashMap<>();

        if (!StringUtils.isEmpty(direction)) {
            options.put("direction", direction);
        }
        if (StringUtils.isEmpty(time)) {
            options.put("time", String.valueOf(0));
        } else {
            options.put("time", time);
        }
        options.put("first_request", String.valueOf(firstload ? 1 : 0));

        int identify_mode = BeanManager.getInstance().getUserIdentify(context);
        options.put("mode", "" + identify_mode);
        // Mode 1 adds the due date and info from getPregnancyDays2, mode 3 adds the birth date,
        // and other modes add neither.
        if (BeanManager.getInstance().getUserIdentify(context) == 1) {
            options.put("date", CommunityExtraGetter.getInstance().getPregnancyDueTimeString());
            options.put("info", String.valueOf(CommunityExtraGetter.getInstance().getPregnancyDays2()));
        } else if (BeanManager.getInstance().getUserIdentify(context) == 3) {
            options.put("date", BeanManager.getInstance().getBabyoutDateString(context));
        }

        // save_traffic is sent only when not on Wi-Fi, as 1 in thumb mode and 0 otherwise.
        if (!NetWorkStatusUtils.isWifi(QuavolixFramework.getContext())) {
            options.put("save_traffic", String.valueOf(BeanManager.getInstance().isThumbMode(context) ? 1 : 0));
        }
        // person_recommend comes from the ICommunityModuleOperateStub created through
        // ProtocolInterpreter: "1" when personalizedRecommendOpen returns true, "2" otherwise.
        options.put("person_recommend", ProtocolInterpreter.getDefault().create(ICommunityModuleOperateStub.class).personalizedRecommendOpen() ? "1" : "2");

        try {
            result = request(httpHelper, API.COMMUNITY_FEED.getUrl(), API.COMMUNITY_FEED.getMethod(),
                    new RequestParams(options), new LingganDataJsonParser<>(CommunityFeedWrapModel.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * 迁移话题所在板块
     *
     * @param httpHelper
     * @param post_id      要迁移的话题id
     * @param table_tag_id 目标板块id
     * @return
     */
    public HttpResult<LingganDataWrapper<ChangeTopicBlockResultModel>> changeTopicBlock(HttpHelper httpHelper, int post_id,
                                                                                        int table_tag_id) {
        // Moves a topic: post_id is sent as topic_id and table_tag_id as forum_id, and the reply
        // is parsed into ChangeTopicBlockResultModel.
        HttpResult<LingganDataWrapper<ChangeTopicBlockResultModel>> result = new HttpResult<>();
        try {
            JSONObject options = new JSONObject();
            options.put("topic_id", post_id);
            options.put("forum_id", table_tag_id);
            result = request(httpHelper, API.CHANGE_TOPIC_BLOCK.getUrl(), API.CHANGE_TOPIC_BLOCK.getMethod(),
                    new JsonRequestParams(options.toString(), null), new LingganDataJsonParser<>(ChangeTopicBlockResultModel.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 查看话题迁移历史
     *
     * @param httpHelper
     * @param topicId
     * @return
     */
    public HttpResult<LingganDataListWrapper<ChangeTopicBlockResultModel>> getTopicBlockChanges(HttpHelper httpHelper, int topicId) {
        // Posts topic_id and parses the move history as a list of ChangeTopicBlockResultModel.
        HttpResult<LingganDataListWrapper<ChangeTopicBlockResultModel>> result = new HttpResult<>();
        try {
            JSONObject options = new JSONObject();
            options.put("topic_id", topicId);
            result = request(httpHelper, API.TOPIC_BLOCK_CHANGES.getUrl(), API.TOPIC_BLOCK_CHANGES.getMethod(), new JsonRequestParams(options.toString(), null), new
                    LingganDataJsonArrayParser<>(ChangeTopicBlockResultModel.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 标签提交
     *
     * @param httpHelper
     * @param topicId     文章 ID
     * @param currencyTag 推荐类型
     * @param tag         文章标签列表
     */
    public void setTopicLabels(HttpHelper httpHelper, int topicId, int currencyTag, JSONArray tag) {
        // item_id and recomm_type are sent as strings while the tag array is nested as label; as
        // in setTopicAction, the result is discarded.
        try {
            JSONObject options = new JSONObject();
            options.put("item_id", String.valueOf(topicId));
            options.put("recomm_type", String.valueOf(currencyTag));
            options.put("label", tag);
            requestWithoutParse(httpHelper, API.TOPIC_LABELS.getUrl(),
                    API.TOPIC_LABELS.getMethod(), new JsonRequestParams(options.toString(), null));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取表情雨配置
     *
     * @param httpHelper
     * @param time
     * @return
     */
    public HttpResult<LingganDataWrapper<EmoticonRainConfModel>> getEmoticonRainConfig(HttpHelper httpHelper, long time) {
        // Sends time as its decimal string, for example 1500 gives "1500", and parses the reply
        // into EmoticonRainConfModel.
        HttpResult<LingganDataWrapper<EmoticonRainConfModel>> result = new HttpResult<>();
        try {
            Map<String, String> options = new HashMap<>();
            options.put("time", String.valueOf(time));

            result = request(httpHelper, API.EMOTICON_RAIN_CONF.getUrl(), API.EMOTICON_RAIN_CONF.getMethod(),
                    new RequestParams(options), new LingganDataJsonParser<>(EmoticonRainConfModel.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 圈子签到
     */
    public HttpResult postCheckin(HttpHelper httpHelper, int forumId) {
        // forum_id is appended to the URL while an empty TreeMap is passed as params, the same
        // pattern as getForumSettings.
        HttpResult result = new HttpResult();
        try {
            result = requestWithoutParse(httpHelper, API.COMMUNITY_CHECKIN.getUrl() + "?forum_id=" + forumId,
                    API.COMMUNITY_CHECKIN.getMethod(), new RequestParams(new TreeMap<String, String>()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 已关闭推送的话题列表
     */
    public HttpResult getTopicPushBlacklist(HttpHelper httpHelper) {
        // Fetches the list with null params and returns the raw result for the caller to read.
        HttpResult result = new HttpResult();
        try {
            result = requestWithoutParse(httpHelper, API.COMMUNITY_TOPIC_PUSH_INFO.getUrl(), API.COMMUNITY_TOPIC_PUSH_INFO.getMethod(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 关闭话题的回复通知
     */
    public HttpResult closeTopicPush(HttpHelper httpHelper, int forumId, int topicId) {
        // Posts forum_id and topic_id as a JSON body to turn off reply notices for one topic.
        HttpResult result = new HttpResult();
        try {
            JSONObject options = new JSONObject();
            options.put("forum_id", forumId);
            options.put("topic_id", topicId);
            result = requestWithoutParse(httpHelper, API.COMMUNITY_TOPIC_PUSH_INFO_CLOSE_PUSH.getUrl(),
                    API.COMMUNITY_TOPIC_PUSH_INFO_CLOSE_PUSH.getMethod(), new JsonRequestParams(options.toString(), null));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 重新开启话题的回复通知
     */
    public HttpResult openTopicPush(HttpHelper httpHelper, int topicId) {
        // Sends only topic_id, as a query param, to the endpoint paired with the one
        // closeTopicPush uses; no forum id is sent here.
        HttpResult result = new HttpResult();
        try {
            Map<String, String> params = new TreeMap<>();
            params.put("topic_id", String.valueOf(topicId));
            result = requestWithoutParse(httpHelper, API.COMMUNITY_TOPIC_PUSH_INFO_CLOSE_PUSH_DELETE.getUrl(),
                    API.COMMUNITY_TOPIC_PUSH_INFO_CLOSE_PUSH_DELETE.getMethod(), new RequestParams(params));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 删除我的回复记录，json 为 {"delIds": "..."}
     */
    public HttpResult<LingganDataListWrapper<Object>> deleteReplyRecords(HttpHelper httpHelper, String json) {
        // Forwards the caller's JSON string unchanged and parses the reply as a list wrapper of
        // Object.
        HttpResult<LingganDataListWrapper<Object>> result = new HttpResult<>();
        try {
            result = request(httpHelper, API.COMMUNITY_USER_DELETE_REVIEW.getUrl(), API.COMMUNITY_USER_DELETE_REVIEW.getMethod(),
                    new JsonRequestParams(json, null), new LingganDataJsonArrayParser<>(Object.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 我的收藏列表
     */
    public HttpResult<LingganDataListWrapper<MyTopicModel>> getMyCollect(HttpHelper httpHelper, String cursor) {
        // Pages collected items 20 at a time; last is sent only for a non-empty cursor.
        HttpResult<LingganDataListWrapper<MyTopicModel>> result = new HttpResult<>();
        try {
            Map<String, String> params = new TreeMap<>();
            params.put("size", String.valueOf(20));
            if (!StringUtils.isEmpty(cursor)) {
                params.put("last", cursor);
            }
            result = request(httpHelper, API.MY_COLLECT.getUrl(), API.MY_COLLECT.getMethod(),
                    new RequestParams(params), new LingganDataJsonArrayParser<>(MyTopicModel.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 删除我的收藏，每项为 "type:topic_id,"
     */
    public HttpResult<LingganDataListWrapper<Object>> deleteMyCollect(HttpHelper httpHelper, List<MyTopicModel> list) {
        // Uses the same "type:topic_id," encoding with trailing comma as getFollowUsers, sent in
        // fuids. Example: one item of type 2 and topic 55 gives "2:55,".
        HttpResult<LingganDataListWrapper<Object>> result = new HttpResult<>();
        try {
            StringBuilder builder = new StringBuilder();
            for (MyTopicModel item : list) {
                builder.append(item.type).append(":").append(item.topic_id).append(",");
            }
            Map<String, String> params = new TreeMap<>();
            params.put("fuids", builder.toString());
            result = request(httpHelper, API.MY_COLLECT_DELETE.getUrl(), API.MY_COLLECT_DELETE.getMethod(),
                    new RequestParams(params), new LingganDataJsonArrayParser<>(Object.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 某用户发表的话题，userId 为空时是当前用户
     */
    public HttpResult<LingganDataListWrapper<MyTopicModel>> getMyPublishTopicList(HttpHelper httpHelper, String userId, int option, int page) {
        // An empty userId maps to -1, which getMyTopicsByType handles by omitting fuid; otherwise
        // StringUtils.toInt converts the id. The page number is passed as the last cursor string,
        // so page 3 becomes "3".
        int fuid = StringUtils.isEmpty(userId) ? -1 : StringUtils.toInt(userId);
        return getMyTopicsByType(httpHelper, String.valueOf(page), option, fuid);
    }

    /**
     * 我回复过的话题的一页：last 为上一页最后一条的发布时间（第一页为空），size 为一页的条数
     * （ReplyTopicFragment 经 queryMyReplyTopicList 这样传）
     */
    public HttpResult<LingganDataWrapper<MyTopicDetailModel>> getMyReplyTopicList(HttpHelper httpHelper, String last, int size) {
        // Unlike the fixed 20 used elsewhere, size comes from the caller; last is sent only when
        // non-empty.
        HttpResult<LingganDataWrapper<MyTopicDetailModel>> result = new HttpResult<>();
        try {
            Map<String, String> params = new TreeMap<>();
            params.put("size", String.valueOf(size));
            if (!StringUtils.isEmpty(last)) {
                params.put("last", last);
            }
            result = request(httpHelper, API.COMMUNITY_TOPICS_MY_REPLY.getUrl(), API.COMMUNITY_TOPICS_MY_REPLY.getMethod(),
                    new RequestParams(params), new LingganDataJsonParser<>(MyTopicDetailModel.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 搜索首页的热词与分类
     */
    public HttpResult getSearchCircleHome(HttpHelper httpHelper) {
        // Fetches search phrases with null params and returns the raw result.
        HttpResult result = new HttpResult();
        try {
            result = requestWithoutParse(httpHelper, API.SERVER_SEARCH_PHRASE.getUrl(), API.SERVER_SEARCH_PHRASE.getMethod(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 关注用户；签名与请求体都是 "fromUserId:toUserId"
     */
    public HttpResult addFollowFriend(HttpHelper httpHelper, int fromUserId, int toUserId) {
        HttpResult result = new HttpResult();
        try {
            // Builds "from:to" once and uses it for both the sign and the body, as
            // requestSignedItem does. Example: user 3 following user 8 gives "3:8".
            String content = fromUserId + ":" + toUserId;
            String verify = KeyUtil.generateShortCode(content);
            result = requestWithoutParse(httpHelper, API.ADD_FRIEND.getUrl() + "?sign=" + verify, API.ADD_FRIEND.getMethod(),
                    new JsonRequestParams(content, null));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 加入圈子
     */
    public HttpResult joinBlocks(HttpHelper httpHelper, String[] ids) {
        // Delegates to changeBlocks with the join endpoint; quitBlocks differs only in the API
        // constant it passes.
        return changeBlocks(httpHelper, API.COMMUNITY_ADD_CIRCLE_NEW, ids);
    }

    /**
     * 退出圈子
     */
    public HttpResult quitBlocks(HttpHelper httpHelper, String[] ids) {
        return changeBlocks(httpHelper, API.COMMUNITY_QUIT_CIRCLE, ids);
    }

    /**
     * Joins ids with TextUtils.join into one ids param, for example {"3","8"} gives "3,8", and
     * sends it with the given API's own URL and method.
     */
    private HttpResult changeBlocks(HttpHelper httpHelper, API api, String[] ids) {
        HttpResult result = new HttpResult();
        try {
            Map<String, String> params = new HashMap<>();
            params.put("ids", TextUtils.join(",", ids));
            result = requestWithoutParse(httpHelper, api.getUrl(), api.getMethod(), new RequestParams(params));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 关注话题的统计
     */
    public HttpResult postFollowupStatistic(HttpHelper httpHelper, String topicId, int type) {
        // Posts topic_id and type as a JSON body and returns the raw result.
        HttpResult result = new HttpResult();
        try {
            JSONObject options = new JSONObject();
            options.put("topic_id", topicId);
            options.put("type", type);
            result = requestWithoutParse(httpHelper, API.FOLLOWUP_STATISTIC.getUrl(), API.FOLLOWUP_STATISTIC.getMethod(),
                    new JsonRequestParams(options.toString(), null));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 不感兴趣的反馈
     */
    public HttpResult postFeedBack(HttpHelper httpHelper, int topicId, int feedBackId, JSONArray reasons) {
        // Posts the topic id, the feedback item id as id, and the reasons array nested under
        // reasons.
        HttpResult result = new HttpResult();
        try {
            JSONObject options = new JSONObject();
            options.put("topic_id", topicId);
            options.put("id", feedBackId);
            options.put("reasons", reasons);
            result = requestWithoutParse(httpHelper, API.TOPIC_FEEDBACK.getUrl(), API.TOPIC_FEEDBACK.getMethod(),
                    new JsonRequestParams(options.toString(), null));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

}
