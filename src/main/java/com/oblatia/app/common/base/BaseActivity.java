/*
 * Frames each subclass screen in a shared layout with a title bar and a hidden message-box icon,
 * and reports each lifecycle step to analytics and to watchers. onCreate inflates layout_base,
 * clears its content area and calls onContentReady. It then adds the layout from getLayoutId
 * before wiring the message box and the skin. Each lifecycle callback fires a WatcherManager event
 * with the same cached argument array. onStop and onRestart pass background and password-page
 * flags through BeanManager's util saver.
 */
package com.oblatia.app.common.base;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.supportlib.BeanManager;
import com.oblatia.app.common.R;
import com.oblatia.app.common.eventold.UtilEventDispatcher;
import com.oblatia.app.common.skin.SkinEngine;
import com.oblatia.app.common.util.ExtendOperationController;
import com.oblatia.app.common.util.ViewUtilController;
import com.oblatia.framework.ui.webview.WebViewEvent;
import com.oblatia.framework.biz.util.PackageUtil;
import com.oblatia.framework.biz.watcher.ActvityStackWatcher;
import com.oblatia.framework.biz.watcher.BehaviorActivityWatcher;
import com.oblatia.sdk.common.watcher.WatcherManager;
import com.oblatia.sdk.core.LogUtils;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

/**
 * Base activity that provides basic functionalities such as managing the title bar
 */
public abstract class BaseActivity extends FragmentActivity
{
    private static final String TAG = "BaseActivity";

	/**
	 * Built lazily by getWatcherArgs and then reused, so every lifecycle event passes the same
	 * one-element array. The WeakReference inside lets the activity be collected even if a watcher
	 * keeps the array.
	 */
	private Object[] watcherArgs;
	protected Object[] getWatcherArgs()
	{
		if (watcherArgs == null)
		{
			watcherArgs = new Object[] { new WeakReference<BaseActivity>(this) };
		}
		return watcherArgs;
	}

	/** Holds the content of the activity */
	public LinearLayout contentLayout; 

	/** Root layout of the activity */
	private RelativeLayout rootLayout; 
	private TitleBarCommon titleBar;

	//消息盒子
	private TextView msgCountView;
	private ImageView boxIcon;
	private RelativeLayout boxLayout;
	
	/**
	 * noAnimation is read only in onCreate, after super.onCreate, so a subclass must set it in a
	 * field initializer or before calling super.onCreate; finish ignores it.
	 */
	public boolean noAnimation = false;
	public boolean finishRequested = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// no transition animation on LT26i devices
		if(!noAnimation &&!Build.MODEL.equals("LT26i") && Build.VERSION.SDK_INT > Build.VERSION_CODES.DONUT) {
			overridePendingTransition(R.anim.activity_animation_new_in, R.anim.activity_animation_old_out);
		}
		EventBus.getDefault().register(this);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);

		// Must come before setContentView, because Android rejects window feature requests once
		// content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 初始化布局
		setContentView(R.layout.layout_base);

		// 初始化titlebar
		titleBar = new TitleBarCommon(this, null);  
		rootLayout = (RelativeLayout) findViewById(R.id.root_view);
		contentLayout = (LinearLayout) findViewById(R.id.baselayout_content);
		contentLayout.removeAllViews();

		// Inflated with a null parent, so the root's XML layout params are dropped and the
		// MATCH_PARENT params passed to addView fill the content area. onContentReady runs before
		// this view is added.
		View contentView = getLayoutInflater().inflate(getLayoutId(), null);
		onContentReady(contentLayout);
		contentLayout.addView(contentView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		// Both steps need the views from setContentView, and refreshSkin also skins boxIcon, so
		// the message box is looked up first.
		initMessageBox();
		refreshSkin();
		WatcherManager.getInstance().onFired("onCreate", getWatcherArgs());
		LogUtils.log(TAG, "Behavior---onCreate:"+ this.getClass().getSimpleName());
	}
	
	static{
		// Runs once when the class loads, so the watchers exist before the first activity fires
		// onCreate.
		registerWatchers();
	};
	
	protected void onContentReady(LinearLayout linearLayout){
		
	}

	protected abstract int getLayoutId();
	
	private void initMessageBox(){
		try {
			boxLayout = (RelativeLayout)findViewById(R.id.rlBox_base); 
			msgCountView = (TextView)findViewById(R.id.tvMsgCount_base);
			boxIcon = (ImageView)findViewById(R.id.ivBox_base);
			boxIcon.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					UtilEventDispatcher.getInstance().openMessageBox(getApplicationContext());
				}
				
			});
			boxLayout.setVisibility(View.GONE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * A count of zero or below hides the box; a positive count shows it and hands the number to
	 * ViewUtilController, e.g. 0 hides it while 3 shows the box with 3. Errors, including a null
	 * boxLayout after a failed initMessageBox, are printed and ignored.
	 */
	public void setMessageCount(int count){
		try {
			if(count<=0){
				boxLayout.setVisibility(View.GONE);
			}else{
				boxLayout.setVisibility(View.VISIBLE);
				ViewUtilController.getInstance().showMessageCount(getApplicationContext(),msgCountView, count, 0, 0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void hideMessageBox(){
		try {
			boxLayout.setVisibility(View.GONE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onPause() {
		MobclickAgent.onPageEnd(this.getClass().getName()); 
		MobclickAgent.onPause(this);
		WatcherManager.getInstance().onFired("onPause", getWatcherArgs());
		LogUtils.log(TAG, "Behavior---onPause:"+this.getClass().getSimpleName());
		super.onPause();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		WatcherManager.getInstance().onFired("onStart", getWatcherArgs());
	}
	
	@Override
	public void onBackPressed() {
		// If the default back handling throws, the exception is printed and the activity is
		// finished anyway.
		try {
			super.onBackPressed();
		} catch (Exception e) {
			e.printStackTrace();
			finish();
		}
	}
	
	@Override
	protected void onResume() {
		// Analytics, watcher or dispatcher failures are printed so that super.onResume, outside
		// the try, still runs.
		try {
			MobclickAgent.onPageStart(this.getClass().getName());
			MobclickAgent.onResume(this);
			WatcherManager.getInstance().onFired("onResume", getWatcherArgs());
			UtilEventDispatcher.getInstance().notifyActivityResumed(this,false);
			LogUtils.log(TAG, "Behavior--onResume:"+this.getClass().getSimpleName());
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onResume();
	}
	 
	@Override
	protected void onStop() { 

        // When the whole app, not just this screen, has gone to the background, a stored password
        // sets the show-password-page flag read in onRestart, and the app is marked as
        // backgrounded. Otherwise both flags are cleared.
        if(PackageUtil.isAppInBackground(getApplicationContext())){
        	if(!BeanManager.getUtilSaver().isPasswordEmpty(getApplicationContext())){
        		BeanManager.getUtilSaver().setShowPswdPage(this,true);
        	}
        	BeanManager.getUtilSaver().setAppInBackgroud(true);
        	UtilEventDispatcher.getInstance().onAppEnterBackground(this);
        }else{
        	BeanManager.getUtilSaver().setAppInBackgroud(false);
        	BeanManager.getUtilSaver().setShowPswdPage(this,false);
        }
		
		LogUtils.log(TAG, "Behavior---onStop:"+this.getClass().getSimpleName()+"--is app bg:"+BeanManager.getUtilSaver().isIsAppInBackgroud());


		WatcherManager.getInstance().onFired("onStop", getWatcherArgs());
		
		super.onStop();
	}

	protected TitleBarCommon getTitleBar() {
		return titleBar;
	} 
	
	/**
	 * Public so it can be rerun after a skin change. Any failure, such as titleBar being null
	 * after onDestroy, is printed and skips the remaining steps.
	 */
	public void refreshSkin(){
		try {
			titleBar.applySkin();
			SkinEngine.getInstance().setViewBackground(getApplicationContext(),rootLayout,R.drawable.bottom_bg);
			SkinEngine.getInstance().setViewBackground(getApplicationContext(),(View) boxIcon,R.drawable.apk_newsbg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void refreshBackground(){
		if(rootLayout!=null)
			SkinEngine.getInstance().setViewBackground(getApplicationContext(),rootLayout,R.color.bg_transparent);
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		LogUtils.log(TAG, "Behavior--onRestart:"+this.getClass().getSimpleName());
		// Acts on the flag set in onStop by running extended operation -15001, then reports a
		// return to the foreground if the app was marked as backgrounded. The password flag is
		// cleared last, so it takes effect once per restart.
		if (BeanManager.getUtilSaver().isShowPasswordPage(this)){
			ExtendOperationController.getInstance().executeOperation(-15001, "");
		}
		
		if(BeanManager.getUtilSaver().isIsAppInBackgroud()){
			UtilEventDispatcher.getInstance().onAppEnterForeground(this);
		}
		WatcherManager.getInstance().onFired("onRestart", getWatcherArgs());
		BeanManager.getUtilSaver().setShowPswdPage(this, false);
	}
	
	/**
	 * Empty handler that gives every subclass an onEvent-style method, which greenrobot EventBus
	 * requires before it accepts the register call in onCreate.
	 */
	public void onEventMainThread(WebViewEvent event){
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		titleBar = null;
		EventBus.getDefault().unregister(this);
        if(BeanManager.getUtilSaver().isBackToMain()){
            UtilEventDispatcher.getInstance().onBackToMain((Context) this);
        }

		WatcherManager.getInstance().onFired("onDestroy", getWatcherArgs());
	}
	
	@Override
	public void finish() {
		// Plays the closing transition after super.finish and skips the same device model and SDK
		// levels as onCreate, but does not check noAnimation.
		super.finish();
		if(!Build.MODEL.equals("LT26i") && Build.VERSION.SDK_INT > Build.VERSION_CODES.DONUT) {
			overridePendingTransition(R.anim.activity_animation_old_in, R.anim.activity_animation_new_out);
		}
	}
	
	public void exitActivity(){
		finishRequested = true;
		finish();
	}
	
	static void registerWatchers()
	{
		WatcherManager.getInstance().addWatcher("activity-stack", new ActvityStackWatcher())
				.addWatcher("behavior-stack", new BehaviorActivityWatcher());
	}


}
