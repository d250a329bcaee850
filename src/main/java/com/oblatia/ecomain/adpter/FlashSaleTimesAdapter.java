/*
 * Feeds a ViewPager with flash-sale time-slot pages, where the page count and the fragments both
 * come from a FlashSaleDataManager that is set after construction. With no manager, the count is 0
 * and the status is 2. Pages are shown and hidden through the FragmentManager instead of being
 * removed. Because getItemPosition always returns POSITION_NONE, every notifyDataSetChanged makes
 * the pager rebuild all of its pages.
 */
package com.oblatia.ecomain.adpter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.oblatia.ecomain.manager.FlashSaleDataManager;
import com.oblatia.ecomain.ui.flashsale.FlashSaleGoodsListFragment;
import com.oblatia.sdk.core.LogUtils;

/**
 * 秒杀时段
 */
public class FlashSaleTimesAdapter extends FragmentStatePagerAdapter {

	private FragmentManager fragmentManager;

	public FlashSaleTimesAdapter(FragmentManager fm) {
		super(fm);
		fragmentManager = fm;
	}

	private FlashSaleDataManager dataManager;

	public void setDataManager(FlashSaleDataManager data) {
		dataManager = data;
	}

	/**
	 * Reports whether a manager is set and, as a side effect, refreshes the pager when one is.
	 */
	public boolean hasDataManager() {
		boolean out = dataManager != null;
		if (out) {
			notifyDataSetChanged();
		}
		return out;
	}

	public int getTimeStatus(int position) {
		if (dataManager != null) {
			return dataManager.getDateStatus(position);
		}
		return 2;
	}

	@Override
	public Fragment getItem(int position) {
		// Needs dataManager to be set. Without it, getCount returns 0, so the pager has no
		// positions to ask for.
		return dataManager.getOrCreateFragment(position);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Fragment fragment = (Fragment) super.instantiateItem(container, position);
		if (fragment != null)
			fragmentManager.beginTransaction().show(fragment).commitAllowingStateLoss();
		return fragment;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		FlashSaleGoodsListFragment fragment = dataManager.findFragment(position);
		if (fragment != null) {
			fragmentManager.beginTransaction().hide(fragment).commitAllowingStateLoss();
		}
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}


	@Override
	public int getCount() {
		int count;
		if (dataManager != null) {
			count = dataManager.getDateCount();
		} else {
			count = 0;
		}
		LogUtils.debug("FlashSaleMainFragment", "get counts: " + count);
		return count;
	}

}
