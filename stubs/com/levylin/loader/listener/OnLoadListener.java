// Stand-in for com.levylin.loader.listener.OnLoadListener (levylin Loader): told by a Model how its load goes.
package com.levylin.loader.listener;

public interface OnLoadListener<T> {
    void onStart();

    void onSuccess(T data);

    void onError(Throwable e);
}
