/*
 * Lists TaiDongDO records in a ListView backed by the records list. onCreate shows the loading
 * state and asks the controller to post the list. The records arrive through EventBus in
 * onEventMainThread, which replaces the list contents and switches between the list and the
 * no-data view. Tapping a row goes through confirmDelete, which may open a confirmation dialog
 * whose handler edits the same list.
 */
package com.oblatia.pregnancy.ui.tools;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import butterknife.Bind;

import com.velmefen.yunqi.R;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.widgets.dialog.XiuAlertDialog;
import com.oblatia.pregnancy.controller.tools.TaiDongController;
import com.oblatia.pregnancy.data.TaiDongDO;
import com.oblatia.pregnancy.ui.PregnancyActivity;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * 胎动记录
 * 
 */
public class TaiDongHistoryActivity extends PregnancyActivity {
	
	@Inject
	TaiDongController controller;
	@Bind(R.id.quickening_list)
	ListView mListView;
	@Bind(R.id.loadingView)
	LoadingView loadingView;
	
	/**
	 * Changed in place rather than reassigned, because the same list is handed to the adapter at
	 * setup and indexed by row position in confirmDelete and the dialog handler.
	 */
	List<TaiDongDO> records = new ArrayList<TaiDongDO>();
	TaiDongAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tai_dong_history);
		// The adapter is created here, before postTaiDongList runs, so the event handler has an
		// adapter to notify.
		onExtraAction();
		loadingView.setStatus(LoadingView.STATUS_LOADING);
		controller.postTaiDongList();
	}
	
	private void onExtraAction() {
		titleBarCommon.setTitle(R.string.count_tai_dong_record);
		titleBarCommon.setLeftButtonRes(R.drawable.back_layout, -1);
		adapter = new TaiDongAdapter(this, controller, records);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new TaiDongHistoryActivity$1(this));
	}
	
	/** 删除 */
	final void confirmDelete(final int position) {
		try {
			final TaiDongDO record = records.get(position);
			// Rows whose calendar value is 0, or whose getbTongji flag is set, get no delete
			// prompt.
			if (record.getCalendar() == 0L || record.getbTongji()) {
				return;
			}
			XiuAlertDialog dialog = new XiuAlertDialog(this, getString(com.quavolix.eco.R.string.prompt), getString(R.string.gong_suo_delete_record));
			dialog.setOnClickListener(new TaiDongHistoryActivity$2(this, record, position));
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@SuppressWarnings("unused") public void onEventMainThread(TaiDongController.TaiDongEvent event) {
		if (event.type == TaiDongController.TaiDongEvent.TYPE_ALL) {
			List<TaiDongDO> ds = event.records;
			// A null record list keeps the current rows, but the empty state is still refreshed.
			if (ds != null) {
				records.clear();
				records.addAll(ds);
				adapter.notifyDataSetChanged();
			}
			updateEmptyState();
		}
	}
	
	final void updateEmptyState() {
		// An empty list hides the ListView and shows the no-data text in the loading view;
		// otherwise the list is shown again.
		if (records.size() == 0) {
			loadingView.setStatusWithText(LoadingView.STATUS_NODATA, R.string.no_tai_dong_data);
			mListView.setVisibility(View.GONE);
		} else {
			loadingView.setStatus(0);
			mListView.setVisibility(View.VISIBLE);
		}
	}

}
