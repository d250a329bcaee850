/*
 * Lets a tap anywhere on the price row focus the price field first, then show the soft keyboard on
 * it so typing lands there.
 */
package com.oblatia.pregnancy.ui.tools;

import android.view.View;

import com.oblatia.sdk.core.DeviceUtils;

class ExpectantPackageDetailGoodsFragment$3 implements View.OnClickListener {
	  final ExpectantPackageDetailGoodsFragment fragment;
	  
	  ExpectantPackageDetailGoodsFragment$3(ExpectantPackageDetailGoodsFragment fragment) {
	    this.fragment = fragment;
	  }
	  
	  @Override
	public void onClick(View v) {
		fragment.tvPrice.requestFocus();
		DeviceUtils.showKeyboard(fragment.getActivity(), fragment.tvPrice);
	}
}
