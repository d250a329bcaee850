/*
 * Supplies one pager page per pregnancy week from 6 to 40, which is 35 pages, each titled with its
 * number and "周". Each page is a new BScanFragment that receives its week in the "current_Week"
 * argument. The page count follows the titles list.
 */
package com.oblatia.pregnancy.tools.ui.tools.bscan;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class BscanAdapter extends FragmentStatePagerAdapter {
    List<String> titles = new ArrayList<String>();
    Context context;

    public BscanAdapter(Context context,FragmentManager fm) {
        super(fm);
        this.context = context;
        addWeekTitles(titles);
    }

    /**
     * Called from the constructor, so an override runs before the subclass's own field
     * initializers. getItem's +6 offset assumes the list starts at week 6.
     */
    protected void addWeekTitles(List<String> titles){
        for(int i=6;i<=40;i++){
            titles.add(i + "周");
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        // Position 0 maps to week 6 and position 34 to week 40.
        Bundle bundle = new Bundle();
        // pages start at week 6
        bundle.putInt("current_Week",position + 6);
        return Fragment.instantiate(context,BScanFragment.class.getName(),bundle);
    }

    @Override
    public int getCount() {
        return titles.size();
    }
}
