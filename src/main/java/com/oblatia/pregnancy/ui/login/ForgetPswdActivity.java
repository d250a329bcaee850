/*
 * Shows the password-recovery web page in a WebView and routes the page's special links back to
 * PswdController. onCreate sets the layout and calls onExtraAction, which enables JavaScript,
 * switches to software rendering, installs the WebViewClient, and then builds request headers and
 * a user-specific URL from the controller's token, user id and version name before loading the
 * page. The WebViewClient only logs page events, except that a URL containing "xiyou::" is handed
 * to pswdController.handleResult instead of being loaded. Because onExtraAction reads
 * pswdController, the field must be injected before onCreate reaches that call.
 */
package com.oblatia.pregnancy.ui.login;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velmefen.yunqi.R;
import com.oblatia.pregnancy.app.API;
import com.oblatia.pregnancy.app.PregnancyApp;
import com.oblatia.pregnancy.controller.my.PswdController;
import com.oblatia.pregnancy.ui.PregnancyActivity;
import com.oblatia.pregnancy.utils.StringToolUtils;
import com.oblatia.sdk.core.LogUtils;

import java.util.HashMap;

import javax.inject.Inject;

/**
 * 忘记密码
 * 
 */
public class ForgetPswdActivity extends PregnancyActivity {

	/**
	 * WEB控件
	 */
	private WebView webView;
	
	/**
	 * Filled by ForgetPswdActivity$$InjectAdapter.injectMembers when PregnancyApp.inject runs for
	 * this activity.
	 */
	@Inject 
	PswdController pswdController;

	String tag = "ForgetPswdActivity";
	/* 网页地址 */
	private String url = API.METHOD_FORGET_PSWD.getUrl();

	private WebViewClient webViewClient = new WebViewClient() {
		@Override
		public void onLoadResource(WebView view, String url) {
			super.onLoadResource(view, url);
			LogUtils.d(tag, "onLoadResource url--------->" + url);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			LogUtils.d(tag, "shouldOverrideUrlLoading url--------->" + url);
			boolean consume = false;
			// A URL with this marker carries a result from the page rather than a navigation, and
			// returning true keeps the WebView from loading it.
			if (url.indexOf("xiyou::") != -1) {
				pswdController.handleResult(ForgetPswdActivity.this,url,0);
				consume = true;
			} else {
				consume = super.shouldOverrideUrlLoading(view, url);
			}
			return consume;

		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			LogUtils.d(tag, "onReceivedError url--------->" + errorCode
					+ "-->" + description + "-->" + failingUrl);
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			LogUtils.d(tag, "onPageStarted url--------->" + url);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			LogUtils.d(tag, "onPageFinished url--------->" + url);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_forget_pswd);
		onExtraAction();
	}
	
	@Override
	protected void initComponents() {
		// pswdController is injected only when switch 0 of configSwitch is on.
		if (configSwitch.get(0)) {
			PregnancyApp.inject(this);
		}
	}

	@TargetApi(11)
	private void onExtraAction() {
		titleBarCommon.setTitleRes(com.quavolix.eco.R.string.recover_password);
		webView = (WebView) findViewById(com.quavolix.eco.R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		// 设置setWebChromeClient对象
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int progress) {
				super.onProgressChanged(view, progress);
			}
		});
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		webView.setBackgroundColor(Color.TRANSPARENT);
		webView.setWebViewClient(webViewClient);

		String version = pswdController.getVersionName();
		HashMap<String, String> header = new HashMap<String, String>();
		// Sent as "XDS " followed by the auth token, so a token abc gives "XDS abc".
		header.put("Authorization",
				StringToolUtils.concat(new Object[]{"XDS ", pswdController.getAuthToken()}));
		header.put("platform", "android");
		header.put("v", version);

		// Whatever appendUserParams returns for this url, token and user id is appended to url
		// before loading, and the headers above go with the request only on API 11 and later.
		String str = StringToolUtils.appendUserParams(url, pswdController.getAuthToken(),pswdController.getUserId());
		url = url + str;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			webView.loadUrl(url, header);
		} else {
			webView.loadUrl(url);
		}
		
	}

	private boolean backPressed = false;
    @Override
    public void onBackPressed() {
	    super.onBackPressed();
	    backPressed = true;
	}

	/**
	 * Opens the screen from any activity, adding FLAG_ACTIVITY_NEW_TASK to the intent.
	 */
	public static void start(Activity context) {
        Intent intent = new Intent();
        intent.setClass(context, ForgetPswdActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

}
