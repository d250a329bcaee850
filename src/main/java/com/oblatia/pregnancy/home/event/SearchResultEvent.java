/*
 * Event wrapping one search result model, stored as given.
 */
package com.oblatia.pregnancy.home.event;

import com.oblatia.pregnancy.data.SearchResultModel;

public class SearchResultEvent {
	
	public SearchResultModel result;
	
	public SearchResultEvent(SearchResultModel result) {
		this.result = result;
	}

}
