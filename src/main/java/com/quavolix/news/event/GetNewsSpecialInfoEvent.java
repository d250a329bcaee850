package com.quavolix.news.event;

import com.quavolix.news.base.BaseNetEvent;
import com.quavolix.news.model.SubjectHomeModel;
import com.oblatia.sdk.common.http.HttpResult;

/**
 * 专题详情一页的结果
 */
public class GetNewsSpecialInfoEvent extends BaseNetEvent<SubjectHomeModel> {
    public SubjectHomeModel homeModel;
    /** 请求的栏目（button_url），专题首页请求时为空 */
    public String requestTag;
    /** 加载的是下一页（追加到列表） */
    public boolean isNextPage;

    public GetNewsSpecialInfoEvent(HttpResult result, Class<SubjectHomeModel> cls, String requestTag, boolean isNextPage) {
        super(result, cls);
        this.homeModel = data;
        this.requestTag = requestTag;
        this.isNextPage = isNextPage;
    }
}
