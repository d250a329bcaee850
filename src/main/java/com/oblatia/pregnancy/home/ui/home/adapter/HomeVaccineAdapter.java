/*
 * Binds vaccine reminder rows: title, the show date and the notice text. Views are looked up
 * through HomeViewHolder.findTextView instead of a holder class. A row click opens the fixed
 * vaccine tool URI and records module and tool statistics. getFirstItem exposes the first item, or
 * null when there is none.
 */
package com.oblatia.pregnancy.home.ui.home.adapter;

import android.content.Context;
import android.view.View;

import com.oblatia.dilutions.QuavolixDilutions;
import com.oblatia.pregnancy.data.HomeVacccineDO;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.home.controller.HomeFragmentController;
import com.oblatia.pregnancy.home.utils.HomeViewHolder;
import com.oblatia.pregnancy.tools.base.ToolId;
import com.oblatia.pregnancy.tools.controller.PregnancyHomeStatisticsController;
import com.oblatia.pregnancy.tools.outside.PregnancyToolDock;

import java.util.List;

/**
 * 疫苗助手
 * 
 */
public class HomeVaccineAdapter extends HomeModuleAdapter {
	public HomeVaccineAdapter(Context context, List items, HomeFragmentController controller) {
		super(context, items, controller);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.home_vaccine_item;
	}

	@Override
	public void bindView(int position, View convertView) {
		// The cast assumes every item is a HomeVacccineDO.
		final HomeVacccineDO vacccineDO = (HomeVacccineDO) items.get(position);
		HomeViewHolder.findTextView(convertView, R.id.tvTitle).setText(vacccineDO.getTitle());
		String date = vacccineDO.getShowDate();
		// Expired items keep their date but gain two spaces and the delay marker after it.
		if (vacccineDO.isExpire()) {
			date += "  (已延迟)";
		}
		HomeViewHolder.findTextView(convertView, R.id.tvDate).setText(date);
		// 备注
		HomeViewHolder.findTextView(convertView, R.id.tvContent).setText(vacccineDO.getNotice());
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The URI is fixed, so the click does the same thing whichever row was tapped.
				QuavolixDilutions.getInstance().handleUri("oblatia:///tools/vaccinum");
				PregnancyHomeStatisticsController.getInstance().showModule(PregnancyHomeStatisticsController.HomeModule.HOME_VACCINE);
				PregnancyToolDock.getInstance().updateToolsStatic(ToolId.VACCINE.getToolId(), 1);
			}
		});
	}

	/**
	 * Returns null for a null or empty list, so callers must check before use.
	 */
	public HomeVacccineDO getFirstItem() {
		if (items != null && items.size() > 0) {
			return (HomeVacccineDO) items.get(0);
		}
		return null;
	}
}
