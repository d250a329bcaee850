/*
 * Exposes PullToRefreshLayout to React Native under the name AMYPullRefresher returned by getName,
 * with props that enable pulling and set or finish refreshing. A pull fires the layout's listener,
 * which dispatches a PulltoRefreshEvent named topRefresh, and the exported map delivers it to the
 * JS onRefresh prop.
 */
package com.quavolix.android.react.uimanager;

import com.facebook.react.common.MapBuilder;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.quavolix.android.react.widget.PullToRefreshLayout;

import java.util.Map;

import javax.annotation.Nullable;

/**
 * 下拉刷新View
 */
@ReactModule(name = "AMYStripRefresher")
public class PulltoRefreshLayoutManager extends ViewGroupManager<PullToRefreshLayout> {
    protected static final String REACT_CLASS = "AMYPullRefresher";

    public PulltoRefreshLayoutManager() {
    }

    @Override
    protected PullToRefreshLayout createViewInstance(ThemedReactContext reactContext) {
        return new PullToRefreshLayout(reactContext.getBaseContext());
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }


    /**
     * Pulling is enabled when JS omits or clears this prop.
     */
    @ReactProp(defaultBoolean = true, name = "enabled")
    public void setEnabled(PullToRefreshLayout view, boolean enabled) {
        view.setPullToRefreshEnabled(enabled);
    }

    @ReactProp(name = "refreshing")
    public void setRefreshing(PullToRefreshLayout view, boolean refreshing) {
        // True calls setRefreshing(true) on the layout, while false goes through finishRefreshing
        // instead of setRefreshing(false).
        if (refreshing) {
            view.setRefreshing(true);
        } else {
            view.finishRefreshing();
        }

    }

    @Override
    protected void addEventEmitters(final ThemedReactContext reactContext, final PullToRefreshLayout pullToRefreshLayout) {
        // Each new layout gets a listener that queues the event on the UI manager's dispatcher,
        // with the layout's own id as the target tag.
        pullToRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reactContext.getNativeModule(UIManagerModule.class).getEventDispatcher().dispatchEvent(
                        new PulltoRefreshEvent(pullToRefreshLayout.getId()));
            }
        });
    }

    @Nullable
    @Override
    public Map<String, Object> getExportedViewConstants() {
        // These are the same SIZE constants as the animated refresher's: DEFAULT is 1 and LARGE is
        // 0.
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
        // The key must equal PulltoRefreshEvent.getEventName for the event to reach onRefresh.
        return MapBuilder.<String, Object>builder()
                .put(
                        "topRefresh",
                        MapBuilder.<String, Object>of("registrationName", "onRefresh"))
                .build();
    }

}
