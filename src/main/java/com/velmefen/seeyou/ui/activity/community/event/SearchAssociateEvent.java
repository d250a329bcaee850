/*
 * Bundles an HttpResult, a SearchCircleInstantModel and a long requestId in public fields.
 */
package com.velmefen.seeyou.ui.activity.community.event;

import com.velmefen.seeyou.ui.activity.community.model.SearchCircleInstantModel;
import com.oblatia.sdk.common.http.HttpResult;

public class SearchAssociateEvent {
    /**
     * requestId is stored unchanged. Matching it against an issued request is left to whoever
     * reads the event.
     */
    public SearchAssociateEvent(HttpResult result, SearchCircleInstantModel instantModel, long requestId) {
        this.result = result;
        this.instantModel = instantModel;
        this.requestId = requestId;
    }

    public HttpResult result;
    public SearchCircleInstantModel instantModel;
    public long requestId;
}
