package com.oblatia.ecomain.presenter.view;

import com.oblatia.ecobase.model.HeadPicModel;
import com.oblatia.ecobase.view.abs.IBaseView;
import com.oblatia.ecomain.model.SpecialGoodsModel;
import com.oblatia.ecomain.model.SpecialTabModel;

import java.util.List;

/**
 * A special with category tabs: its goods (T), tabs, operated goods and loading state.
 */
public interface ISpecialTabCategoryPresenterView<T> extends IBaseView {

    void updateLoadingView(boolean show, boolean isError);

    void stopRefresh();

    void showSpecialGoods(SpecialGoodsModel goodsModel);

    void showSpecialTabs(SpecialTabModel tabModel);

    /** The rows of header pictures of the special. */
    void showHeaderImages(List<List<HeadPicModel>> headerPics);
}
