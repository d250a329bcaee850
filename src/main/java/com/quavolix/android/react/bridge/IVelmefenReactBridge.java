package com.quavolix.android.react.bridge;

import com.quavolix.android.react.adapter.ReactAdapter;
import com.quavolix.android.react.view.ReactView;

/**
 * A host that starts React applications in its ReactViews.
 */
public interface IVelmefenReactBridge {
    void startReactApplication(ReactView reactView, ReactAdapter reactAdapter);
}
