// Stand-in for com.facebook.react.uimanager.events.EventDispatcher (React Native): sends view events to
// JavaScript's RCTEventEmitter.
package com.facebook.react.uimanager.events;

import com.facebook.react.bridge.ReactContext;

public class EventDispatcher {
    private final ReactContext mReactContext;

    public EventDispatcher(ReactContext reactContext) {
        mReactContext = reactContext;
    }

    public void dispatchEvent(Event event) {
        event.dispatch(mReactContext.getJSModule(RCTEventEmitter.class));
    }
}
