// Stand-in for com.levylin.loader.helper.listener.OnLoadMoreListener (levylin Loader): asked for the next page when the list reaches its end.
package com.levylin.loader.helper.listener;

public interface OnLoadMoreListener {
    void onLoadMore();
}
