/*
 * Shows a help screen with three tabs chosen by a radio group. Each tab's content is a web page
 * view that addWebPage builds on the tab's first selection and appends to rootLayout. After that,
 * switching tabs only toggles visibility. start passes the initial tab as the "topIndex" extra,
 * and onCreate reads it before onExtraAction checks the matching radio button, which fires the
 * listener that loads that tab.
 */
package com.oblatia.pregnancy.ui.tools;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.velmefen.yunqi.R;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshLinearlayoutView;
import com.oblatia.pregnancy.app.PregnancyApp;
import com.oblatia.pregnancy.ui.PregnancyActivity;
import com.oblatia.sdk.core.NetWorkStatusUtil;

public class OvulatePaperHelpActivity extends PregnancyActivity implements View.OnClickListener{
	/**
	 * These values arrive as the "topIndex" extra. Any other value leaves no radio button checked
	 * and no page loaded.
	 */
	public static final int TAB_HELP = 0;// 帮助指导
	public static final int TAB_EXAMPLE = 1;// 诊断示例
	public static final int TAB_TIPS = 2;// 测试要领
	RadioGroup tabGroup;
	RadioButton helpRadio, exampleRadio, tipsRadio;
	View helpView, exampleView, tipsView;
	private RelativeLayout rootLayout;
	/**
	 * Defaults to the help tab when the extra is absent.
	 */
	int topIndex = 0;

	public static void start(Context context, int tabIndex) {
		Intent intent = new Intent();
		intent.putExtra("topIndex", tabIndex);
		intent.setClass(context, OvulatePaperHelpActivity.class);
		// Lets start be called from a context that is not an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ovulate_pager_help);
		// Must run before onExtraAction, which picks the initial tab from topIndex.
		readTopIndex(getIntent());
		// Needs to be set before onExtraAction, because checking a tab calls addWebPage, which
		// adds to this layout.
		rootLayout = (RelativeLayout) findViewById(R.id.root);
		onExtraAction();
	}

	private void readTopIndex(Intent intent) {
		if (intent.hasExtra("topIndex")) {
			topIndex = intent.getIntExtra("topIndex", 0);
		}
	}

	private void onExtraAction() {
		// 标题栏
		titleBarCommon.setCustomTitleBar(R.layout.cp_ucoin_detail_actionbar);
		// The reused title bar's radio ids map as radioTask to help, radioDetail to example, and
		// radioDuihuan to tips.
		helpRadio = (RadioButton) findViewById(R.id.radioTask);
		helpRadio.setText(R.string.ovulate_help);
		exampleRadio = (RadioButton) findViewById(R.id.radioDetail);
		exampleRadio.setText(R.string.ovulate_example);
		tipsRadio = (RadioButton) findViewById(R.id.radioDuihuan);
		tipsRadio.setText(R.string.ovulate_tips);

		tabGroup = (RadioGroup) findViewById(R.id.radioGroup);
		tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup radiogroup, int id) {
				switch (id) {
				case R.id.radioTask:
					// Each page is built and loaded only once. Re-selecting the tab just shows the
					// cached view and hides the others.
					if (helpView == null) {
						helpView = addWebPage("http://view.pregnancy-help.example/help/test_paper.html");
					}
					if (helpView != null) {
						helpView.setVisibility(View.VISIBLE);
					}
					if (exampleView != null) {
						exampleView.setVisibility(View.GONE);
					}
					if (tipsView != null) {
						tipsView.setVisibility(View.GONE);
					}
					break;
				case R.id.radioDetail:
					if (exampleView == null) {
						exampleView = addWebPage("http://view.pregnancy-help.example/help/testPaper_example.html");
					}
					if (helpView != null) {
						helpView.setVisibility(View.GONE);
					}
					if (exampleView != null) {
						exampleView.setVisibility(View.VISIBLE);
					}
					if (tipsView != null) {
						tipsView.setVisibility(View.GONE);
					}
					break;
				case R.id.radioDuihuan:
					if (tipsView == null) {
						tipsView = addWebPage("http://view.pregnancy-help.example/help/testPaper_skills.html");
					}
					if (helpView != null) {
						helpView.setVisibility(View.GONE);
					}
					if (exampleView != null) {
						exampleView.setVisibility(View.GONE);
					}
					if (tipsView != null) {
						tipsView.setVisibility(View.VISIBLE);
					}
					break;
				}
			}

		});
		findViewById(R.id.baselayout_iv_left).setOnClickListener(this);

		// setChecked fires the change listener, which creates and loads the first page.
		switch (topIndex) {
		case TAB_HELP:
			helpRadio.setChecked(true);

			break;
		case TAB_EXAMPLE:
			exampleRadio.setChecked(true);
			break;
		case TAB_TIPS:
			tipsRadio.setChecked(true);
			break;
		}

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.baselayout_iv_left:
			finish();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the cached tab views.
		tipsView = null;
		helpView = null;
		exampleView = null;
	}

	private View addWebPage(final String url) {
		// The layout comes from a different R class than the view ids looked up in it.
		View contentView = View.inflate(this, com.quavolix.eco.R.layout.rank_webview, null);
		final PullToRefreshLinearlayoutView face_ptr = (PullToRefreshLinearlayoutView) contentView.findViewById(R.id.good_detail);
		face_ptr.setPullToRefreshEnabled(false);// 不能下拉刷新
		// The WebView is the refreshable view inside the pull-to-refresh wrapper.
		final WebView webView = (WebView) face_ptr.getRefreshableView();
		final LoadingView loadingView = (LoadingView) contentView.findViewById(R.id.loadingView);

		// Network is checked once here. When offline, no load is tried until the loading view is
		// tapped.
		if (NetWorkStatusUtil.isNetworkAvailable(PregnancyApp.getContext())) {
			loadingView.setStatus(LoadingView.STATUS_LOADING);
			webView.loadUrl(url);
		} else {
			loadingView.setStatus(LoadingView.STATUS_NONETWORK);
		}
		loadingView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// 点击加载失败布局加载数据
				if (NetWorkStatusUtil.isNetworkAvailable(PregnancyApp.getContext())) {
					loadingView.setStatus(LoadingView.STATUS_LOADING);
					webView.loadUrl(url);
				}
			}
		});

		webView.setWebViewClient(new WebViewClient() {
			// Set by an error of the current load and cleared when a load starts, so a retry after
			// an error can show the page.
			private boolean openError;

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				openError = false;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Skipped when onReceivedError flagged this load, so the no-network status it set
				// stays visible and tappable for retry.
				if (!openError) {
					loadingView.setStatus(0);// 显示数据
				}
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				openError = true;
				loadingView.setStatus(LoadingView.STATUS_NONETWORK);
			}
		});
		// The tab pages become stacked siblings in rootLayout, and visibility alone decides which
		// one shows.
		rootLayout.addView(contentView);
		return contentView;
	}
}
