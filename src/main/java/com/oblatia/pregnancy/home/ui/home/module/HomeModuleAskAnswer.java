/*
 * Shows an expert Q&A module whose data is one HomeDataAskAnswerDO wrapping a list of answer
 * items. bindData also reads the first item's is_title and is_row flags into showTitle and isRow.
 * The header's "more" link and each row open URLs through
 * QuavolixDilutions.getInstance().handleUrl and send click statistics; a row tap also reports
 * exposure for the tapped item. A HomeModuleDataEvent named "choiceness" stops the refresh
 * indicator and either appends newly loaded items to the adapter or shows a failure toast.
 */
package com.oblatia.pregnancy.home.ui.home.module;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;

import com.oblatia.app.common.util.StringUtil;
import com.oblatia.dilutions.QuavolixDilutions;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.pregnancy.data.HomeDataAskAnswerDO;
import com.oblatia.pregnancy.data.HomeDataAskAnswerItemDO;
import com.oblatia.pregnancy.data.IHomeData;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.home.controller.HomeFragmentController;
import com.oblatia.pregnancy.home.event.HomeModuleDataEvent;
import com.oblatia.pregnancy.home.ui.home.adapter.HomeAskAnswerAdapter;
import com.oblatia.pregnancy.tools.controller.PregnancyHomeStatisticsController;
import com.oblatia.sdk.core.NetWorkStatusUtils;

import java.util.List;

/**
 * 专家问答
 */
public class HomeModuleAskAnswer extends IHomeModule {

	public HomeModuleAskAnswer(Context context, HomeFragmentController controller, int position) {
		super(context, controller, position);
		register();
	}
	

	@Override
	public int getModuleType() {
		return 25;
	}

	@Override
	public void bindData(RecyclerView.ViewHolder holder, List<? extends IHomeData> data, IHomeData prevData) {
		super.bindData(holder, data, prevData);
		try {
			HomeDataAskAnswerDO askAnswerDO = (HomeDataAskAnswerDO) data.get(0);
			// An is_title of 0 turns showTitle on and any other value turns it off; is_row sets
			// isRow the same way. An empty list or wrong type throws here, is caught and printed,
			// and the earlier flag values stay.
			showTitle = askAnswerDO.getList().get(0).getIs_title() == 0;
			isRow = askAnswerDO.getList().get(0).getIs_row() == 0;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void bindHeader(String title, boolean showTitle, final List<? extends IHomeData> list, int position) {
		// The header text is the first answer item's name, not the title parameter. This needs
		// both the outer list and its inner item list to be non-empty.
		String title_text = ((HomeDataAskAnswerDO) list.get(0)).getList().get(0).getName();
		holder.bindTitle(title_text, "专家在线", showTitle);
		holder.setTopMoreListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				HomeDataAskAnswerDO askAnswerDO = (HomeDataAskAnswerDO) list.get(0);
				QuavolixDilutions.getInstance().handleUrl(askAnswerDO.getCheck_url());
				AnalysisClickAgent.onEvent(context,"wdjx-ckgd");
				AnalysisClickAgent.onEvent(context, "home-wdjx");
				PregnancyHomeStatisticsController.getInstance().showModule(PregnancyHomeStatisticsController.HomeModule.HOME_ASK_ANSWER);
			}
		});
	}

	@Override
	public void bindContent(final List<? extends IHomeData> list) {
		if (adapter == null) {
			HomeDataAskAnswerDO askAnswerDO = (HomeDataAskAnswerDO) list.get(0);
			// The adapter gets the inner item list, not the outer module list, and is built only
			// once.
			adapter = new HomeAskAnswerAdapter(context,askAnswerDO.getList(), controller);
		}
		holder.listView.setAdapter(adapter);
		holder.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				AnalysisClickAgent.onEvent(context, "home-wdjx");
				PregnancyHomeStatisticsController.getInstance().showModule(PregnancyHomeStatisticsController.HomeModule.HOME_ASK_ANSWER);
				try {
					List<HomeDataAskAnswerItemDO> askAnswerDO = ((HomeDataAskAnswerDO) list.get(0)).getList();
					// A row index past the item list returns without opening anything. For
					// example, position 3 with 3 items returns, but the two statistics calls above
					// have already been sent.
					if (askAnswerDO == null || position >= askAnswerDO.size()) {
						return;
					}
					HomeDataAskAnswerItemDO homeDataAskAnswerItemDO=askAnswerDO.get(position);
					if (homeDataAskAnswerItemDO!=null){
						QuavolixDilutions.getInstance().handleUrl(homeDataAskAnswerItemDO.getUrl());
						String sourceId = StringUtil.intToString(homeDataAskAnswerItemDO.getId());
						// The item's id, as a string, is the source id in the exposure report,
						// along with the row position and a fixed label.
						controller.reportTipsExposure(context, sourceId, true,position, "首页问答精选");
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void onShown() {
	}

	@Override
	public void onHidden() {
	}

	public void onEventMainThread(HomeModuleDataEvent event) {

		// Other module names share this event type and are ignored here.
		if ("choiceness".equals(event.moduleName)) {
			// The refresh indicator stops before any check, so it also stops on each failure path
			// below.
			holder.stopRefresh();
			List<? extends IHomeData> modules = event.modules;
			if (modules == null || modules.isEmpty()) {
				// The toast depends on connectivity: the network-broken text when offline,
				// otherwise a generic refresh-failed text.
				if (!NetWorkStatusUtils.isConnected(context)) {
					ToastUtils.showToast(context, context.getResources().getString(R.string.network_broken));
				} else {
					ToastUtils.showToast(context, "刷新失败");
				}
				return;
			}
			HomeDataAskAnswerDO homeDataAskAnswerDO = (HomeDataAskAnswerDO) modules.get(0);
			// New items are appended, not replaced. If the adapter has not been built yet, even a
			// good result falls through to the toast branches.
			if (homeDataAskAnswerDO != null && homeDataAskAnswerDO.getList() != null && !homeDataAskAnswerDO.getList().isEmpty() && adapter != null) {
				((HomeAskAnswerAdapter)adapter).appendData(homeDataAskAnswerDO.getList());
			} else if (!NetWorkStatusUtils.isConnected(context)) {
				ToastUtils.showToast(context, context.getResources().getString(R.string.network_broken));
			} else {
				ToastUtils.showToast(context, "刷新失败");
			}
		}
	}
}
