/*
 * Click handler that moves the home fragment's content pager back by one page from its current
 * item.
 */
package com.oblatia.pregnancy.plugin.ui.home;

import android.view.View;

class HomeFragmentClosure4 implements View.OnClickListener
{
    final HomeFragment fragment;

    HomeFragmentClosure4(HomeFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v)
    {
        fragment.contentPager.setCurrentItem(fragment.contentPager.getCurrentItem() - 1);
    }
}
