/*
 * Supplies a header view for special listings in which all four hooks (views, data, bound goods,
 * bound tab) are empty. Construction passes the fragment and the linear-layout flag to
 * SpecialHeaderBaseView, so any visible behaviour comes from that base.
 */
package com.oblatia.ecomain.ui.special;

import android.support.annotation.NonNull;

import com.oblatia.ecobase.ui.EcoBaseFragment;
import com.oblatia.ecomain.model.SpecialGoodsModel;
import com.oblatia.ecomain.model.SpecialTabModel;

/**
 *
 * 自定义头部
 */

public class SpecialCommonHeaderView extends SpecialHeaderBaseView {

    public SpecialCommonHeaderView(@NonNull EcoBaseFragment fragment, boolean isLinear) {
        super(fragment, isLinear);
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onGoodsBound(SpecialGoodsModel model) {

    }

    @Override
    protected void onTabBound(SpecialTabModel tabModel) {

    }
}
