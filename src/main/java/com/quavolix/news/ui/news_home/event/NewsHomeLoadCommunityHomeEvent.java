package com.quavolix.news.ui.news_home.event;

import com.quavolix.news.ui.news_home.model.RecommendTopicResponeModel;
import com.quavolix.news.ui.news_home.model.TalkModel;

import java.util.List;

/**
 * 首页一次加载的结果：服务端数据和合并后的列表
 */
public class NewsHomeLoadCommunityHomeEvent {
    public String tabKey;
    public int classifyId;
    public RecommendTopicResponeModel model;
    /** 合并后要显示的列表 */
    public List<TalkModel> talkModels;
    /** 新加载的条数 */
    public int refreshAction;
    public boolean clearClassify;
    public String refreshTag;
    public boolean handleNetInfo;
    public int tataFirstRequest;

    public NewsHomeLoadCommunityHomeEvent(String tabKey, int classifyId, RecommendTopicResponeModel model, List<TalkModel> talkModels,
                                          int refreshAction, boolean clearClassify, String refreshTag, boolean handleNetInfo, int tataFirstRequest) {
        this.tabKey = tabKey;
        this.classifyId = classifyId;
        this.model = model;
        this.talkModels = talkModels;
        this.refreshAction = refreshAction;
        this.clearClassify = clearClassify;
        this.refreshTag = refreshTag;
        this.handleNetInfo = handleNetInfo;
        this.tataFirstRequest = tataFirstRequest;
    }
}
