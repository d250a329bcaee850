/*
 * Click handler that moves the home fragment's content pager forward by one page from its current
 * item.
 */
package com.oblatia.pregnancy.plugin.ui.home;

import android.view.View;

class HomeFragmentClosure5 implements View.OnClickListener
{
    final HomeFragment fragment;

    HomeFragmentClosure5(HomeFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v)
    {
        fragment.contentPager.setCurrentItem(fragment.contentPager.getCurrentItem() + 1);
    }
}
