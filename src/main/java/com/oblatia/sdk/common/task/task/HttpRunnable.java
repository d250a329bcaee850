/*
 * Base Runnable that gives each instance its own HttpHelper, created when the object is
 * constructed.
 */
package com.oblatia.sdk.common.task.task;

import com.oblatia.sdk.common.http.HttpHelper;

public abstract class HttpRunnable implements Runnable {

    HttpHelper httpHelper = new HttpHelper();


    public HttpHelper getHttpHelper() {
        return httpHelper;
    }
}
