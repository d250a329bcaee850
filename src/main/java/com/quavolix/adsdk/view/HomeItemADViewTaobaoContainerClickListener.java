/*
 * Handles a click on the Taobao ad container of HomeItemADView. It picks one promoter from the
 * Taobao model and passes it to TaobaoManager.reportClick, together with the ad model, the view's
 * request config, that config's activity and the model's feed. Any exception on the way is printed
 * and swallowed.
 */
package com.quavolix.adsdk.view;

import android.view.View;

import com.quavolix.adsdk.manager.TaobaoManager;
import com.quavolix.adsdk.model.ADModel;
import com.quavolix.adsdk.model.TaobaoModel;
import com.taobao.newxp.Promoter;

class HomeItemADViewTaobaoContainerClickListener implements View.OnClickListener {
    final HomeItemADView homeItemADView;
    final TaobaoModel taobaoModel;
    final TaobaoManager taobaoManager;
    final ADModel adModel;

    HomeItemADViewTaobaoContainerClickListener(HomeItemADView homeItemADView, TaobaoModel taobaoModel, TaobaoManager taobaoManager, ADModel aDModel) {
        this.homeItemADView = homeItemADView;
        this.taobaoModel = taobaoModel;
        this.taobaoManager = taobaoManager;
        this.adModel = aDModel;
    }

    public void onClick(View v) {
        // When both promoter lists are empty, get(0) throws and the catch below absorbs it, so no
        // click is reported.
        try {
            // Prefer the first extended promoter, fall back to the first regular one
            Promoter promoter = (this.taobaoModel.getPromoterListExtend() == null || this.taobaoModel.getPromoterListExtend().size() <= 0) ? this.taobaoModel.getPromoterList().get(0) : this.taobaoModel.getPromoterListExtend().get(0);
            this.taobaoManager.reportClick(this.homeItemADView.mADRequestConfig.getActivity(), this.adModel, this.homeItemADView.mADRequestConfig, this.taobaoModel.mFeed, promoter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
