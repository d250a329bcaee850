package com.velmefen.seeyou.ui.activity.community.search;

import com.velmefen.seeyou.ui.activity.community.manager.CommunityManager;
import com.velmefen.seeyou.ui.activity.community.model.SearchCircleHomeModel;
import com.velmefen.seeyou.ui.activity.community.search.model.SearchConfigModel;
import com.velmefen.seeyou.ui.activity.community.search.model.SearchResultForumModel;
import com.velmefen.seeyou.ui.activity.community.search.model.SearchResultModel;
import com.velmefen.seeyou.ui.activity.community.search.model.SearchResultTopicModel;
import com.oblatia.framework.entry.QuavolixFramework;
import com.oblatia.framework.ui.views.mark.BlockMarkModel;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.wrapper.task.HttpRunnable;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 圈子搜索的统计：推荐词与分类的曝光、搜索结果的曝光与点击，在后台发给统计接口。
 */
public class SearchStatisticsController {

    /** 动作：曝光 */
    public static final int ACTION_EXPOSURE = 1;
    /** 动作：点击 */
    public static final int ACTION_CLICK = 2;

    private static SearchStatisticsController instance;

    public static synchronized SearchStatisticsController getInstance() {
        if (instance == null) {
            instance = new SearchStatisticsController();
        }
        return instance;
    }

    /**
     * 搜索首页推荐问题（id）与分类短语的曝光
     */
    public void report(List<Integer> faqIds,
                       List<SearchCircleHomeModel.SearchCircleHomeItemModel.SearchCircleHomeItemBodyModel> bodies) {
        try {
            JSONObject json = base("search_home_exposure", ACTION_EXPOSURE);
            JSONArray ids = new JSONArray();
            if (faqIds != null) {
                for (Integer id : faqIds) {
                    ids.put(id);
                }
            }
            json.put("faq_ids", ids);
            JSONArray phrases = new JSONArray();
            if (bodies != null) {
                for (SearchCircleHomeModel.SearchCircleHomeItemModel.SearchCircleHomeItemBodyModel body : bodies) {
                    for (Integer id : body.idList) {
                        phrases.put(id);
                    }
                }
            }
            json.put("phrase_ids", phrases);
            send(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 圈内搜索标签的曝光
     */
    public void reportTags(List<BlockMarkModel> tags) {
        try {
            JSONObject json = base("search_tag_exposure", ACTION_EXPOSURE);
            JSONArray ids = new JSONArray();
            if (tags != null) {
                for (BlockMarkModel tag : tags) {
                    ids.put(tag.id);
                }
            }
            json.put("tag_ids", ids);
            send(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 一页搜索结果的曝光：结果、圈子与推荐帖
     */
    public void recordSearchResult(List<SearchResultModel> results, List<SearchResultForumModel> forums,
                                   List<SearchResultTopicModel> recommends, SearchConfigModel config, String statKey) {
        try {
            JSONObject json = base("search_result_exposure", ACTION_EXPOSURE);
            json.put("key", statKey);
            json.put("keyword", config == null ? "" : config.getKeyword());
            JSONArray topicIds = new JSONArray();
            if (results != null) {
                for (SearchResultModel result : results) {
                    if (result.getTopicModel() != null) {
                        topicIds.put(result.getTopicModel().id);
                    }
                }
            }
            json.put("topic_ids", topicIds);
            JSONArray forumIds = new JSONArray();
            if (forums != null) {
                for (SearchResultForumModel forum : forums) {
                    forumIds.put(forum.id);
                }
            }
            json.put("forum_ids", forumIds);
            JSONArray recommendIds = new JSONArray();
            if (recommends != null) {
                for (SearchResultTopicModel topic : recommends) {
                    recommendIds.put(topic.id);
                }
            }
            json.put("recommend_ids", recommendIds);
            send(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 点了一条搜索结果
     *
     * @param pageSize    每页条数
     * @param page        第几页（从 1 起）
     * @param statKey     统计用的搜索标识
     * @param contentId   内容id
     * @param keyword     搜索词
     * @param type        内容类型
     * @param indexInPage 页内位置（从 1 起）
     * @param position    总位置（从 1 起）
     * @param action      动作
     * @param posId       入口位置
     * @param statSource  来源
     * @param tabPos      所在页签
     */
    public void reportClick(int pageSize, int page, String statKey, String contentId, String keyword, int type,
                            int indexInPage, int position, int action, int posId, String statSource, int tabPos) {
        try {
            JSONObject json = base("search_result_click", action);
            json.put("page_size", pageSize);
            json.put("page", page);
            json.put("key", statKey);
            json.put("content_id", contentId);
            json.put("keyword", keyword);
            json.put("type", type);
            json.put("index_in_page", indexInPage);
            json.put("position", position);
            json.put("pos_id", posId);
            json.put("source", statSource);
            json.put("tab_pos", tabPos);
            send(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void postSearchStatistics(int pageSize, int page, String statKey, String contentId, String keyword, int type,
                                     int indexInPage, int position, int action, int posId, String statSource, int tabPos) {
        reportClick(pageSize, page, statKey, contentId, keyword, type, indexInPage, position, action, posId, statSource, tabPos);
    }

    public void postSearchClick(int pageSize, int page, String statKey, String contentId, String keyword, int type,
                                int indexInPage, int position, int action, int posId, String statSource, int tabPos) {
        reportClick(pageSize, page, statKey, contentId, keyword, type, indexInPage, position, action, posId, statSource, tabPos);
    }

    private static JSONObject base(String event, int action) throws Exception {
        JSONObject json = new JSONObject();
        json.put("event", event);
        json.put("action", action);
        json.put("timestamp", System.currentTimeMillis());
        return json;
    }

    private static void send(final JSONObject json) {
        TaskManager.getInstance().submit("community-search-statistics", new HttpRunnable() {
            @Override
            public void run() {
                new CommunityManager(QuavolixFramework.getContext()).searchStatic(getHttpHelper(), json);
            }
        });
    }
}
