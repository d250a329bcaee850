// Stand-in for com.levylin.loader.helper.intf.IListViewHelper (levylin Loader): the list view of a ListLoader: asks for more pages and shows changed data.
package com.levylin.loader.helper.intf;

import com.levylin.loader.helper.listener.OnLoadMoreListener;

public interface IListViewHelper {
    void setOnLoadMoreListener(OnLoadMoreListener listener);

    void setLoadMoreEnabled(boolean enabled);

    void notifyDataChanged();
}
