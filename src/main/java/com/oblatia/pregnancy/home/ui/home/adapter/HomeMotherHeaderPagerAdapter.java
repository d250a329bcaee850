/*
 * Pager adapter that gives one header fragment per day, counting from the calendar returned by
 * controller.getBabyBirthday2(). The page count comes from the constructor. Each fragment gets its
 * date in seconds and a 1-based day number as arguments, plus the shared dataMap as its weight
 * table. Live fragments are kept by position so dispatchEvent can push header data into an
 * existing page; destroyItem drops the entry.
 */
package com.oblatia.pregnancy.home.ui.home.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.oblatia.pregnancy.home.controller.HomeFragmentController;
import com.oblatia.pregnancy.home.event.HomePagerAdapterEvent;
import com.oblatia.pregnancy.home.ui.home.HomePageMotherHeaderFrag;

import java.util.Calendar;
import java.util.Map;

public class HomeMotherHeaderPagerAdapter extends FragmentStatePagerAdapter {

	private HomeFragmentController controller;

	private SparseArray<HomePageMotherHeaderFrag> fragments = new SparseArray<>();
	private int count;
	private Map<String, String[]> dataMap;

	public HomeMotherHeaderPagerAdapter(FragmentManager fm, HomeFragmentController controller, Map<String, String[]> dataMap, int count) {
		super(fm);
		this.controller = controller;
		this.dataMap = dataMap;
		this.count = count;
	}

	@Override
	public Fragment getItem(int position) {
		HomePageMotherHeaderFrag homePageMotherHeaderFrag = new HomePageMotherHeaderFrag();
		Bundle bundle = new Bundle();
		// For example, position 0 is the base day with baby_day 1, and position 9 is nine days
		// later with baby_day 10. Dividing milliseconds by 1000 stores seconds.
		long time = getDateAt(position).getTimeInMillis() / 1000;
		bundle.putLong("date_time", time);
		bundle.putInt("baby_day", position + 1);
		homePageMotherHeaderFrag.setArguments(bundle);
		homePageMotherHeaderFrag.setWeightTable(dataMap);
		fragments.put(position, homePageMotherHeaderFrag);
		return homePageMotherHeaderFrag;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		super.destroyItem(container, position, object);
		fragments.remove(position);
	}

	@Override
	public int getCount() {
		return count;
	}

	/**
	 * Adds arrayPosition days to the calendar the controller returns, and returns that same
	 * instance.
	 */
	public Calendar getDateAt(int arrayPosition) {
		Calendar cal = controller.getBabyBirthday2();
		cal.add(Calendar.DAY_OF_YEAR, arrayPosition);
		return cal;
	}

	/**
	 * Does nothing when no fragment is held for arrayPos, for example a page the pager has
	 * destroyed or not yet created.
	 */
	public void dispatchEvent(HomePagerAdapterEvent homePagerAdapterEvent, long dateTimeInMills, int arrayPos) {
		if (fragments.get(arrayPos) != null && fragments.get(arrayPos) != null) {
			fragments.get(arrayPos).applyHeaderData(homePagerAdapterEvent, dateTimeInMills);
		}
	}

}
