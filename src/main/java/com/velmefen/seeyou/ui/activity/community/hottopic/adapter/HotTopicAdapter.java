/*
 * Supplies a two-page pager with a fixed pair of titles, building a HotTopicContentFragment for
 * each page whose arguments come from the shared model's subject and the entry tab value. Each
 * page the pager instantiates is recorded by position and dropped when destroyed, so getFragment
 * returns only live pages. Because every page reports POSITION_NONE, a data-set change makes the
 * pager rebuild its pages through getItem. The visible page is read back by reflection from the
 * superclass's primary-item field.
 */
package com.velmefen.seeyou.ui.activity.community.hottopic.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.velmefen.seeyou.ui.activity.community.hottopic.fragment.HotTopicContentFragment;
import com.velmefen.seeyou.ui.activity.community.hottopic.model.HotTopicModel;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HotTopicAdapter extends FragmentStatePagerAdapter {
    private HotTopicModel model;
    /**
     * Position-to-fragment map filled by instantiateItem and emptied by destroyItem; it holds
     * whatever instance super.instantiateItem returned, which may be an existing fragment rather
     * than a fresh one from getItem.
     */
    private Map<Integer, Fragment> fragments = new HashMap<Integer, Fragment>();
    private int currentIndex;
    private List<String> titles = new ArrayList<String>();
    protected int enterFromFirstPage;

    /**
     * @param enterFromFirstPage 从哪一个tab进入
     */
    public HotTopicAdapter(FragmentManager fm, HotTopicModel model, int enterFromFirstPage) {
        super(fm);
        titles.clear();
        titles.add("最热");
        titles.add("最新");
        this.enterFromFirstPage = enterFromFirstPage;
        this.model = model;
    }

    /**
     * 获得Fragment
     */
    public Fragment getFragment(int index) {
        // Returns null when no page is live and, through the map lookup, also when the given
        // position is not currently instantiated.
        if (fragments.size() == 0) {
            return null;
        }
        return fragments.get(index);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        Bundle bundle = new Bundle();
        // Position 0 (the first title) gets createFragment(1) and any other position gets
        // createFragment(0); both receive the same subject id, title, post style and entry tab.
        if (position == 0) {
            fragment = HotTopicContentFragment.createFragment(1);

            // model.subject must be non-null here, or page creation throws. Without a post the
            // style is 0.
            bundle.putInt("style", model.subject.post == null ? 0 : model.subject.post.style);
            bundle.putInt("id", model.subject.id);
            bundle.putString("title", model.subject.title);
            bundle.putInt("enterFromFirstPage", enterFromFirstPage);
            fragment.setArguments(bundle);
        } else {
            fragment = HotTopicContentFragment.createFragment(0);

            bundle.putInt("style", model.subject.post == null ? 0 : model.subject.post.style);
            bundle.putInt("id", model.subject.id);
            bundle.putString("title", model.subject.title);
            bundle.putInt("enterFromFirstPage", enterFromFirstPage);
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        fragments.put(position, fragment);
        return fragment;
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every page as gone makes notifyDataSetChanged destroy and re-create each page,
        // so new model data reaches fresh fragments through getItem.
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removed before super.destroyItem so getFragment stops handing out a fragment that is
        // being torn down.
        fragments.remove(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    public HotTopicScrollAbleFragment getPrimaryFragment() {
        HotTopicScrollAbleFragment primaryFragment = findPrimaryFragment();
        if (primaryFragment == null) {
            return null;
        } else {
            return primaryFragment;
        }
    }

    public HotTopicScrollAbleFragment findPrimaryFragment() {
        HotTopicScrollAbleFragment fragment = null;
        try {
            // Reads the private mCurrentPrimaryItem field of the support
            // FragmentStatePagerAdapter; any failure, including a missing field or a primary page
            // that is not a HotTopicScrollAbleFragment, is caught and yields null.
            Field mCurrentPrimaryItem = FragmentStatePagerAdapter.class.getDeclaredField("mCurrentPrimaryItem");
            mCurrentPrimaryItem.setAccessible(true);
            fragment = (HotTopicScrollAbleFragment) mCurrentPrimaryItem.get(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fragment;
    }
}
