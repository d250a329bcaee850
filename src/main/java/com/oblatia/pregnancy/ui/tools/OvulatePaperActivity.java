/*
 * Shows ovulation test papers grouped by menstrual cycle, one ViewPager page per cycle, with a
 * title bar toggle between normal and inverse display. onCreate sets up the views and listeners,
 * then asks the controller for menstrual times. The results come back through the EventBus
 * handlers at the bottom: the cycle list builds pageTitles and triggers grouping of the stored
 * papers, and the grouping event fills pagesByType and builds a fresh adapter. currentPage is
 * shared by the pager listener, the arrow buttons and the delete action, and the mode field drives
 * which title bar buttons are shown.
 */
package com.oblatia.pregnancy.ui.tools;

import com.oblatia.pregnancy.tools.ui.tools.ovulatepaper.OvulatePagerGuideActivity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;

import com.velmefen.yunqi.R;
import com.oblatia.app.common.util.Helper;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.pregnancy.app.PregnancyApp;
import com.oblatia.pregnancy.controller.main.RecordMenstrualController;
import com.oblatia.pregnancy.controller.tools.OvulatePagerController;
import com.oblatia.pregnancy.data.MenstrualTimeDO;
import com.oblatia.pregnancy.data.OvulatePaperDO;
import com.oblatia.pregnancy.ui.PermissionActivity;
import com.oblatia.pregnancy.ui.main.RecordMenstrualActivity;
import com.oblatia.framework.ui.views.CustomViewPager;
import com.oblatia.pregnancy.utils.StringToolUtils;
import com.oblatia.sdk.common.filestore.FileStoreProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class OvulatePaperActivity extends PermissionActivity
{
	ImageView backButton;

	public static final int		MODE_NORMAL		= 0;
	public static final int		MODE_SELECT		= 1;
	/**
	 * Like MODE_SELECT it shows cancel and delete and locks paging, but it leaves delete
	 * unclickable and recolours it.
	 */
	public static final int		MODE_DISABLED	= 2;									// 仅仅用来按钮置为灰色
	/**
	 * Starting at -1, which matches no mode, makes the first setMode call in initViews always
	 * apply its visibility changes.
	 */
	public int					mode			= -1;
	TextView menstrualButton;
	TextView cancelButton;
	TextView deleteButton;
	OvulatePaperAdapter		adapter;
	RadioGroup				typeRadioGroup;
	RadioButton				paperRadioButton;
	RadioButton				inverseColorRadioButton;
	@Bind(R.id.vp_content)
	public CustomViewPager mViewPager;
	/**
	 * Static, so its value is shared by every instance of this activity and survives from one
	 * launch to the next until it is reassigned.
	 */
	public static int currentPage = 0;
	@Bind(R.id.previousButton)
	ImageView previousButton;
	@Bind(R.id.nextButton)
	ImageView nextButton;
	@Bind(R.id.takePictureButton)
	Button takePictureButton;
	@Bind(R.id.topTitle)
	TextView topTimeTitle;
	
	List<String>				pageTitles		= new ArrayList<String>();

	@Inject
	public OvulatePagerController controller;
	
	/**
	 * Maps a cycle key to that cycle's papers; the adapter reads it, and it is cleared before each
	 * regrouping because the grouping handler appends to existing keys.
	 */
	Map<String, List<OvulatePaperDO>>	pagesByType		= new HashMap<String, List<OvulatePaperDO>>();
	List<MenstrualTimeDO>	menstrualTimes	= new ArrayList<MenstrualTimeDO>();
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_ovulate_pager);
		// Views are wired before listeners and data loading because the event handlers write to
		// topTimeTitle, mViewPager and the radio buttons.
		initViews();
		initListeners();
		loadData();
	}

	private void initViews()
	{
		titleBarCommon.setCustomTitleBar(R.layout.ovulate_paper_head);
		
		typeRadioGroup = (RadioGroup) titleBarCommon.findViewById(R.id.radioGroup);

		paperRadioButton = (RadioButton)titleBarCommon.findViewById(R.id.radioPaper);
		inverseColorRadioButton = (RadioButton)titleBarCommon.findViewById(R.id.radioInverseColor);
		typeRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Both radio buttons map to the adapter's edit mode: paper sets it to false and
				// inverse colour sets it to true. Changes made before the first adapter exists are
				// not lost, because the grouping handler reads the radio state when it creates the
				// adapter.
				if (adapter != null) {
	                if (paperRadioButton.isChecked()) {
	                    adapter.setEditMode(false);
	                } else if (inverseColorRadioButton.isChecked()) {
	                	AnalysisClickAgent.onEvent(PregnancyApp.getContext(), "plsz-fs");
	                    adapter.setEditMode(true);
	                }
				}
			}
		});
		
		backButton=(ImageView)findViewById(R.id.baselayout_iv_left);
		backButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
	            finish();
			}
		});

		menstrualButton = (TextView) titleBarCommon.findViewById(R.id.tv_menstrual);
		menstrualButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				AnalysisClickAgent.onEvent(PregnancyApp.getContext(), "plsz-jq");
				RecordMenstrualActivity.start(OvulatePaperActivity.this, false);
			}
		});
		
		cancelButton = (TextView) findViewById(R.id.baselayout_tv_cancle);
		cancelButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				setMode(MODE_NORMAL);
				// refreshAdapters runs after leaving selection mode so the pages redraw without
				// their selection state.
				adapter.refreshAdapters();
			}
		});

		deleteButton = (TextView) findViewById(R.id.tv_delete);
		deleteButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Deletion is handed to the adapter for the page currently shown.
				adapter.confirmDelete(currentPage);
			}
		});

		setMode(MODE_NORMAL);
		
		topTimeTitle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				RecordMenstrualActivity.start(OvulatePaperActivity.this, false);
			}
		});
	}

	/**
	 * Scrolls the list inside one pager page. It does nothing when no adapter exists yet or when
	 * that page has no RecyclerView registered.
	 */
	public void scrollItemTo(int pagerPos, int pos) {
		if (adapter != null) {
			RecyclerView mRecyclerView = adapter.recyclerViews.get(pagerPos);
			if (mRecyclerView != null) {
				mRecyclerView.scrollToPosition(pos);
			}
		}
	}

	public void setMode(int mode)
	{
		// Repeated calls with the same mode do nothing, so the views are only touched when the
		// mode actually changes.
		if (mode != this.mode)
		{
			this.mode = mode;
			if (this.mode == MODE_NORMAL)
			{
				cancelButton.setVisibility(View.GONE);
				deleteButton.setVisibility(View.GONE);
				menstrualButton.setVisibility(View.VISIBLE);
				backButton.setVisibility(View.VISIBLE);
				takePictureButton.setVisibility(View.VISIBLE);
				// setScanScroll(true) re-enables swiping, which both non-normal branches turn off
				// so the page cannot change while papers are being selected.
				mViewPager.setScanScroll(true);
			}
			else if (this.mode == MODE_SELECT)
			{
				cancelButton.setVisibility(View.VISIBLE);
				deleteButton.setVisibility(View.VISIBLE);
				deleteButton.setClickable(true);
				deleteButton.setTextColor(getResources().getColor(com.quavolix.eco.R.color.white_a));
				menstrualButton.setVisibility(View.GONE);
				backButton.setVisibility(View.GONE);
				mViewPager.setScanScroll(false);
				takePictureButton.setVisibility(View.GONE);
			}
			else
			{
				cancelButton.setVisibility(View.VISIBLE);
				deleteButton.setVisibility(View.VISIBLE);
				takePictureButton.setVisibility(View.GONE);
				deleteButton.setClickable(false);
				deleteButton.setTextColor(getResources().getColor(com.quavolix.eco.R.color.black_b));
				menstrualButton.setVisibility(View.GONE);
				backButton.setVisibility(View.GONE);
				mViewPager.setScanScroll(false);
			}
		}
	}

	public void updateNavigationButtons(int position)
	{
		// Chooses between the plain arrow images and their "2" variants from the position and page
		// count. For example, with 3 pages, position 0 gives left2/right, position 1 gives
		// left/right, and position 2 gives left/right2. A single page gives left2/right2. With 0
		// pages, position 0 falls into the second branch.
		if (position == 0 && adapter.getCount() == 1) {
			previousButton.setImageResource(R.drawable.apk_pssz_left2);
			nextButton.setImageResource(R.drawable.apk_pssz_right2);
		} else if (position == 0 && adapter.getCount() != 1)
		{
			previousButton.setImageResource(R.drawable.apk_pssz_left2);
			nextButton.setImageResource(R.drawable.apk_pssz_right);
		}
		else if (position < adapter.getCount() - 1)
		{
			previousButton.setImageResource(R.drawable.apk_pssz_left);
			nextButton.setImageResource(R.drawable.apk_pssz_right);
		}
		else
		{
			previousButton.setImageResource(R.drawable.apk_pssz_left);
			nextButton.setImageResource(R.drawable.apk_pssz_right2);
		}
	}

	private void initListeners() {
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				AnalysisClickAgent.onEvent(PregnancyApp.getContext(), "plsz-qhzq");
				// Keeping currentPage in sync here means arrow clicks and programmatic
				// setCurrentItem calls both update the title and the arrows through this one path.
				currentPage = position;
				topTimeTitle.setText(pageTitles.get(position));
				updateNavigationButtons(currentPage);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		previousButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (currentPage > 0) {
					// The counter is decremented before the call, and onPageSelected then sets the
					// same value again. Page 0 is guarded, so it never goes below zero.
					mViewPager.setCurrentItem(--currentPage);
				}
			}
		});
		nextButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Stops on the last page; with no adapter yet, nothing happens.
				if (adapter != null && currentPage != adapter.getCount() - 1) {
					mViewPager.setCurrentItem(++currentPage);
				}
			}
		});
        takePictureButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                requestPermission(OvulatePaperActivity.this, PermissionEnum.CAMERA_GALLERY, new PermissionCallBack() {
                    @Override
                    public void onPermissionGranted() {
                        AnalysisClickAgent.onEvent(PregnancyApp.getContext(), "plsz-pssz");
                        Helper.startActivity(OvulatePaperActivity.this, OvulatePaperShootActivity.class);
                    }

                    @Override
                    public void onPermissionDenied() {

                    }
                });
            }
        });
	}

	private void loadData()
	{
		controller.queryMenstrualTime(this);
	}

	// -------------------EventBus接收事件-----------------
	public void onEventMainThread(OvulatePagerController.OvulatePagerForMenstrualTimeEvent event)
	{
		// An empty or null cycle list leaves the current titles, pages and adapter unchanged.
		if (event.menstrualTimes == null || event.menstrualTimes.size() == 0)
		{

		}
		else
		{
			menstrualTimes.clear();
			pageTitles.clear();
			menstrualTimes.addAll(event.menstrualTimes);
			int size = menstrualTimes.size();
			for (int i = 0; i < size; i++)
			{
				// Each title joins the two formatted dates for cycle i around a separator, so
				// pageTitles has one entry per menstrual time, index for index.
				String[] dates = controller.formatCycleDates(menstrualTimes, i);
				pageTitles.add(StringToolUtils.buildString(dates[0], "至", dates[1]));
			}
			pagesByType.clear();
			if (adapter != null) {
				// The old adapter is told that its shared map was emptied, so it does not keep
				// showing stale pages until the regrouping result arrives.
				adapter.notifyDataSetChanged();
			}
			List<OvulatePaperDO> pagers = controller.loadOvulatePagers();
			// A selected index of -1 is passed here; the source-triggered reload further down
			// passes the index it parsed instead.
			controller.groupPagersByCycle(menstrualTimes, pagers, -1);
		}
	}
	
	public void onEventMainThread(RecordMenstrualController.RecordMenstrualEvent event) {
		// A type of 0 is ignored. Any other record event resets the toggle to paper mode and
		// reloads the cycles.
		if (event.type != 0) {
			if (inverseColorRadioButton != null) {
				inverseColorRadioButton.setChecked(false);
			}
			if (paperRadioButton != null) {
				paperRadioButton.setChecked(true);
			}
			loadData();
		}
	}
	
	public void onEventMainThread(OvulatePagerController.OvulatePagerEvent event) {
		if (event.eventType == 1) {
			int size = 0;
			// Groups whose key already exists are appended to the existing list. New keys store
			// the event's list object itself. size totals the papers across every group in this
			// event.
			for (Map.Entry<String, List<OvulatePaperDO>> entry : event.cycleGroups.entrySet()) {
				if (pagesByType.containsKey(entry.getKey())) {
					pagesByType.get(entry.getKey()).addAll(entry.getValue());
				} else {
					pagesByType.put(entry.getKey(), entry.getValue());
				}
				size += entry.getValue().size();
			}
			// 设置adapter
			adapter = new OvulatePaperAdapter(this, pagesByType, menstrualTimes);
			mViewPager.setAdapter(adapter);
			if (paperRadioButton.isChecked()) {
                adapter.setEditMode(false);
            } else if (inverseColorRadioButton.isChecked()) {
                adapter.setEditMode(true);
            }
			
			currentPage = event.selectedIndex;
			mViewPager.setCurrentItem(currentPage);
			// The arrows are set explicitly only for page 0, because ViewPager's onPageSelected
			// may not fire when the pager already sits at position 0.
			if (currentPage == 0) {
				updateNavigationButtons(currentPage);
			}
			// The bounds check avoids an IndexOutOfBoundsException when selectedIndex has no
			// title, for example when no cycles were loaded.
			if (currentPage < pageTitles.size()) {
				topTimeTitle.setText(pageTitles.get(currentPage));
			}
			boolean isGuideShow = FileStoreProxy.getBoolean("ovulatePagerGuide", false);
			// The guide opens only when this event holds exactly one paper in total and the stored
			// flag is still false. Setting the flag afterwards means it is shown at most once.
			if (size == 1 && !isGuideShow) {
				Helper.startActivity(this, OvulatePagerGuideActivity.class);
				FileStoreProxy.setValue("ovulatePagerGuide", true);
			}
		} else if (event.eventType == 0) {
			controller.updateOvulatePagers(event.pagers);
		} else if (event.eventType == 2) {
			int showIndex = -1;
			try {
				// event.source carries the page index as text; if parsing fails, showIndex stays
				// -1.
				showIndex = Integer.valueOf(event.source);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// In edit mode only the one paper's image is refreshed and the pager jumps to
			// showIndex. Otherwise all papers are reloaded and regrouped with showIndex as the
			// page to select.
			if (event.isEdit) {
				adapter.updatePaperImage(event.pager);
				mViewPager.setCurrentItem(showIndex);
			} else {
				pagesByType.clear();
				List<OvulatePaperDO> pagers = controller.loadOvulatePagers();
				controller.groupPagersByCycle(menstrualTimes, pagers, showIndex);
			}
		}
	}
}
