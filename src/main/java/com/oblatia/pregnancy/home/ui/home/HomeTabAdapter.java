/*
 * Supplies the home screen's tab pages from a list of HomeTabInfo, which gives each tab's
 * fragment, title, type and picture URL. Each tab header is built through the sliding tab strip.
 * setTabInfos must be called before the pager asks for pages; until then getCount reports zero.
 * Fragments are taken from the tab info rather than created here.
 */
package com.oblatia.pregnancy.home.ui.home;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;

import com.oblatia.pregnancy.home.homeTab.HomeTabInfo;
import com.oblatia.pregnancy.tools.widget.slidingtab.AdvancedPagerSlidingTabStrip;
import com.oblatia.sdk.core.StringUtils;

import java.util.List;

/**
 * 首页TAB适配器
 */
public class HomeTabAdapter extends FragmentStatePagerAdapter implements
		AdvancedPagerSlidingTabStrip.ImageViewOrTextViewTabProvider {
	List<HomeTabInfo> tabInfos;
	AdvancedPagerSlidingTabStrip tabStrip;

	public HomeTabAdapter(FragmentManager fm,
			AdvancedPagerSlidingTabStrip tabStrip) {
		super(fm);
		this.tabStrip = tabStrip;
	}

	public void setTabInfos(List<HomeTabInfo> tabInfos) {
		this.tabInfos = tabInfos;
	}

	public int getTabType(int currentPosition) {

		// Positions past the end, or a missing list, give type 4.
		if (tabInfos != null && currentPosition < tabInfos.size())
			return tabInfos.get(currentPosition).getType();
		return 4;

	}

	@Override
	public CharSequence getPageTitle(int position) {
		// No bounds or null check here; the pager only asks for positions below getCount.
		return tabInfos.get(position).getTitle();
	}

	/**
	 * getItem delegates here, so the pager receives whatever fragment the tab info holds.
	 */
	public Fragment getFragment(int position) {
		return tabInfos.get(position).getFragment();
	}

	@Override
	public Fragment getItem(int position) {
		return getFragment(position);
	}

	@Override
	public int getCount() {
		return tabInfos == null ? 0 : tabInfos.size();
	}

	private String getTabExtra(int position) {
		return tabInfos.get(position).getPicUrl();
	}

	/**
	 * Example: a type 9 tab with a non-empty picture URL gets an image tab; a type 9 tab without
	 * one, like any other type, gets a text tab with its title.
	 */
	@Override
	public View getTabView(int position) {
		// type 9 tabs with a picture show an image tab, all others a text tab
		if (getTabType(position) == 9
				&& !StringUtils.isEmpty(getTabExtra(position))) {
			return tabStrip.getImageTabView(position,
					tabInfos.get(position).getPicUrl());
		} else {
			return tabStrip.getTextTabView(position,
					(String) getPageTitle(position));
		}
	}
}
