/*
 * Wraps a raw-typed HttpResult, so its payload type is not declared.
 */
package com.velmefen.baby.event;

import com.oblatia.sdk.common.http.HttpResult;

public class TimeAxisExchangedPublishEvent {
    public HttpResult result;
    public TimeAxisExchangedPublishEvent(HttpResult result){
    	this.result = result;
    }
    
}
