package com.velmefen.seeyou.ui.activity.community.event;

import com.velmefen.seeyou.ui.activity.community.mytopic.MyTopicModel;
import com.oblatia.sdk.common.http.HttpResult;

import java.util.List;

/**
 * 我发布的话题的一页
 */
public class LoadMyPublishTopicListEvent {
    public HttpResult result;
    public List<MyTopicModel> topics;
    public String userId;
    public int getType;
    public String lastDate;     // 这一页请求的起点（上一页最后一条的发布时间），第一页为空

    public LoadMyPublishTopicListEvent(HttpResult result, List<MyTopicModel> topics, String userId, int getType) {
        this.result = result;
        this.topics = topics;
        this.userId = userId;
        this.getType = getType;
    }
}
