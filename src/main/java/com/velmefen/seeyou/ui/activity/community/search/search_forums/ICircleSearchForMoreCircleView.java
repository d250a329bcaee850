/*
 * View contract for a screen that receives further circles as a list of BlockModel, plus a flag.
 */
package com.velmefen.seeyou.ui.activity.community.search.search_forums;

import com.velmefen.seeyou.ui.activity.community.common.ICommonView;
import com.velmefen.seeyou.ui.activity.community.model.BlockModel;

import java.util.List;

public interface ICircleSearchForMoreCircleView extends ICommonView{

	public void fillMoreCircles(List<BlockModel> blocks, boolean isChangedSkin);

}
