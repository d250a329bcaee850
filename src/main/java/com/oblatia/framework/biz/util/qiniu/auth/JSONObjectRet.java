package com.oblatia.framework.biz.util.qiniu.auth;

import org.json.JSONObject;

/**
 * Result of an upload: the server's JSON answer, the progress, or the failure.
 */
public abstract class JSONObjectRet {

    public abstract void onSuccess(JSONObject response);

    public abstract void onFailure(Exception ex);

    public void onProcess(long current, long total) {
    }
}
