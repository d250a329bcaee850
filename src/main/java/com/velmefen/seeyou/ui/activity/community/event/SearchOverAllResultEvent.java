/*
 * Groups an HttpResult, a SearchResultModel and a long time value as public fields, each assigned
 * straight from the matching constructor argument.
 */
package com.velmefen.seeyou.ui.activity.community.event;

import com.velmefen.seeyou.ui.activity.community.model.SearchResultModel;
import com.oblatia.sdk.common.http.HttpResult;

/**
 * 搜索 - 概览实体
 */
public class SearchOverAllResultEvent {
    public HttpResult httpResult;
    public SearchResultModel searchResult;
    public long time;

    public SearchOverAllResultEvent(HttpResult httpResult, SearchResultModel searchResult, long time){
        this.httpResult = httpResult;
        this.searchResult = searchResult;
        this.time = time;
    }
}
