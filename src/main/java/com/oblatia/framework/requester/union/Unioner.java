package com.oblatia.framework.requester.union;

import com.oblatia.framework.requester.http.HttpCall;
import com.oblatia.sdk.common.http.HttpResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Several calls for the same answer run in order: the first that succeeds gives it; a call added
 * as the main one is always run and its answer wins when it succeeds.
 */
public class Unioner {
    private final List<HttpCall> calls = new ArrayList<HttpCall>();
    private final List<Boolean> mains = new ArrayList<Boolean>();

    public synchronized void addCall(HttpCall call, boolean main) {
        if (call != null) {
            calls.add(call);
            mains.add(main);
        }
    }

    public synchronized HttpResult execute() {
        HttpResult first = null;
        HttpResult last = null;
        for (int i = 0; i < calls.size(); i++) {
            boolean main = mains.get(i);
            if (first != null && !main) {
                continue;
            }
            HttpResult result = calls.get(i).execute();
            last = result;
            if (result != null && result.isSuccess()) {
                if (main) {
                    return result;
                }
                if (first == null) {
                    first = result;
                }
            }
        }
        return first != null ? first : last;
    }
}
