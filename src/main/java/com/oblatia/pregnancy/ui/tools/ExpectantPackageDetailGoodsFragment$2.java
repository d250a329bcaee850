/*
 * Click handler for the channel row that opens the same picker with code 0, which the fragment's
 * event handler routes into tvChannel.
 */
package com.oblatia.pregnancy.ui.tools;

import android.view.View;

class ExpectantPackageDetailGoodsFragment$2 implements View.OnClickListener {
	  final ExpectantPackageDetailGoodsFragment fragment;
	  
	  ExpectantPackageDetailGoodsFragment$2(ExpectantPackageDetailGoodsFragment fragment) {
	    this.fragment = fragment;
	  }
	  
	  @Override
	public void onClick(View v) {
		ExpectantPackageChannelAndBrandActivity.launch(fragment.getActivity(), 0);
	}
}
