package com.oblatia.period.base.presenter;

import com.oblatia.sdk.common.http.mountain.Call;

import java.util.ArrayList;
import java.util.List;

/**
 * The presenter of a screen (its view V): it keeps the requests it started, so that they are
 * cancelled when the screen goes away.
 */
public class BasePresenter<V> {

    protected V view;
    private final List<Call> calls = new ArrayList<>();

    public BasePresenter(V view) {
        this.view = view;
    }

    protected void addCall(Call call) {
        if (call != null) {
            synchronized (calls) {
                calls.add(call);
            }
        }
    }

    /** Cancels the requests still running; the screen is gone. */
    public void onDestroy() {
        synchronized (calls) {
            for (Call call : calls) {
                call.cancel();
            }
            calls.clear();
        }
    }
}
