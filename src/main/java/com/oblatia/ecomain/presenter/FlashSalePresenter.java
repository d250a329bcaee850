package com.oblatia.ecomain.presenter;

import com.oblatia.ecobase.data.LoadCallBack;
import com.oblatia.ecobase.presenter.AbsPresenter;
import com.oblatia.ecomain.manager.FlashSaleDataManager;
import com.oblatia.ecomain.model.FlashSaleCommonDataModel;
import com.oblatia.ecomain.model.FlashSaleListDataModel;
import com.oblatia.ecomain.presenter.view.IFlashSalePresenterView;

/**
 * Loads the flash sale for its page: the sessions (common data, which also carry the header) and
 * the goods of a session, through a {@link FlashSaleDataManager}. A failure shows the page's failed
 * state; every request ends with {@link IFlashSalePresenterView#onFetchFinished()}.
 */
public class FlashSalePresenter extends AbsPresenter<IFlashSalePresenterView> {

    private final FlashSaleDataManager dataManager;

    public FlashSalePresenter(IFlashSalePresenterView view) {
        super(view);
        dataManager = new FlashSaleDataManager(getContext());
        dataManager.setPresenter(this);
    }

    public FlashSaleDataManager getDataManager() {
        return dataManager;
    }

    /**
     * Loads the sessions (when loadCommon) and then the page of goods of the session dateId (the
     * first session's when dateId is 0).
     *
     * @param showLoading whether the page shows its loading state meanwhile
     * @param loadMore    the page is a next page (no loading state, no header)
     */
    public void requestData(final boolean loadCommon, final int page, final int dateId,
                            final boolean showLoading, final boolean loadMore) {
        if (showLoading && !loadMore) {
            getView().setLoadingState(true, false);
        }
        if (!loadCommon) {
            loadList(page, dateId);
            return;
        }
        dataManager.loadCommonData(new LoadCallBack<FlashSaleCommonDataModel>() {
            @Override
            public void loadSyccess(FlashSaleCommonDataModel data) {
                getView().setLoadingState(false, false);
                getView().onCommonDataLoaded(data);
                if (!loadMore) {
                    getView().onHeadDataLoaded(data);
                }
                int id = dateId;
                if (id == 0 && data != null && data.date_list != null && !data.date_list.isEmpty()
                        && data.date_list.get(0) != null) {
                    id = data.date_list.get(0).id;
                }
                if (id != 0) {
                    loadList(page, id);
                } else {
                    getView().onFetchFinished();
                }
            }

            @Override
            public void loadFail(int code, String msg) {
                getView().setLoadingState(true, true);
                getView().onFetchFinished();
            }
        });
    }

    /**
     * Loads a page of goods of the session dateId; with loadCommon the sessions are loaded first.
     */
    public void requestGoodsList(boolean loadCommon, int page, int dateId, boolean showLoading, boolean loadMore) {
        requestData(loadCommon, page, dateId, showLoading, loadMore);
    }

    private void loadList(int page, int dateId) {
        dataManager.loadFlashSaleList(page, dateId, new LoadCallBack<FlashSaleListDataModel>() {
            @Override
            public void loadSyccess(FlashSaleListDataModel data) {
                getView().setLoadingState(false, false);
                getView().onListDataLoaded(data);
                getView().onFetchFinished();
            }

            @Override
            public void loadFail(int code, String msg) {
                getView().setLoadingState(true, true);
                getView().onFetchFinished();
            }
        });
    }
}
