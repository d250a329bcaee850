/*
 * Renders a home-page list of short entries as single text rows and opens a tip screen for the
 * tapped entry. Each holder keeps only the content TextView. Binding sets the item's word and a
 * skin-managed colour selector, then sets a click that calls openCommonProblem. That method
 * launches the tool stub's common-problem screen and records two statistics calls.
 */
package com.oblatia.pregnancy.home.ui.home.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.pregnancy.data.HomeMotherKnowsDO;
import com.oblatia.pregnancy.data.IHomeData;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.home.controller.HomeFragmentController;
import com.oblatia.pregnancy.tools.controller.PregnancyHomeStatisticsController;
import com.oblatia.sdk.core.StringUtils;

import java.util.List;

public class HomeMotherKnowsAdapter extends HomeModuleListAdapter {
	public class ViewHolder extends IHomeViewHolder {
		TextView wordView;

		public ViewHolder(View view) {
			super(view);

			initViews();
		}

		public void initViews() {
			wordView = (TextView) itemView.findViewById(R.id.tvContent);
		}
	}

	public HomeMotherKnowsAdapter(Context context, List<? extends IHomeData> datas, HomeFragmentController controller) {
		super(context, datas, controller);
	}

	@Override
	public IHomeViewHolder createViewHolder(View view) {
		return new ViewHolder(view);
	}

	@Override
	public void bindViewHolder(final int position, View convertView, IHomeViewHolder holder) {
		ViewHolder myholder = (ViewHolder) holder;
		// Assumes every element of items is a HomeMotherKnowsDO; any other IHomeData type throws
		// ClassCastException here.
		final HomeMotherKnowsDO item = (HomeMotherKnowsDO) items.get(position);
		myholder.wordView.setText(item.getWord());
		myholder.wordView.setTextColor(SkinManager.getInstance().getColorStateList(R.drawable.selector_color_invite_relative_item));

		// The listener is replaced on each bind because the row view is recycled across positions.
		// The captured item and position belong to this bind.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openCommonProblem(v, item,position);
			}
		});
	}

	protected void openCommonProblem(View view, IHomeData data, int position) {
		HomeMotherKnowsDO hmkdo = (HomeMotherKnowsDO) data;
		// The id is turned into a string and back to int through StringUtils.toInt. The category
		// id, the role mode and a fixed label are passed along to the target screen.
		controller.getToolStub().goCommonProblemTipActivity(context,StringUtils.toInt(hmkdo.getId()+""), hmkdo.getWord(), hmkdo.getCat_id(), controller.getRoleMode3(),"妈妈知道");
		AnalysisClickAgent.onEvent(context, (new AnalysisClickAgent.Param("home-mmzd")).withContext(context).put("type",hmkdo.getWord()));
		PregnancyHomeStatisticsController.getInstance().showModule(PregnancyHomeStatisticsController.HomeModule.HOME_MOTHER_KNOWS);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.cp_home_lv_item_mother_knows;
	}
}
