/*
 * Holds an HttpResult, a SearchResultModel and a long time value in public fields; the constructor
 * copies its three arguments in and has no other logic.
 */
package com.velmefen.seeyou.ui.activity.community.event;

import com.velmefen.seeyou.ui.activity.community.model.SearchResultModel;
import com.oblatia.sdk.common.http.HttpResult;

/**
 * 搜索 - 更多概览实体
 */
public class SearchMoreOverAllResultEvent {
    public HttpResult httpResult;
    public SearchResultModel searchResult;
    public long time;

    public SearchMoreOverAllResultEvent(HttpResult httpResult, SearchResultModel searchResult, long time){
        this.httpResult = httpResult;
        this.searchResult = searchResult;
        this.time = time;
    }
}
