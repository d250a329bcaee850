package com.quavolix.eco.today_sale.ui_activity;

import com.quavolix.eco.view.AddCoinAnimationDialog;

import java.util.List;

/**
 * Dialog callbacks for the coin animation; both show sign progress, and confirm also dismisses the
 * dialog and closes the screen.
 */
class TodaySaleFragmentCoinDialogClickListener implements AddCoinAnimationDialog.onDialogClickListener {
   final TodaySaleFragment fragment;
   final int signDays;
   final int totalDays;
   final List list;
   final AddCoinAnimationDialog dialog;

   TodaySaleFragmentCoinDialogClickListener(TodaySaleFragment fragment, int signDays, int totalDays, List list, AddCoinAnimationDialog dialog) {
      this.fragment = fragment;
      this.signDays = signDays;
      this.totalDays = totalDays;
      this.list = list;
      this.dialog = dialog;
   }

   @Override
   public void onConfirm() {
      // Progress is shown before dismissing and finishing, so it is drawn with the dialog's day
      // counts.
      this.fragment.showSignProgress(1, this.signDays, this.totalDays, this.list);
      this.dialog.dismiss();
      this.fragment.finishWithAnimation();
   }

   @Override
   public void onCancel() {
      this.fragment.showSignProgress(1, this.signDays, this.totalDays, this.list);
   }
}
