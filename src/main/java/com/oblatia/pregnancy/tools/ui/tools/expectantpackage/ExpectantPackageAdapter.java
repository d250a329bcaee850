/*
 * Pager adapter that serves pages straight from the activity's shared key-to-fragment map:
 * position 0 is the MOTHER_FRAGMENT entry and any other position is the BABY_FRAGMENT entry, with
 * titles chosen the same way. getCount is the map size, so the map must hold exactly those two
 * keys for positions and titles to line up.
 */
package com.oblatia.pregnancy.tools.ui.tools.expectantpackage;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.oblatia.pregnancy.tools.R;

import java.util.Map;

public class ExpectantPackageAdapter extends FragmentPagerAdapter {
    Context context;
    Map<String, ExpectantPackageFragment> fragments;

    @Override
    public Fragment getItem(int index) {
        return getFragment(index);
    }

    public ExpectantPackageAdapter(Context context, FragmentManager fm, Map<String, ExpectantPackageFragment> fragments) {
        super(fm);
        this.context = context;
        this.fragments = fragments;
    }

    public ExpectantPackageFragment getFragment(int i) {
        return i == 0 ? fragments.get(ExpectantPackageActivity.MOTHER_FRAGMENT) : fragments.get(ExpectantPackageActivity.BABY_FRAGMENT);
    }

    @Override
    public int getCount() {
        // A null map yields zero pages.
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int i) {
        return i == 0 ? context.getString(R.string.expectant_package_mother) : context.getString(R.string.expectant_package_baby);
    }
}
