/*
 * Pairs an HttpResult with a list of BlockModel entries. The list is kept by reference, so later
 * changes to it show through.
 */
package com.velmefen.seeyou.ui.activity.community.event;

import com.velmefen.seeyou.ui.activity.community.model.BlockModel;
import com.oblatia.sdk.common.http.HttpResult;

import java.util.List;

public class SortCircleEvent {
	
	public HttpResult result;

    public List<BlockModel> blocks;

    public SortCircleEvent(HttpResult result, List<BlockModel> blocks) {
		this.result = result;
        this.blocks = blocks;
	}
}
