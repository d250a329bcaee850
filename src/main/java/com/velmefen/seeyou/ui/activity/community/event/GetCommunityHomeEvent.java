/*
 * Carries community home data with its HTTP result. The refresh flag marks whether the request was
 * a refresh.
 */
package com.velmefen.seeyou.ui.activity.community.event;

import com.velmefen.seeyou.ui.activity.community.model.CommunityHomeModel;
import com.oblatia.sdk.common.http.HttpResult;

/**
 * PS: 获取社区首页数据事件
 */
public class GetCommunityHomeEvent {
    public HttpResult httpResult;
    public CommunityHomeModel home;
    public boolean refresh;

    public GetCommunityHomeEvent(HttpResult httpResult, CommunityHomeModel home, boolean refresh) {
        this.httpResult = httpResult;
        this.home = home;
        this.refresh = refresh;
    }
}
