/*
 * Supplies a three-page fragment pager whose pages share one fragment class and differ only by the
 * mode integer and optional source string in their arguments. Titles, modes and fragments are
 * filled together in the constructor in the same order, so index i of each list belongs to the
 * same page. getModeIndex turns a status value into the index of the page showing that mode.
 */
package com.oblatia.pregnancy.tools.ui.tools.knowledge;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.oblatia.pregnancy.tools.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class KnowledgePagerAdapter extends FragmentPagerAdapter {

	final List<String> titles = new ArrayList<String>();
	private List<Integer> modes = new ArrayList<Integer>();
	private List<Fragment> fragments = new ArrayList<Fragment>();

	private Context context;
    private String from;

	public KnowledgePagerAdapter(FragmentManager fm, Context context, String from) {
		super(fm);
		this.context = context;
        this.from = from;
		initData();
	}

	private void initData() {

		titles.add(context.getString(R.string.knowledges_beiyun_title));
		titles.add(context.getString(R.string.knowledges_huaiyun_title));
		titles.add(context.getString(R.string.knowledges_lama_title));

		// The mode order 2, 1, 3 lines up with the three titles above, so page 0 carries mode 2.
		modes.add(2);
		modes.add(1);
		modes.add(3);

		// One fragment is created per mode, up front. getItem returns these same instances instead
		// of building new ones. The "from" argument is added only when it is non-null.
		for (Iterator<Integer> iterator = modes.iterator(); iterator.hasNext(); ) {
			Integer integer = iterator.next();
			Bundle bundle = new Bundle();
			try {
				bundle.putInt("mode", integer);
                if(from != null) {
                    bundle.putString("from", from);
                }
			} catch (Exception e) {
				e.printStackTrace();
			}

			fragments.add(Fragment.instantiate(
					context, KnowledgeFragment.class.getName(), bundle));
		}

	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles.get(position);
	}

	@Override
	public Fragment getItem(int position) {

		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return titles.size();
	}

	/**
	 * Clamps the status first: negatives become 2 and values above 2 become 3, then it returns the
	 * position in modes. For example, -1 becomes 2 (index 0), 1 gives index 1, and 5 becomes 3
	 * (index 2). A status of 0 is not in modes and yields -1.
	 */
	public int getModeIndex(int pregnancyStatus) {
		if (pregnancyStatus < 0) {
			pregnancyStatus = 2;
		} else if (pregnancyStatus > 2) {
			pregnancyStatus = 3;
		}
		return modes.indexOf(pregnancyStatus);
	}
}
