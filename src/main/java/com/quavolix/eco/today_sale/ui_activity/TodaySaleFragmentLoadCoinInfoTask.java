package com.quavolix.eco.today_sale.ui_activity;

import com.quavolix.eco.main.EcoController;
import com.oblatia.app.common.model.O2OUCoinModel;
import com.oblatia.sdk.common.taskold.ThreadUtil;

/**
 * Background task that loads coin task info and passes it to the fragment; a null result leaves
 * the previous model in place.
 */
class TodaySaleFragmentLoadCoinInfoTask implements ThreadUtil.ITasker {
   final TodaySaleFragment fragment;

   TodaySaleFragmentLoadCoinInfoTask(TodaySaleFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public Object onExcute() {
      return EcoController.getInstance(this.fragment.appContext).getCoinTaskInfo();
   }

   @Override
   public void onFinish(Object data) {
      if(data != null) {
         this.fragment.coinModel = (O2OUCoinModel)data;
         TodaySaleFragment.access$7000(this.fragment, this.fragment.coinModel);
      }

   }
}
