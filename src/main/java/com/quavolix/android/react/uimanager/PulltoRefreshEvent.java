/*
 * Event with no payload that tells JS a pull-to-refresh happened on the view with the given tag;
 * PulltoRefreshLayoutManager exports its topRefresh name as onRefresh.
 */
package com.quavolix.android.react.uimanager;

import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;

/**
 * 用于向RN传递下拉刷新的操作
 */
public class PulltoRefreshEvent extends Event<PulltoRefreshEvent> {

    protected PulltoRefreshEvent(int viewTag) {
        super(viewTag);
    }

    @Override
    public String getEventName() {
        return "topRefresh";
    }

    @Override
    public void dispatch(RCTEventEmitter rctEventEmitter) {
        rctEventEmitter.receiveEvent(getViewTag(), getEventName(), null);
    }
}
