package com.velmefen.seeyou.ui.activity.community.event;

import com.velmefen.seeyou.ui.activity.community.special_topic.SpecialTopicModel;
import com.oblatia.sdk.common.http.HttpResult;

/**
 * 专题的一页帖子
 */
public class SpecialTopicsEvent {
    public HttpResult<SpecialTopicModel> result;
    public SpecialTopicModel model;
    public int ordinal;         // 分页位置，<=0 为第一页
    public int catId;           // 分类
    public int specialId;       // 专题

    public SpecialTopicsEvent(HttpResult<SpecialTopicModel> result, SpecialTopicModel model, int ordinal, int catId,
                              int specialId) {
        this.result = result;
        this.model = model;
        this.ordinal = ordinal;
        this.catId = catId;
        this.specialId = specialId;
    }
}
