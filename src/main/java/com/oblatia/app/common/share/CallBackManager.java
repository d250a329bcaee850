package com.oblatia.app.common.share;

import com.oblatia.app.common.callback.CommomCallBack;

/**
 * Hands the result of a share (JSON of type and success) to the party that started it; the
 * callback is used once.
 */
public class CallBackManager {

    private static CallBackManager instance;

    private CommomCallBack callBack;

    public static synchronized CallBackManager getInstance() {
        if (instance == null) {
            instance = new CallBackManager();
        }
        return instance;
    }

    public void setCallBack(CommomCallBack callBack) {
        this.callBack = callBack;
    }

    public void onResult(Object result) {
        CommomCallBack current = callBack;
        callBack = null;
        if (current != null) {
            current.onResult(result);
        }
    }
}
