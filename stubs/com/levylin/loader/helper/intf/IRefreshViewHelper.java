// Stand-in for com.levylin.loader.helper.intf.IRefreshViewHelper (levylin Loader): the pull-to-refresh view of a ListLoader.
package com.levylin.loader.helper.intf;

import com.levylin.loader.helper.listener.OnRefreshListener;

public interface IRefreshViewHelper {
    void setOnRefreshListener(OnRefreshListener listener);

    void refreshComplete();
}
