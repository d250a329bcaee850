package com.oblatia.ecomain.presenter.view;

import com.oblatia.ecobase.view.abs.IBaseView;
import com.oblatia.ecomain.model.ChannelItemModel;
import com.oblatia.ecomain.model.ChannelItemPicturesModel;

/**
 * The goods detail page, fed by the ChannelItemDetailPresenter.
 */
public interface IChannelItemDetailPresenterView extends IBaseView {

    /** The goods item arrived. */
    void onDetailLoaded(ChannelItemModel itemModel);

    /** The pictures of the item's description arrived. */
    void onPicturesLoaded(ChannelItemPicturesModel model);

    /** A request of the page (a refresh) ended, failed or not: the refresh stops. */
    void onLoadFailed();

    /** Shows (or hides) the loading state; isEmptyData shows the failed one. */
    void showLoadingState(boolean isShowLoading, boolean isEmptyData);

    /** The item is now collected (true) or not. */
    void onCollectChanged(boolean collect);
}
