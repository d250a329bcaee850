package com.quavolix.eco.today_sale.ui_activity;

import android.view.View;

import com.quavolix.eco.event.ShowH5EventMessage;
import com.quavolix.eco.main.EcoController;
import com.quavolix.eco.today_sale.model.BannerModel;
import com.quavolix.eco.today_sale.model.BrandModel;
import com.quavolix.eco.today_sale.model.CategoryModel;
import com.quavolix.eco.today_sale.model.ShopWindowModel;
import com.quavolix.eco.today_sale.model.TodaySaleHomePageModel;
import com.quavolix.eco.today_sale.model.TodaySaleItemModel;
import com.quavolix.eco.today_sale.model.TodaySaleModel;
import com.quavolix.eco.util.TodaySaleNotifyAdController;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.sdk.common.taskold.ThreadUtil;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * Background task that loads the tips and the today-sale page, then fills the fragment's lists and
 * views from the result.
 */
class TodaySaleFragmentLoadSaleTask implements ThreadUtil.ITasker {
   final TodaySaleFragment fragment;

   TodaySaleFragmentLoadSaleTask(TodaySaleFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public Object onExcute() {
      this.fragment.taeTips = TodaySaleController.getInstance().fetchTaeTips(this.fragment.appContext);
      return TodaySaleController.getInstance().fetchTodaySale(this.fragment.appContext, "");
   }

   @Override
   public void onFinish(Object data) {
      if(data != null) {
         TodaySaleModel model = (TodaySaleModel)data;
         // Static field, so the cart mode set here is shared by every instance and read later by
         // the cart button.
         TodaySaleFragment.MODE_OTHER = model.redirect_cart;
         this.fragment.titleIconUrl = model.top_right_corner_icon;
         this.fragment.pendingParam = model.top_right_corner_uri;
         this.fragment.refreshTitleBar();
         this.fragment.footerHint = model.footer_picture;
         if(!StringUtil.isEmptyOrNull(model.history_descript)) {
            EcoController.getInstance(this.fragment.getActivity()).saveShopFinishHint(model.history_descript);
         }

         if(!StringUtil.isEmptyOrNull(model.toast)) {
            ToastUtils.show(this.fragment.getActivity(), model.toast);
         }

         this.fragment.timestamp = model.timestamp;
         TodaySaleFragment.access$6400(this.fragment, model);
         TodaySaleHomePageModel bean = model.bean;
         // The home-page lists are assumed non-null; a null bean or list here throws before any
         // view is updated.
         List<BannerModel> banners = bean.bannerList;
         this.fragment.banners.clear();
         this.fragment.banners.addAll(banners);
         TodaySaleController.getInstance().updateBanners(this.fragment.getActivity(), this.fragment.banners);
         List<CategoryModel> categories = bean.categoryList;
         this.fragment.categories.clear();
         this.fragment.categories.addAll(categories);
         List<ShopWindowModel> shopWindows = bean.shopWindowList;
         this.fragment.shopWindows.clear();
         this.fragment.shopWindows.addAll(shopWindows);
         List<BrandModel> brands = bean.brandList;
         // Sale and brand lists are cleared before refilling, so a repeat load replaces items
         // rather than appending duplicates.
         this.fragment.saleItems.clear();
         this.fragment.saleItems.addAll(model.item_list);
         this.fragment.brandItems.clear();
         // Brand groups that are null or have no list are skipped; only their inner items are
         // flattened into brandItems.
         if(brands != null && brands.size() > 0) {
            for(int i = 0; i < brands.size(); ++i) {
               BrandModel brand = brands.get(i);
               if(brand != null && brand.list != null) {
                  this.fragment.brandItems.addAll(brand.list);
               }
            }
         }

         LogUtils.d("TodaySaleFragment", "AAA 获取branch list size:" + this.fragment.brandItems.size());
         // Section counts must be recomputed after the lists change, because scroll position maths
         // subtracts them.
         this.fragment.countSections();
         // Header style comes from the first shop window; with no shop windows it stays 0.
         int headerStyle = 0;
         if(shopWindows.size() > 0) {
            headerStyle = shopWindows.get(0).style;
         }

         this.fragment.applyHeaderData(this.fragment.categories, this.fragment.shopWindows, headerStyle);
         this.fragment.renderContent();
         boolean shownNewSpec = false;

         // only the first item with promotion type 4 is considered
         for(int index = 0; index < this.fragment.saleItems.size(); ++index) {
            if(this.fragment.saleItems.get(index).promotion_type == 4) {
               if(this.fragment.tabMode == 0 && TodaySaleNotifyAdController.hasNoNewSpecShown(this.fragment.getActivity())) {
                  this.fragment.notifyAdController.showNewSpec(this.fragment.saleItems.get(index));
                  EventBus.getDefault().postSticky(new ShowH5EventMessage(false));
                  shownNewSpec = true;
                  break;
               }
               break;
            }
         }

         if(!this.fragment.isInactive) {
            this.fragment.notifyAdController.showNotifyAds(model.notify_list);
         }

         // The H5 event fires with true only when no new-spec ad was shown; when one was, false
         // was already sent.
         if(!shownNewSpec) {
            EventBus.getDefault().postSticky(new ShowH5EventMessage(true));
         }

         TodaySaleFragment.access$5800(this.fragment, this.fragment.anchorBrandId, this.fragment.anchorSpecId);
         // The tab bar is shown only when the layer-tab request reports it has something to show.
         if(this.fragment.bindLeftTabs(model.layer_tab)) {
            this.fragment.tabLayout.setVisibility(View.VISIBLE);
         } else {
            this.fragment.tabLayout.setVisibility(View.GONE);
         }
      }

      // Runs on every completion, including a null result, so the refresh state is always ended.
      TodaySaleFragment.access$6600(this.fragment, true);
      if(this.fragment.taeTips != null) {
         String label = this.fragment.taeTips.getRefreshingLabel();
         if(!StringUtil.isEmptyOrNull(label)) {
            // The refresh time is hidden whenever a custom label replaces the
            // default texts.
            this.fragment.refreshListView.setRefreshingTimeVisibility(View.GONE);
            this.fragment.refreshListView.setRefreshingLabel(label);
            this.fragment.refreshListView.setReleaseLabel(label);
            this.fragment.refreshListView.setPullLabel(label);
         }
      }

   }
}
