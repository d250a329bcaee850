/*
 * Builds one list fragment per category of the given topic, passing the topic id and that
 * category's catid as arguments, and uses category names as page titles. FragmentStatePagerAdapter
 * asks for fragments on demand through getItem.
 */
package com.velmefen.seeyou.ui.activity.community.special_topic;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

public class SpecialTopicViewPagerAdapter extends FragmentStatePagerAdapter {

    private SpecialTopicModel topicModel;
    private int specialId;

    public SpecialTopicViewPagerAdapter(FragmentManager fm, SpecialTopicModel topicModel, int specialId) {
        super(fm);
        this.topicModel = topicModel;
        this.specialId = specialId;
    }

    @Override
    public Fragment getItem(int i) {
        return createFragment(i);
    }

    @Override
    public int getCount() {
        // A null model or category list gives zero pages.
        if (topicModel != null && topicModel.cate != null) {
            return topicModel.cate.size();
        }
        return 0;

    }

    @Override
    public CharSequence getPageTitle(int position) {
        if(topicModel.cate==null){
            return "";
        }
        return topicModel.cate.get(position).name;
    }

    private Fragment createFragment(int position) {
        Fragment fragment = new SpecialTopicFragment();
        Bundle data = new Bundle();
        data.putInt("specialId", specialId);
        // With no categories no catId is stored, and the fragment's getInt then reads 0.
        if (topicModel.cate != null && topicModel.cate.size() > 0) {
            data.putInt("catId", topicModel.cate.get(position).catid);
        }
        fragment.setArguments(data);
        return fragment;
    }
}
