package com.quavolix.eco.today_sale.ui_activity;

import com.oblatia.app.common.otherstatistics.AppStatisticsController;
import com.oblatia.app.common.otherstatistics.StatisticsParam;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshBase;

/**
 * Pull-to-refresh handler; it clears the main-page and refreshing flags before reloading without
 * the true flag.
 */
class TodaySaleFragmentPullRefreshListener implements PullToRefreshBase.OnRefreshListener {
   final TodaySaleFragment fragment;

   TodaySaleFragmentPullRefreshListener(TodaySaleFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onRefresh() {
      this.fragment.isMainPage = false;
      this.fragment.isRefreshing = false;
      this.fragment.refreshData(false);
      AppStatisticsController.getInstance().sendStatistics(StatisticsParam.newBuilder().setPageCode("0").setPosition(-1).build());
   }
}
