/*
 * A ViewPager adapter for flow-channel fragments. It sets the fragment factory's flow-channel flag
 * when built, creates fragments lazily per SaleHomeDo, hides them in destroyItem and shows them in
 * instantiateItem. resetList replaces all pages: it removes every cached fragment from the manager
 * and forces POSITION_NONE for one notifyDataSetChanged. updateList merges in place, keeping or
 * dropping fragments per position. getItemId shifts small ids into a range that depends on
 * idOffsetEnabled, and those ids also name the fragments the base class looks up.
 */
package com.oblatia.ecomain.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.ViewGroup;

import com.oblatia.ecobase.model.SaleChannelTypeDo;
import com.oblatia.ecomain.model.SaleHomeDo;
import com.oblatia.ecomain.presenter.view.OnChangeModelListener;
import com.oblatia.ecomain.presenter.view.OnShowItemChangeListener;
import com.oblatia.ecomain.ui.factory.EcoFragmentFactory;
import com.oblatia.ecomain.ui.sale.FlowChannelFragment;

import java.util.LinkedList;

public class SaleHomeBStyleAdapter extends FragmentPagerAdapter {

    private OnChangeModelListener changeModelListener;
    private OnShowItemChangeListener showItemChangeListener;
    public FragmentManager fragmentManager;
    private LinkedList<SaleHomeDo> homeList;

    String simpleName = getClass().getSimpleName();

    public LinkedList<SaleHomeDo> getHomeList() {
        return homeList;
    }

    private boolean idOffsetEnabled;

    /**
     * True only during resetList's notifyDataSetChanged. It makes getItemPosition report every
     * page as gone and makes destroyItem do nothing, since the fragments were already removed.
     */
    private boolean resetting;

    public void setIdOffsetEnabled(boolean idOffsetEnabled) {
        this.idOffsetEnabled = idOffsetEnabled;
    }

    public boolean isIdOffsetEnabled() {
        return idOffsetEnabled;
    }

    public void resetList(ViewPager viewPager, LinkedList<SaleHomeDo> newList) {
        int size = getHomeList().size();
        // Each cached fragment goes through detachFragment, whose commits are asynchronous;
        // executePendingTransactions runs them before the list is swapped.
        for (int i = 0; i < size; i++) {
            if (homeList.get(i).fragment != null)
                detachFragment(viewPager, i, homeList.get(i).fragment);
        }
        fragmentManager.executePendingTransactions();
        getHomeList().clear();
        getHomeList().addAll(newList);
        // The flag is set only around this one notify, so later notifications fall back to the
        // base getItemPosition.
        resetting = true;
        notifyDataSetChanged();
        resetting = false;
    }

    @Override
    public int getItemPosition(Object object) {
        return resetting ? POSITION_NONE : super.getItemPosition(object);
    }

    /**
     * 动态更新页面
     *
     * @param newList
     */
    public void updateList(ViewPager viewPager, LinkedList<SaleHomeDo> newList) {
        // The same three-way merge as the sale-home adapter. With fewer new channels, surplus
        // pages are hidden and removed, and i-- keeps the index on the shifted element.
        if (newList.size() < homeList.size()) {
            for (int i = 0; i < homeList.size(); i++) {
                if (i < newList.size()) {
                    homeList.get(i).typeDo = newList.get(i).typeDo;
                    bindChannelType(i, newList.get(i).typeDo);
                } else {
                    destroyItem(viewPager, i, homeList.get(i).fragment);
                    homeList.remove(i);
                    i--;
                }
            }
        } else if (newList.size() == homeList.size()) {
            for (int i = 0; i < homeList.size(); i++) {
                homeList.get(i).typeDo = newList.get(i).typeDo;
                bindChannelType(i, newList.get(i).typeDo);
            }
        } else {
            for (int i = 0; i < newList.size(); i++) {
                if (i < homeList.size()) {
                    homeList.get(i).typeDo = newList.get(i).typeDo;
                    bindChannelType(i, newList.get(i).typeDo);
                } else {
                    homeList.add(newList.get(i));
                }
            }
        }
        notifyDataSetChanged();
    }

    private void bindChannelType(int position, SaleChannelTypeDo channelTypeDo) {
        // A FlowChannelFragment keeps its instance and receives the new channel: page 0 gets
        // onNotifyHide and later pages setNeedsRefresh(true). Any other fragment is only cleared
        // from its SaleHomeDo, so getItem builds a new one.
        if (homeList.get(position).fragment != null && homeList.get(position).fragment instanceof FlowChannelFragment) {
            FlowChannelFragment fragment = (FlowChannelFragment) homeList.get(position).fragment;
            fragment.setChannelModel(channelTypeDo);
            if (position == 0) {
                fragment.onNotifyHide();
            } else {
                fragment.setNeedsRefresh(true);
            }
        } else {
            homeList.get(position).fragment = null;//直接销毁Fragment
        }
    }

    public SaleHomeBStyleAdapter(FragmentManager fragmentManager, LinkedList<SaleHomeDo> saleHomeList) {
        super(fragmentManager);
        this.fragmentManager = fragmentManager;
        this.homeList = saleHomeList;
        // The shared factory's flow-channel flag is set when the adapter is built, before the
        // pager calls getItem.
        EcoFragmentFactory.getInstance().setUseFlowChannel(true);
    }

    public void setChangeModelListener(OnChangeModelListener changeModelListener) {
        this.changeModelListener = changeModelListener;
    }

    public void setShowItemChangeListener(OnShowItemChangeListener showItemChangeListener) {
        this.showItemChangeListener = showItemChangeListener;
    }

    /**
     * 会场频道Bean
     *
     * @param pos 频道索引
     * @return
     */
    public SaleChannelTypeDo getChannelTypeAt(int pos) {
        // Returns null for a null list or an index outside 0 to size - 1.
        return homeList != null && homeList.size() > pos && pos >= 0 ? homeList.get(pos).typeDo : null;
    }

    @Override
    public Fragment getItem(int position) {
        SaleHomeDo home = homeList.get(position);
        if (home.fragment == null) {
            // 会场Fragment
            home.fragment = EcoFragmentFactory.getInstance().createFragment(home.typeDo.redirect_url);
            // The page index is stored on the channel only when the fragment is first created.
            home.typeDo.position = position;
            if (home.fragment instanceof FlowChannelFragment) {
                ((FlowChannelFragment) home.fragment).setModelListener(changeModelListener);
                ((FlowChannelFragment) home.fragment).setShowItemChangeListener(showItemChangeListener);
            }
        }
        return homeList.get(position).fragment;
    }


    @Override
    public long getItemId(int position) {
        // The base id is the position. Position 2 gives 102 with the offset enabled and 302
        // without, and an id already at or above the bound is kept.
        long id = super.getItemId(position);
        if (isIdOffsetEnabled()) {
            if (id < 100) {
                id += 100;
            }
        } else {
            if (id < 300) {
                id += 300;
            }
        }
        return id;
    }

    @Override
    public int getCount() {
        return getHomeList().size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (position < 0 || position >= getHomeList().size()) {
            return null;
        }
        return getHomeList().get(position).typeDo.channel_name;
    }


    /**
     * 隐藏fragment
     * @param container
     * @param position
     * @param object
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // It returns early during a reset. Otherwise it hides the fragment stored at this position
        // in homeList, not the object passed in.
        if (resetting) return;
        Fragment f = getHomeList().get(position).fragment;
        if (f != null) {
            fragmentManager.beginTransaction().hide(f).commitAllowingStateLoss();
        }
    }

    /**
     * 销毁fragment
     * @param container
     * @param position
     * @param f
     */
    public void detachFragment(ViewGroup container, int position, Fragment f) {
        // The base destroyItem detaches the fragment in its pending transaction, and a separate
        // remove is committed after it. getItemId is called here only for the log line.
        super.destroyItem(container, position, f);
        Log.v(getClass().getSimpleName(), "Detaching item #" + getItemId(position) + ": "
                + "f=" + f + " v=" + f.getView());

        if (fragmentManager != null && f != null) {
            fragmentManager.beginTransaction().remove(f).commitAllowingStateLoss();
        }
    }

    /**
     * 显示fragment
     * @param container
     * @param position
     * @return
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The base class reuses a fragment already in the manager under this page's id, or else
        // calls getItem. It is shown because destroyItem only hid it.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // 显示Fragment
        fragmentManager.beginTransaction().show(fragment).commitAllowingStateLoss();
        return fragment;
    }

}
