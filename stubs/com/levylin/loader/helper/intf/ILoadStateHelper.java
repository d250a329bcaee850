// Stand-in for com.levylin.loader.helper.intf.ILoadStateHelper (levylin Loader): shows a loader's state: the content, loading, empty or failed.
package com.levylin.loader.helper.intf;

import com.levylin.loader.helper.listener.OnReloadListener;

public interface ILoadStateHelper {
    void showContent();

    void showLoading();

    void showEmpty();

    void showError(boolean isFirstPage, Throwable e);

    void setOnReloadListener(OnReloadListener listener);
}
