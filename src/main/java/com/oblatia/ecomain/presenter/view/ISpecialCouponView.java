package com.oblatia.ecomain.presenter.view;

import com.oblatia.ecobase.view.abs.IBaseView;
import com.oblatia.ecomain.model.SpecialTabModel;

/**
 * A coupon tab page of a special.
 */
public interface ISpecialCouponView extends IBaseView {

    void updateState(int state);

    void showTabs(SpecialTabModel tabModel);
}
