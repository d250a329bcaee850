/*
 * Has the same fields and constants as LoadBangbangAllModelEvent but is a separate type, so an
 * instance of one cannot stand in for the other.
 */
package com.velmefen.seeyou.ui.activity.community.event;

import com.velmefen.seeyou.ui.activity.community.rank.RankAllModel;
import com.oblatia.sdk.common.http.HttpResult;

public class LoadRankAllModelEvent {
    /**
     * These values repeat LoadBangbangAllModelEvent's constants, and a change in one class does
     * not reach the other.
     */
    public final static int TYPE_ONE = 1;
    public final static int TYPE_TWO = 2;
    public final static int TYPE_THREE = 3;

    public RankAllModel rankAllModel;
    public HttpResult result;

    public int loadType;

    public LoadRankAllModelEvent(HttpResult result, RankAllModel rankAllModel, int loadType) {
        this.result = result;
        this.rankAllModel = rankAllModel;
        this.loadType = loadType;
    }
}
