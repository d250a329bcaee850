package com.quavolix.eco.today_sale.ui_activity;

import android.app.Activity;

import com.oblatia.app.common.model.BaseLoginListener;

/**
 * Login callbacks that refresh mode visibility after a login result; other callbacks do nothing.
 */
class TodaySaleFragmentUserHeaderLoginListener implements BaseLoginListener {
   final TodaySaleFragment fragment;

   TodaySaleFragmentUserHeaderLoginListener(TodaySaleFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void a(Activity activity) {
      this.fragment.applyModeVisibility();
   }

   @Override
   public void b(Activity activity) {
   }

   @Override
   public void a(Activity activity, String tipContent) {
   }

   @Override
   public void a() {
      this.fragment.applyModeVisibility();
   }

   @Override
   public void b() {
   }
}
