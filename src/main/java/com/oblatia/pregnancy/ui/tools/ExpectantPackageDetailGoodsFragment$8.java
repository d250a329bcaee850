/*
 * Receives the photo picker's results for a single slot, kept here as position, and passes the
 * compressed path on to the fragment.
 */
package com.oblatia.pregnancy.ui.tools;

import com.oblatia.framework.ui.photo.PhotoActivity;
import com.oblatia.framework.ui.photo.model.PhotoModel;

import java.util.List;

class ExpectantPackageDetailGoodsFragment$8 implements PhotoActivity.OnSelectPhotoListener {
	  final ExpectantPackageDetailGoodsFragment fragment;
	  final int position;
	  
	  ExpectantPackageDetailGoodsFragment$8(ExpectantPackageDetailGoodsFragment fragment, int position) {
	    this.fragment = fragment;
	    this.position = position;
	  }
	  
	  @Override
	public void onResultSelect(boolean b, List<PhotoModel> list) {
		// Acts only when the flag is false, and then records the first picked PhotoModel in the
		// package's selected list.
		if (!b) {
			fragment.packageData.getListSelected().add(list.get(0));
		}
	}
	
	@Override
	public void onResultSelectCompressPath(boolean b, List<String> list) {
		fragment.onPhotoCompressed(position, b, list);
	}
}
