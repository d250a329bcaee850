/*
 * View contract for circle search results, implemented by CircleSearchResultActivity, where fillUI
 * replaces the list and loadMore appends a page.
 */
package com.velmefen.seeyou.ui.activity.community.search.search_forums;

import com.velmefen.seeyou.ui.activity.community.common.ICommonView;
import com.velmefen.seeyou.ui.activity.community.model.BlockModel;

import java.util.List;

public interface ICircleSearchView extends ICommonView {

	public void fillUI(List<BlockModel> blocks, boolean isChangedSkin);

	public void loadMore(List<BlockModel> blocks, boolean isChangedSkin);

}
