package com.oblatia.ecomain.presenter.view;

import com.oblatia.ecobase.model.TaeTipsModel;
import com.oblatia.ecobase.view.abs.IBaseView;
import com.oblatia.ecomain.model.SecondClassifyModle;

/**
 * A category's goods page.
 */
public interface ISecondaryClsView extends IBaseView {

    void updateState(int state, String message);

    void showClassifyData(SecondClassifyModle model, boolean isRefresh);

    void showTips(TaeTipsModel tips);
}
