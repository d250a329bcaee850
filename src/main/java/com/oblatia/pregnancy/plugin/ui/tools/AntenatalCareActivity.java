/*
 * Shows antenatal check items in a list with pull-to-refresh turned off, asks the injected
 * controller to load them and reacts to its events. A full-list event replaces the adapter's items
 * and scrolls to the first upcoming check. Any other event updates one record in place and passes
 * it back to the controller. Tapping a row opens the detail screen for that item's time value, and
 * finishing the screen asks the controller to upload records.
 */
package com.oblatia.pregnancy.plugin.ui.tools;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshAndLoadingView;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshListView;
import com.oblatia.pregnancy.data.AntenatalCareDO;
import com.oblatia.pregnancy.plugin.R;
import com.oblatia.pregnancy.plugin.app.PregnancyHomeApp;
import com.oblatia.pregnancy.plugin.controller.AntenatalCareController;
import com.oblatia.pregnancy.plugin.ui.PregnancyActivity;
import com.oblatia.sdk.core.DeviceUtils;

import java.util.List;

import javax.inject.Inject;

public class AntenatalCareActivity extends PregnancyActivity {

	private PullToRefreshAndLoadingView loadingView;
	private PullToRefreshListView pullListView;
	private ListView listView;
	AntenatalCareAdapter adapter;
	private java.util.List<AntenatalCareDO> items;

	@Inject
	AntenatalCareController controller;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_antenatal_care);
		titleBarCommon.setTitle(getString(R.string.antenatalcare_time));
		initViews();
		setListeners();
		loadData();
	}

	private void initViews() {
		loadingView = (PullToRefreshAndLoadingView) findViewById(R.id.pullToFreshAndLoadingView);
		loadingView.init(this, PullToRefreshAndLoadingView.ViewType.listViewType, null);
		pullListView = loadingView.getPullToRefreshListView();

		pullListView.setPullToRefreshEnabled(false);
		listView = (ListView) pullListView.getRefreshableView();
		listView.setDivider(null);
		// The adapter shares this controller, so the field must already be injected here;
		// otherwise the adapter and loadData get null.
		adapter = new AntenatalCareAdapter(this, controller);

		// With clipping to padding off, the 10 dp top gap scrolls away with the rows instead of
		// staying as a fixed strip.
		listView.setClipToPadding(false);
		int top = DeviceUtils.dp2px(PregnancyHomeApp.getAppContext(), 10);
		listView.setPadding(0, top, 0, 0);
		listView.setAdapter(adapter);
	}

	private void setListeners() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int postion, long id) {
				final AntenatalCareDO record = adapter.getItemAt(postion);
				AnalysisClickAgent.onEvent(PregnancyHomeApp.getAppContext(), "cjlb-cjxq");
				AntenatalCareDetailActivity.start(AntenatalCareActivity.this, record.getTime());

			}
		});
	}

	private void loadData(){
		controller.loadData();
	}

	public void onEventMainThread(final AntenatalCareController.AntenatalCareEvent event) {
		// Type 0 carries the whole list; every other type is treated as a single changed record.
		if (event.type == 0) {
			items = event.records;
			loadingView.setRefreshComplete(true);
			adapter.setItems(items);
			adapter.notifyDataSetChanged();
			selectCurrentItem();
		} else {
			final AntenatalCareDO record = event.record;
			adapter.updateItem(record);
			controller.onMarkChanged(record);
		}
	}

	/**
	 * Selects the first item whose time exceeds the current week, or the top row if none does;
	 * with times 12, 16 and 20 and current week 16, index 2 is selected, since 16 is not greater
	 * than 16.
	 */
	protected void selectCurrentItem() {
		int position = 0;
		int currentWeek = controller.getCurrentWeek();
		for (int index = 0; index < items.size(); index++) {
			final AntenatalCareDO item = items.get(index);
			if (item.getTime() > currentWeek) {
				position = index;
				break;
			}
		}
		listView.setSelection(position);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void finish() {
		super.finish();
		controller.uploadRecords(this);
	}
}
