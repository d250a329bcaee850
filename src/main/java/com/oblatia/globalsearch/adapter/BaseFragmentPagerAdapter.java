/*
 * Serves a fixed list of fragments and a parallel list of titles to a ViewPager, keeping only
 * fragment state for pages that are off screen.
 */
package com.oblatia.globalsearch.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * The page count comes from fragments alone, so titles must hold at least as many entries, or
 * getPageTitle fails for the later positions.
 */
public class BaseFragmentPagerAdapter extends FragmentStatePagerAdapter {

    private List<? extends Fragment> fragments;
    private List<String> titles;

    public BaseFragmentPagerAdapter(FragmentManager fm, List<? extends Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every page as gone makes notifyDataSetChanged rebuild all pages from the
        // current lists, rather than keeping the old fragments at their old positions.
        return POSITION_NONE;
    }

}
