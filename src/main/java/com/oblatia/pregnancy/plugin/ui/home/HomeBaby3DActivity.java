/*
 * Shows a pager of baby development pages for weeks 0 to 40, opened at the week passed in the
 * launching intent. Each page is a HomeBaby3DFragment. Detail events delivered to
 * onEventMainThread are cached by week in detailMap, and that cache decides whether the share
 * button shows and what it shares. Page changes update selectedWeek, the title and the previous
 * and next arrows, and the arrows move the pager by one page.
 */
package com.oblatia.pregnancy.plugin.ui.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.biz.util.StringToolUtils;
import com.oblatia.framework.share.SocialService;
import com.oblatia.pregnancy.data.HomeBaby3DDetailDO;
import com.oblatia.pregnancy.plugin.R;
import com.oblatia.pregnancy.plugin.app.PregnancyHomeApp;
import com.oblatia.pregnancy.plugin.controller.HomeBaby3DController;
import com.oblatia.pregnancy.plugin.ui.PregnancyActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class HomeBaby3DActivity extends PregnancyActivity {

	public static void start(Context c, int currentWeek) {
		Intent i = new Intent(c, HomeBaby3DActivity.class);
		// NEW_TASK lets a non-activity context start this screen; createIntent leaves it out for
		// callers that start the intent themselves.
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.putExtra("currentWeek", currentWeek);
		c.startActivity(i);
	}

	public static Intent createIntent(Context c, int currentWeek) {
		Intent i = new Intent(c, HomeBaby3DActivity.class);
		i.putExtra("currentWeek", currentWeek);
		return i;
	}

	@Inject
	HomeBaby3DController mHomeBaby3DController;

	ViewPager viewPager;
	private HomeBaby3DAdapter pagerAdapter;
	private int currentWeek;
	
	ImageView returnButton,prevButton,nextButton;
	TextView titleText, moreButton;

	/**
	 * Week-to-detail cache filled only by onEventMainThread; a week with no entry hides the share
	 * button.
	 */
	Map<Integer,HomeBaby3DDetailDO> detailMap;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_baby3d);
		readWeekFromIntent(getIntent());
		initViews();
		initMap();
		pagerAdapter = new HomeBaby3DAdapter(this.getSupportFragmentManager());
		viewPager = (ViewPager) this.findViewById(R.id.vpBaby);
		viewPager.setAdapter(pagerAdapter);
		// The page listener is attached after this call, so the first page does not go through
		// onPageSelected; showWeek is called directly instead.
		viewPager.setCurrentItem(currentWeek);
		initListeners();
		showWeek(currentWeek);
	}

	private void initMap() {
		detailMap = new HashMap<Integer, HomeBaby3DDetailDO>();
	}

	private void initViews() {
		titleBarCommon.setCustomTitleBar(R.layout.cp_actionbar_home_baby3d);
		returnButton = (ImageView) findViewById(R.id.ivReturn);
		prevButton = (ImageView) findViewById(R.id.ivPrev);
		nextButton = (ImageView) findViewById(R.id.ivNxt);
		moreButton = (TextView) findViewById(R.id.ivMore);
		titleText = (TextView) findViewById(R.id.tvTitleText);
	}

	
	private void initListeners() {
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int page) {
				// The share button is updated for the new page before selectedWeek changes, so a
				// page with no cached detail hides it at once.
				updateMoreButton(detailMap.get(page));
				selectedWeek = page;
				showWeek(page);
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		
		returnButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				 finish();
			}
		});
		
		prevButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
			}
		});
		nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
			}
		});
		
	}

	/**
	 * Each non-null call replaces the click listener, so the button shares the detail from the
	 * most recent call.
	 */
	private void updateMoreButton(final HomeBaby3DDetailDO detail) {
		if (detail == null) {
			moreButton.setVisibility(View.GONE);
		} else {
			moreButton.setVisibility(View.VISIBLE);
			moreButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mHomeBaby3DController.showShareDialog4(HomeBaby3DActivity.this, detail);
					//分享统计
					AnalysisClickAgent.onEvent(PregnancyHomeApp.getAppContext(), "bbfy-fx");
				}
			});
		}
	}

	int selectedWeek;
	private void readWeekFromIntent(Intent i) {
		// Only the upper end is clamped, so a week of 42 becomes 40, the last page.
		currentWeek = i.getExtras().getInt("currentWeek");
		if(currentWeek > 40) {
			currentWeek = 40;
		}
		selectedWeek = currentWeek;
	}

	private void showWeek(int week) {
		titleText.setText(StringToolUtils.buildString("第", week, "周"));
		// The arrows are hidden at the pager's ends, week 0 and week 40, so they never step
		// outside the 41 pages.
		if(week == 0) {
			prevButton.setVisibility(View.GONE);
		} else {
			prevButton.setVisibility(View.VISIBLE);
		}
		if(week == 40) {
			nextButton.setVisibility(View.GONE);
		} else {
			nextButton.setVisibility(View.VISIBLE);
		}
		 // The share button is refreshed here only while the selected week is the starting week;
		 // other pages get it from onPageSelected.
		 if(selectedWeek == currentWeek) {
			 updateMoreButton(detailMap.get(currentWeek));
		 }
	}

	/**
	 * Serves 41 pages whose position equals the week, each a new HomeBaby3DFragment with that week
	 * in its week argument.
	 */
	public class HomeBaby3DAdapter extends FragmentStatePagerAdapter {
		
	    private List<Integer> weeks = new ArrayList<Integer>();

	    public HomeBaby3DAdapter(FragmentManager fm) {
	        super(fm);
	        populateWeeks();
	    }

	    @Override
	    public Fragment getItem(int position) {
	        Bundle bundle=new Bundle();
	        bundle.putInt("week",weeks.get(position));
	        return Fragment.instantiate(HomeBaby3DActivity.this, HomeBaby3DFragment.class.getName(), bundle);
	    }

	    @Override
	    public int getCount() {
	        return weeks.size();
	    }
	    
	    private void populateWeeks() {
	    	for(int i = 0; i <= 40; i++) {
	    		weeks.add(i);
	    	}
	    }
	}
	
	
	/**
	 * Only type 0 events are cached. The week 39 detail is also copied as week 40 with
	 * week_of_gestation set to 40, because the fragment caps week 40 at 39 and never requests week
	 * 40 itself.
	 */
	public void onEventMainThread(HomeBaby3DController.HomeBaby3DDetailEvent event) {
		if(event != null && event.type == 0) {
			detailMap.put(event.week, event.detail);
			if(event.week == 39) {
				HomeBaby3DDetailDO detail = new HomeBaby3DDetailDO();
				detail.setBaby_size(event.detail.getBaby_size());
				detail.setGrowth_descirbe(event.detail.getGrowth_descirbe());
				detail.setImg(event.detail.getImg());
				detail.setWeek_of_gestation(40);
				detailMap.put(40, detail);
			}
			// A hidden button means the selected week had no detail yet, so it is retried with the
			// newly cached data.
			if(moreButton.getVisibility() == View.GONE) {
				updateMoreButton(detailMap.get(selectedWeek));
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every activity result is also passed on to the SocialService singleton.
		SocialService.getInstance().onActivityResult(requestCode, resultCode, data);
	}
	
}
