/*
 * Serves a given fragment list to a ViewPager by position, with page state saved and restored by
 * the fragment manager.
 */
package com.velmefen.seeyou.ui.activity.community.main;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

public class CommunityMainFragmentPagerAdapter extends FragmentStatePagerAdapter {
	private ArrayList<Fragment> fragments;

	public CommunityMainFragmentPagerAdapter(FragmentManager fragmentManager,ArrayList<Fragment> fragments) {
		super(fragmentManager);
		this.fragments = fragments;
	}

	@Override
	public int getCount() {
		// A null list counts as zero pages.
		return  fragments == null? 0:fragments.size();
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	/**
	 * Keeps the default position result, treating existing pages as unchanged.
	 */
	@Override
	public int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}
}
