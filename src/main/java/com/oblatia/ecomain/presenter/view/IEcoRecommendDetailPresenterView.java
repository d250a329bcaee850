package com.oblatia.ecomain.presenter.view;

import com.oblatia.ecobase.view.abs.IBaseView;
import com.oblatia.ecomain.model.RecommendDetailModel;

import java.util.List;

/**
 * The recommended goods page (recommend_item_custom), fed by the EcoRecommendDetailPresenter.
 */
public interface IEcoRecommendDetailPresenterView extends IBaseView {

    /** The goods arrived (always non-null; a blank model when the answer had none). */
    void onDetailLoaded(RecommendDetailModel data);

    /** The goods to show in the page's texts (a RecommendDetailModel). */
    void onDataLoaded(Object data);

    /** The pictures (urls) of the banner; toTop scrolls the page back to its top. */
    void bindBanner(List banners, boolean toTop);

    /** The pictures (urls) of the goods' detail. */
    void bindImages(List images);

    /** Shows (or hides) the loading state; hasError shows the failed one. */
    void showLoadState(boolean showLoading, boolean hasError);

    /** The request ended with the status (0 worked) and the server's message. */
    void onLoadStatus(int status, String message);
}
