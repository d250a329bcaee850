/*
 * Tap handler for the second slot: with two or more stored URLs it previews from index 1. With
 * fewer, for example one, the tap picks a photo for slot 1.
 */
package com.oblatia.pregnancy.ui.tools;

import android.view.View;

class ExpectantPackageDetailGoodsFragment$6 implements View.OnClickListener {
	  final ExpectantPackageDetailGoodsFragment fragment;
	  
	  ExpectantPackageDetailGoodsFragment$6(ExpectantPackageDetailGoodsFragment fragment) {
	    this.fragment = fragment;
	  }
	  
	  @Override
	public void onClick(View v) {
		if (fragment.packageData.getPicUrls().size() >= 2) {
			PreViewPhotoActivity.startPreview(fragment.getActivity(), fragment.packageData.getPicUrls(), 1);
		} else {
			fragment.choosePhoto(1);
		}
	}
}
