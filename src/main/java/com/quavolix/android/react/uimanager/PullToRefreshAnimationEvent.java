/*
 * Event that carries a pull-to-refresh trigger to JS as topRefresh for the view with the given
 * tag, with no payload; the layout manager maps topRefresh to onRefresh.
 */
package com.quavolix.android.react.uimanager;

import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;

//用于向RN传递下拉刷新的操作
public class PullToRefreshAnimationEvent extends Event<PullToRefreshAnimationEvent> {

    protected PullToRefreshAnimationEvent(int viewTag) {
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
