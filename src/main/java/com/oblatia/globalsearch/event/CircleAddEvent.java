/*
 * Carries the HTTP result and message of a circle-add request.
 */
package com.oblatia.globalsearch.event;

import com.oblatia.sdk.common.http.HttpResult;

public class CircleAddEvent {
    public HttpResult result;
    public String message;
}
