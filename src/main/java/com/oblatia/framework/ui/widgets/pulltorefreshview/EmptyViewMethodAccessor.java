package com.oblatia.framework.ui.widgets.pulltorefreshview;

import android.view.View;

/**
 * Implemented by the inner list of a pull view, so that the pull view can reach the list's own
 * empty-view handling.
 */
public interface EmptyViewMethodAccessor {
    void setEmptyViewInternal(View emptyView);

    void setEmptyView(View emptyView);
}
