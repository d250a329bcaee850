/*
 * Carries the HTTP result and list position of a circle-remove request.
 */
package com.oblatia.globalsearch.event;

import com.oblatia.sdk.common.http.HttpResult;

public class CircleRemoveEvent {
    public HttpResult result;
    public int position;
}
