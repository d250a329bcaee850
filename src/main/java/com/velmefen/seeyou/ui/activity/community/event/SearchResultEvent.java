package com.velmefen.seeyou.ui.activity.community.event;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.velmefen.seeyou.ui.activity.community.search.model.SearchResultForumModel;
import com.velmefen.seeyou.ui.activity.community.search.model.SearchResultGoodsRootModel;
import com.velmefen.seeyou.ui.activity.community.search.model.SearchResultModel;
import com.velmefen.seeyou.ui.activity.community.search.model.SearchResultTopicModel;
import com.oblatia.sdk.common.http.HttpResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 圈子搜索的一页结果，由接口返回的 JSON 解析：
 * keyword、search_key、search_tag、has_more_forums，
 * topics（每项 type 与 topic/goods/relates 之一）、forums、recommend_topics。
 */
public class SearchResultEvent {
    public boolean success;
    public boolean isLoadMore;
    public long timestamp;          // 发起搜索的时间，用来丢掉过期的结果
    public String extra;
    public String keyword;          // 实际搜索的词
    public String searchKey;        // 统计用的搜索标识
    public String searchTag;        // 统计用的来源
    public ArrayList<SearchResultModel> topics = new ArrayList<SearchResultModel>();
    public List<SearchResultForumModel> forums = new ArrayList<SearchResultForumModel>();
    public boolean hasMoreForums;
    public ArrayList<SearchResultTopicModel> recommendTopics = new ArrayList<SearchResultTopicModel>();

    public SearchResultEvent(Context context, HttpResult result, boolean isLoadMore, long timestamp, String extra) {
        this.isLoadMore = isLoadMore;
        this.timestamp = timestamp;
        this.extra = extra;
        this.success = result != null && result.isSuccess() && result.getResult() != null;
        if (!success) {
            return;
        }
        try {
            JSONObject json = new JSONObject(result.getResult().toString());
            keyword = json.optString("keyword");
            searchKey = json.optString("search_key");
            searchTag = json.optString("search_tag");
            hasMoreForums = json.optBoolean("has_more_forums");
            JSONArray items = json.optJSONArray("topics");
            if (items != null) {
                for (int i = 0; i < items.length(); i++) {
                    JSONObject item = items.optJSONObject(i);
                    if (item != null) {
                        topics.add(parseItem(item));
                    }
                }
            }
            JSONArray forumArray = json.optJSONArray("forums");
            if (forumArray != null) {
                forums.addAll(JSON.parseArray(forumArray.toString(), SearchResultForumModel.class));
            }
            JSONArray recommends = json.optJSONArray("recommend_topics");
            if (recommends != null) {
                recommendTopics.addAll(JSON.parseArray(recommends.toString(), SearchResultTopicModel.class));
            }
        } catch (Exception e) {
            e.printStackTrace();
            success = false;
        }
    }

    private static SearchResultModel parseItem(JSONObject item) {
        SearchResultModel model = new SearchResultModel();
        model.setType(item.optString("type"));
        JSONObject topic = item.optJSONObject("topic");
        if (topic != null) {
            model.setTopicModel(JSON.parseObject(topic.toString(), SearchResultTopicModel.class));
        }
        JSONObject goods = item.optJSONObject("goods");
        if (goods != null) {
            model.setGoodsRootModel(JSON.parseObject(goods.toString(), SearchResultGoodsRootModel.class));
        }
        JSONArray relates = item.optJSONArray("relates");
        if (relates != null) {
            ArrayList<String> words = new ArrayList<String>();
            for (int i = 0; i < relates.length(); i++) {
                words.add(relates.optString(i));
            }
            model.setRelates(words);
        }
        return model;
    }
}
