/*
 * Static wrappers that pass banner ad setup, layout creation and teardown to the shared
 * BannerViewPool.
 */
package com.quavolix.crsdk.util;

import android.content.Context;
import android.view.View;

import com.quavolix.crsdk.view.banner.BannerListener;
import com.quavolix.crsdk.view.banner.BannerViewPool;

public class ExpectantPackageFTool {

	public static View loadAd(Context context, boolean ishome,final BannerListener listener){
		View view = BannerViewPool.getInstance().addBannerLayout(context, listener);
		return view;
	}
	public static void onDestory(int key){
		BannerViewPool.getInstance().onDestory(key);
	}
	
	public static void onCreate(Context context){
		// The pool is initialised before ad info is requested.
		BannerViewPool.getInstance().init();
		BannerViewPool.getInstance().requestADInfo(context);
	}
}
