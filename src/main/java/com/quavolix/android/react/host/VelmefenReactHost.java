package com.quavolix.android.react.host;

import com.facebook.react.ReactInstanceManager;
import com.quavolix.android.react.view.ReactView;

import java.util.List;

/**
 * A screen that holds ReactViews; list items that show React content find their views here to
 * release them.
 */
public interface VelmefenReactHost {
    List<ReactView> getReactViews();

    /** The views' instances, in the order of getReactViews(). */
    List<ReactInstanceManager> getReactInstanceManagers();
}
