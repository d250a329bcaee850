/*
 * A do-nothing banner lifecycle. It collects non-null listeners, returns no view, ignores
 * responses, failures, actions, tag settings and models, and empties its listener list in
 * onDestory.
 */
package com.quavolix.crsdk.view.banner.imp;

import android.content.Context;
import android.view.View;

import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.view.banner.BannerLifeCycle;
import com.quavolix.crsdk.view.banner.BannerListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BannerDefalutImp implements BannerLifeCycle {

	private List<BannerListener> mBannerListenerList = new ArrayList<BannerListener>();
	private View view = null;

	@Override
	public void setBannerListener(BannerListener bannerListener) {
		// A null listener is dropped. A listener registered twice is kept twice.
		if (bannerListener != null) {
			mBannerListenerList.add(bannerListener);
		}
	}

	@Override
	public View onCreateView(Context context) {
		// Returning null means this implementation supplies no view to attach.
		return null;
	}

	@Override
	public void onComplete(HashMap<Integer, List<CRModel>> responseData) {
	}

	@Override
	public void onFail(String msg) {

	}

	@Override
	public void onDestory() {
		for(BannerListener listener : mBannerListenerList){
		}
		// Clearing drops every registered listener, so a later setBannerListener starts from an
		// empty list.
		mBannerListenerList.clear();
	}

	@Override
	public void dispatchAction(int action, Object o) {	}

	@Override
	public void setTagDirect(int revmode) {
	}


	@Override
	public void setCRModel(CRModel crModel) {

	}

	@Override
	public void loadImageView() {
	}



}
