/*
 * Carries one batch of read-history entries, the HttpResult they came from and a hasMore flag for
 * paging.
 */
package com.velmefen.seeyou.ui.activity.community.event;

import com.velmefen.seeyou.ui.activity.community.mytopic.collect.ReadHistoyModel;
import com.oblatia.sdk.common.http.HttpResult;

import java.util.List;

public class GetUserViewRecordListEvent {
	/**
	 * The list reference is stored as given, not copied. The order of the assignments differs from
	 * the parameter order, which has no effect.
	 */
	public GetUserViewRecordListEvent(HttpResult result, List<ReadHistoyModel> readHistoryList, boolean hasMore) {
		this.result = result;
		this.hasMore = hasMore;
		this.readHistoryList = readHistoryList;
	}

	public HttpResult result;
	public boolean hasMore;
    public List<ReadHistoyModel> readHistoryList;
}
