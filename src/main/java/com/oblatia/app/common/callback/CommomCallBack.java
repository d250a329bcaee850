package com.oblatia.app.common.callback;

/**
 * A callback that receives one result object.
 */
public interface CommomCallBack {
    void onResult(Object result);
}
