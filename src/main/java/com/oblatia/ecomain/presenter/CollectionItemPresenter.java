package com.oblatia.ecomain.presenter;

import com.oblatia.ecobase.data.LoadCallBack;
import com.oblatia.ecobase.model.BaseModel;
import com.oblatia.ecobase.presenter.AbsPresenter;
import com.oblatia.ecomain.manager.EcoChannelItemDetailDataManager;
import com.oblatia.ecomain.model.ChannelViewItemModel;
import com.oblatia.ecomain.model.CollectionItemModel;
import com.oblatia.ecomain.presenter.view.ICollectionItemPresenterView;

import java.util.List;

/**
 * Loads the user's collected goods (with the goods recommended under them) and removes goods
 * from the collection, through the {@link EcoChannelItemDetailDataManager}.
 */
public class CollectionItemPresenter extends AbsPresenter<ICollectionItemPresenterView> {

    private final EcoChannelItemDetailDataManager dataManager;

    public CollectionItemPresenter(ICollectionItemPresenterView view) {
        super(view);
        dataManager = new EcoChannelItemDetailDataManager(getContext());
    }

    /**
     * Loads the collection; itemId (may be empty) is the goods the page was opened for.
     *
     * @param fromRefresh a pull to refresh (no loading state)
     * @param showLoading show the loading state meanwhile (a first load)
     */
    public void requestData(final boolean fromRefresh, String itemId, boolean showLoading) {
        if (!fromRefresh && showLoading) {
            getView().showLoadingView(true, false);
        }
        dataManager.loadCollectionItem(itemId == null ? "" : itemId, new LoadCallBack<CollectionItemModel>() {
            @Override
            public void loadSyccess(CollectionItemModel data) {
                getView().onLoadFailed();
                getView().showLoadingView(false, false);
                boolean empty = data == null
                        || ((data.default_item_list == null || data.default_item_list.isEmpty())
                        && (data.rec_item_list == null || data.rec_item_list.isEmpty())
                        && (data.tbk_item_list == null || data.tbk_item_list.isEmpty()));
                getView().showNoDataView(empty);
                getView().onLoadResult(data);
                getView().showLoadMoreState(false);
            }

            @Override
            public void loadFail(int statusCode, String errorMessage) {
                getView().onLoadFailed();
                if (!fromRefresh) {
                    getView().showLoadingView(true, true);
                }
            }
        });
    }

    /** Removes one goods (its id) from the collection. */
    public void removeCollection(long id) {
        dataManager.cancelCollectItem(id, new LoadCallBack<BaseModel>() {
            @Override
            public void loadSyccess(BaseModel data) {
                getView().onItemRemoved(true);
            }

            @Override
            public void loadFail(int statusCode, String errorMessage) {
                getView().onItemRemoved(false);
            }
        });
    }

    /** Removes the goods selected from the collection. */
    public void removeCollections(final List<ChannelViewItemModel> items) {
        dataManager.batchDeleteItems(items, new LoadCallBack<BaseModel>() {
            @Override
            public void loadSyccess(BaseModel data) {
                getView().onItemsDeleted(items, true);
            }

            @Override
            public void loadFail(int statusCode, String errorMessage) {
                getView().onItemsDeleted(items, false);
            }
        });
    }
}
