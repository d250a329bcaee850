/*
 * Exposes PullToRefreshAnimationLayout to React Native as AMYStripRefresher. Props enable pulling,
 * set the completion text, and start or finish the refresh animation. When the user pulls, the
 * layout's listener dispatches a PullToRefreshAnimationEvent through the UI manager's event
 * dispatcher, and the exported direct-event map routes its topRefresh name to the JS onRefresh
 * prop.
 */
package com.quavolix.android.react.uimanager;

import com.facebook.react.common.MapBuilder;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.quavolix.android.react.widget.PullToRefreshAnimationLayout;

import java.util.Map;

import javax.annotation.Nullable;

/**
 * 下拉刷新View
 */
@ReactModule(name = PulltoRefreshAnimationLayoutManager.REACT_CLASS)
public class PulltoRefreshAnimationLayoutManager extends ViewGroupManager<PullToRefreshAnimationLayout> {
    protected static final String REACT_CLASS = "AMYStripRefresher";

    public PulltoRefreshAnimationLayoutManager() {
    }

    @Override
    protected PullToRefreshAnimationLayout createViewInstance(ThemedReactContext reactContext) {
        // The layout is built from the base context rather than the themed React context.
        return new PullToRefreshAnimationLayout(reactContext.getBaseContext());
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }


    /**
     * Pulling is enabled when JS omits or clears this prop.
     */
    @ReactProp(defaultBoolean = true, name = "enabled")
    public void setEnabled(PullToRefreshAnimationLayout view, boolean enabled) {
        view.setPullToRefreshEnabled(enabled);
    }

    @ReactProp(name = "completeText")
    public void setCompleteText(PullToRefreshAnimationLayout view, String completeText) {
        view.setCompleteText(completeText);
    }

    @ReactProp(name = "refreshing")
    public void setRefreshing(PullToRefreshAnimationLayout view, boolean refreshing) {
        // True starts the refresh animation and false finishes it, so JS must set the prop back to
        // false once its refresh work ends.
        if (refreshing) {
            view.startRefreshing();
        } else {
            view.finishRefreshing();
        }

    }

    @Override
    protected void addEventEmitters(final ThemedReactContext reactContext, final PullToRefreshAnimationLayout pullToRefreshLayout) {
        // Runs once per new view; the event carries the layout's id, which ties it to the matching
        // JS component.
        pullToRefreshLayout.setOnRefreshListener(new PullToRefreshAnimationLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reactContext.getNativeModule(UIManagerModule.class).getEventDispatcher().dispatchEvent(
                        new PullToRefreshAnimationEvent(pullToRefreshLayout.getId()));
            }
        });
    }

    @Nullable
    @Override
    public Map<String, Object> getExportedViewConstants() {
        // JS can read SIZE.DEFAULT as 1 and SIZE.LARGE as 0 from this manager's constants.
        return MapBuilder.<String, Object>of(
                "SIZE",
                MapBuilder.of(
                        "DEFAULT",
                        1,
                        "LARGE",
                        0));
    }

    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        // The key must equal PullToRefreshAnimationEvent.getEventName, or the dispatched event
        // reaches no JS handler.
        return MapBuilder.<String, Object>builder()
                .put(
                        "topRefresh",
                        MapBuilder.<String, Object>of("registrationName", "onRefresh"))
                .build();
    }

}
