/*
 * Bundles an HttpResult, a RankAllModel and an int loadType in public fields.
 */
package com.velmefen.seeyou.ui.activity.community.event;

import com.velmefen.seeyou.ui.activity.community.rank.RankAllModel;
import com.oblatia.sdk.common.http.HttpResult;

public class LoadBangbangAllModelEvent {
	/**
	 * loadType is a plain int, so the constructor accepts values outside TYPE_ONE to TYPE_THREE (1
	 * to 3) without any check.
	 */
	public final static int TYPE_ONE = 1;
	public final static int TYPE_TWO = 2;
	public final static int TYPE_THREE = 3;

	public RankAllModel rankAllModel;
	public HttpResult result;

	public int loadType;

	public LoadBangbangAllModelEvent(HttpResult result, RankAllModel rankAllModel,int loadType) {
		this.result = result;
		this.rankAllModel = rankAllModel;
		this.loadType = loadType;
	}
}
