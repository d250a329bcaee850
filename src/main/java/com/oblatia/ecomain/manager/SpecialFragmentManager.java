/*
 * Caches one SpecialOnlyGoodsListFragment per tab position and builds each page's arguments from
 * its coupon tab plus the special parameters set beforehand. Arguments are bound only when a page
 * is created, so setSpecialParams must run first for its values to reach that page.
 */
package com.oblatia.ecomain.manager;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.SparseArray;

import com.oblatia.ecomain.model.SpecialCouponFragmentModel;
import com.oblatia.ecomain.ui.special.SpecialOnlyGoodsListFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * 商品列表Fragment管理类
 *
 */

public class SpecialFragmentManager {
    private SparseArray<SpecialOnlyGoodsListFragment> fragments;
    private Map<String, String> specialParams;
    private String specialId;
    public SpecialFragmentManager() {
    }

    /**
     * A null map keeps the current parameters; any other map replaces them entirely.
     */
    public void setSpecialParams(Map<String, String> params){
        if(specialParams == null){
            specialParams = new HashMap<>();
        }
        if(params != null){
            specialParams.clear();
            specialParams.putAll(params);
        }
    }

    /**
     * tab is used only when the page is created; a page already cached for position keeps its
     * original arguments.
     */
    public Fragment getOrCreateFragment(int position, SpecialCouponFragmentModel tab){
        SpecialOnlyGoodsListFragment fragment = null;
        if(fragments != null){
            if(fragments.get(position) != null){
                fragment = fragments.get(position);
            }
        }else{
            fragments = new SparseArray<>();
        }
        if(fragment == null){
            fragment = new SpecialOnlyGoodsListFragment();
            fragments.put(position, fragment);
            bindArguments(fragment, tab);
        }
        return fragment;
    }

    /**
     * Null before the first page is created and after clearFragments.
     */
    public SparseArray<SpecialOnlyGoodsListFragment> getFragments() {
        return fragments;
    }

    public SpecialOnlyGoodsListFragment findFragment(int position){
        if(fragments != null){
            return fragments.get(position);
        }
        return null;
    }

    /**
     * Sets the cache to null; the next getOrCreateFragment starts a new one.
     */
    public void clearFragments() {
        if(fragments != null){
            fragments.clear();
            fragments = null;
        }
    }
    public void bindArguments(Fragment fragment, SpecialCouponFragmentModel tab){
        Bundle bundle = new Bundle();
        bundle.putSerializable("couponTab", tab);
        // Without parameters, the bundle carries only the tab; a key absent from the map is stored
        // as null.
        if(specialParams != null){
            bundle.putString("special_pid", specialParams.get("special_pid"));
            bundle.putString("special_adzone_id", specialParams.get("special_adzone_id"));
        }
        fragment.setArguments(bundle);
    }



}
