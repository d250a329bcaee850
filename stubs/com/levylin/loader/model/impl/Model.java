// Stand-in for com.levylin.loader.model.impl.Model (levylin Loader): loads one piece of data and tells an OnLoadListener.
package com.levylin.loader.model.impl;

import com.levylin.loader.listener.OnLoadListener;

public abstract class Model<T> {
    public abstract void load(OnLoadListener<T> listener);

    /** Stops a load that is running; by default there is none to stop. */
    public void cancel() {
    }
}
