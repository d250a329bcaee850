/*
 * Serves a fixed fragment list to a ViewPager through FragmentStatePagerAdapter, which saves and
 * discards the state of off-screen pages; a null list yields zero pages.
 */
package com.velmefen.seeyou.ui.activity.community.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

public class CommunityMainFragmentPagerAdapter extends FragmentStatePagerAdapter {

    private ArrayList<Fragment> fragments = null;

    public CommunityMainFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // The inherited default reports every item as unchanged, so notifyDataSetChanged keeps
        // existing pages.
        return super.getItemPosition(object);
    }

}
