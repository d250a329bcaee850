package com.quavolix.eco.today_sale.ui_activity;

import com.quavolix.eco.today_sale.adapter.CategoryGridViewAdapter;
import com.quavolix.eco.today_sale.model.CategoryModel;
import com.oblatia.app.common.otherstatistics.AppStatisticsController;
import com.oblatia.app.common.otherstatistics.StatisticsParam;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * Click handler for category cells that logs analytics and opens the category's link.
 */
class TodaySaleFragmentCategoryClickListener implements CategoryGridViewAdapter.OnItemClickListener {
   final TodaySaleFragment fragment;
   final List categories;

   TodaySaleFragmentCategoryClickListener(TodaySaleFragment fragment, List list) {
      this.fragment = fragment;
      this.categories = list;
   }

   @Override
   public void onItemClick(CategoryModel model, int position) {
      try {
         MobclickAgent.onEvent(this.fragment.getActivity(), "zxtm-fl");
         MobclickAgent.onEvent(this.fragment.getActivity(), "zxtm-fl" + (position + 1));
         // The category comes from the captured list by position; an out-of-range position is
         // caught below and only printed.
         CategoryModel category = (CategoryModel)this.categories.get(position);
         AppStatisticsController.getInstance().sendStatistics(StatisticsParam.newBuilder().setPageCode("002000").setPosition(position).setClickId("" + category.id).setPathCode("" + model.link_type).withLinkParam(model.link_type + ";" + model.link_value).build());
         TodaySaleFragment.access$6000(this.fragment, category.link_type, category.link_value, category.redirect_type, category.redirect_url, category.shop_type, "", category.activity_id);
      } catch (Exception e) {
         e.printStackTrace();
      }

   }
}
