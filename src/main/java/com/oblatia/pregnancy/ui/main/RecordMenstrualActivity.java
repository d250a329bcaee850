/*
 * Shows the recorded menstrual start dates and lets the user add, change or delete them. onCreate
 * reads the intent flag, sets up the title bar, then asks the injected controller to load the
 * records. Results come back as RecordMenstrualEvent objects whose type decides whether the
 * adapter is built or a row is added, removed or moved. The menstrualTimes list is handed to the
 * adapter by reference, so the adapter's edits are what checkDate and the click handlers later
 * read. Each new or changed date is picked on a three-wheel dialog and must lie at least 15 days
 * from every other record before the controller is called.
 */
package com.oblatia.pregnancy.ui.main;

import com.oblatia.pregnancy.tools.event.CloseActivityCallBack;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;

import com.velmefen.yunqi.R;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.widgets.dialog.XiuAlertDialog;
import com.oblatia.framework.ui.widgets.dialog.bottomdialog.BottomMenuDialog;
import com.oblatia.framework.ui.widgets.dialog.bottomdialog.BottomMenuModel;
import com.oblatia.framework.ui.widgets.wheel.ThreeWheelDialog;
import com.oblatia.framework.ui.widgets.wheel.WheelCallBackValueListener;
import com.oblatia.pregnancy.app.PregnancyApp;
import com.oblatia.pregnancy.controller.main.RecordMenstrualController;
import com.oblatia.pregnancy.controller.my.ModeController;
import com.oblatia.pregnancy.data.MenstrualTimeDO;
import com.oblatia.pregnancy.plugin.utils.WheelTimeSelected;
import com.oblatia.pregnancy.ui.PregnancyActivity;
import com.oblatia.pregnancy.ui.my.mode.ModeIamPregnantActivity;
import com.oblatia.pregnancy.utils.DateUtils;
import com.oblatia.sdk.core.ToastUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.inject.Inject;

/**
 * 记录经期
 */
public class RecordMenstrualActivity extends PregnancyActivity implements
		RecordMenstrualRecyclerAdapter.RecyclerViewItemLongClickListener {
	
	/**
	 * Uses FLAG_ACTIVITY_NEW_TASK so that a non-Activity context can launch the screen; isShow
	 * decides whether the title bar offers the extra right-hand action.
	 */
	public static void start(Context context,boolean isShow){
		Intent intent = new Intent(context, RecordMenstrualActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("isShow", isShow);
		context.startActivity(intent);
	}

	@Bind(R.id.recyclerView)
	RecyclerView recyclerView;
	@Bind(R.id.loadingView)
	LoadingView loadingView;
	@Inject
	RecordMenstrualController controller;
	RecordMenstrualRecyclerAdapter adapter;
	/**
	 * Shared with the adapter as the same list object; it starts empty and is filled only by the
	 * first load event.
	 */
	List<MenstrualTimeDO> menstrualTimes = new ArrayList<MenstrualTimeDO>();
	/**
	 * Stays false unless the launching intent carries isShow set to true.
	 */
	boolean showBabyOutMenu;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_record_menstrual);
		handleIntent(getIntent());
		setupTitleBar();
		loadRecords();
	}
	
	private void handleIntent(Intent intent){
		// Without the extra, the field keeps its default of false.
		if(intent.hasExtra("isShow")){
			showBabyOutMenu = intent.getBooleanExtra("isShow", false);
		}
	}
	
	private void setupTitleBar(){
		titleBarCommon.setTitle(R.string.record_menstrual);
		// The right-hand text and its click handler are added only when the flag is set; the
		// handler opens ModeIamPregnantActivity with argument 1.
		if(showBabyOutMenu){
			titleBarCommon.setRightText(com.quavolix.eco.R.string.mode_prepare_babyout);
			titleBarCommon.setRightClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ModeIamPregnantActivity.enterActivity(RecordMenstrualActivity.this, 1);
				}
			});
		}
	}

	/**
	 * 加载全部记录
	 */
	private void loadRecords() {
		// The loading state stays until the type 0 event arrives with the records.
		loadingView.setStatus(LoadingView.STATUS_LOADING);
		controller.queryRecords();
	}

	@SuppressWarnings("unused")
	public void onEventMainThread(RecordMenstrualController.RecordMenstrualEvent event) {
		// Types 1 to 3 use the adapter created in this branch, so they depend on the type 0 event
		// having arrived first.
		if (event.type == 0) {// 第一次加载后展示
			loadingView.setStatus(0);
			// A null list leaves menstrualTimes empty, and the adapter still shows its header and
			// add footer.
			if (event.menstrualTimeList != null) {
				menstrualTimes.addAll(event.menstrualTimeList);
			}
			adapter = new RecordMenstrualRecyclerAdapter(this, menstrualTimes,
					controller);
			adapter.setItemListener(this);
			recyclerView.setLayoutManager(new LinearLayoutManager(this));
			recyclerView.setHasFixedSize(true);
			recyclerView.setAdapter(adapter);

		} else if (event.type == 1) {// 新增成功后，更新adapter
			adapter.addItem(event.menstrualTime);

		} else if (event.type == 2) {
			adapter.removeItem(event.menstrualTime);

		} else if (event.type == 3) {
			// moveItem re-sorts the list and moves the row to the record's new place.
			adapter.moveItem(event.menstrualTime);

		}
	}

	/**
	 * Opens a date picker limited to the last three years up to today and preset to today; the
	 * chosen date becomes a new record only if checkDate accepts it.
	 */
	protected void onExtraAction() {
		Calendar nowTime = Calendar.getInstance();
		Calendar start_time = (Calendar)nowTime.clone();
		start_time.add(Calendar.YEAR, -3);
		WheelTimeSelected wheel = new WheelTimeSelected(start_time, nowTime, getString(R.string.menstrual_start_time_title), nowTime);
		ThreeWheelDialog 	dialog = new ThreeWheelDialog(this, wheel.buildModel());
		dialog.setWheelCallBackValueListener(new WheelCallBackValueListener() {
			
			@Override
			public void onCallBackValue(String... value) {
				int year = Integer.valueOf(value[0]);
				int month = Integer.valueOf(value[1]);
				int day = Integer.valueOf(value[2]);
				Calendar select_time = Calendar.getInstance();
				// Wheel months count from 1 but Calendar months from 0, so a wheel month of 3
				// becomes index 2; the time is set to midnight with zero milliseconds so that
				// equal days give equal millis.
				select_time.set(year,month - 1,day,0,0,0);
				select_time.set(Calendar.MILLISECOND,0);
				
				// A copy is checked, so select_time stays unchanged for the millis passed to
				// addRecord.
				if(checkDate((Calendar)select_time.clone())){
					controller.addRecord(select_time.getTimeInMillis());
				}
			}
		});
		dialog.show();
	}
	
	/**
	 * Compares the candidate with every record's start day and rejects a same-day match or a gap
	 * under 15 days, each with its own toast. A record 10 days away gives days=10 and returns
	 * false; being 15 or more days from all records, or having an empty list, returns true.
	 */
	private boolean checkDate(Calendar select_time){
		Calendar day2 = Calendar.getInstance();
		int size = menstrualTimes.size();
		for(int i=0;i<size;i++){
			day2.setTimeInMillis(menstrualTimes.get(i).getStartTime());
			// Math.abs makes the gap count in both directions, so a date before a record and a
			// date after it are treated alike.
			int days = Math.abs(DateUtils.daysBetween(select_time, day2));
			if(days==0){
				//"该日期与某一记录的日期相同"
				ToastUtils.showToast(this,R.string.record_menstrual_time_the_same);
				return false;
			}else if(days<15){
				//"该日期与某一记录日期相差不能小于15天"
				ToastUtils.showToast(RecordMenstrualActivity.this,R.string.record_menstrual_time_no_enough);
				return false;
			}
		}
		return true;
	}
	
	/**
	 * position is the index into menstrualTimes; the menu holds a single entry, so only menu index
	 * 0 acts.
	 */
	public void showDeleteMenu(final int position){
		List<BottomMenuModel> list = new ArrayList<BottomMenuModel>();
		BottomMenuModel model = new BottomMenuModel();
		model.title = "删除";
		list.add(model);
		BottomMenuDialog dialog = new BottomMenuDialog(this, list);
		dialog.setOnMenuSelectListener(new BottomMenuDialog.OnMenuSelectListener() {
			
			@Override
			public void onMenuSelect(int postion, String text) {
				if(postion == 0){
					// Records with a non-zero ovulate pager number get a confirmation dialog
					// first; all others are deleted straight away.
					if(menstrualTimes.get(position).getOvulatePagerNum()!=0){
						confirmDelete(position);
					}else{
						controller.deleteRecord(menstrualTimes.get(position));
					}
				}
			}
		});
		dialog.getCancelTextView().setTextColor(getResources().getColor(com.quavolix.eco.R.color.black_b));
		dialog.getContentLayout().setBackgroundColor(getResources().getColor(com.quavolix.eco.R.color.white_a));
		dialog.show();
	}
	
	/**
	 * Deletes the record at position only after the user presses OK; cancel does nothing.
	 */
	final void confirmDelete(final int position){
		XiuAlertDialog dialog = new XiuAlertDialog(RecordMenstrualActivity.this,R.string.record_menstrusal_notice_title,R.string.record_menstrusal_notice_content_delete);
		dialog.setButtonOkText("确定");
		dialog.setButtonCancleText("取消");
		dialog.setOnDialogClickListener(new XiuAlertDialog.onDialogClickListener() {
			
			@Override
			public void onOk() {
				controller.deleteRecord(menstrualTimes.get(position));
			}
			
			@Override
			public void onCancle() {
			}
		});
		dialog.show();
	}
	

	@Override
	public void onItemLongClick(View v, MenstrualTimeDO doUpdate, int position) {
		// Deletion is refused while just one record is left, so the last record can't be removed
		// by long click.
		if (menstrualTimes.size() == 1) {
			ToastUtils.showToast(RecordMenstrualActivity.this,
					R.string.record_menstrual_remind);
			return;
		}
		showDeleteMenu(position);
	}

	/**
	 * Lets the user change a record's start date with the same three-year picker, preset to the
	 * record's current date.
	 */
	@Override
	public void onItemClick(View v, final MenstrualTimeDO doUpdate, final int position) {
		Calendar nowTime = Calendar.getInstance();
		Calendar start_time = (Calendar)nowTime.clone();
		start_time.add(Calendar.YEAR, -3);
		Calendar select_time = (Calendar)nowTime.clone();
		select_time.setTimeInMillis(doUpdate.getStartTime());
		WheelTimeSelected wheel = new WheelTimeSelected(start_time, nowTime, getString(R.string.last_jingqi), select_time);
		ThreeWheelDialog 	dialog = new ThreeWheelDialog(this, wheel.buildModel());
		dialog.setWheelCallBackValueListener(new WheelCallBackValueListener() {
			
			@Override
			public void onCallBackValue(String... value) {
				int year = Integer.valueOf(value[0]);
				int month = Integer.valueOf(value[1]);
				int day = Integer.valueOf(value[2]);
				Calendar select_time = Calendar.getInstance();
				select_time.set(year,month - 1,day,0,0,0);
				select_time.set(Calendar.MILLISECOND,0);
				// The edited record is left out of the check, so keeping its own date, or choosing
				// one near it, is accepted.
				if(checkDateExcluding(select_time,position)){
					// Records with a non-zero ovulate pager number need confirmation first, unless
					// they are the only record.
					if (doUpdate.getOvulatePagerNum() != 0 && menstrualTimes.size()!=1) {
						// A final reference lets the inner listener use the chosen date.
						final Calendar temp = select_time;
						XiuAlertDialog dialog = new XiuAlertDialog(RecordMenstrualActivity.this,R.string.record_menstrusal_notice_title,R.string.record_menstrusal_notice_content);
						dialog.setButtonOkText("是");
						dialog.setButtonCancleText("否");
						dialog.setOnDialogClickListener(new XiuAlertDialog.onDialogClickListener() {
							
							@Override
							public void onOk() {
								controller.updateRecordStartTime(doUpdate, temp.getTimeInMillis());
							}
							
							@Override
							public void onCancle() {
							}
						});
						dialog.show();
					}else{
						controller.updateRecordStartTime(doUpdate, select_time.getTimeInMillis());
					}
				}
			}			
		});
		dialog.show();
	}
	
	/**
	 * Applies the same rules as checkDate after first building a list without the record at
	 * noCheckposition; with three records and noCheckposition 1, only records 0 and 2 are
	 * compared.
	 */
	private boolean checkDateExcluding(Calendar select_time, int noCheckposition){
		List<MenstrualTimeDO> checkList = new ArrayList<MenstrualTimeDO>();
		for(int position=0;position<menstrualTimes.size();position++){
			if(position!=noCheckposition){
				checkList.add(menstrualTimes.get(position));
			}
		}
		int size = checkList.size();
		Calendar day2 = Calendar.getInstance();
		for(int i=0;i<size;i++){
			day2.setTimeInMillis(checkList.get(i).getStartTime());
			int days = Math.abs(DateUtils.daysBetween(select_time, day2));
			if(days==0){
				//"该日期与某一记录的日期相同"
				ToastUtils.showToast(this,R.string.record_menstrual_time_the_same);
				return false;
			}else if(days<15){
				//"该日期与某一记录日期相差不能小于15天"
				ToastUtils.showToast(this,R.string.record_menstrual_time_no_enough);
				return false;
			}
		}
		return true;
	}

	@Override
	public void onAddClick() {
		// Records an analytics click event before opening the add picker.
		AnalysisClickAgent.onEvent(PregnancyApp.getContext(), "jq-tjsj");
		onExtraAction();
	}
	
	@SuppressWarnings("unused")
	public void onEventMainThread(CloseActivityCallBack event) {
		finish();
	}

}
