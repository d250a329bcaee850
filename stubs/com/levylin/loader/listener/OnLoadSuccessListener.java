// Stand-in for com.levylin.loader.listener.OnLoadSuccessListener (levylin Loader): told of each page a loader has loaded (isRefresh: the first page).
package com.levylin.loader.listener;

public interface OnLoadSuccessListener<T> {
    void onSuccess(boolean isRefresh, T data);
}
