/*
 * Supplies the pages of a tabbed pager for a special goods area. There is one page per coupon tab,
 * or a single untitled page when tabs are hidden. getItem asks a lazily created
 * SpecialFragmentManager for each page's fragment, using a model copied from the goods model plus
 * that position's coupon tab. It then attaches the key-to-top listener and a per-page copy of the
 * outer bundle. The listener only reaches pages whose getItem runs after setKeyToTopListener.
 */
package com.oblatia.ecomain.ui.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;

import com.oblatia.ecomain.manager.SpecialFragmentManager;
import com.oblatia.ecomain.model.CouponTabModel;
import com.oblatia.ecomain.model.SpecialCouponFragmentModel;
import com.oblatia.ecomain.model.SpecialGoodsModel;
import com.oblatia.ecomain.ui.special.SpecialOnlyGoodsListFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpecialFragmentAdapter extends FragmentPagerAdapter {

    private SpecialGoodsModel goodsModel;
    /**
     * Filled by copying at construction, so adding or removing entries in goodsModel.coupon_tabs
     * afterwards does not change the page count.
     */
    private List<CouponTabModel> couponTabs = new ArrayList<>();
    private Bundle outerBundle;
    private SpecialFragmentManager specialManager;
    private String pid;
    private String adzoneId;
    private SpecialOnlyGoodsListFragment.OnKeyToTopListener keyToTopListener;

    public SpecialFragmentAdapter(FragmentManager fm, SpecialGoodsModel goodsModel, Bundle outerBundle) {
        super(fm);
        this.goodsModel = goodsModel;
        this.couponTabs.clear();
        this.couponTabs.addAll(this.goodsModel.coupon_tabs);
        this.outerBundle = outerBundle;
        // Without an outer bundle, pid and adzoneId stay null, and getItem then leaves both out of
        // the special params.
        if (this.outerBundle != null) {
            pid = outerBundle.getString("special_pid", "");
            adzoneId = outerBundle.getString("special_adzone_id", "");
        }
    }

    public void setKeyToTopListener(SpecialOnlyGoodsListFragment.OnKeyToTopListener keyToTopListener) {
        this.keyToTopListener = keyToTopListener;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        // Created on the first getItem call only, so getSpecialManager returns null before any
        // page has been requested.
        if (specialManager == null) {
            specialManager = new SpecialFragmentManager();
            Map<String, String> specialParams = new HashMap<>();
            if (!TextUtils.isEmpty(pid)) {
                specialParams.put("special_pid", pid);
            }
            if (!TextUtils.isEmpty(adzoneId)) {
                specialParams.put("special_adzone_id", adzoneId);
            }
            specialManager.setSpecialParams(specialParams);
        }
        fragment = specialManager.getOrCreateFragment(position, buildFragmentModel(position));
        prepareFragment(fragment, position);
        return fragment;
    }

    private void prepareFragment(Fragment fragment, int position) {
        if (fragment == null) {
            return;
        }
        if (fragment instanceof SpecialOnlyGoodsListFragment) {
            SpecialOnlyGoodsListFragment goodsListFragment = (SpecialOnlyGoodsListFragment) fragment;
            if (goodsListFragment.getKeyToTopListener() == null) {
                goodsListFragment.setKeyToTopListener(keyToTopListener);
            }
        }
        // Each page gets its own copy of the outer bundle. enter_with_data stays true only for position 0
        // and is rewritten to false for every other page before the bundle is attached.
        Bundle arguments = fragment.getArguments();
        // A fragment that has no arguments bundle gets no outer bundle copy here.
        if (arguments != null && outerBundle != null) {
            boolean isFirst = false;
            if (position == 0) {
                isFirst = outerBundle.getBoolean("enter_with_data");
            }
            Bundle pageBundle = new Bundle(outerBundle);
            pageBundle.putBoolean("enter_with_data", isFirst);
            arguments.putBundle("special_outer_bundle_arguments", pageBundle);
        }
    }

    private SpecialCouponFragmentModel buildFragmentModel(int position) {
        SpecialCouponFragmentModel fragmentModel = new SpecialCouponFragmentModel();
        fragmentModel.brand_area_id = goodsModel.brand_area_id;
        fragmentModel.next_brand_area_id = goodsModel.next_brand_area_id;
        fragmentModel.brand_area_start_time = goodsModel.brand_area_start_time;
        fragmentModel.brand_area_end_time = goodsModel.brand_area_end_time;
        fragmentModel.now_time = goodsModel.now_time;
        fragmentModel.is_timer = goodsModel.is_timer;
        fragmentModel.list_style = goodsModel.list_style;
        // With an empty tab list no tab model is set. With tabs hidden, getCount is 1, so only
        // position 0 is requested, and it takes the first tab if there is one.
        if (couponTabs != null && couponTabs.size() != 0) {
            fragmentModel.couponTabModel = couponTabs.get(position);
        }
        return fragmentModel;
    }

    @Override
    public int getCount() {
        // Hidden tabs force a single page even when several coupon tabs exist; otherwise an empty
        // tab list gives no pages at all.
        return goodsModel.is_hide_tab ? 1 : couponTabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (goodsModel.is_hide_tab) {
            return "";
        }
        // A null entry in the tab list gives an empty title instead of throwing.
        CouponTabModel couponTabModel = couponTabs.get(position);
        return couponTabModel != null ? couponTabModel.tab_name : "";
    }

    public SpecialFragmentManager getSpecialManager() {
        return specialManager;
    }
}
