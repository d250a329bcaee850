/*
 * Shows B-scan guide pages in a tabbed pager. onCreate resolves the starting week and wires the
 * pager's selection listener, then shows a loading state and asks the controller to sync data.
 * Pages are built only when a BscanEvent is delivered, which also selects the page for the
 * starting week. Page changes after that initial selection are logged as analytics events, and the
 * controller is asked to refresh data when the screen is destroyed.
 */
package com.oblatia.pregnancy.tools.ui.tools.bscan;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.pregnancy.tools.base.PregnancyToolApp;
import com.oblatia.pregnancy.tools.base.PregnancyToolBaseActivity;
import com.oblatia.pregnancy.tools.controller.BScanController;
import com.oblatia.pregnancy.tools.event.BscanEvent;
import com.oblatia.pregnancy.tools.widget.SlidingTabLayout;

import javax.inject.Inject;

/**
 * B超产检指南
 */
public class BScanActivity extends PregnancyToolBaseActivity {
	public static final String TAG_WEEK = "week";
	@Inject
	BScanController controller;
	LoadingView loadingView;
	LinearLayout container;
	protected SlidingTabLayout tabLayout;
	protected ViewPager viewPager;
	private int pageIndex = 0;
	int week = 0;
	private boolean firstPageSelect = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bscan);
		parseIntent(getIntent());
		titleBarCommon.setTitle(R.string.tool_bscan);
		initViews();
		loadData();
	}

	protected void parseIntent(Intent intent) {
		// A missing or negative week extra falls back to the controller's maximum week. With no
		// extras at all, week stays 0, which later clamps to the first page.
		if (intent.getExtras() != null) {
			int tagWeek = getIntent().getIntExtra(BScanActivity.TAG_WEEK, -1);
			this.week = tagWeek > -1 ? tagWeek : controller.getMaxWeek();
		}
	}

	protected void initViews() {
		container = (LinearLayout) findViewById(R.id.llContainer);
		loadingView = (LoadingView) findViewById(R.id.loadingView);
		tabLayout = (SlidingTabLayout) findViewById(R.id.slidingTab);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int position) {
				// the first selection is the initial page, not a user swipe
				if (firstPageSelect) {
					firstPageSelect = false;
				} else {
					AnalysisClickAgent.onEvent(PregnancyToolApp.getContext(), "bcd-qhzs");
				}
			}
		});
	}

	private void loadData() {
		if (loadingView != null) {
			loadingView.setStatus(LoadingView.STATUS_LOADING);
			container.setVisibility(View.GONE);
		}
		controller.syncBScanData(this);
	}

	private void selectInitialPage() {
		// Week 6 maps to page 0, so week 20 gives page 14. Results are clamped to the range 0 to
		// 40.
		pageIndex = this.week - 6;
		if (pageIndex < 0) {
			pageIndex = 0;
		} else if (pageIndex > 40) {
			pageIndex = 40;
		}
		// No page-selected callback fires when the item is already current
		firstPageSelect = pageIndex != viewPager.getCurrentItem();
		viewPager.setCurrentItem(pageIndex);
	}

	/**
	 * The pager is only populated here, once data is available. The tab strip is attached after
	 * the adapter is set, and then the initial page is chosen, whose selection callback the
	 * listener does not log.
	 */
	public void onEventMainThread(BscanEvent event) {
		loadingView.setStatus(0);
		container.setVisibility(View.VISIBLE);
		BscanAdapter pageAdapter = new BscanAdapter(this, getSupportFragmentManager());
		viewPager.setAdapter(pageAdapter);
		tabLayout.setViewPager(viewPager);
		selectInitialPage();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		controller.refreshBScanData(this);
	}
}
