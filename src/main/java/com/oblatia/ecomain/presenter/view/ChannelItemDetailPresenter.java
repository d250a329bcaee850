package com.oblatia.ecomain.presenter.view;

import com.oblatia.ecobase.data.LoadCallBack;
import com.oblatia.ecobase.model.BaseModel;
import com.oblatia.ecobase.presenter.AbsPresenter;
import com.oblatia.ecomain.manager.EcoChannelItemDetailDataManager;
import com.oblatia.ecomain.model.ChannelItemModel;
import com.oblatia.ecomain.model.ChannelItemPicturesModel;

import java.util.TreeMap;

/**
 * Loads a goods item (and the pictures of its description) for the detail page and collects or
 * uncollects it, through the {@link EcoChannelItemDetailDataManager}.
 */
public class ChannelItemDetailPresenter extends AbsPresenter<IChannelItemDetailPresenterView> {

    private final EcoChannelItemDetailDataManager dataManager;

    public ChannelItemDetailPresenter(IChannelItemDetailPresenterView view) {
        super(view);
        dataManager = new EcoChannelItemDetailDataManager(getContext());
    }

    /**
     * Loads the item (params: item_id, pid and the page's call params).
     *
     * @param isFill         a refresh of a page already shown (no loading state, a failure is only
     *                       reported)
     * @param params         the request's parameters
     * @param loadPictures   also load the pictures of the description
     */
    public void requestDetail(final boolean isFill, final TreeMap<String, String> params, final boolean loadPictures) {
        if (!isFill) {
            getView().showLoadingState(true, false);
        }
        dataManager.loadItemDetail(params, new LoadCallBack<ChannelItemModel>() {
            @Override
            public void loadSyccess(ChannelItemModel data) {
                if (data == null) {
                    loadFail(-1, null);
                    return;
                }
                getView().onLoadFailed();
                getView().showLoadingState(false, false);
                getView().onDetailLoaded(data);
                if (loadPictures) {
                    loadPictures(params);
                }
            }

            @Override
            public void loadFail(int statusCode, String errorMessage) {
                if (isFill) {
                    getView().onLoadFailed();
                } else {
                    getView().showLoadingState(true, true);
                }
            }
        });
    }

    private void loadPictures(TreeMap<String, String> params) {
        dataManager.loadItemPictures(params, new LoadCallBack<ChannelItemPicturesModel>() {
            @Override
            public void loadSyccess(ChannelItemPicturesModel data) {
                if (data != null) {
                    getView().onPicturesLoaded(data);
                }
            }

            @Override
            public void loadFail(int statusCode, String errorMessage) {
            }
        });
    }

    /** Adds the item (its id) to the user's favorites. */
    public void collect(long productId) {
        dataManager.collectItem(productId, new LoadCallBack<BaseModel>() {
            @Override
            public void loadSyccess(BaseModel data) {
                getView().onCollectChanged(true);
            }

            @Override
            public void loadFail(int statusCode, String errorMessage) {
            }
        });
    }

    /** Removes the item (its id) from the user's favorites. */
    public void cancelCollect(long productId) {
        dataManager.cancelCollectItem(productId, new LoadCallBack<BaseModel>() {
            @Override
            public void loadSyccess(BaseModel data) {
                getView().onCollectChanged(false);
            }

            @Override
            public void loadFail(int statusCode, String errorMessage) {
            }
        });
    }
}
