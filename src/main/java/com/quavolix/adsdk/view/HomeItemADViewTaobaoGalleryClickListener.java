/*
 * Reports a click on one gallery item of a HomeItemADView Taobao ad. It hands the promoter at the
 * clicked position to TaobaoManager.reportClick, with the view's request config and the model's
 * feed.
 */
package com.quavolix.adsdk.view;

import android.view.View;
import android.widget.AdapterView;

import com.quavolix.adsdk.manager.TaobaoManager;
import com.quavolix.adsdk.model.ADModel;
import com.quavolix.adsdk.model.TaobaoModel;

class HomeItemADViewTaobaoGalleryClickListener implements AdapterView.OnItemClickListener {
    final HomeItemADView homeItemADView;
    final TaobaoManager taobaoManager;
    final ADModel adModel;
    final TaobaoModel taobaoModel;

    HomeItemADViewTaobaoGalleryClickListener(HomeItemADView homeItemADView, TaobaoManager taobaoManager, ADModel aDModel, TaobaoModel taobaoModel) {
        this.homeItemADView = homeItemADView;
        this.taobaoManager = taobaoManager;
        this.adModel = aDModel;
        this.taobaoModel = taobaoModel;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        try {
            // The gallery position indexes mPromoterList directly, so item order must match that
            // list; an out-of-range position throws and is swallowed.
            this.taobaoManager.reportClick(this.homeItemADView.mADRequestConfig.getActivity(), this.adModel, this.homeItemADView.mADRequestConfig, this.taobaoModel.mFeed, this.taobaoModel.mPromoterList.get(position));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
