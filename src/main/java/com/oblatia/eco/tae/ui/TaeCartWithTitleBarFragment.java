/*
 * A fragment version of the shopping-cart page. It shows a login guide instead of the cart while
 * the user is not logged in, and keeps the cart title and the back arrow in step with the loaded
 * URL. It also opens product detail links through AliTaeHelper instead of loading them in place.
 * The VO comes from fragment arguments, the activity intent or the webViewVO field, with a default
 * cart-titled VO as the last resort.
 */
package com.oblatia.eco.tae.ui;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.alibaba.baichuan.android.trade.page.AlibcBasePage;
import com.alibaba.baichuan.android.trade.page.AlibcMyCartsPage;
import com.oblatia.eco.tae.R;
import com.oblatia.eco.tae.entitys.EcoTaeWebViewBaseVO;
import com.oblatia.eco.tae.manager.AliTaeHelper;
import com.oblatia.eco.tae.manager.AliTaeManager;
import com.oblatia.ecobase.utils.UrlUtil;
import com.oblatia.ecobase.utils.ViewUtil;

public class TaeCartWithTitleBarFragment extends TaeBaseWebFragment {

	@Override
	protected EcoTaeWebViewBaseVO isExcludedPage() {
		// Takes the parent's VO and fills in the cart title only when its custom title is empty,
		// so a title already set is kept.
		EcoTaeWebViewBaseVO superTae=super.isExcludedPage();
		if (TextUtils.isEmpty(superTae.getCustomTitle())){
			superTae.setCustomTitle(getActivity().getResources().getString(R.string.pomelostreet_cart));
		}
		return superTae;
	}

	@Override
	protected AlibcBasePage isPromptBlocking() {
		return new AlibcMyCartsPage();
	}

	@Override
	protected EcoTaeWebViewBaseVO checkPresentPrompt() {
		// Sources are tried in order: arguments, then the activity intent. A non-null webViewVO
		// then overrides both, and isExcludedPage is used only when every source is null.
		EcoTaeWebViewBaseVO vo = null ;
		if(getArgs()!=null && getArgs() != null){
			vo = getArgs().getParcelable("webview_vo");
		}

		if (vo == null && getActivity().getIntent() != null) {
			vo = getActivity().getIntent().getParcelableExtra("webview_vo");
		}

		if (webViewVO != null) {
			vo = webViewVO;
		}

		if (vo == null) {
			vo = isExcludedPage();
		}
		return vo;
	}

	@Override
	protected boolean hideTopNotify() {
		return true;
	}

	@Override
	protected void initTitleBarStyle() {
		super.initTitleBarStyle();
		ViewUtil.setVisible(titleBarCommon,true);
		getTitleBar().setTitle(getResources().getString(R.string.pomelostreet_cart));
		// The back arrow starts hidden on the cart itself, and onPageChange shows it again on
		// other pages.
		getTitleBar().getIvLeft().setVisibility(View.GONE);
		getTitleBar().getIvLeft().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
					handleBackPress();
					// After going back, the cart title is restored unless a custom title bar is in
					// use.
					if(!isCustomTitleBar()){
						getTitleBar().setTitle(getResources().getString(R.string.pomelostreet_cart));
					}
			}
		});
	}

	@Override
	protected void setLifecycleReady() {
		super.setLifecycleReady();
		EcoTaeWebViewBaseVO vo = checkPresentPrompt();
		if (vo != null && !TextUtils.isEmpty(vo.getCustomTitle())) {
			setCartTitle(vo.getCustomTitle());
		}
	}

	@Override
	protected boolean isAuthRequired() {
		// True whenever the user is not logged in, which makes the login guide appear instead of
		// the cart.
		return !AliTaeManager.get().isLogin();	//没登录的一律显示登录引导页面。
	}

	@Override
	protected void showAuthView() {
		super.showAuthView();
		View view = ViewUtil.getInflater(getActivity()).inflate(R.layout.eco_cart_layout, null, false);
		// Clears authView before adding the cart login layout, so repeated calls do not stack
		// copies.
		authView.removeAllViews();
		authView.addView(view);

		Button btn = (Button) view.findViewById(R.id.cartBtn);
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AliTaeManager.get().showLogin(getActivity());
			}
		});
	}

	@Override
	public void onPageChange(String url) {
		super.onPageChange(url);
		if(url!=null && url.contains("/cart.")){
			getTitleBar().setTitle(getResources().getString(R.string.pomelostreet_cart));
			getTitleBar().getIvLeft().setVisibility(View.GONE);
		}else{
			getTitleBar().getIvLeft().setVisibility(View.VISIBLE);
		}
	}

	@Override
	public boolean onUrlLoading(String url) {
		boolean isIntercept = false;
		// The parent is still called for its side effects, but its result is ignored. Only detail
		// URLs are intercepted: they are opened as a separate trade page, and true is returned.
		super.onUrlLoading(url);
		if(UrlUtil.isDetailUrl(url)){
			AliTaeHelper.showAliTradePage(getActivity(),url);
			isIntercept = true;
		}
		return isIntercept;
	}

	@Override
	public void onNotifyHide() {
		// Logged-in users get the normal behaviour, while others get the login guide instead.
		if(AliTaeManager.get().isLogin()){
			super.onNotifyHide();
		}else{
			showAuthView();
		}
	}

	@Override
	public boolean receivedTitle(WebView view, String title) {
		return super.receivedTitle(view, title);
	}
}
