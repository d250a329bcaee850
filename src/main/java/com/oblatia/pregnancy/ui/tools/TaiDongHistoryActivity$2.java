/*
 * Dialog button handler tied to one record and the list position it was shown at; confirming may
 * drop that row, refreshes the empty state and posts an event, while onCancle does nothing.
 */
package com.oblatia.pregnancy.ui.tools;

import com.oblatia.framework.ui.widgets.dialog.XiuAlertDialog;
import com.oblatia.pregnancy.controller.tools.TaiDongController;
import com.oblatia.pregnancy.data.TaiDongDO;

import de.greenrobot.event.EventBus;

class TaiDongHistoryActivity$2 implements XiuAlertDialog.onDialogClickListener {
	final TaiDongHistoryActivity activity;
	final TaiDongDO record;
	final int position;

	TaiDongHistoryActivity$2(TaiDongHistoryActivity activity, TaiDongDO tddo, int position) {
		this.activity = activity;
		this.record = tddo;
		this.position = position;
	}

	@Override
	public void onOk() {
		try {
			// The row leaves the shown list only when the controller counts exactly one record for
			// this record's calendar value; any other count keeps the list unchanged.
			if (activity.controller.getRecordCount(record.getCalendar()) == 1) {
				activity.records.remove(position);
				activity.adapter.notifyDataSetChanged();
			}
			activity.updateEmptyState();
			// The event carries TYPE_REMOTE, which the activity's own onEventMainThread ignores
			// because it reacts only to TYPE_ALL.
			EventBus.getDefault().post(new TaiDongController.TaiDongEvent(record, TaiDongController.TaiDongEvent.TYPE_REMOTE));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCancle() {}
}
