/*
 * Shows one pager page per entry in menstrualTimes and fills each page with that cycle's ovulation
 * test papers, looked up in papersByDate by the cycle's start time. A page with no papers shows a
 * no-data layout with reminder and help buttons. Otherwise it shows a sorted RecyclerView list
 * whose adapter is kept in adapters under the page position. Edit mode, deletion and image updates
 * all work through those stored adapters, which exist only while their page is instantiated.
 * getItemPosition returns POSITION_NONE, so notifyDataSetChanged rebuilds every page from the
 * current map.
 */
package com.oblatia.pregnancy.ui.tools;

import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.yunqi.R;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.ui.widgets.dialog.XiuAlertDialog;
import com.oblatia.pregnancy.app.PregnancyApp;
import com.oblatia.pregnancy.controller.tools.OvulatePagerController;
import com.oblatia.pregnancy.data.MenstrualTimeDO;
import com.oblatia.pregnancy.data.OvulatePaperDO;
import com.oblatia.pregnancy.ui.my.reminder.ReminderActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OvulatePaperAdapter extends PagerAdapter {

	/**
	 * Built from the first cycle's start time in one-day steps up to now. It stays null when there
	 * are no cycles.
	 */
	List<Long> dateList;// 要显示的日期
	/**
	 * Keys are String.valueOf of a cycle start time, the same key that instantiateItem and
	 * confirmDelete build.
	 */
	Map<String, List<OvulatePaperDO>> papersByDate;
	/**
	 * Filled only for pages that have papers, and emptied again in destroyItem.
	 */
	Map<Integer, RecyclerView> recyclerViews = new HashMap<Integer, RecyclerView>();
	List<MenstrualTimeDO> menstrualTimes;
	/**
	 * Holds entries only for live pages that have papers, so the loops in setEditMode and
	 * refreshAdapters reach only those pages.
	 */
	public Map<Integer, OvulatePaperRecyclerViewAdapter> adapters = new HashMap<Integer, OvulatePaperRecyclerViewAdapter>();

	OvulatePaperActivity activity;
	/**
	 * Remembered so that pages created later start in the current mode.
	 */
	boolean editMode = false;
	/**
	 * A single event instance is reused for every scroll callback.
	 */
	OvulatePagerController.OvulatePagerEvent pagerEvent = new OvulatePagerController.OvulatePagerEvent(3);

	public OvulatePaperAdapter(OvulatePaperActivity activity, Map<String, List<OvulatePaperDO>> papersByDate,
							   List<MenstrualTimeDO> menstrualTimes) {
		this.activity = activity;
		this.papersByDate = papersByDate;
		this.menstrualTimes = menstrualTimes;
		buildDateList();
	}

	/**
	 * For example, a start time 3.5 days before now adds start, +1d, +2d and +3d, which is 4
	 * entries. The do-while adds at least the start itself even when it lies in the future.
	 */
	public void buildDateList() {
		if (menstrualTimes != null && menstrualTimes.size() > 0) {
			MenstrualTimeDO mtdo = menstrualTimes.get(0);
			dateList = new ArrayList<Long>();
			long d1 = mtdo.getStartTime();
			Calendar c = Calendar.getInstance();
			long d2 = c.getTimeInMillis();
			do {
				dateList.add(d1);
				// One day in milliseconds.
				d1 += 86400000L;
			} while (d1 < d2);
		}
	}

	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
		for (Map.Entry<Integer, OvulatePaperRecyclerViewAdapter> entry : adapters
				.entrySet()) {
			entry.getValue().setEditMode(editMode);
		}
	}

	/**
	 * Does nothing if the page has no adapter (no papers or not instantiated) or if nothing is
	 * selected.
	 */
	public void confirmDelete(final int position) {
		final OvulatePaperRecyclerViewAdapter adapter = adapters.get(position);
		if (adapter != null) {
			final List<OvulatePaperDO> papers = adapter.getSelectedPapers();
			if (papers != null && papers.size() > 0) {
				// The message is formatted with the number of selected papers.
				String message = String.format(activity.getResources().getString(R.string.record_menstrusal_notice_delete_date),
						papers.size());
				XiuAlertDialog dialog = new XiuAlertDialog(activity, "提醒", message);
				dialog.setOnClickListener(new XiuAlertDialog.onDialogClickListener() {

					@Override
					public void onOk() {// 删除勾选的图
						activity.controller.deleteOvulatePagers(papers);
						// The check compares only counts. If the selection covers the whole cycle,
						// the cycle gets an empty list and a full refresh, which rebuilds the page
						// with the no-data layout. Otherwise only the selected papers are removed
						// from the list adapter.
						if (papers.size() == papersByDate.get( String.valueOf( menstrualTimes.get(position).getStartTime()) ).size()) {
							papersByDate.put( String.valueOf( menstrualTimes.get(position).getStartTime() ) , new ArrayList<OvulatePaperDO>());
							notifyDataSetChanged();
						}else{
							adapter.removePapers(papers);
						}
						// Both confirm and cancel reset the activity buttons with mode 0.
						activity.setButtonMode(0);
					}

					@Override
					public void onCancle() {
						activity.setButtonMode(0);
						adapter.clearSelection();
						adapter.notifyDataSetChanged();
					}
				});
				dialog.show();
			}
		}
	}

	/**
	 * Clears selections on every live page, not only on the current one.
	 */
	public void refreshAdapters() {
		for (Map.Entry<Integer, OvulatePaperRecyclerViewAdapter> entry : adapters
				.entrySet()) {
			OvulatePaperRecyclerViewAdapter adapter = entry.getValue();
			adapter.clearSelection();
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 修改图片
	 * */
	public void updatePaperImage(OvulatePaperDO opdo) {
		// Papers are matched by shoot time. The break leaves only the inner loop, so the first
		// match within each date's list is updated. key serves only as a found flag.
		String key = null;
		for (Map.Entry<String, List<OvulatePaperDO>> entry : papersByDate
				.entrySet()) {
			for (OvulatePaperDO ovdo : entry.getValue()) {
				if (ovdo.getShootTime() == opdo.getShootTime()) {
					ovdo.setLocalImageUrl(opdo.getLocalImageUrl());
					activity.controller.updateOvulatePager(ovdo);
					key = entry.getKey();
					break;
				}
			}
		}
		// The refresh also clears any selections on live pages.
		if (key != null) {
			refreshAdapters();
		}
	}

	@Override
	public int getCount() {
		// Positions therefore index menstrualTimes.
		return menstrualTimes == null ? 0 : menstrualTimes.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public int getItemPosition(Object object) {
		// Forces each page to be destroyed and re-instantiated on notifyDataSetChanged.
		return PagerAdapter.POSITION_NONE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		// Inflated without a parent; the view is attached to the container further down.
		View view = LayoutInflater.from(activity).inflate( R.layout.ovulate_pager_item, null);
		RelativeLayout no_data_layout = (RelativeLayout) view.findViewById( R.id.no_data_layout);
		LinearLayout container_layout = (LinearLayout) view.findViewById( R.id.container_layout);
		List<OvulatePaperDO> papers = papersByDate.get( String.valueOf(menstrualTimes.get(position).getStartTime()) );
		if( papers == null || papers.size() == 0){
			no_data_layout.setVisibility( View.VISIBLE);
			container_layout.setVisibility( View.GONE);

			TextView btn_notice = (TextView) view.findViewById( R.id.btn_notice);
			btn_notice.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AnalysisClickAgent.onEvent(PregnancyApp.getContext(), "plsz-sztx");
					ReminderActivity.start(activity, false);
				}
			});
			TextView btn_help = (TextView) view.findViewById( R.id.btn_help);
			btn_help.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AnalysisClickAgent.onEvent(PregnancyApp.getContext(), "plsz-bzsm");
					OvulatePaperHelpActivity.start(activity, 0);
				}
			});

		}else{
		no_data_layout.setVisibility( View.GONE);
		container_layout.setVisibility( View.VISIBLE);
		// Sorts the list held in papersByDate in place, using OvulatePaperDO's own ordering.
		Collections.sort(papers);
		OvulatePaperRecyclerViewAdapter adapter = new OvulatePaperRecyclerViewAdapter(
				activity, papers, dateList, menstrualTimes, position, editMode);
		RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				// Every scroll step posts the same shared event to the default EventBus.
				EventBus.getDefault().post( pagerEvent );
			}
		});
		recyclerViews.put( Integer.valueOf(position), recyclerView);
		recyclerView.setLayoutManager(new LinearLayoutManager(activity));
		recyclerView.setHasFixedSize(true);
		recyclerView.setAdapter(adapter);
		adapters.put(position, adapter);}

		// Both branches attach the view and return it, which matches the identity check in
		// isViewFromObject.
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
		// The int is boxed to an Integer key, so the map entry for that page is removed.
		recyclerViews.remove(position);
		adapters.remove(position);
	}
}
