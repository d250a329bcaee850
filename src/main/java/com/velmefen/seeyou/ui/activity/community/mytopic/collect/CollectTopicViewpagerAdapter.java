/*
 * Feeds a fixed list of fragments to a ViewPager through FragmentStatePagerAdapter.
 * refreshFragments asks each page that is a BaseCollectFragment to reload its data.
 */
package com.velmefen.seeyou.ui.activity.community.mytopic.collect;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

public class CollectTopicViewpagerAdapter extends FragmentStatePagerAdapter {
    private ArrayList<Fragment> fragments;

    public CollectTopicViewpagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        // A null list reports zero pages, so getItem is then never asked for a position.
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Position indexes the list directly and must be below getCount.
        return fragments.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    public void refreshFragments() {

        if(fragments!=null){
            int size=fragments.size();
            for(int i=0;i<size;i++){
                Fragment item = fragments.get(i);
                // Null entries and fragments of other types are skipped; instanceof alone already
                // rejects null.
                if (item != null && item instanceof BaseCollectFragment) {
                    ((BaseCollectFragment) item).refreshData();
                }
            }

        }

    }
}
