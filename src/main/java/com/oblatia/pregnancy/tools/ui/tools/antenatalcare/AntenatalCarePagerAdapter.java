/*
 * Supplies one fragment page for each entry in a fixed list of thirteen week-range titles, and
 * those titles also set the page count and tab labels. Each page receives its one-based index as
 * "time" and an "isFirst" flag. That flag is true only the first time this adapter instance builds
 * that position.
 */
package com.oblatia.pregnancy.tools.ui.tools.antenatalcare;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class AntenatalCarePagerAdapter extends FragmentStatePagerAdapter {

	Context context;
	final List<String> titles = new ArrayList<String>();
	List<Integer> weeks;
	/**
	 * Positions this adapter has already built. The list is never cleared, so a page rebuilt after
	 * the pager drops its fragment gets isFirst false.
	 */
	List<Integer> createdPositions = new ArrayList<Integer>();

	public AntenatalCarePagerAdapter(FragmentManager fm, List<Integer> weeks, Context context) {
		super(fm);
		this.context = context;
		this.weeks = weeks;
		titles.add("孕6~13周");
		titles.add("孕14~19周");
		titles.add("孕20~23周");
		titles.add("孕24~27周");
		titles.add("孕28~29周");
		titles.add("孕30~31周");
		titles.add("孕32~33周");
		titles.add("孕34~35周");
		titles.add("孕36周");
		titles.add("孕37周");
		titles.add("孕38周");
		titles.add("孕39周");
		titles.add("孕40~42周");
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles.get(position);
	}

	@Override
	public Fragment getItem(int position) {
		Bundle bundle = new Bundle();
		try {
			// Position 0 becomes time 1 and position 12 becomes time 13.
			bundle.putInt("time", position + 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (!createdPositions.contains(position)) {
			createdPositions.add(position);
			bundle.putBoolean("isFirst", true);
		} else
			bundle.putBoolean("isFirst", false);
		return Fragment.instantiate(context, AntenatalCareDetailFragment.class.getName(), bundle);
	}

	@Override
	public int getCount() {
		return titles.size();
	}
}
