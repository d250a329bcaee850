/*
 * Event wrapping a list of search history records, stored as given.
 */
package com.oblatia.pregnancy.home.event;

import com.oblatia.pregnancy.data.SearchHistoryDO;

import java.util.List;

public class SearchHistoryEvent {
	public List<SearchHistoryDO> histories;

	public SearchHistoryEvent(List<SearchHistoryDO> histories) {
		this.histories = histories;
	}
}
