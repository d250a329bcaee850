package com.oblatia.plugin.rocket;

import android.content.Context;

/**
 * Base of a developer panel: its annotated public methods become the panel's entries. The
 * context is the activity the panel is shown in.
 */
public abstract class RocketConfig {

    protected Context context;

    public Context getContext() {
        return context;
    }

    void setContext(Context context) {
        this.context = context;
    }
}
