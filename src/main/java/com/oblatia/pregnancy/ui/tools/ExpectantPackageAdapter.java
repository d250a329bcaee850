/*
 * Serves a fixed list of ExpectantPackageFragment pages to a ViewPager and titles them from string
 * resources. The caller creates the fragments and hands them in, and the adapter only returns them
 * by index.
 */
package com.oblatia.pregnancy.ui.tools;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.velmefen.yunqi.R;

import java.util.List;

public class ExpectantPackageAdapter extends FragmentPagerAdapter {

    List<ExpectantPackageFragment> fragments;
    Context context;

    public ExpectantPackageAdapter(Context context, FragmentManager fm, List<ExpectantPackageFragment> fragments) {
        super(fm);
        this.context = context;
        this.fragments = fragments;
    }

    public ExpectantPackageFragment getFragment(int index) {
        return fragments.get(index);
    }

    @Override
    public Fragment getItem(int position) {
        return getFragment(position);
    }

    @Override
    public int getCount() {
        // A null list gives zero pages.
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Only position 0 gets the mother title; any other index, for example 1, gets the baby
        // title.
        return position == 0 ? context.getResources().getString(R.string.expectant_package_mother) 
                : context.getResources().getString(R.string.expectant_package_baby);
    }

}
