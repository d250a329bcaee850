/*
 * Carries the response of deleting browsing history. The clearAll flag travels alongside the
 * histories list.
 */
package com.velmefen.seeyou.ui.activity.community.event;

import com.velmefen.seeyou.ui.activity.community.mytopic.collect.ReadHistoyModel;
import com.oblatia.sdk.common.http.HttpResult;

import java.util.List;

/**
 * PS: 删除浏览记录事件
 */
public class DeleteReadHistoryListEvent {
    public HttpResult httpResult;
    public List<ReadHistoyModel> histories;
    public boolean clearAll;

    public DeleteReadHistoryListEvent(HttpResult httpResult, List<ReadHistoyModel> histories, boolean clearAll) {
        this.httpResult = httpResult;
        this.histories = histories;
        this.clearAll = clearAll;
    }

}
