package com.oblatia.ecomain.presenter.view;

import com.oblatia.ecobase.model.TaeTipsModel;
import com.oblatia.ecobase.view.abs.IBaseView;
import com.oblatia.ecomain.model.SpecialGoodsModel;

/**
 * A special's page.
 */
public interface ISpecialGoodsView extends IBaseView {

    void updateState(int state, String message);

    void showTips(TaeTipsModel tips);

    void showGoods(SpecialGoodsModel model);

    void showGoodsExtras(SpecialGoodsModel model);
}
