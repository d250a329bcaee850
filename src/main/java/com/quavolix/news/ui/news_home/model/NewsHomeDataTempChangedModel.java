package com.quavolix.news.ui.news_home.model;

import java.util.List;

/**
 * 一次首页请求的结果和请求时的状态，用于和已有列表合并
 */
public class NewsHomeDataTempChangedModel {
    public String keyTag;
    public int catid;
    public int firstRequest;
    public int tataFirstRequest;
    public boolean refreshAD;
    public RecommendTopicResponeModel communityResponeModel;
    /** 请求前已有的列表 */
    public List<TalkModel> recommendTopicListData;

    public NewsHomeDataTempChangedModel(String keyTag, int catid, int firstRequest, int tataFirstRequest, boolean refreshAD,
                                        RecommendTopicResponeModel communityResponeModel, List<TalkModel> recommendTopicListData) {
        this.keyTag = keyTag;
        this.catid = catid;
        this.firstRequest = firstRequest;
        this.tataFirstRequest = tataFirstRequest;
        this.refreshAD = refreshAD;
        this.communityResponeModel = communityResponeModel;
        this.recommendTopicListData = recommendTopicListData;
    }
}
