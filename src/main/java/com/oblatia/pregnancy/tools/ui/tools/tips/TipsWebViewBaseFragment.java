/*
 * Shows a tips detail page in a CustomWebView whose loading, retry, back and JS-bridge behaviour
 * subclasses reuse by setting url and tipsId. setupViews wires the web view to a WebModule for JS
 * preloading, to a client and a chrome client that both take tipsId, and to two JS-bridge handlers
 * that switch the LoadingView when the page reports it loaded or failed. loadPage appends app
 * parameters to url and either injects preloaded HTML or loads the URL with request headers.
 * Clicking the loading view retries the load. WebViewEvent events reload, refresh or dispatch to
 * JS. Phone-call states and the back key notify the page by calling androidGetInfo().
 */
package com.oblatia.pregnancy.tools.ui.tools.tips;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.app.common.support.BeanManager;
import com.oblatia.app.common.support.UtilSaver;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.ui.R;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.webview.OblaTiaJSBridgeUtil;
import com.oblatia.framework.ui.webview.WebViewController;
import com.oblatia.framework.ui.webview.WebViewEvent;
import com.oblatia.framework.ui.webview.WebViewFiller;
import com.oblatia.framework.ui.webview.WebViewUriConfig;
import com.oblatia.framework.ui.webview.jssdk.IJsMethodCallBack;
import com.oblatia.framework.ui.webview.webmodule.WebModule;
import com.oblatia.framework.ui.webview.webmodule.WebModuleLoadCallback;
import com.oblatia.framework.ui.widgets.pulltorefreshview.CustomWebView;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshLinearlayoutView;
import com.oblatia.pregnancy.middleware.event.ReceiverTelephoneEvent;
import com.oblatia.pregnancy.tools.base.PregnancyToolsBaseFragment;
import com.oblatia.pregnancy.tools.event.TipsDetailEvent;
import com.oblatia.sdk.core.StringUtils;
import com.tencent.smtt.sdk.WebView;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import org.json.JSONObject;

public class TipsWebViewBaseFragment extends PregnancyToolsBaseFragment {
	protected ProgressBar progressBar;
	public String url;
	public long tipsId;
	protected CustomWebView webView;
	protected LoadingView loadingView;
	protected RelativeLayout titleBarLayout;
	protected TextView titleTextView;
	protected TextView rightTextView;
	protected PullToRefreshLinearlayoutView pullToRefreshView;
	protected ImageView imageView;
	protected RelativeLayout parentLayout;
	protected Context appContext;
	protected TipsDetailWebViewClient webViewClient;
	protected TipsDetailWebViewChromClient webChromeClient;
	protected WebViewUriConfig uriConfig;
	/**
	 * Set after the page is notified for call state 1 or 3, so repeats of those states notify only
	 * once until state 0 or 2 clears it.
	 */
	private boolean isCallPaused;
	/**
	 * Set to true by the client's onPageFinished override in getOrCreateWebViewClient; this class
	 * never resets it.
	 */
	public boolean pageFinished;
	/**
	 * Result of the last WebModule.preload call; a type 12 event uses it to choose between
	 * refreshing API data and reloading the page.
	 */
	protected boolean preloaded = false;
	private WebModule webModule = new WebModule();// JS预加载模块
	private boolean initialized = false;
	/**
	 * Bridge method names the page calls; unregisterJsHandlers removes the handlers by these same
	 * names.
	 */
	private final String loadedMethodName = "news/detail/loaded";
	private final String failMethodName = "news/detail/fail";

	@Override
	protected int getLayout() {
		return R.layout.layout_webview_fragment;
	}

	@Override
	protected void initView(View view) {
		setupViews(view);
	}
	
	@Override
	public void onDestroy() {
		if (loadingView != null) {
			loadingView.hide();
		}
		if (webView != null) {
			webView.stopLoading();
			webView.destroy();
		}
		parentLayout = null;
		super.onDestroy();
	}
	
	@SuppressLint("JavascriptInterface")
	protected void setupViews(View view) {
		try {
			appContext = getActivity().getApplicationContext();
			titleBarCommon.setCustomTitleBar(-1);
			// parentLayout is only read here; when it is null the title views stay null and
			// uriConfig gets titleBarLayout instead.
			if (parentLayout != null) {
				titleTextView = (TextView) parentLayout.findViewById(com.oblatia.pregnancy.tools.R.id.web_tv_title);
				rightTextView = (TextView) parentLayout.findViewById(com.oblatia.pregnancy.tools.R.id.web_tv_title);
			}
			titleBarLayout = (RelativeLayout) view.findViewById(R.id.rl_custom_title_bar);
			titleBarLayout.setVisibility(View.GONE);
			loadingView = (LoadingView) view.findViewById(R.id.loadingView);
			loadingView.setBackgroundColor(SkinManager.getInstance().getColor(com.oblatia.pregnancy.tools.R.color.black_f));

			pullToRefreshView = (PullToRefreshLinearlayoutView) view.findViewById(R.id.pull_scrollview);
			progressBar = (ProgressBar) view.findViewById(R.id.pbLoadProgress);
			progressBar.setVisibility(View.GONE);

			pullToRefreshView.setPullToRefreshEnabled(false);

			webView = (CustomWebView) pullToRefreshView.getRefreshableView();
			webView.setAviable(true);
			webModule.setCallBack(new WebModuleLoadCallback() {
				@Override
				public CustomWebView getWebView() {
					return webView;
				}
			});
			// Skipped without notice when the web view has no JsSdkHelper, in which case the
			// page's loaded and fail calls never change the loading view.
			registerJsHandlers();
			// An existing client is reused, so a subclass that assigned webViewClient beforehand
			// keeps its own.
			webViewClient = getOrCreateWebViewClient();
			webViewClient.setBShowShare(true);
			webViewClient.setRightTv(rightTextView);
			if (webView != null) {
				webView.setWebViewClient(webViewClient);
			}
			webViewClient.setWebModule(webModule);
			webView.setWebModule(webModule);
			// tipsId is passed in here, so it must be set before setupViews runs.
			webChromeClient = new TipsDetailWebViewChromClient(tipsId, getActivity(), webViewClient, webView, loadingView, pullToRefreshView,
					null, false, titleTextView);
			uriConfig = new WebViewUriConfig(webView, pullToRefreshView, parentLayout == null ? titleBarLayout : parentLayout);
			uriConfig.activity = getActivity();
			// 填充webview的设置项
			new WebViewFiller().fill(getActivity(), webView, WebViewController.getInstance().getWebViewConfig(), uriConfig, webViewClient,
					webChromeClient);

			setRetryListener();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void registerJsHandlers() {
		if (webView != null && webView.getJsSdkHelper() != null) {
			webView.getJsSdkHelper().registerMethodHandler(loadedMethodName, new IJsMethodCallBack() {
				@Override
				public JSONObject onResult(JSONObject params) {
					// The page reported it loaded: set the loading view to status 0 and show the
					// web view; nothing is returned to JS.
					loadingView.setStatus(0);
					webView.setVisibility(View.VISIBLE);
					return null;
				}
			});
			webView.getJsSdkHelper().registerMethodHandler(failMethodName, new IJsMethodCallBack() {
				@Override
				public JSONObject onResult(JSONObject params) {
					loadingView.setStatus(LoadingView.STATUS_TIP);
					return null;
				}
			});
		}
	}

	private void unregisterJsHandlers() {
		if (webView != null && webView.getJsSdkHelper() != null) {
			webView.getJsSdkHelper().unRegisterMethodHandler(loadedMethodName);
			webView.getJsSdkHelper().unRegisterMethodHandler(failMethodName);
		}
	}

	private void setRetryListener() {
		loadingView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clicks during STATUS_LOADING are ignored, so only a finished or failed state
				// starts a retry.
				if (loadingView.getStatus() != LoadingView.STATUS_LOADING) {
					loadPage();
				}
			}
		});
	}

	/**
	 * Needs webView.isAviable(), which setupViews sets. When preload returns true the module
	 * renders the page through loadHtml; otherwise the full URL is loaded directly. All exceptions
	 * are printed and swallowed.
	 */
	protected void loadPage() {
		try {
			UtilSaver saver = BeanManager.getUtilSaver();
			// 在页面url后追加APP基本参数
			String params = WebViewController.getInstance().getWebUrlParams(url, saver.getUserIdentify(appContext));
			String webUrl = url + params;
			if (webView != null && webView.isAviable()) {
				try {
					preloaded = webModule.preload(appContext, webUrl, url);
					if (preloaded) {
						webModule.loadHtml(webView);
					} else {
						// Above FROYO, loadUrl with an extra header map is used.
						if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
							HashMap<String, String> myHashMap = WebViewController.getInstance().getWebRequestHeader(webUrl);
							webView.loadUrl(webUrl, myHashMap);
						} else {
							webView.loadUrl(webUrl);
						}
					}
				} catch (Exception exception) {
					exception.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 返回键处理：先通知H5，延迟后页面可回退则回退，否则关闭页面
	 */
	public void handleBack() {
		requestAndroidInfo();
		// The 250 ms delay lets the page react to androidGetInfo first. If the client recorded an
		// error, the activity is finished whatever the history holds.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (webViewClient.isError) {
					finishActivity();
					return;
				}
				if (webView != null && webView.canGoBack()) {
					webView.goBack();
					EventBus.getDefault().post(new TipsDetailEvent(tipsId, 4));
				} else {
					finishActivity();
				}
			}
		}, 250);
	}

	private void finishActivity() {
		if (getActivity() != null) {
			getActivity().finish();
		}
	}

	/**
	 * 获取WebViewClient，不存在时创建
	 *
	 * @return
	 */
	protected TipsDetailWebViewClient getOrCreateWebViewClient() {
		if (webViewClient == null) {
			webViewClient = new TipsDetailWebViewClient(tipsId, getActivity(), webView, loadingView) {
				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
					pageFinished = true;
				}
			};
		}
		return webViewClient;
	}

	public void onEventMainThread(WebViewEvent event) {
		switch (event.type) {
			// Three reload paths: reload the current url, switch to the event's reload URL, or ask
			// the client to clear history and reload the URL it reports as current. Each path
			// loads only when url is not null.
			case 4:
				if (event.isReloadOriginUrl()) {
					if (!StringUtils.isNull(url)) {
						loadPage();
					}
				} else if (!StringUtils.isEmpty(event.getReloadUrl())) {
					url = event.getReloadUrl();
					if (!StringUtils.isNull(url)) {
						loadPage();
					}
				} else {
					getOrCreateWebViewClient().setNeedClearHistory(true);
					if (webView != null) {
						url = getOrCreateWebViewClient().getCurrentUrl(webView);
					}
					if (!StringUtils.isNull(url)) {
						loadPage();
					}
				}
				break;

			case 12:
				// 预加载时刷新接口数据，否则重新加载页面
				if (webView != null) {
					if (preloaded) {
						webModule.refreshApi(appContext);
					} else {
						webView.reload();
					}
				}
				break;
			case 14:
				if (!StringUtils.isNull(event.jsName)) {
					// Types 14 and 16 both pass the event's jsName and info to the JS bridge, as a
					// wait dispatch or as a listener dispatch.
					OblaTiaJSBridgeUtil.getInstance().dispatchWait(webView, event.jsName, event.info);
				}
				break;
			case 16:
				if (!StringUtils.isNull(event.jsName)) {
					OblaTiaJSBridgeUtil.getInstance().dispatchListener(webView, event.jsName, event.info);
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Runs before onDestroy, so the web view has not yet been destroyed when the handlers are
		// removed.
		unregisterJsHandlers();
	}

	public void onEventMainThread(ReceiverTelephoneEvent event) {
		switch (event.state) {
			case 0:
				isCallPaused = false;
				break;
			case 1:
				if (!isCallPaused) {
					requestAndroidInfo();
					isCallPaused = true;
				}
				break;
			case 2:
				isCallPaused = false;
				break;
			case 3:
				if (!isCallPaused) {
					requestAndroidInfo();// 进行通知
					isCallPaused = true;
				}
				break;
			default:
				break;
		}
	}

	/**
	 * js自调函数，通过注入js方式通知H5
	 */
	protected void requestAndroidInfo() {

		if (webView != null) {
			// Runs the page's global androidGetInfo function; it does nothing when there is no web
			// view.
			webView.loadUrl("javascript:androidGetInfo()");
		}

	}

}
