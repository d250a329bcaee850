/*
 * Drives one home header card for recording periods. It picks a layout from the item's show type
 * and from whether the controller has a start date; without one, the type is forced to 3. Type 2
 * shows the controller's tip text and opens the record route when the card is tapped. Other types
 * show yes and no buttons. Under type 3, yes opens period settings and no only tracks. Under other
 * types, yes opens a date picker whose confirmed date goes to the controller, then the card
 * re-renders from the controller's period type, and no switches the card to type 2.
 */
package com.oblatia.pregnancy.home.ui.home.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatia.app.common.callback.CommomCallBack;
import com.oblatia.dilutions.QuavolixDilutions;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.ui.widgets.wheel.ThreeWheelDialog;
import com.oblatia.framework.ui.widgets.wheel.ThreeWheelModel;
import com.oblatia.framework.ui.widgets.wheel.WheelCallBackValueListener;
import com.oblatia.pregnancy.data.HomeRecordPeriodDO;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.home.base.PregnancyHomeApp;
import com.oblatia.pregnancy.home.controller.HomeFragmentController;
import com.oblatia.pregnancy.home.event.HomeFragmentEvent;
import com.oblatia.pregnancy.tools.base.ToolId;
import com.oblatia.pregnancy.tools.controller.PregnancyHomeStatisticsController;
import com.oblatia.pregnancy.tools.outside.PregnancyToolDock;
import com.oblatia.pregnancy.tools.utils.WheelTimeSelected;

import de.greenrobot.event.EventBus;

import java.util.Calendar;
import java.util.List;
import java.util.TreeMap;

public class HomeRecordPeriodAdapter extends HomeModuleAdapter {

	public HomeRecordPeriodAdapter(Context context, List items, HomeFragmentController controller) {
		super(context, items, controller);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.layout_home_header_record_period;
	}

	@Override
	public void bindView(int position, final View convertView) {
		HomeRecordPeriodDO periodDO = (HomeRecordPeriodDO) items.get(position);
		renderPeriodState(convertView, periodDO.getShowType());
	}

	private void renderPeriodState(final View parent, int type) {
		TextView tvDescrible = (TextView) parent.findViewById(R.id.tvDescrible);
		LinearLayout llSwitch = (LinearLayout) parent.findViewById(R.id.llSwitch);
		TextView tvRecordPeriod = (TextView) parent.findViewById(R.id.tvRecordPeriod);
		ImageView ivRecordArrow = (ImageView) parent.findViewById(R.id.ivRecordArrow);
		// The text is chosen from the incoming type before it may be forced to 3, so type 1 shows
		// the period_come string even without a start date.
		tvDescrible.setText(type == 1 ? context.getString(R.string.period_come) : context.getString(R.string.record_period));
		boolean hasDefined = controller.hasStartDate();
		type = hasDefined ? type : 3;
		if (type == 2) {
			llSwitch.setVisibility(View.GONE);
			tvRecordPeriod.setVisibility(View.VISIBLE);
			ivRecordArrow.setVisibility(View.VISIBLE);

			String tip = controller.getPregnancyTipText();
			tvRecordPeriod.setText(tip);

			parent.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					trackRecordAction(1);
					QuavolixDilutions.getInstance().open("oblatia:///recordmenstrual");

					PregnancyToolDock.getInstance().updateToolsStatic(ToolId.RECORD_PERIOD.getToolId(), 1);
				}
			});
		} else {
			llSwitch.setVisibility(View.VISIBLE);
			tvRecordPeriod.setVisibility(View.GONE);
			ivRecordArrow.setVisibility(View.GONE);
			// Clears the whole-card click left by an earlier type 2 render, because the same view
			// is re-rendered in place.
			parent.setOnClickListener(null);
			// Copied into a final local so the button listeners see this render's type.
			final int captured = type;
			TextView btnYes = (TextView) parent.findViewById(R.id.btnYes);
			TextView btnNo = (TextView) parent.findViewById(R.id.btnNo);

			btnYes.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					trackRecordAction(2);
					if (captured == 3) {
						QuavolixDilutions.getInstance().open("oblatia:///tools/periodSet");
					} else {
						showPeriodDatePicker(parent);
					}
				}
			});
			btnNo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					trackRecordAction(3);
					if (captured != 3) {
						// Switches this card in place to the tip layout and stores the click time
						// through the controller.
						renderPeriodState(parent, 2);
						controller.savePeriodComeClickTime();
					}
				}
			});
			// No starts selected on every render, so updateButtonSkins paints no red-pressed and
			// yes gray-normal.
			btnYes.setSelected(false);
			btnNo.setSelected(true);
			updateButtonSkins(btnYes, btnNo);
		}

	}

	private void showPeriodDatePicker(final View anchor) {
		Calendar selectCal = Calendar.getInstance();
		Calendar minCal = controller.getLastPeriodStartCalendar();
		// The earliest pickable date is 15 days after the last period start, and the returned
		// calendar is shifted in place. If today is before that, no picker opens: a start 10 days
		// ago gives a minimum 5 days ahead, so the tap does nothing.
		minCal.add(Calendar.DAY_OF_YEAR, 15);
		if (selectCal.getTimeInMillis() < minCal.getTimeInMillis()) {
			return;
		}
		WheelTimeSelected wheelTimeSelected = new WheelTimeSelected(minCal, selectCal, context.getString(R.string.record_period), selectCal);

		ThreeWheelModel model = wheelTimeSelected.bindWheelModel(new WheelTimeSelected.WheelViewChangeListener() {
			@Override
			public void onDateChanged(int year, int month, int day) {
			}
		});

		final ThreeWheelDialog dialog = new ThreeWheelDialog(context, model);
		dialog.setOnConfirmListener(new WheelCallBackValueListener() {
			@Override
			public void onCallBackValue(String... values) {
				// Wheel values are parsed from strings. The month is treated as 1-based and month
				// - 1 turns it into Calendar's 0-based month, so 2 becomes Calendar.FEBRUARY. Time
				// of day is zeroed.
				int year = Integer.valueOf(values[0]);
				int month = Integer.valueOf(values[1]);
				int day = Integer.valueOf(values[2]);
				Calendar cal = Calendar.getInstance();
				cal.set(year, month - 1, day, 0, 0, 0);
				cal.set(Calendar.MILLISECOND, 0);
				CommomCallBack callBack = new CommomCallBack() {
					@Override
					public void onResult(Object data) {
						if (anchor != null) {
							// Posting to the anchor runs the event and the re-render on the UI
							// thread, whichever thread calls onResult.
							anchor.post(new Runnable() {
								@Override
								public void run() {
									// The event goes out before the card re-renders from the
									// period type the controller now reports.
									EventBus.getDefault().post(new HomeFragmentEvent(4));
									int type = controller.getPeriodType();
									renderPeriodState(anchor, type);
								}
							});
						}
					}
				};
				controller.addLastMenstrualTime(cal, callBack);
			}

		});
		// Cancel re-renders with type 1, the yes/no layout, when a start date exists.
		dialog.setOnCancelValueListener(new WheelCallBackValueListener() {
			@Override
			public void onCallBackValue(String... values) {
				if (anchor != null) {
					renderPeriodState(anchor, 1);
				}
			}
		});
		dialog.show();
	}

	/**
	 * Selected buttons get the red pressed background and the others the gray normal one, both set
	 * through SkinManager.
	 */
	public void updateButtonSkins(TextView leftButton, TextView rightButton) {
		if (leftButton.isSelected()) {
			SkinManager.getInstance().setDrawableBackground((View) leftButton, R.drawable.btn_red_press);
		} else {
			SkinManager.getInstance().setDrawableBackground((View) leftButton, R.drawable.btn_gray_normal);
		}
		if (rightButton.isSelected()) {
			SkinManager.getInstance().setDrawableBackground((View) rightButton, R.drawable.btn_red_press);
		} else {
			SkinManager.getInstance().setDrawableBackground((View) rightButton, R.drawable.btn_gray_normal);
		}
	}

	/**
	 * Action 1 is the record tap, 2 is yes, and any other value counts as no. Each logs the same
	 * event with its matching parameter value, records the menstrual-period module and updates the
	 * record-period tool statistic.
	 */
	private void trackRecordAction(int action) {
		TreeMap<String, String> extarMap = new TreeMap<>();
		if (action == 1) {
			extarMap.put("参数", "记经期");
		} else if (action == 2) {
			extarMap.put("参数", "是");
		} else {
			extarMap.put("参数", "否");
		}
		AnalysisClickAgent.onEvent(PregnancyHomeApp.getContext(), "home-dym", extarMap);
		PregnancyHomeStatisticsController.getInstance().showModule(PregnancyHomeStatisticsController.HomeModule.HOME_MENSTRUAL_PERIOD);
		PregnancyToolDock.getInstance().updateToolsStatic(ToolId.RECORD_PERIOD.getToolId(), 1);
	}

}
