package com.quavolix.eco.today_sale.ui_activity;

import android.view.View;

import com.quavolix.eco.main.EcoController;
import com.quavolix.eco.today_sale.model.BannerModel;
import com.quavolix.eco.today_sale.model.BrandModel;
import com.quavolix.eco.today_sale.model.CategoryModel;
import com.quavolix.eco.today_sale.model.ShopWindowModel;
import com.quavolix.eco.today_sale.model.TodaySaleHomePageModel;
import com.quavolix.eco.today_sale.model.TodaySaleModel;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.sdk.common.taskold.ThreadUtil;

import java.util.List;

/**
 * Loads cached tips and sale data off the UI thread, then fills the fragment's lists and views
 * from the cache.
 */
class TodaySaleFragmentLoadCacheTask implements ThreadUtil.ITasker {
    final TodaySaleFragment fragment;
    
    TodaySaleFragmentLoadCacheTask(TodaySaleFragment fragment) {
        super();
        this.fragment = fragment;
    }
    
    @Override
    public void onFinish(Object result) {
        // With no cache, the lists keep their contents; the loading state below is still reset.
        if(result != null) {
            TodaySaleModel model = (TodaySaleModel)result;
            if(!StringUtil.isEmpty(model.history_descript)) {
                EcoController.getInstance(this.fragment.getActivity()).saveShopFinishHint(model.history_descript);
            }
            // Cart redirect mode is stored in a static, so it applies to every fragment instance.
            TodaySaleFragment.MODE_OTHER = model.redirect_cart;
            this.fragment.titleIconUrl = model.top_right_corner_icon;
            this.fragment.pendingParam = model.top_right_corner_uri;
            this.fragment.refreshTitleBar();
            TodaySaleFragment.access$6400(this.fragment, model);
            TodaySaleHomePageModel bean = model.bean;
            // The banner, category and shop-window lists, and item_list, go straight into addAll;
            // a null list here throws.
            List<BannerModel> bannerList = bean.bannerList;
            // Each list is cleared before refilling so repeated loads never duplicate entries.
            this.fragment.banners.clear();
            this.fragment.banners.addAll(bannerList);
            List<CategoryModel> categoryList = bean.categoryList;
            this.fragment.categories.clear();
            this.fragment.categories.addAll(categoryList);
            List<ShopWindowModel> shopWindowList = bean.shopWindowList;
            this.fragment.shopWindows.clear();
            this.fragment.shopWindows.addAll(shopWindowList);
            this.fragment.saleItems.clear();
            this.fragment.saleItems.addAll(model.item_list);
            List<BrandModel> brandList = bean.brandList;
            // Brand items are replaced only when the cache has brands; an empty brand list keeps
            // the previous ones.
            if(brandList != null && brandList.size() > 0) {
                this.fragment.brandItems.clear();
                int i = 0;
                while(i < brandList.size()) {
                    BrandModel brand = brandList.get(i);
                    if(brand != null && brand.list != null) {
                        this.fragment.brandItems.addAll(brand.list);
                    }
                    i = i + 1;
                }
            }
            // Sections are counted before anchoring to the brand or spec ID, since the anchor
            // position depends on the section counts.
            this.fragment.countSections();
            TodaySaleFragment.access$5800(this.fragment, this.fragment.anchorBrandId, this.fragment.anchorSpecId);
            // Header style is taken from the first shop window, with 0 when there are none.
            int style = shopWindowList.size() > 0 ? shopWindowList.get(0).style : 0;
            this.fragment.applyHeaderData(this.fragment.categories, this.fragment.shopWindows, style);
            this.fragment.renderContent();
            // The tab layout is shown with VISIBLE (0) or hidden with GONE (8), depending on
            // whether layer tabs are requested.
            if(this.fragment.bindLeftTabs(model.layer_tab)) {
                this.fragment.tabLayout.setVisibility(View.VISIBLE);
            } else {
                this.fragment.tabLayout.setVisibility(View.GONE);
            }
        }
        // Runs whether or not the cache existed, so the loading state always ends.
        TodaySaleFragment.access$6600(this.fragment, false);
        TodaySaleFragment.access$7100(this.fragment, false);
        if(this.fragment.taeTips != null) {
            String label = this.fragment.taeTips.getRefreshingLabel();
            // A custom refresh label replaces the pull, release and refreshing labels and hides
            // the refresh time; an empty label keeps the defaults.
            if(!StringUtil.isEmpty(label)) {
                this.fragment.refreshListView.setRefreshingTimeVisibility(View.GONE);
                this.fragment.refreshListView.setRefreshingLabel(label);
                this.fragment.refreshListView.setReleaseLabel(label);
                this.fragment.refreshListView.setPullLabel(label);
            }
        }
    }
    
    @Override
    public Object onExcute() {
        // taeTips is written from the background thread and read in onFinish.
        this.fragment.taeTips = TodaySaleController.getInstance().loadTaeTipsCache(this.fragment.getActivity());
        return TodaySaleController.getInstance().loadTodaySaleCache(this.fragment.appContext);
    }
}
