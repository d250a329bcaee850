/*
 * Supplies one ViewPager page per SaleHomeDo, creating each fragment lazily from its channel's
 * redirect URL through EcoFragmentFactory and caching it on that SaleHomeDo. updatePages merges a
 * new channel list in place: kept pages receive the new channel through bindChannelType, surplus
 * pages are hidden and removed, and new ones are appended. notifyDataSetChanged then asks
 * getItemPosition which fragments to rebuild. Pages leaving the pager are hidden rather than
 * destroyed, and are shown again when instantiated.
 */
package com.oblatia.ecomain.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.oblatia.ecobase.model.SaleChannelTypeDo;
import com.oblatia.ecomain.model.SaleHomeDo;
import com.oblatia.ecomain.presenter.view.OnChangeModelListener;
import com.oblatia.ecomain.ui.factory.EcoFragmentFactory;
import com.oblatia.ecomain.ui.sale.FlowChannelFragment;
import com.oblatia.ecomain.ui.sale.SaleChannelFragment;

import java.util.LinkedList;

/**
 * 会场适配器
 */
public class SaleHomeAdapter extends FragmentPagerAdapter {
    public FragmentManager fragmentManager;
    private OnChangeModelListener changeModelListener;
    private LinkedList<SaleHomeDo> saleHomeList;

    public LinkedList<SaleHomeDo> getSaleHomeList() {
        return saleHomeList;
    }

    /**
     * Copies into the list object the constructor received, and does not notify the pager.
     */
    public void replaceList(LinkedList<SaleHomeDo> list) {
        getSaleHomeList().clear();
        getSaleHomeList().addAll(list);
    }

    /**
     * 动态更新页面
     *
     * @param newList
     */
    public void updatePages(ViewPager viewPager, LinkedList<SaleHomeDo> newList) {
        // Example: 5 pages and 3 new channels update indexes 0 to 2 and drop 3 and 4. The i--
        // after each removal keeps the loop on the element that shifted into index i.
        if (newList.size() < saleHomeList.size()) {
            for (int i = 0; i < saleHomeList.size(); i++) {
                if (i < newList.size()) {
                    saleHomeList.get(i).typeDo = newList.get(i).typeDo;
                    bindChannelType(i, newList.get(i).typeDo);
                } else {
                    destroyItem(viewPager, i, saleHomeList.get(i).fragment);
                    saleHomeList.remove(i);
                    i--;
                }
            }
        } else if (newList.size() == saleHomeList.size()) {
            for (int i = 0; i < saleHomeList.size(); i++) {
                saleHomeList.get(i).typeDo = newList.get(i).typeDo;
                bindChannelType(i, newList.get(i).typeDo);
            }
        } else {
            // Existing pages take the new channels, and later entries are appended as whole
            // SaleHomeDo objects, along with any fragment they carry.
            for (int i = 0; i < newList.size(); i++) {
                if (i < saleHomeList.size()) {
                    saleHomeList.get(i).typeDo = newList.get(i).typeDo;
                    bindChannelType(i, newList.get(i).typeDo);
                } else {
                    saleHomeList.add(newList.get(i));
                }
            }
        }
        notifyDataSetChanged();
    }

    private void bindChannelType(int position, SaleChannelTypeDo channelTypeDo) {
        // A sale-channel fragment gets the new channel in place; any
        // other fragment is dropped so that getItem builds it again.
        if (saleHomeList.get(position).fragment != null && saleHomeList.get(position).fragment instanceof SaleChannelFragment) {
            SaleChannelFragment fragment = (SaleChannelFragment) saleHomeList.get(position).fragment;
            fragment.setChannel(channelTypeDo);
            // Page 0 gets onNotifyHide at once; later pages are only flagged with
            // setPendingResume(true).
            if (position == 0) {
                fragment.onNotifyHide();
            } else {
                fragment.setPendingResume(true);
            }
        } else {
            // It leaves the manager too, or the pager would find it again by its tag.
            if (saleHomeList.get(position).fragment != null) {
                // commitNow finishes the removal before updatePages calls notifyDataSetChanged.
                fragmentManager.beginTransaction().remove(saleHomeList.get(position).fragment).commitNowAllowingStateLoss();
            }
            saleHomeList.get(position).fragment = null;//直接销毁Fragment
        }
    }

    public SaleHomeAdapter(FragmentManager fragmentManager, LinkedList<SaleHomeDo> saleHomeList) {
        super(fragmentManager);
        this.fragmentManager = fragmentManager;
        this.saleHomeList = saleHomeList;
    }

    public void setChangeModelListener(OnChangeModelListener changeModelListener) {
        this.changeModelListener = changeModelListener;
    }

    @Override
    public Fragment getItem(int position) {
        SaleHomeDo home = saleHomeList.get(position);
        if (home.fragment == null) {
            // 会场Fragment
            home.fragment = EcoFragmentFactory.getInstance().createFragment(home.typeDo.redirect_url);
            // The page index is written onto the channel as its position only when the fragment is
            // first built.
            home.typeDo.position = position;
            if (home.fragment instanceof SaleChannelFragment) {
                ((SaleChannelFragment) home.fragment).setChannel(home.typeDo);
                ((SaleChannelFragment) home.fragment).setModelListener(changeModelListener);
            }
        }

        return saleHomeList.get(position).fragment;
    }

    /**
     * A page whose fragment was dropped is built again; the others stay.
     */
    @Override
    public int getItemPosition(Object object) {
        for (SaleHomeDo home : saleHomeList) {
            if (home.fragment == object) {
                return POSITION_UNCHANGED;
            }
        }
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return getSaleHomeList().size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Out-of-range positions give a null title instead of throwing.
        if (position < 0 || position >= getSaleHomeList().size()) {
            return null;
        }
        return getSaleHomeList().get(position).typeDo.channel_name;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // 隐藏Fragment (the page's own, as a page gone from the list has no place in it)
        Fragment f = (Fragment) object;
        if (f != null) {
            fragmentManager.beginTransaction().hide(f).commitAllowingStateLoss();
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The base class reuses a fragment already in the manager under this page's tag, or else
        // calls getItem. Either way the fragment is shown, since destroyItem only hid it.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // 显示Fragment
        fragmentManager.beginTransaction().show(fragment).commitAllowingStateLoss();
        return fragment;
    }

}
