/*
 * Carries the response of a group detail request and the detail model.
 */
package com.velmefen.seeyou.ui.activity.community.event;

import com.velmefen.seeyou.ui.activity.community.model.BlockDetailModel;
import com.oblatia.sdk.common.http.HttpResult;

/**
 * PS:获取小组详情事件
 */
public class GetBlockDetailEvent {
    public HttpResult httpResult;
    public BlockDetailModel blockDetail;

    public GetBlockDetailEvent(HttpResult httpResult, BlockDetailModel blockDetail) {
        this.httpResult = httpResult;
        this.blockDetail = blockDetail;
    }
}
