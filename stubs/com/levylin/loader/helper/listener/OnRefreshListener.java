// Stand-in for com.levylin.loader.helper.listener.OnRefreshListener (levylin Loader): asked to load the first page again on a pull to refresh.
package com.levylin.loader.helper.listener;

public interface OnRefreshListener {
    void onRefresh();
}
