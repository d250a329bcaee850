// Stand-in for com.facebook.react.uimanager.events.Event (React Native): an event of a native view, sent to
// JavaScript through an RCTEventEmitter.
package com.facebook.react.uimanager.events;

import android.os.SystemClock;

public abstract class Event<T extends Event> {
    private final int mViewTag;
    private final long mTimestampMs;

    protected Event(int viewTag) {
        mViewTag = viewTag;
        mTimestampMs = SystemClock.uptimeMillis();
    }

    public final int getViewTag() {
        return mViewTag;
    }

    public final long getTimestampMs() {
        return mTimestampMs;
    }

    public abstract String getEventName();

    public abstract void dispatch(RCTEventEmitter rctEventEmitter);
}
