package com.oblatia.ecomain.presenter.view;

import com.oblatia.ecobase.view.abs.IBaseView;
import com.oblatia.ecomain.model.SpecialGoodsModel;
import com.oblatia.ecomain.model.SpecialTabModel;

/**
 * A special with category tabs: its goods (T), tabs, operated goods and loading state.
 */
public interface ISpecialTabCategoryPresenterView<T> extends IBaseView {

    void updateLoadingView(boolean show, boolean isError);

    void stopRefresh();

    void showSpecialGoods(SpecialGoodsModel goodsModel);

    void showSpecialTabs(SpecialTabModel tabModel);
}
