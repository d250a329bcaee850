package com.oblatia.ecomain.presenter.view;

import com.oblatia.ecobase.view.abs.IBaseView;

/**
 * A page of the flash sale, fed by the FlashSalePresenter.
 */
public interface IFlashSalePresenterView extends IBaseView {

    /** Shows (or hides) the loading state; hasError shows the failed state instead. */
    void setLoadingState(boolean showLoading, boolean hasError);

    /** The sessions of the flash sale (a FlashSaleCommonDataModel) arrived. */
    void onCommonDataLoaded(Object commonData);

    /** A page of goods of a session (a FlashSaleListDataModel) arrived. */
    void onListDataLoaded(Object listData);

    /** The header of the flash sale (its picture and title, in the FlashSaleCommonDataModel) arrived. */
    void onHeadDataLoaded(Object commonData);

    /** A request ended, whether it worked or not. */
    void onFetchFinished();
}
