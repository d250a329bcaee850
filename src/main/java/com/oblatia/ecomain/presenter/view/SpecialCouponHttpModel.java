package com.oblatia.ecomain.presenter.view;

import android.content.Context;

import com.oblatia.ecomain.inf.OnSpecialTabListener;
import com.oblatia.ecomain.model.SpecialCouponFragmentModel;

/**
 * The request of a special's coupon tab page.
 */
public interface SpecialCouponHttpModel {

    /** Loads the page (fragmentModel.page) of goods of the special's coupon tab. */
    void requestSpecialTabs(Context context, SpecialCouponFragmentModel fragmentModel, OnSpecialTabListener listener);
}
