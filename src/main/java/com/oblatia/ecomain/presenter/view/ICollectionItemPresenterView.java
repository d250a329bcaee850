package com.oblatia.ecomain.presenter.view;

import com.oblatia.ecobase.view.abs.IBaseView;
import com.oblatia.ecomain.model.ChannelViewItemModel;
import com.oblatia.ecomain.model.CollectionItemModel;

import java.util.List;

/**
 * The page of the user's collected goods, fed by the CollectionItemPresenter.
 */
public interface ICollectionItemPresenterView extends IBaseView {

    /** The selected goods were deleted (deleted) or not. */
    void onItemsDeleted(List<ChannelViewItemModel> delItems, boolean deleted);

    /** A load (a refresh) failed. */
    void onLoadFailed();

    /** The collected (and recommended) goods arrived. */
    void onLoadResult(CollectionItemModel result);

    /** Shows (or hides) the loading state; isLoadingDataException shows the failed one. */
    void showLoadingView(boolean show, boolean isLoadingDataException);

    /** Shows (or hides) the page for no collected goods. */
    void showNoDataView(boolean showNodata);

    /** Whether more goods can be loaded (the end of the list shows otherwise). */
    void showLoadMoreState(boolean hasMoreData);

    /** The goods asked to be removed was removed (removed) or not. */
    void onItemRemoved(boolean removed);

    /** The goods at position (itemId) changed. */
    void onItemChanged(int position, String itemId);
}
