/*
 * Lets a tap anywhere on the count row focus the count field first, then show the soft keyboard on
 * it so typing lands there.
 */
package com.oblatia.pregnancy.ui.tools;

import android.view.View;

import com.oblatia.sdk.core.DeviceUtils;

class ExpectantPackageDetailGoodsFragment$4 implements View.OnClickListener {
	  final ExpectantPackageDetailGoodsFragment fragment;
	  
	  ExpectantPackageDetailGoodsFragment$4(ExpectantPackageDetailGoodsFragment fragment) {
	    this.fragment = fragment;
	  }
	  
	  @Override
	public void onClick(View v) {
		fragment.tvNum.requestFocus();
		DeviceUtils.showKeyboard(fragment.getActivity(), fragment.tvNum);
	}
}
