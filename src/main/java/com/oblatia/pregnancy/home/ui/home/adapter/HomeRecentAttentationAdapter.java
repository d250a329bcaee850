/*
 * Renders recent-interest rows of a date and a title, and routes a tap by the entry's type. A type
 * 1 entry with a URL opens http-prefixed URLs in WebViewActivity and any other URL through the
 * QuavolixDilutions router. A type 1 entry without a URL dispatches on its keyword to a tool
 * screen. Type 2 entries are reported as exposures while bound, when the controller allows it, and
 * as clicks when tapped. Every controller call here goes through controller2, which holds the same
 * controller.
 */
package com.oblatia.pregnancy.home.ui.home.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.oblatia.dilutions.QuavolixDilutions;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.ui.webview.WebViewActivity;
import com.oblatia.framework.ui.webview.WebViewParams;
import com.oblatia.pregnancy.data.HomeRecentAttationStaticDO;
import com.oblatia.pregnancy.data.HomeRecentAttentationDO;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.home.base.PregnancyHomeApp;
import com.oblatia.pregnancy.home.controller.HomeFragmentController;
import com.oblatia.pregnancy.home.ui.home.TipSearchResultContainerActivity;
import com.oblatia.pregnancy.tools.controller.PregnancyHomeStatisticsController;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeRecentAttentationAdapter extends HomeModuleListAdapter {

	/**
	 * The constructor replaces this empty list with its argument, so rows are read from the list
	 * passed in.
	 */
	List<HomeRecentAttentationDO> attentions = new ArrayList<>();
	HomeFragmentController controller2;

	public HomeRecentAttentationAdapter(Context context, List attentions, HomeFragmentController controller) {
		super(context, attentions, controller);
		this.attentions = attentions;
		this.controller2 = controller;
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.recent_attentation_item;
	}

	@Override
	public IHomeViewHolder createViewHolder(View view) {
		return new ViewHolder(view);
	}

	@Override
	public void bindViewHolder(int position, View convertView, IHomeViewHolder holder) {
		ViewHolder myholder = (ViewHolder) holder;
		// Only the last row hides its divider.
		myholder.divider.setVisibility(position + 1 == attentions.size() ? View.GONE : View.VISIBLE);

		final HomeRecentAttentationDO attention = attentions.get(position);
		myholder.dateView.setText(attention.getDate());
		myholder.titleView.setText(attention.getContent());
		// Exposure reports use code 1 and click reports below use code 2; both send the keyword as
		// key_id and func 1. Whether a rebound row reports again depends on
		// canExposeRecentAttention.
		if (attention.getType() == 2 //知识曝光
				&& controller2.canExposeRecentAttention()) {
			HomeRecentAttationStaticDO staticDO = new HomeRecentAttationStaticDO();
			staticDO.code = 1;
			staticDO.key_id = attention.getKeyword();
			staticDO.func = 1;
			controller2.reportRecentAttentionExposure(PregnancyHomeApp.getContext(), staticDO);
		}

		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The module click is recorded before any branch, even for types other than 1 and
				// 2.
				PregnancyHomeStatisticsController.getInstance().showModule(PregnancyHomeStatisticsController.HomeModule.HOME_RECENT_ATTENTATION);
				if (attention.getType() == 1) {

					String url = attention.getUrl();
					if (url != null) { //链接跳转
						// This is a plain prefix check, so both http and https URLs open in the
						// web view.
						if (url.startsWith("http")) {
							WebViewParams params = WebViewParams.newBuilder().withUrl(attention.getUrl()).build();
							WebViewActivity.enterActivity(PregnancyHomeApp.getContext(), params);
						} else {
							// For this one route, an extra event is logged whose name depends on
							// whether the keyword equals babyBirthday, ignoring case. The route
							// then opens like any other non-http URL.
							if (url.equals("oblatia:///modeimmother")) {
								AnalysisClickAgent.onEvent(PregnancyHomeApp.getContext(), attention.getKeyword().equalsIgnoreCase("babyBirthday") ? "zjgx-xgsr" : "htx-qhlm");
							}

							QuavolixDilutions.getInstance().open(url);
						}
						// Logged after either kind of URL.
						AnalysisClickAgent.onEvent(context, "htx-dtlm");
					} else {
						String keyword = attention.getKeyword();
						// A null or empty keyword ends the click with only the module statistic
						// recorded.
						if (StringUtils.isEmpty(keyword)) {
							return;
						}
						// Keywords match ignoring case. An unmatched keyword opens nothing and
						// logs nothing more.
						if (keyword.equalsIgnoreCase("chanjian")) { //产检提醒
							controller2.getToolStub().goAntenatalCareActivity(PregnancyHomeApp.getContext(), attention.getNum(), null, 0);
							AnalysisClickAgent.onEvent(context, "htx-cj");
						} else if (keyword.equalsIgnoreCase("yimiao")) { //接种疫苗
							controller2.getToolStub().goVaccineActivity(PregnancyHomeApp.getContext());
							AnalysisClickAgent.onEvent(context, "htx-bbym");
						} else if (keyword.equalsIgnoreCase("goodlucktime")) {
							controller2.openGoodLuckTime(PregnancyHomeApp.getContext());
						} else if (keyword.equalsIgnoreCase("reviewgoodlucktime")) {
							controller2.openReviewGoodLuckTime(PregnancyHomeApp.getContext());
						}

					}
				} else if (attention.getType() == 2) {
					// Only entries with id 4 start a tip search, using the keyword, num and a
					// fixed source label. Every type 2 click still logs the event and reports code
					// 2 below.
					if (attention.getId() == 4) {
						AnalysisClickAgent.onEvent(context,(new AnalysisClickAgent.Param("ckts")).put("来源","最近关心"));
						TipSearchResultContainerActivity.searching(attention.getKeyword(), attention.getNum(), "最近关心");
					}
					AnalysisClickAgent.onEvent(context, "htx-gxts");
					HomeRecentAttationStaticDO staticDO = new HomeRecentAttationStaticDO();
					staticDO.code = 2;
					staticDO.key_id = attention.getKeyword();
					staticDO.func = 1;
					controller2.reportRecentAttentionExposure(PregnancyHomeApp.getContext(), staticDO);
				}
			}
		});
	}

	public class ViewHolder extends IHomeViewHolder {

		TextView titleView;
		TextView dateView;
		View divider;

		public ViewHolder(View itemView) {
			super(itemView);

			titleView = (TextView) itemView.findViewById(R.id.title);
			dateView = (TextView) itemView.findViewById(R.id.date);
			divider = itemView.findViewById(R.id.divider);
		}
	}
}
