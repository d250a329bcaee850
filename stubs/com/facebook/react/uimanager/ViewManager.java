// Stand-in for com.facebook.react.uimanager.ViewManager (React Native): makes and updates the native views of
// one JavaScript component.
package com.facebook.react.uimanager;

import android.view.View;

import com.facebook.react.bridge.ReadableArray;

import java.util.Map;

public abstract class ViewManager<T extends View> {
    public abstract String getName();

    protected abstract T createViewInstance(ThemedReactContext reactContext);

    public final T createView(ThemedReactContext reactContext) {
        T view = createViewInstance(reactContext);
        addEventEmitters(reactContext, view);
        return view;
    }

    /** Hook: the manager hooks the new view's events up to the instance. */
    protected void addEventEmitters(ThemedReactContext reactContext, T view) {
    }

    /** Hook: called after a batch of props was set on the view. */
    protected void onAfterUpdateTransaction(T view) {
    }

    public Map<String, Object> getExportedViewConstants() {
        return null;
    }

    public Map<String, Integer> getCommandsMap() {
        return null;
    }

    public void receiveCommand(T root, int commandId, ReadableArray args) {
    }

    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        return null;
    }

    public Map<String, Object> getConstants() {
        return null;
    }
}
