/*
 * Creates one fragment page per category. Each page gets a 1-based page number, the catalog type
 * and the category id, and its title is the category name. A null list gives zero pages.
 */
package com.quavolix.eco.today_sale.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.quavolix.eco.today_sale.model.EcoCatelogCategoryDO;
import com.quavolix.eco.today_sale.ui_activity.EcoCatalogPageFragment;

import java.util.List;

public class EcoCatalogPagerAdapter extends FragmentPagerAdapter {

    List<EcoCatelogCategoryDO> categories; //每页对应的分类

    int catalogType; //目录类型


    public EcoCatalogPagerAdapter(FragmentManager fm, int type, List<EcoCatelogCategoryDO> list) {
        super(fm);
        this.categories = list;
        this.catalogType = type;
    }

    @Override
    public Fragment getItem(int position) {
        // Page numbers start at 1, so position 0 creates page 1.
        return EcoCatalogPageFragment.newInstance(position + 1, catalogType, categories.get(position).getId());
    }

    @Override
    public int getCount() {
        return categories == null ? 0 : categories.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return categories.get(position).getName();
    }
}
