package com.quavolix.news.ui.news_home.model;

import android.content.Context;

import com.alibaba.fastjson.JSON;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 首页推荐接口的返回：{"list":[...],"cards":{...},"classify":[...],"time","news_time","nums",
 * "top_topic_cancles":[...]}（可包在 "data" 中）
 */
public class RecommendTopicResponeModel implements Serializable {
    /** 信息流 */
    public List<TalkModel> list = new ArrayList<TalkModel>();
    /** 她她圈分类的顶部卡片 */
    public HomeCommunityHeaderModel cards;
    /** 栏目列表 */
    public List<NewsHomeClassifyModel> classifyModelList;
    /** 服务端的请求时间标记，下次请求带回 */
    public int time;
    public int news_time;
    /** 置顶的条数 */
    public int nums;
    /** 取消了置顶的话题 id */
    public List<Integer> top_topic_cancles = new ArrayList<Integer>();
    /** HTTP 状态码 */
    public int resultCode;

    public RecommendTopicResponeModel() {
    }

    public RecommendTopicResponeModel(Context context, JSONObject json) {
        if (json == null) {
            return;
        }
        JSONObject data = json.optJSONObject("data");
        if (data == null) {
            data = json;
        }
        JSONArray listArray = data.optJSONArray("list");
        if (listArray != null) {
            List<TalkModel> parsed = JSON.parseArray(listArray.toString(), TalkModel.class);
            if (parsed != null) {
                list = parsed;
            }
        }
        JSONObject cardsObject = data.optJSONObject("cards");
        if (cardsObject != null) {
            cards = JSON.parseObject(cardsObject.toString(), HomeCommunityHeaderModel.class);
        }
        JSONArray classifyArray = data.optJSONArray("classify");
        if (classifyArray != null) {
            classifyModelList = JSON.parseArray(classifyArray.toString(), NewsHomeClassifyModel.class);
        }
        time = data.optInt("time");
        news_time = data.optInt("news_time");
        nums = data.optInt("nums");
        JSONArray cancels = data.optJSONArray("top_topic_cancles");
        if (cancels != null) {
            for (int i = 0; i < cancels.length(); i++) {
                top_topic_cancles.add(cancels.optInt(i));
            }
        }
    }

    /**
     * 请求是否成功（HTTP 2xx）
     */
    public boolean isSuccess() {
        return resultCode >= 200 && resultCode < 300;
    }
}
