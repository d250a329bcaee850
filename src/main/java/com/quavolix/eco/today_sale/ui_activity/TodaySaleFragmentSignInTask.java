package com.quavolix.eco.today_sale.ui_activity;

import android.annotation.SuppressLint;
import android.view.View;

import com.quavolix.eco.R;
import com.quavolix.eco.main.EcoController;
import com.oblatia.app.common.model.UCoinSignInModel;
import com.oblatia.app.common.skin.SkinEngine;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.sdk.common.filestore.Pref;
import com.oblatia.sdk.common.taskold.ThreadUtil;
import com.oblatia.sdk.core.NetWorkStatusUtil;
import com.oblatia.sdk.core.ToastUtils;

/**
 * Background task that loads sign-in data and, on a successful sign-in, updates coins, the sign-in
 * row and the toasts.
 */
class TodaySaleFragmentSignInTask implements ThreadUtil.ITasker {
   final TodaySaleFragment fragment;

   TodaySaleFragmentSignInTask(TodaySaleFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public Object onExcute() {
      return EcoController.getInstance(this.fragment.appContext).getExtraData();
   }

   @Override
   @SuppressLint({"ResourceAsColor"})
   public void onFinish(Object data) {
      this.fragment.signInModel = (UCoinSignInModel)data;
      if(!this.fragment.isAdded() || this.fragment.getActivity() == null) {
         return;
      }
      // Only a non-null model with h set counts as a new sign-in; otherwise only the network check
      // below runs.
      if(this.fragment.signInModel != null && this.fragment.signInModel.h) {
         EcoController.getInstance(this.fragment.appContext).setPoints(1001);
         this.fragment.coinText.setText(this.fragment.signInModel.c + "");
         // -1 resets the signed-day marker before the progress view is redrawn from the model.
         this.fragment.signedDay = -1;
         TodaySaleFragment.access$6700(this.fragment, true, true, this.fragment.signInModel.b, this.fragment.signInModel.e, this.fragment.signInModel.g, this.fragment.signInModel.f, this.fragment.signInModel.k);
         // The sign-in text stays hidden when either e or g is zero.
         if(this.fragment.signInModel.e == 0 || this.fragment.signInModel.g == 0) {
            this.fragment.signText.setVisibility(View.GONE);
         } else {
            this.fragment.signText.setVisibility(View.VISIBLE);
            SkinEngine.getInstance().setViewBackground(this.fragment.getActivity(), this.fragment.signLayout, R.drawable.apk_check_redbg_up);
            this.fragment.signText.setTextColor(this.fragment.getResources().getColor(R.color.xiyou_red));
            this.fragment.signText.setText(this.fragment.getActivity().getResources().getString(R.string.sign_in_for, Integer.valueOf(this.fragment.signInModel.d)));
         }

         // The user-changed flag is cleared once sign-in data has been applied.
         Pref.getBoolean(this.fragment.getActivity(), "userchanged", false);
         // With tasks enabled the message is shown even if empty; otherwise only a non-empty
         // message is shown.
         if(EcoController.getInstance(this.fragment.appContext).isTaskEnabled()) {
            ToastUtils.show(this.fragment.getActivity(), this.fragment.signInModel.i);
         } else if(!StringUtil.isEmptyOrNull(this.fragment.signInModel.i)) {
            ToastUtils.show(this.fragment.getActivity(), this.fragment.signInModel.i);
         }
      }

      // Runs whether or not sign-in succeeded, so an offline state is always reported.
      if(!NetWorkStatusUtil.isNetworkAvailable(this.fragment.appContext)) {
         ToastUtils.show(this.fragment.getActivity(), this.fragment.getResources().getString(R.string.not_network));
      }

   }
}
