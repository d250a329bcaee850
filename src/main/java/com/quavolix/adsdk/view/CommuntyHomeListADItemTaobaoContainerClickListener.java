/*
 * Reports a click on a Taobao ad container to the Taobao manager, along with the activity, ad
 * model, request config, feed and the chosen promoter.
 */
package com.quavolix.adsdk.view;

import android.view.View;

import com.quavolix.adsdk.manager.TaobaoManager;
import com.quavolix.adsdk.model.ADModel;
import com.quavolix.adsdk.model.TaobaoModel;
import com.taobao.newxp.Promoter;

class CommuntyHomeListADItemTaobaoContainerClickListener
implements View.OnClickListener {
    final CommuntyHomeListADItem outer;
    final TaobaoModel taobaoModel;
    final TaobaoManager taobaoManager;
    final ADModel adModel;

    CommuntyHomeListADItemTaobaoContainerClickListener(CommuntyHomeListADItem communtyHomeListADItem, TaobaoModel taobaoModel, TaobaoManager taobaoManager, ADModel aDModel) {
        this.outer = communtyHomeListADItem;
        this.taobaoModel = taobaoModel;
        this.taobaoManager = taobaoManager;
        this.adModel = aDModel;
    }

    @Override
    public void onClick(View view) {
        try {
            // The first extended promoter wins when that list is non-empty; otherwise the first
            // entry of the main promoter list is used.
            Promoter promoter = this.taobaoModel.getPromoterListExtend() != null && this.taobaoModel.getPromoterListExtend().size() > 0 ? this.taobaoModel.getPromoterListExtend().get(0) : this.taobaoModel.getPromoterList().get(0);
            this.taobaoManager.reportClick(this.outer.mADRequestConfig.getActivity(), this.adModel, this.outer.mADRequestConfig, this.taobaoModel.getFeed(), promoter);
            return;
        }
        catch (Exception exception) {
            exception.printStackTrace();
            return;
        }
    }
}
