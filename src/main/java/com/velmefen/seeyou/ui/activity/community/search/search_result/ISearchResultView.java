/*
 * Contract for the search result screen: one callback for instant circle results and one for the
 * full result event.
 */
package com.velmefen.seeyou.ui.activity.community.search.search_result;

import com.velmefen.seeyou.ui.activity.community.common.ICommonView;
import com.velmefen.seeyou.ui.activity.community.event.SearchResultEvent;
import com.velmefen.seeyou.ui.activity.community.model.SearchCircleInstantModel;

public interface ISearchResultView extends ICommonView{

	/**
	 * 初始化即时圈子的ui
	 * @param result
	 * @param isChangedSkin
	 */
	public void fillInstant(SearchCircleInstantModel result, boolean isChangedSkin);

	/**
	 * 初始化搜索结果数据
	 * @param event
	 */
	public void fillSearchResult(SearchResultEvent event);

}
