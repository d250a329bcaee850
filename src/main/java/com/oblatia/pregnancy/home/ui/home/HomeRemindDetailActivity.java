/*
 * Shows reminder details as pager pages, one per week. The intent carries the chosen reminder and
 * its week; handleIntent reads the week and caps it, and initViews opens the pager at that week.
 * fillWeekTitles and fillPageArgs supply page titles and HomeRemindDetailFragment arguments for
 * the base tab activity. Only the starting week's page receives the reminder itself; other pages
 * get their week and the category id. Page changes after the first are reported as an analytics
 * event tagged with the role mode and the category.
 */
package com.oblatia.pregnancy.home.ui.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.pregnancy.data.HomeDataReminderDO;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.home.controller.HomeRemindDetailController;
import com.oblatia.pregnancy.home.ui.PregnancyHomeTabActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * 首页提醒详情
 */
public class HomeRemindDetailActivity extends PregnancyHomeTabActivity {

	/**
	 * Reminder from the intent; it is null when the extra is missing, and initViews, the page
	 * listener and fillPageArgs all check for that.
	 */
	private HomeDataReminderDO reminderData;

	/**
	 * Week to open, which is also the page index passed to setCurrentItem and compared in
	 * fillPageArgs.
	 */
	private int week;
	// the first page selection is the initial one and is not reported
	private boolean initialPageSkipped = true;

	private static final String dataModelKey = "DataModel";
	private static final String weekKey = "week";
	@Inject
	HomeRemindDetailController homeRemindDetailController;

	/**
	 * Does nothing for a null model. NEW_TASK lets a non-activity context start this screen.
	 */
	public static void enterActivity(Context context,
			HomeDataReminderDO model, int week) {
		if (model != null) {
			Intent i = new Intent(context, HomeRemindDetailActivity.class);
			Bundle bd = new Bundle();
			bd.putSerializable(dataModelKey, model);
			bd.putInt(weekKey, week);
			i.putExtras(bd);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void handleIntent(Intent intent) {
		reminderData = (HomeDataReminderDO) intent
				.getSerializableExtra(dataModelKey);
		// A missing extra reads as -1; only the upper end is capped below.
		week = intent.getIntExtra(weekKey, -1);

		// Role mode 3 allows weeks up to 51, matching its 52 titles in fillWeekTitles; other modes
		// cap at 42. Example: week 60 in mode 3 becomes 51.
		if (homeRemindDetailController
				.getRoleMode3() == 3) {
			if (week > 51)
				week = 51;
		} else {
			if (week > 42)
				week = 42;
		}
	}

	@Override
	protected void initViews() {
		super.initViews();
		if (reminderData!=null){
			titleBarCommon.setTitle(reminderData.getCategory());
		}
		if (titleBarCommon.getLeftButtonView() != null) {
			titleBarCommon.getLeftButtonView().setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							onBackPressed();
						}
					});
		}
		titleBarCommon.getViewBottomLine().setVisibility(View.GONE);
		// The flag is still true when setCurrentItem runs below, so the selection that call fires
		// is not reported. The flag is cleared right afterwards, in case no selection fired.
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageSelected(int arg0) {

				if (!initialPageSkipped) {
                    Map<String, String> map = new HashMap<String, String>();
                    // Role mode 1 reports one mode label and every other mode the other; the
                    // category is added only when a reminder was passed.
                    if (homeRemindDetailController
                            .getRoleMode3() == 1) {
                        map.put("mode",getString(R.string.mode_prepare_babyout_sub_title));
                    }else{
                        map.put("mode", getString(R.string.mode_mother_sub_title));
                    }
                    if (reminderData != null) {
                        map.put("category", reminderData.getCategory());
                    }
					AnalysisClickAgent.onEvent(HomeRemindDetailActivity.this,
							"bztx-qhzs",map);
				} else {
					initialPageSkipped = false;
				}
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		viewPager.setCurrentItem(week);
		initialPageSkipped = false;
        
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Checked on every resume, so switching to role mode 2 elsewhere closes this screen on
		// return.
		if (homeRemindDetailController
				.getRoleMode3() == 2) {
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	protected void fillPageArgs(int page, Bundle bd) {
		// Every page gets its week. Only the page equal to the starting week also gets the
		// reminder, so the other pages must load by week and category id. Example: opened at week
		// 12, page 13 gets week 13 and cateId but no model.
		bd.putInt(weekKey, page);
		if (page == week)
			bd.putSerializable("model", reminderData);

		if (reminderData != null)
			bd.putInt("cateId", reminderData.getCate_id());
	}

	@Override
	protected void fillWeekTitles(List<String> titles) {
		// Role mode 3 gets titles 0周 to 51周, 52 in all; other modes use the base class titles.
		if (homeRemindDetailController
				.getRoleMode3() == 3) {
			for (int i = 0; i <= 51; i++) {
				titles.add(i + "周");
			}
		} else {
			super.fillWeekTitles(titles);
		}
	}

	@Override
	protected Class<?> getFragmentClass() {
		return HomeRemindDetailFragment.class;
	}
}
