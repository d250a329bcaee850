/*
 * Supplies the ranking pager's pages from a list of titles. The daren title gets a DaRenFragment,
 * and any other title gets a BangbangFragment. Both are built with the same rank type and load
 * flag, and the last of each built is kept for the getters.
 */
package com.velmefen.seeyou.ui.activity.community.rank;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.velmefen.seeyou.p_community.R;
import com.oblatia.app.common.base.PeriodBaseFragment;

import java.util.List;

public class RankPagerAdapter extends FragmentPagerAdapter {
	private List<String> titles;
	private Context context;
	private String rankType;
	private boolean loadFlag;
	private DaRenFragment daRenFragment;
	private BangbangFragment bangbangFragment;

	public RankPagerAdapter(Context context, FragmentManager fm,
			String rankType, boolean loadFlag, List<String> list) {
		super(fm);
		this.context = context;
		this.rankType = rankType;
		this.loadFlag = loadFlag;
		this.titles = list;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles.get(position);
	}

	@Override
	public Fragment getItem(int position) {
		PeriodBaseFragment fragment = null;
		// The match is an exact string comparison with the resource text, so a title differing in
		// any character falls to BangbangFragment.
		if (titles.get(position).equals(
				context.getResources().getString(R.string.daren_rank_list))) {
			daRenFragment = DaRenFragment.newInstance(rankType, loadFlag);
			fragment = daRenFragment;
		} else {
			bangbangFragment = BangbangFragment.newInstance(rankType,
					loadFlag);
			fragment = bangbangFragment;
		}
		return fragment;
	}

	@Override
	public int getCount() {
		return titles.size();
	}

	/**
	 * This is null until getItem has built a DaRenFragment, and afterward it holds only the most
	 * recent one built.
	 */
	public DaRenFragment getDaRenFragment() {
		return daRenFragment;
	}

	public BangbangFragment getBangbangFragment() {
		return bangbangFragment;
	}

}
