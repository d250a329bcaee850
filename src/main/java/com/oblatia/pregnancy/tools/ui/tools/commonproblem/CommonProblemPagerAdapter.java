/*
 * Pages three CommonProblemFragment instances, one per mode. Titles and modes are parallel lists,
 * so page i shows titles[i] and mode modes[i]. Each page is created through Fragment.instantiate
 * with the mode and the from value as arguments.
 */
package com.oblatia.pregnancy.tools.ui.tools.commonproblem;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.oblatia.pregnancy.tools.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 常见问题ViewPager适配器
 *
 */
public class CommonProblemPagerAdapter extends FragmentStatePagerAdapter {

	private final List<String> titles = new ArrayList<>(); //标题列表
	private List<Integer> modes = new ArrayList<Integer>(); // 常见问题类型列表，与标题一一对应
	private Context context;
	private String from;
	
	public CommonProblemPagerAdapter(FragmentManager fm, Context context, String from) {
		super(fm);
		this.context = context;
		this.from = from;
		this.initTitlesAndModes();
	}

	/**
	 * 初始化页面标题和模式列表
	 */
	private void initTitlesAndModes() {
		titles.add(context.getString(R.string.knowledges_beiyun_title));
		titles.add(context.getString(R.string.knowledges_huaiyun_title));
		titles.add(context.getString(R.string.knowledges_lama_title));
		
		// The mode order is 2, 1, 3, matching the title order above, and indexOfMode depends on
		// these values.
		modes.add(2);
		modes.add(1);
		modes.add(3);
	}
	
	@Override
	public CharSequence getPageTitle(int position) {
		return titles.get(position);
	}

	@Override
	public Fragment getItem(int position) {
		Bundle bundle = new Bundle();
		try {
			bundle.putInt(CommonProblemFragment.MODE_ARG, modes.get(position));
			bundle.putString(CommonProblemFragment.FROM_ARG, from);
		} catch (Exception e) {
			e.printStackTrace();
		}
		   
		return Fragment.instantiate(context, CommonProblemFragment.class.getName(), bundle);
	}

	@Override
	public int getCount() {
		return titles.size();
	}
	 
	/**
	 * 返回当前模式的索引
	 */
	public int indexOfMode(int mode) {
		// Out-of-range modes are clamped before the lookup: -1 becomes 2 and gives page 0, and 5
		// becomes 3 and gives page 2. A mode of 0 stays 0 and, since it is not in the list, gives
		// -1.
		if (mode < 0) {
			mode = 2;
		} else if (mode > 2) {
			mode = 3;
		}
		return modes.indexOf(mode);
	}

	

}
