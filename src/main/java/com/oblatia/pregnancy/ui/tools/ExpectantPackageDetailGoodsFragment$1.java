/*
 * Click handler for the brand row that opens the channel-and-brand picker with code 1, the code
 * the fragment's event handler writes into tvBrand.
 */
package com.oblatia.pregnancy.ui.tools;

import android.view.View;

class ExpectantPackageDetailGoodsFragment$1 implements View.OnClickListener {
	final ExpectantPackageDetailGoodsFragment fragment;
	  
	ExpectantPackageDetailGoodsFragment$1(ExpectantPackageDetailGoodsFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		ExpectantPackageChannelAndBrandActivity.launch(fragment.getActivity(), 1);
	}
}
