/*
 * Builds a full-screen white overlay on an Activity that shows a title bar from the configured
 * service handler, a web view for an ad landing page, a spinning loading image and an error panel.
 * loadWebView checks interception first, then creates the web view, sets the user agent and
 * cookies for one fixed domain, and starts loading. attach adds the view to the Activity content.
 * dismiss or the exit button run closeAndExit, which recycles bitmaps, calls onPageExit, animates
 * out and ends in destroyView. Title bar buttons carry VIEW_TAG values that onClick switches on,
 * and errorType, shared by handleIntercepted, showErrorPage and refresh, picks the error look and
 * the refresh path.
 */
package com.tencent.tads.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.ValueCallback;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tencent.tads.data.AdItem;
import com.tencent.tads.data.AdShareInfo;
import com.tencent.tads.mraid.MraidBridge;
import com.tencent.tads.mraid.MraidChromeClient;
import com.tencent.tads.service.AdPageListener;
import com.tencent.tads.service.AppAdConfig;
import com.tencent.tads.service.CookieConfig;
import com.tencent.tads.service.ReportManager;
import com.tencent.tads.utility.AdSetting;
import com.tencent.tads.utility.SLog;
import com.tencent.tads.utility.Utils;

import java.util.Locale;

public class AdPage extends RelativeLayout implements View.OnClickListener {
	
	/**
	 * Tags stored on the title bar buttons so onClick can route a click by tag; the right button's
	 * tag flips between REFRESH and SHARE, so one view serves both actions.
	 */
	private static enum VIEW_TAG {
		EXIT, REFRESH, SHARE, BACK
	}
	
	Context context;
	
	private AdPageCallback pageCallback;
	
	/**
	 * 1 selects the network error look; handleIntercepted sets 2, which selects the intercept look
	 * and makes refresh wait before reloading.
	 */
	int errorType = 1;
	
	private ValueCallback valueCallback;
	
	private String pendingUrl;

	/**
	 * Set only by closeAndExit; destroyView calls onPageRemoved only when this is true.
	 */
	private boolean exited = false;

	/**
	 * Guards destroyView so teardown runs once per attachment; attach resets it to false.
	 */
	private boolean removed = false;

	private AdItem adItem = null;

	MraidBridge jsBridge = null;

	AdShareInfo shareInfo = null;
	
	
	private MraidBridge.SharePanelProvider sharePanelProvider;
	
	/**
	 * When false, exit skips the slide-out and tears down at once, and the exit button hands
	 * closing to the callback's onCloseClicked.
	 */
	private boolean animated = true;
	
	boolean shown = true;
	
	AdPageListener pageListener;
	
	AdWebView webView;

	LinearLayout errorLayout;

	private CommonLPTitleBar titleBar;

	/**
	 * Layout anchored below the title bar id 99, used to place the error panel.
	 */
	private RelativeLayout.LayoutParams webViewParams;
	
	TextView titleView;
	
	View refreshButton;
	
	View backButton;

	/**
	 * Title restored when back dismisses the error panel; when empty, defaultTitle is shown
	 * instead.
	 */
	String customTitle;

	String defaultTitle;
	
	private ImageView loadingImage;

	private ScrollView scrollView;

	private ImageView errorImage;

	Handler handler = new PageHandler(this);
	
	public AdPage(Context context, AdPageCallback pageCallback, boolean animated) {
		super(context);
    	SLog.d("new AdPage" + context);
        this.context = context;
    	this.pageCallback = pageCallback;
    	this.animated = animated;
    	
    	init();
	}
	
	/**
	 * jsBridge is built only on API 11 and later; on older versions it stays null and the web view
	 * clients receive null.
	 */
	public AdPage(Context context, AdPageCallback pageCallback, boolean animated, MraidBridge.SharePanelProvider sharePanelProvider) {
		this(context, pageCallback, animated);
		
		this.sharePanelProvider = sharePanelProvider;
		
    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
        	jsBridge = new MraidBridge("mraid", sharePanelProvider);
    	}

	}
	
	/**
	 * 更新title bar 上按钮图标和触发状态
	 * @param shareOrRefresh true 表示分享 false表示刷新
	 */
	final void updateRightButton(boolean shareOrRefresh, View view, boolean enable) {
		// Logs and does nothing unless both a title bar and a view exist; the tag change is what
		// makes onClick send the same button to refresh or share.
		if(titleBar != null && view != null) {
			titleBar.switchRefreshAndShareImage(shareOrRefresh);
			
			view.setTag(shareOrRefresh ? VIEW_TAG.SHARE : VIEW_TAG.REFRESH);
			
	
			// Visibility changes only when it differs from the current state; disabled means GONE,
			// not INVISIBLE.
			if(enable) {
				if(!view.isShown()) {
					view.setVisibility(VISIBLE);
				}
			} else {
				if(view.isShown()) {
					view.setVisibility(GONE);
				}
			}
		} else {
			SLog.v("AdPage", "updateRightImgButton failed");
		}
	}

	
	final boolean isTadmindClick(String link){
		// Only the exact lower-case value true counts; a missing parameter or any other value
		// gives false.
		String val = Utils.getValueFromLink(link, "tadmindclick");
		if("true".equals(val)){
			return true;
		}else{
			return false;
		}
	}

	/**
	 * 是否拦截请求
	 */
	private boolean handleIntercepted(String url) {
		boolean returnValue = false;
		
		//拦截ad页面的url，都显示“出错页面”
		if(Utils.isIntercepted(url)) {
			// Marks the error as an interception so showErrorPage picks the intercept image and
			// hides the web view and refresh takes the delayed path; returning true makes
			// loadWebView skip loading entirely.
			this.errorType = 2;
			showErrorPage();
			
			returnValue = true;
		}
		
		return returnValue;
	}


	/**
	 * 判断url中的domain是否为qq域名
	 */
	private boolean isQQDomain(String url) {
		// Null or empty input and URLs with no host give false.
		if(!TextUtils.isEmpty(url)) {
			Uri uri = Uri.parse(url);
			
			String host = uri.getHost();
			
			SLog.d("AdPage", "isQQDomain host: " + host);

			if (host == null) {
				return false;
			}

			// A fixed locale keeps the lower-casing independent of the device language.
			host = host.toLowerCase(Locale.US);

			// Equality or a dot-prefixed suffix: a sub-domain passes, but a longer name that
			// merely ends in the same letters fails, because the dot is part of the suffix.
			return host.equals("qq.com") || host.endsWith(".qq.com");
		} 
		
		return false;
		
	}

	private void init() {
		Utils.initParams(context);
        setupView();
	
	}

	
	private RotateAnimation createRotateAnimation() {
			// One full turn about the image centre every 2000 ms, repeating without end; the
			// linear interpolator keeps the spin at even speed across repeats.
			RotateAnimation rotateAnimation = new RotateAnimation(0f,
					360f, Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);

			rotateAnimation.setDuration(2000);

			rotateAnimation.setRepeatCount(Animation.INFINITE);

			rotateAnimation.setInterpolator(new LinearInterpolator());
			
		return rotateAnimation;

	}

	private void setupView() {
		setBackgroundColor(Color.WHITE);

		setOnTouchListener(new TouchBlocker(this));
		
		if(pageCallback!= null) {
			// onPageCreated fires before the title bar is added, so at that point titleView and
			// the buttons are still null.
			pageCallback.onPageCreated();
		}

		addTitleBar();
		
		//webview的大小，标题栏下面
		webViewParams = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, -1);
		// -1 is the platform's match-parent value; placing below id 99 relies on addTitleBar
		// having assigned that id, which it does only after the title bar passes its checks.
		webViewParams.addRule(RelativeLayout.BELOW, 99);
		
	}

	/**
	 * 显示loading界面
	 */
	final void showLoading() {
		// The image is built and added once; later calls only reshow it.
		if(loadingImage == null) {
			
			Drawable bmpDraw = Utils.drawableFromAssets("images/ad_img_load.png", 1.0f);
			loadingImage = new ImageView(context);
			loadingImage.setImageDrawable(bmpDraw);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			addView(loadingImage, layoutParams);
		}
		
		// Skipped while already visible so the spin is not restarted; bringToFront keeps the image
		// above a web view added after it.
		if(!loadingImage.isShown()) {
			loadingImage.setVisibility(VISIBLE);
			loadingImage.bringToFront();
			
			RotateAnimation rotateAnimation =  createRotateAnimation();
			loadingImage.startAnimation(rotateAnimation);
		}
		
	}

	final void hideLoading() {
	
		// Clearing the endless spin stops it, so the next showLoading starts a fresh one.
		if (loadingImage != null && loadingImage.isShown()) {
			loadingImage.clearAnimation();
	
			loadingImage.setVisibility(GONE);
		}
	}
	
	private void addTitleBar() {
		try {
			// Without a service handler no title bar is built; titleView, refreshButton and
			// backButton then stay null, which later code checks before use.
			if (AppAdConfig.getInstance().getAdServiceHandler() == null) {
				SLog.d("AdPage",
						"adServiceHandler instance is null, get titlebar interface failed.");
				return;
			}
			this.titleBar = AppAdConfig.getInstance().getAdServiceHandler()
					.customTitleBar(context);

			if (this.titleBar == null) {
				SLog.d("AdPage", "create common titleBar instance failed");
				return;
			}

			//titlebar参数合法性检测
			if ((this.titleBar.getTitleBar() == null)
					|| (this.titleBar.getExitView() == null)
					|| (this.titleBar.getTitleView() == null)
					|| (this.titleBar.getRefreshAndShareButton() == null)
					|| (this.titleBar.getBackButton() == null)) {
				
				// A null among the five views stops here, before anything is added or wired.
				SLog.d("AdPage", "create titleBar failed");
				return;
			}

			// Id 99 is what the web view and error panel layouts anchor below.
			this.titleBar.getTitleBar().setId(99);
			
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					LayoutParams.FILL_PARENT, Utils.dip2px(this.titleBar
							.getTitleBarHeightInDp()));

			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

			addView(this.titleBar.getTitleBar(), layoutParams);
	
			//退出按钮
			this.titleBar.getExitView().setTag(VIEW_TAG.EXIT);
			// This page handles all three buttons in onClick, keyed by the tag set just before
			// each listener.
			this.titleBar.getExitView().setOnClickListener(this);
			
			//标题
			titleView = this.titleBar.getTitleView();
			
			//刷新/分享按钮
			refreshButton = this.titleBar.getRefreshAndShareButton();
			// Starts as refresh; updateRightButton may later flip it to share.
			refreshButton.setTag(VIEW_TAG.REFRESH);
			refreshButton.setOnClickListener(this);
			
			//设置后退按钮以及点击响应
			backButton = this.titleBar.getBackButton();
			backButton.setTag(VIEW_TAG.BACK);
			backButton.setOnClickListener(this);

		} catch (Throwable e) {
			// Any failure from the supplied title bar leaves the page without buttons instead of
			// failing construction.
			SLog.d("AdPage", "addTitleBar failed");
		}
	}
	
	final void reportAdEvent() {
		// Skipped when no ad item is set; the event is keyed by the item's oid as a string.
		if (adItem != null) {
			ReportManager.reportEvent(String.valueOf(adItem.getOid()), "16001");
		}
	}
	
	final void showErrorPage() {
		// The spinner is hidden first so it does not spin over the error panel.
		hideLoading();
		
		// Built on the first error only; later errors just update the title and image.
		if (errorLayout == null) {
			errorLayout = new LinearLayout(context);
			errorLayout.setGravity(Gravity.CENTER);
			errorLayout.setOrientation(LinearLayout.VERTICAL);

			//图标
			errorImage = new ImageView(context);
			
			//描述文字
			TextView errorText = new TextView(context);
			errorText.setGravity(Gravity.CENTER);
			errorText.setText("该页面无法正常访问");
			errorText.setTextColor(Color.rgb(103, 110, 117));
			// This size and the 75 margin below are raw pixels, not scaled for screen density.
			errorText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36.0f);
			
			//错误图标
			LinearLayout.LayoutParams errorImageLayoutParams = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			errorLayout.addView(errorImage, errorImageLayoutParams);
			
			//错误信息文字
			LinearLayout.LayoutParams errorTextLayoutParams = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			errorTextLayoutParams.topMargin = 75;
			errorLayout.addView(errorText, errorTextLayoutParams);

			// Uses the field layout so the panel sits below the title bar.
			addView(errorLayout, webViewParams);

		}

		//更新标题文本以及错误图标
		if(errorType == 1) {
			
			// Network error: blank title and the network error image.
			if(titleView != null) {
				titleView.setText(null);
			}
			
			errorImage.setBackgroundDrawable(Utils.drawableFromAssets("images/ad_network_error.png", 1.0f));
		} else {
			//推广url呈现出错界面时 隐藏webview并显示后退按钮
			if(titleView != null) {
				// Intercept case: fixed title; the web view is hidden and the back button shown
				// only when both exist, so after an interception on first load there is no back
				// button.
				titleView.setText("推广页面");
			}
			
			if(webView != null && backButton != null) {
				webView.setVisibility(GONE);
				
				backButton.setVisibility(VISIBLE);
			}
			
			errorImage.setBackgroundDrawable(Utils.drawableFromAssets("images/ad_intercept_error.png", 1.0f));
			
		}

		errorLayout.setVisibility(VISIBLE);
	}
	
	private void playEnterAnimation() {
		// Slides up from one full height of its own below into place over 200 ms; fillAfter holds
		// the final position.
		TranslateAnimation ta = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
				0, Animation.RELATIVE_TO_SELF, 1,
				Animation.RELATIVE_TO_SELF, 0);
		ta.setDuration(200);
		ta.setFillAfter(true);
		startAnimation(ta);
	}


	private void closeAndExit() {
		// Bitmaps are recycled before the exit starts, and exited is set so destroyView later
		// reports onPageRemoved.
		recycleBitmaps();
		
		exited = true;
		playExitAnimation();
	}

	private void playExitAnimation() {
		if(pageCallback != null) {
			// onPageExit fires before any animation, while the page is still attached.
			pageCallback.onPageExit();
		}
		
		if (animated) {
			// Slides down by its own height over 200 ms, keeping the end position.
			TranslateAnimation ta = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0,
					Animation.RELATIVE_TO_SELF, 0,
					Animation.RELATIVE_TO_SELF, 0,
					Animation.RELATIVE_TO_SELF, 1);
			ta.setDuration(200);
			ta.setFillAfter(true);
			startAnimation(ta);

			ta.setAnimationListener(new AnimationEndListener(this));

		} else {
			// Without animation the view is torn down at once.
			destroyView();
		}
	}


	final void destroyView() {

		// Teardown order: notify the listener, detach from the parent, drop child views, destroy
		// the web view, stop cookie sync, and only then report removal.
		if (!removed) {
			
			SLog.d("AdPage", "doRemove");
			
			removed = true;
			
			if (pageListener != null) {
				pageListener.onPageDestroyed();
			}

			if ((getParent() != null)) {
				((ViewGroup) getParent()).removeView(this);
			}

			removeView(webView);
			removeView(errorLayout);
			removeView(scrollView);

			if (webView != null) {
				webView.destroy();
			}
			
			// Stops cookie syncing that loadWebView starts for qq domains. If
			// CookieSyncManager.createInstance never ran, getInstance throws and there is
			// nothing to stop.
			try {
				CookieSyncManager.getInstance().stopSync();
			} catch (IllegalStateException e) {
				SLog.d("AdPage", "CookieSyncManager not created, skip stopSync");
			}

			// onPageRemoved fires only for pages closed through closeAndExit, not for a direct
			// destroyView call.
			if (pageCallback != null && exited) {
				pageCallback.onPageRemoved();
			}

		}
	}

	private void recycleBitmaps() {
		// Only the scroll view's first child is walked, and only one level deep.
		if(scrollView == null || scrollView.getChildCount() < 1){
			return;
		}
		
		View view = scrollView.getChildAt(0);
		if(view instanceof ViewGroup && view != errorLayout){
			ViewGroup parent = (ViewGroup)view;
			int count = parent.getChildCount();
			View subView;
			for(int i=0; i<count; i++){
				subView = parent.getChildAt(i);
				if(subView instanceof ImageView){
					ImageView iv = (ImageView)subView;
					Object bmp = iv.getTag();
					// Bitmaps are found through the ImageView tag; tag and image are cleared
					// before recycle so the view no longer points at the recycled bitmap.
					if(bmp instanceof Bitmap){
						iv.setTag(null);
						iv.setImageBitmap(null);
						((Bitmap)bmp).recycle();
					}
				}
			}
		}		

	}


	final void refresh() {

		// Intercepted error pages show the spinner and post message 1003 to the handler after 2000
		// ms; every other case runs ReloadRunnable on the UI thread, which needs the context to be
		// an Activity.
		if (errorLayout != null && errorLayout.isShown() 
				&& errorType == 2 ) {
			showLoading();
			handler.sendEmptyMessageDelayed(1003, 2000);
		} else {
			((Activity) context).runOnUiThread(new ReloadRunnable(this));
		}
	}
	
	public void attach() {
		
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		
		//添加到contentView上 并设置大小全屏显示
		try {
			// Reset so destroyView can run again for this attachment.
			removed = false;
					
			Activity activity = (Activity)context;
			// Detaching first lets the same page be re-added, since adding a view that already has
			// a parent throws.
			if (getParent() != null) {
				((ViewGroup) getParent()).removeView(this);
			}
			activity.addContentView(this, layoutParams);
		} catch (Exception e) {
			// A non-Activity context or failed add is reported, not thrown; the enter animation
			// still plays.
			ReportManager.reportException(e, "attachToCurrentActivity");
		}
		
		if(animated) {
			playEnterAnimation();
		}
		
	}
	
	
	public void setShareInfo(AdShareInfo shareInfo) {
		this.shareInfo = shareInfo;
		// Preloads only when local share images are configured, so the image can be cached before
		// the share button is used.
		if(shareInfo != null && AppAdConfig.getInstance().useLocalImageForShare()) {
			AppAdConfig.getInstance().getAdServiceHandler().preloadShareImage(shareInfo.getImagePath());
		}
	}
	

	public void setCustomTitle(String title) {
		customTitle = title;
	}
	
	public ValueCallback getValueCallback() {
		return valueCallback;
	}

	/**
	 * 加载url显示
	 */
	public void loadWebView(String url) {
		SLog.d("AdPage", "loadWebView url: " + url);
		
		//被拦截的url直接显示出错页面 不加载webview
		if(!handleIntercepted(url)) {
			showLoading();
			
			if(pageListener != null) {
				pageListener.onLoadStart();
			}

			// A new web view is created on each call and given id 101.
			webView = new AdWebView(context, true);
			
			RelativeLayout.LayoutParams webViewParams = new RelativeLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

			webViewParams.addRule(RelativeLayout.BELOW, 99);
			
			addView(webView, webViewParams);
			webView.setId(101);
			
			webView.getSettings().setBuiltInZoomControls(true);
			
			webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		
			//qq域名下设置UA和cookie
			if(isQQDomain(url)) {
				//增加UA标示
				String userAgentString = webView.getSettings().getUserAgentString();
				
				// Appends a marker with the app id to the existing user agent string.
				webView.getSettings().setUserAgentString(
						userAgentString + " TadChid/" + AdSetting.getAppIdValue());
				
				// createInstance must run before getInstance().sync() below, and destroyView's
				// stopSync depends on it as well.
				CookieSyncManager.createInstance(context);
				
				CookieManager cookieManager = CookieManager.getInstance(); 
				
				cookieManager.setAcceptCookie(true);
				
				// Session cookies are cleared before the configured cookie is applied.
				cookieManager.removeSessionCookie();
				
				String qqCookie = CookieConfig.getInstance().getCookie();
				
				if(!TextUtils.isEmpty(qqCookie)) {
					// Each semicolon-separated piece is set on its own with a domain and path
					// suffix: for a;b the manager receives a plus the suffix, then b plus the
					// suffix. With no configured cookie, every cookie is removed instead.
					String splitCookie[] = qqCookie.split(";");
					
					for (String sp : splitCookie) {
						String cookieValue = sp + ";domain=.qq.com;path=/";
						cookieManager.setCookie(url, cookieValue);
					}
				} else {
					cookieManager.removeAllCookie();
				}
				
				
				CookieSyncManager.getInstance().sync();
			}

			// Both clients share jsBridge, which is null below API 11 or with the three-argument
			// constructor.
			webView.setWebViewClient(new AdWebViewClient(this, jsBridge));

			AdWebChromeClient mChromeClient = new AdWebChromeClient(jsBridge);
			
			webView.setJsWebChromeClient(jsBridge, mChromeClient);

			webView.setDownloadListener(new AdDownloadListener(this));
			
			webView.loadUrl(url);
		}
	}
	
	public void clearValueCallback() {
		// The callback and its pending URL are always cleared together.
		valueCallback = null;
		pendingUrl = null;
	}
	
	public String getPendingUrl() {
		return pendingUrl;
	}


	public void dismiss() {
		closeAndExit();
	}
	
	
	@Override
	public void onClick(View view) {
		// Views without a VIEW_TAG tag are ignored.
		if(view.getTag() == null || !(view.getTag() instanceof VIEW_TAG) ) {
			return;
		} 
		
		switch((VIEW_TAG) view.getTag()) {
		
			case EXIT:
				// Non-animated pages leave closing to the callback; with no callback they close
				// themselves.
				if(!animated && pageCallback != null) {
					pageCallback.onCloseClicked();
				} else {
					closeAndExit();
				}
				
				break;
			case REFRESH:
				SLog.v("refreshImgBtn onClick");
				
				//刷新当前页面
				refresh();
				
				break;
				
			//分享
			case SHARE:
				// Without share info the click only logs.
				if(shareInfo == null) {
					SLog.v("AdPage", "share info is null while share button is clicked.");
								
					return;
				}
					
				SLog.v("AdPage", "shareImgBtn onClick");
				
				sharePanelProvider.showSharePanel(shareInfo.getTitle(), shareInfo.getSummary(), 
						shareInfo.getTargetUrl(), shareInfo.getImagePath(), true, new ShareCallback(this));
					
				break;
				
			case BACK:
				if(webView != null) {
					// With the error panel up, back only hides it and restores the web view and
					// title; otherwise it steps back in the web view history.
					if(errorLayout != null && errorLayout.isShown()) {
						//隐藏错误界面 并根据情况隐藏后退按钮
						errorLayout.setVisibility(GONE);
						
						// The back button stays visible only while the web view still has history.
						if(!webView.canGoBack() && backButton != null) {
							backButton.setVisibility(GONE);	
						}
					
						if(titleView != null) {
							titleView.setText(TextUtils.isEmpty(customTitle) ? defaultTitle : customTitle);
						}
						
						webView.setVisibility(VISIBLE);
					} else {
						webView.goBack();
					}

				}
				
				break;	
			default:
		}
	}
	
	private class AdWebChromeClient extends MraidChromeClient {
		public AdWebChromeClient(MraidBridge jsBridge) {
			super(jsBridge);
		}
	}
	
	
}
