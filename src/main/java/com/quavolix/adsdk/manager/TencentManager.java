/*
 * Configures the Tencent tads SDK for splash ads and keeps a flag in shared preferences showing
 * whether app info has been handed to it. The constructor clears the flag and applies the global
 * ad config. requestAD sets the flag, installs the service handler and activity, and requests a
 * splash ad. destory clears the app info and handler only when the flag is set, which means
 * requestAD has run.
 */
package com.quavolix.adsdk.manager;

import android.app.Activity;
import android.content.Context;

import com.quavolix.adsdk.model.ADGlobalConfig;
import com.oblatia.sdk.common.filestore.Pref;
import com.tencent.tads.service.AppAdConfig;
import com.tencent.tads.service.AppUserInfo;
import com.tencent.tads.splash.SplashManager;
import com.tencent.tads.utility.AppInfo;
import com.tencent.tads.view.AdServiceHandler;

/**
 * Function: Function: 广告控制
 */
public class TencentManager extends BaseManager {
	
	private static final String TAG = "TencentManager";
	private Context mContext;
	private boolean mIsDebug;
	
	private ADGlobalConfig mADGlobalConfig;//广告配置信息
	
	public TencentManager( Context context , ADGlobalConfig adGlobalConfig , boolean isDebug) {
		super(context);
		mADGlobalConfig = adGlobalConfig;
		mContext = context;
		mIsDebug = isDebug;
		init();
	}
	
	private void init(){
		try {
			// Cleared at construction, so destory does nothing until requestAD runs.
			setIsUpdateAppInfo( mContext , false);
			AppAdConfig.getInstance().setChid("116");
	        AppAdConfig.getInstance().setInterceptList(null, false);
	        AppAdConfig.getInstance().setOpenLandingPageWay(1);//1内部浏览器  2手机浏览器
	        AppAdConfig.getInstance().setUseMma(true);
	        AppAdConfig.getInstance().setShowAdLog(mIsDebug);
	        // In debug mode a fixed QQ value is set, otherwise an empty one; every setter comes
	        // before AppAdConfig.init().
	        AppUserInfo.getInstance().updateQQ( mIsDebug?"123456":"" );
	        AppAdConfig.getInstance().init();
		} catch (Exception e) {e.printStackTrace();}
	}
	
	public void requestAD(Activity activity , boolean isForceRequest , AdServiceHandler handler , SplashManager.OnSplashAdShowListener listener ){
		try {
			// The flag is saved before the SDK calls, so it stays set even if one of them throws.
			setIsUpdateAppInfo( activity.getApplicationContext() , true);
			AppAdConfig.getInstance().setAdServiceHandler(handler);
			AppInfo.updateActivity(activity);
			SplashManager.requestSplashAd( listener , activity.getApplicationContext(), isForceRequest );
		} catch (Exception e) {e.printStackTrace();}
	}
	
	
	public boolean isShouldUpdateAppInfo( Context context ){
		// Defaults to false when the flag was never saved.
		return Pref.getBoolean(context, "should_update_app_info", false);
	}
	
	public void setIsUpdateAppInfo( Context context , boolean isUpdate ){
		Pref.saveBoolean(context, "should_update_app_info", isUpdate);
	}
	
	public void destory(){
		if( isShouldUpdateAppInfo( mContext ) ){//也就是，app已经开始预加载广告了
			AppInfo.clear();
			AppAdConfig.getInstance().setAdServiceHandler(null);
		}
	}
		

}
