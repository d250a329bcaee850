// Stand-in for com.levylin.loader.listener.OnLoadFailureListener (levylin Loader): told when a loader's load failed (isRefresh: the first page).
package com.levylin.loader.listener;

public interface OnLoadFailureListener {
    void onLoadFailure(boolean isRefresh, Throwable t);
}
