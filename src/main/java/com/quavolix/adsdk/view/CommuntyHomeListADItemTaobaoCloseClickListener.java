/*
 * Handles a tap on the close control of a Taobao ad item. It first removes the ad at its position
 * from the feed adapter. It then builds an ADModel that carries the forum and topic ids and the
 * promoter-derived id, and passes it to the controller's close call.
 */
package com.quavolix.adsdk.view;

import android.view.View;

import com.quavolix.adsdk.ADController;
import com.quavolix.adsdk.adapter.FeedsAdapter;
import com.quavolix.adsdk.manager.TaobaoManager;
import com.quavolix.adsdk.model.ADModel;
import com.quavolix.adsdk.model.TaobaoModel;
import com.taobao.newxp.Promoter;

class CommuntyHomeListADItemTaobaoCloseClickListener
implements View.OnClickListener {
    final CommuntyHomeListADItem outer;
    final FeedsAdapter feedsAdapter;
    final int position;
    final ADModel adModel;
    final TaobaoManager taobaoManager;
    final TaobaoModel taobaoModel;

    CommuntyHomeListADItemTaobaoCloseClickListener(CommuntyHomeListADItem communtyHomeListADItem, FeedsAdapter feedsAdapter, int position, ADModel aDModel, TaobaoManager taobaoManager, TaobaoModel taobaoModel) {
        this.outer = communtyHomeListADItem;
        this.feedsAdapter = feedsAdapter;
        this.position = position;
        this.adModel = aDModel;
        this.taobaoManager = taobaoManager;
        this.taobaoModel = taobaoModel;
    }

    @Override
    public void onClick(View view) {
        // Without an adapter the row stays in place, but the close is still sent to the
        // controller.
        if (this.feedsAdapter != null) {
            this.feedsAdapter.removeAD(this.position);
        }
        // The setters below act on this new instance rather than on the stored adModel.
        ADModel aDModel = new ADModel(this.adModel);
        // A forum or topic id of zero or below falls back to the request config's value.
        if (aDModel.getForum_id() <= 0) {
            aDModel.setForum_id(this.outer.mADRequestConfig.getForum_id());
        }
        if (aDModel.getTopic_id() <= 0) {
            aDModel.setTopic_id(this.outer.mADRequestConfig.getTopic_id());
        }
        // The id comes from the first promoter, so an empty promoter list throws here and the
        // close is never sent.
        aDModel.setId(this.taobaoManager.getTaobaoId(this.taobaoModel.getPromoterList().get(0)));
        ADController.getInstance().closeAD(aDModel);
    }
}
