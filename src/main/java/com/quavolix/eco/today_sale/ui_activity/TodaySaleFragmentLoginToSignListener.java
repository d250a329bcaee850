package com.quavolix.eco.today_sale.ui_activity;

import android.app.Activity;

import com.oblatia.app.common.model.BaseLoginListener;

/**
 * Login callbacks for the tab button; three of the callbacks switch to tab mode 1 and refresh
 * visibility, the two b callbacks do nothing.
 */
class TodaySaleFragmentLoginToSignListener implements BaseLoginListener {
   final TodaySaleFragmentLoginClickListener closure;

   TodaySaleFragmentLoginToSignListener(TodaySaleFragmentLoginClickListener closure) {
      this.closure = closure;
   }

   @Override
   public void a(Activity activity) {
      this.closure.fragment.tabMode = 1;
      this.closure.fragment.applyModeVisibility();
   }

   @Override
   public void b(Activity activity) {
   }

   @Override
   public void a(Activity activity, String tipContent) {
      this.closure.fragment.tabMode = 1;
      this.closure.fragment.applyModeVisibility();
   }

   @Override
   public void a() {
      this.closure.fragment.tabMode = 1;
      this.closure.fragment.applyModeVisibility();
   }

   @Override
   public void b() {
   }
}
