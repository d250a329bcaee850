/*
 * Reports Taobao ad impressions as the user pages through a HomeItemADView. Each newly selected
 * page index is checked against the view's mListTaobaoShowed list, reported through
 * TaobaoManager.reportImpression, counted as an event when the report succeeds, then recorded. The
 * view's shared isFirst flag makes one report also carry the first extended promoter.
 */
package com.quavolix.adsdk.view;

import com.quavolix.adsdk.manager.TaobaoManager;
import com.quavolix.adsdk.model.ADModel;
import com.quavolix.adsdk.model.TaobaoModel;
import com.quavolix.adsdk.util.EventsUtils;
import com.oblatia.framework.ui.listener.SelectPageListener;
import com.oblatia.sdk.core.LogUtils;
import com.taobao.newxp.Promoter;

class HomeItemADViewTaobaoImpressionListener implements SelectPageListener {
    final HomeItemADView homeItemADView;
    final TaobaoModel taobaoModel;
    final TaobaoManager taobaoManager;
    final ADModel adModel;

    HomeItemADViewTaobaoImpressionListener(HomeItemADView homeItemADView, TaobaoModel taobaoModel, TaobaoManager taobaoManager, ADModel aDModel) {
        this.homeItemADView = homeItemADView;
        this.taobaoModel = taobaoModel;
        this.taobaoManager = taobaoManager;
        this.adModel = aDModel;
    }

    public void onSelectPage(int position) {
        try {
            LogUtils.d("HomeItemADView", "TAOBAO onSelectPage:" + position);
            // Report each page's impression only once
            if (!this.homeItemADView.mListTaobaoShowed.contains(position)) {
                boolean isShow;
                // Only the first report made while isFirst is set and extended promoters exist
                // adds the first extended promoter; clearing isFirst means later pages report just
                // their own promoter.
                if (this.homeItemADView.isFirst && this.taobaoModel.getPromoterListExtend() != null && this.taobaoModel.getPromoterListExtend().size() > 0) {
                    this.homeItemADView.isFirst = false;
                    isShow = this.taobaoManager.reportImpression(this.adModel, this.homeItemADView.mADRequestConfig, this.taobaoModel.mFeed, this.taobaoModel.mPromoterList.get(position), this.taobaoModel.getPromoterListExtend().get(0));
                } else {
                    isShow = this.taobaoManager.reportImpression(this.adModel, this.homeItemADView.mADRequestConfig, this.taobaoModel.mFeed, this.taobaoModel.mPromoterList.get(position));
                }
                if (isShow) {
                    EventsUtils.getInstance().countEvent(this.homeItemADView.mContext, "tbzsr", -334, null);
                }
                // The index is recorded even when reportImpression returns false, so selecting
                // page 2, then 3, then 2 reports page 2 once; an exception before this line leaves
                // it unrecorded, so the next selection of that page retries.
                this.homeItemADView.mListTaobaoShowed.add(Integer.valueOf(position));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
