/*
 * Handles a click on a brand entry. It logs a Umeng event, then sends a statistics report with
 * page code "003000", path "20001", the click position and the brand area and activity ids as link
 * params. Finally it opens SpecialConcertActivity for that brand area and activity with the source
 * "brand_area", using the adapter's mActivity.
 */
package com.quavolix.eco.today_sale.adapter;

import android.view.View;

import com.quavolix.eco.today_sale.model.BrandItemModel;
import com.quavolix.ecoucoin.ui.SpecialConcertActivity;
import com.oblatia.app.common.otherstatistics.AppStatisticsController;
import com.oblatia.app.common.otherstatistics.StatisticsParam;
import com.umeng.analytics.MobclickAgent;

class BrandItemListAdapterBrandClickListener implements
		View.OnClickListener {
	final BrandItemListAdapter adapter;
	final BrandItemModel model;
	final int position;

	BrandItemListAdapterBrandClickListener(BrandItemListAdapter adapter, BrandItemModel model, int position) {
		this.adapter = adapter;
		this.model = model;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		MobclickAgent.onEvent(adapter.mActivity,"zxtm-pp");
		// The click id is the model id as a string, and the position is the one fixed when the
		// listener was created.
		AppStatisticsController.getInstance().sendStatistics(StatisticsParam.newBuilder().setClickId("" + model.id)
				.setPageCode("003000").setPathCode("20001")
				.setPosition(position).withLinkParam("10007;" + model.brand_area_id)
				.withLinkParam("20001;" + model.activity_id)
				.build());
		SpecialConcertActivity.enter(adapter.mActivity, model.brand_area_id,
				model.activity_id, 0, "", "brand_area");
	}

}
