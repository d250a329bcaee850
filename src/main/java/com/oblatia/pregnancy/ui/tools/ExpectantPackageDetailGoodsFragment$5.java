/*
 * Tap handler for the first picture slot: it previews the stored pictures from index 0 when at
 * least one exists, and otherwise starts picking a photo for slot 0.
 */
package com.oblatia.pregnancy.ui.tools;

import android.view.View;

class ExpectantPackageDetailGoodsFragment$5 implements View.OnClickListener {
	  final ExpectantPackageDetailGoodsFragment fragment;
	  
	  ExpectantPackageDetailGoodsFragment$5(ExpectantPackageDetailGoodsFragment fragment) {
	    this.fragment = fragment;
	  }
	  
	  @Override
	public void onClick(View v) {
		if (fragment.packageData.getPicUrls().size() >= 1) {
			PreViewPhotoActivity.startPreview(fragment.getActivity(), fragment.packageData.getPicUrls(), 0);
		} else {
			fragment.choosePhoto(0);
		}
	}
}
