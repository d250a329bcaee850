/*
 * Handles a click on a brand image. It sends the same Umeng event and statistics as the
 * brand-entry listener, but takes the ids as plain ints and reports path code "10007" instead of
 * "20001". It passes the extra value on to SpecialConcertActivity.enter, where the brand-entry
 * listener passes 0.
 */
package com.quavolix.eco.today_sale.adapter;

import android.view.View;

import com.quavolix.ecoucoin.ui.SpecialConcertActivity;
import com.oblatia.app.common.otherstatistics.AppStatisticsController;
import com.oblatia.app.common.otherstatistics.StatisticsParam;
import com.umeng.analytics.MobclickAgent;

class BrandItemListAdapterBrandImageClickListener implements View.OnClickListener {
    final BrandItemListAdapter adapter;
    final int itemId;
    final int position;
    final int brandAreaId;
    final int activityId;
    final int extra;

    BrandItemListAdapterBrandImageClickListener(BrandItemListAdapter adapter, int itemId, int position, int brandAreaId, int activityId, int extra) {
        this.adapter = adapter;
        this.itemId = itemId;
        this.position = position;
        this.brandAreaId = brandAreaId;
        this.activityId = activityId;
        this.extra = extra;
    }

    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(adapter.mActivity,"zxtm-pp");
        AppStatisticsController.getInstance().sendStatistics(StatisticsParam.newBuilder().setClickId("" + itemId).setPageCode("003000").setPathCode
                ("10007").setPosition(position).withLinkParam("10007;" + brandAreaId).withLinkParam("20001;" +
                activityId).build());
        SpecialConcertActivity.enter(adapter.mActivity, brandAreaId, activityId, extra, "", "brand_area");
    }
}
