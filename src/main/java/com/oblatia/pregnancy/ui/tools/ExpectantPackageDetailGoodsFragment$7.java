/*
 * Tap handler for the third slot: once three URLs are stored it previews from index 2. With two,
 * the slot shows the add image and a tap picks a photo for slot 2.
 */
package com.oblatia.pregnancy.ui.tools;

import android.view.View;

class ExpectantPackageDetailGoodsFragment$7 implements View.OnClickListener {
	  final ExpectantPackageDetailGoodsFragment fragment;
	  
	  ExpectantPackageDetailGoodsFragment$7(ExpectantPackageDetailGoodsFragment fragment) {
	    this.fragment = fragment;
	  }
	  
	  @Override
	public void onClick(View v) {
		if (fragment.packageData.getPicUrls().size() >= 3) {
			PreViewPhotoActivity.startPreview(fragment.getActivity(), fragment.packageData.getPicUrls(), 2);
		} else {
			fragment.choosePhoto(2);
		}
	}
}
