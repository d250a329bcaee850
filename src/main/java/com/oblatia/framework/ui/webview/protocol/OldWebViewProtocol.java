/*
 * Interprets URLs a WebView page is about to load as commands from the page. Fixed markers change
 * the loading view, the title or the activity, and order-detail links are rewritten and reloaded.
 * Messages after the xiyou:: marker carry a JSON payload whose numeric code selects a toast, a
 * route through QuavolixDilutions, an EventBus WebViewEvent, a dialog or finishing the activity.
 * The constructor runs Schema.init so APP_OUT_SCHEME is filled before handleShouldOverrideUrl
 * loops over it. handleShare defers to the listener registered with WebViewController, and
 * handleShareBack walks back WebView history.
 */
package com.oblatia.framework.ui.webview.protocol;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.oblatia.dilutions.QuavolixDilutions;
import com.oblatia.framework.entry.FrameworkDocker;
import com.oblatia.framework.http.DomainManager;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.webview.WebViewController;
import com.oblatia.framework.ui.webview.WebViewDO;
import com.oblatia.framework.ui.webview.WebViewEvent;
import com.oblatia.framework.ui.widgets.dialog.XiuAlertDialog;
import com.oblatia.framework.util.Base64Str;
import com.oblatia.framework.util.MarketUtils;
import com.oblatia.framework.util.PackageUtil;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.StringUtils;
import com.tencent.smtt.sdk.WebView;

import de.greenrobot.event.EventBus;

import java.net.URLDecoder;

import org.json.JSONObject;

public class OldWebViewProtocol {
	/**
	 * Prefix of page-to-app messages; the text after it is split on "::" into a status word and a
	 * URL-encoded JSON payload.
	 */
	public static final String MARK_HEADER = "xiyou::";
	private static final String TAG = "InterceptUrl";
	public Activity mContext;
	private WebView mWebview;
	private LoadingView mLoadingView;
	private TextView tvTitle;
	
	public OldWebViewProtocol(Activity mContext, WebView mWebview, LoadingView mLoadingview, TextView tvTitle) {
		this.mContext = mContext;
		this.mWebview = mWebview;
		this.mLoadingView = mLoadingview;
		this.tvTitle = tvTitle;
		// Schema.init guards itself with a flag, so constructing several instances fills the
		// scheme lists only once.
		Schema.init();
	}
	
	//处理页面跳转url
	public boolean handleShouldOverrideUrl(final Activity context,String url){
		try {
			if(url!=null){
				for(int i=0;i<Schema.APP_OUT_SCHEME.size();i++) {
					// For a URL starting with any out-of-app scheme, the installed check runs on
					// mContext's own package name; when it reports false, MarketUtils.a is called
					// with that name and false is returned, otherwise checking continues.
					if (url.startsWith(Schema.APP_OUT_SCHEME.get(i))){
						if(PackageUtil.isInstalled(mContext,mContext.getPackageName())==false){
							MarketUtils.a(context,mContext.getPackageName());
							return false;
						}
					}
				}
				// Posts WebViewEvent(3) without returning, so the later markers are still checked
				// against the same URL.
				if(url.contains("cid=7")){
					EventBus.getDefault().post(new WebViewEvent(3));
				}

				if(url.contains("xiyou://backToApp")){
					EventBus.getDefault().post(new WebViewEvent(1));
					mContext.finish();
					return false;
				}
				// Hides the WebView and shows the no-data state; unlike the other markers this one
				// returns true.
				if(url.contains("xiyou://myTrial::nodata")){
					if(mWebview!=null) mWebview.setVisibility(View.GONE);
					if(mLoadingView!=null) mLoadingView.setStatus(mContext, LoadingView.STATUS_NODATA);
					return true;
				}
				if(url.contains("xiyou://noWave")){
					return false;
				}
				if(url.contains("xiyou://starAnimation")){
					if(mLoadingView!=null) mLoadingView.setStatus(mContext, LoadingView.STATUS_LOADING);
					return false;
				}
				if(url.contains("xiyou://stopAnimation")){
					if(mLoadingView!=null) mLoadingView.hide();
					return false;
				}
				String _url=URLDecoder.decode(url,"utf-8");
				if(_url.contains("xiyou://title:")){
					if(tvTitle!=null) tvTitle.setText(_url.substring(14));
					return false;
				}
				// A URL carrying both ?ttid= and ?orderId= is replaced by a rebuilt order-detail
				// page loaded into the same WebView, and the original navigation returns false.
				if(filterTaobaoOrderDetailUrl(url)){
					return false;
				}
				// Commands are acted on only when the page currently shown in mWebview is on a
				// domain DomainManager trusts; otherwise the URL falls through to return true.
				if(url.contains(MARK_HEADER) && mWebview!=null && DomainManager.getInstance().isTrustedDomain(mWebview.getUrl())){
					if(mWebview!=null) mWebview.setVisibility(View.VISIBLE);
					LogUtils.d(TAG,"返回xiyou::结果为："+url);
					// E.g. "...xiyou::success::" followed by encoded JSON splits into the status
					// "success" and that payload; a message without a second part makes datas[1]
					// throw, which is caught so the method returns true.
					String[] datas = url.substring(url.indexOf(MARK_HEADER) + MARK_HEADER.length(), url.length()).split("::");
					if(datas[0].equals("success")){
						final String strJson=URLDecoder.decode(datas[1]);
						WebViewDO wvdo=JSON.parseObject(strJson,WebViewDO.class);
						final int code=wvdo.getCode();
						final String message=wvdo.getMessage();
						LogUtils.d(TAG,"返回成功code："+code+"   message为："+message);
						// A registered listener can consume the payload: when its handleShare
						// returns false, no code is acted on. With no listener, or if it throws,
						// handleShare yields true and the switch runs.
						if(!handleShare(context,wvdo)){
							return false;
						}
						// A userId of zero or less counts as signed out, so codes 1003, 1010, 1011
						// and 1013 send such users to the login route instead of their own
						// destination.
						final long userId = FrameworkDocker.getInstance().getUserId();
						switch (code) {
							// Codes 1000 to 1015 toast message when it is non-empty. 1000 and 1004
							// then just finish, 1008 and 1015 keep the page, and 1002 and 1012
							// route without finishing. 1009 posts WebViewEvent(1) and finishes,
							// while 1001, 1003, 1010, 1011 and 1013 route and finish.
							case 1000:
								if(!StringUtils.isNull(message))ToastUtils.showToast(context,message);
								context.finish();
								return false;
							case 1001:

								if(!StringUtils.isNull(message))ToastUtils.showToast(context,message);
								QuavolixDilutions.getInstance().handle("oblatia:///youbi/detail/task");
								context.finish();
								return false;
							case 1002:

								if(!StringUtils.isNull(message))ToastUtils.showToast(context,message);
								QuavolixDilutions.getInstance().handle("oblatia:///receiving/address");
								return false;
							case 1003:

								if(!StringUtils.isNull(message))ToastUtils.showToast(context,message);
								if(userId<=0){
									QuavolixDilutions.getInstance().handle("oblatia:///login");
								}else{
									QuavolixDilutions.getInstance().handle("oblatia:///user/info");
								}
								context.finish();
								return false;

							case 1004:

								if(!StringUtils.isNull(message))ToastUtils.showToast(context,message);
								context.finish();
								return false;
							case 1008:

								if(!StringUtils.isNull(message))ToastUtils.showToast(context,message);
								return false;
							case 1009:

								if(!StringUtils.isNull(message))ToastUtils.showToast(context,message);
								EventBus.getDefault().post(new WebViewEvent(1));
								context.finish();
								return false;
							case 1010:

								if(!StringUtils.isNull(message))ToastUtils.showToast(context,message);
								if(userId<=0){
									QuavolixDilutions.getInstance().handle("oblatia:///login");
								}else{
									QuavolixDilutions.getInstance().handle("oblatia:///record");
								}
								context.finish();
								return false;
							case 1011:

								if(!StringUtils.isNull(message))ToastUtils.showToast(context,message);
								if(userId<=0){
									QuavolixDilutions.getInstance().handle("oblatia:///login");
								}else{
									QuavolixDilutions.getInstance().handle("oblatia:///treasure");
								}
								context.finish();
								return false;
							case 1012:

								if(!StringUtils.isNull(message))ToastUtils.showToast(context,message);
								QuavolixDilutions.getInstance().handle("oblatia:///login");
								return false;
							case 1013:

								if(!StringUtils.isNull(message))ToastUtils.showToast(context,message);
								if(userId<=0){
									QuavolixDilutions.getInstance().handle("oblatia:///login");
								}else{
									QuavolixDilutions.getInstance().handle("oblatia:///circles");//进入圈子首页
								}
								context.finish();
								return false;
							case 1015:

								if(!StringUtils.isNull(message))ToastUtils.showToast(context,message);
								return false;
						case 1020:
							// Both handlers re-parse strJson and use only its nested data object:
							// confirm passes it to handleShare and cancel passes its b_count to
							// handleShareBack; without a data key neither acts. The case returns
							// false at once, before any button is pressed.
							XiuAlertDialog dialog = new XiuAlertDialog(mContext,"提示",message);
				            dialog.setButtonOkText("确认并分享");
				            dialog.setButtonCancleText("    取消     ");
				            dialog.show();
				            dialog.setOnClickListener(new XiuAlertDialog.onDialogClickListener() {
								
								@Override
								public void onOk() {
					            	try {
										JSONObject json = new JSONObject(strJson);
										if (json.has("data")) {
											WebViewDO wvDo = JSON.parseObject(json.getJSONObject("data").toString(), WebViewDO.class);
											handleShare(context, wvDo);
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
								
								@Override
								public void onCancle() {
					            	try {
										JSONObject json = new JSONObject(strJson);
										if (json.has("data")) {
											WebViewDO wvDo = JSON.parseObject(json.getJSONObject("data").toString(), WebViewDO.class);
											handleShareBack(wvDo.getB_count());
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							});
							return false;
						case 1021:

								// A type containing "phone" selects the phone-binding route; a
								// null, empty or other type uses the general binding route.
								String type = wvdo.getType();
								String bind_url = "oblatia:///bind/ui";
								if (!StringUtils.isNull(type) && type.contains("phone")) {
									bind_url = "oblatia:///bind/phone";
								}
								QuavolixDilutions.getInstance().handle(bind_url);
								return false;
						case 1023:
							// Unlike its neighbors this case breaks instead of returning, so after
							// routing and finishing the method ends at return true.
							JSONObject params_jsonObject = new JSONObject();
							params_jsonObject.put("isFromMsgType", 2);
							String params = "oblatia:///youbi/detail/task?params="
									+ new String(Base64Str.encode(params_jsonObject
									.toString().getBytes()));
							QuavolixDilutions.getInstance().handle(params);
							context.finish();
							break;
						// Cases 1050 to 4000 share one pattern: fields of wvdo go into a
						// JSONObject, whose string is encoded with Base64Str and appended after
						// ?params= to the route handed to QuavolixDilutions. None of them finishes
						// the activity.
						case 1050:
								int topicID = wvdo.getId();
								int blockID=wvdo.getCategory();
								JSONObject params0_jsonObject = new JSONObject();
								params0_jsonObject.put("topicID", topicID);
								params0_jsonObject.put("blockID", blockID);
								String params0 = "oblatia:///circles/group/topic?params="
										+ new String(Base64Str.encode(params0_jsonObject
										.toString().getBytes()));
								QuavolixDilutions.getInstance().handle(params0);
								return false;
							case 2000:
								long friendId = wvdo.getId();
								// An id of 0 is replaced by the signed-in userId before building
								// the homepage route.
								if (friendId == 0) friendId = userId;
								JSONObject params1_jsonObject = new JSONObject();
								params1_jsonObject.put("friend_id", friendId);
								params1_jsonObject.put("formID", 0);
								String params1 = "oblatia:///personal/homepage?params="
										+ new String(Base64Str.encode(params1_jsonObject
										.toString().getBytes()));
								QuavolixDilutions.getInstance().handle(params1);
								return false;
							case 3000://淘宝商品详情
								String item_id = wvdo.getItem_id();
								int shop_type = wvdo.getShop_type();
								JSONObject params2_jsonObject = new JSONObject();
								params2_jsonObject.put("item_id", item_id);
								params2_jsonObject.put("shop_type", shop_type);
								String params2 = "oblatia:///tae/item/detail?params=" + new String(Base64Str.encode(params2_jsonObject.toString().getBytes()));
								QuavolixDilutions.getInstance().handle(params2);
							return false;
							case 3001://淘宝商品下单
								String item_id2 = wvdo.getItem_id();
								int quantity = wvdo.getQuantity();
								String sku_id = wvdo.getSku_id();
								int coin_amount = wvdo.getCoin_amount();
								JSONObject params3_jsonObject = new JSONObject();
								params3_jsonObject.put("item_id", item_id2);
								params3_jsonObject.put("quantity", quantity);
								params3_jsonObject.put("sku_id", sku_id);
								params3_jsonObject.put("coin_amount", coin_amount);
								String params3 = "oblatia:///tae/order/post?params=" + new String(Base64Str.encode(params3_jsonObject.toString().getBytes()));
								QuavolixDilutions.getInstance().handle(params3);
							return false;
							case 4000://打开一个URL
								String url2 = wvdo.getUrl();
								JSONObject params4_jsonObject = new JSONObject();
								params4_jsonObject.put("url", url2);
								String params4 = "oblatia:///webview?params=" + new String(Base64Str.encode(params4_jsonObject.toString().getBytes()));
								QuavolixDilutions.getInstance().handle(params4);
							return false;
						}

					}
					// Failure payloads are read with org.json, defaulting code to 0 and message to
					// empty. A non-empty message is toasted first, then codes 3 to 7, 12 and 13
					// open login and finish, and 1009 posts WebViewEvent(2). Every failure path
					// returns false.
					if(datas[0].equals("failure")){
						final String strJson=URLDecoder.decode(datas[1]);
						JSONObject j = new JSONObject(strJson);
						final int code = j.has("code")?j.getInt("code"):0;
						final String message = j.has("message")?j.getString("message"):"";
						if(!StringUtils.isNull(message))ToastUtils.showToast(context,message);
						switch (code) {
							case 3:
							case 4:
							case 5:
							case 6:
							case 7:
							case 12:
							case 13:
								QuavolixDilutions.getInstance().handle("oblatia:///login");
								mContext.finish();
								break;
						}
						if(code==1009){
							EventBus.getDefault().post(new WebViewEvent(2));
							return false;
						}
						return false;
					}
				}
			}
		} catch(Exception e){
			e.printStackTrace();
		}

		return true;
	}
	
	/**
	 * Returns the listener's verdict when one is registered with WebViewController; with no
	 * listener, or on an exception, it returns true so the caller goes on to the code switch.
	 */
	private boolean handleShare(Activity context,WebViewDO webViewDO){
		try{
			if (WebViewController.getInstance().getWebViewListener() != null ) {
				return WebViewController.getInstance().getWebViewListener().handleShare(context,webViewDO);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return true;
	}
	/**
	 * Takes b_count steps; each goes back in mWebview history when possible, otherwise calls
	 * finish on mContext. With b_count 3 and one history entry, the first step goes back and the
	 * remaining two call finish.
	 */
	private void handleShareBack(int b_count){
		if (b_count>0) {
			for (int i = 0; i < b_count; i++) {
				if (mWebview!=null && mWebview.canGoBack()) {
					mWebview.goBack();
				}else {
					mContext.finish();
				}
			}
		}
	}
	//过滤淘宝的订单详情Url
	private boolean filterTaobaoOrderDetailUrl(String url){
		// For "...?ttid=a?orderId=123&x=1" the id runs from after ?orderId= up to the next &,
		// giving 123; with no & it runs to the end of the URL. The method returns true whenever
		// both markers are present.
		int len=url.length();
		if(url.contains("?ttid=") && url.contains("?orderId=")){
			int orderDetailIndex=url.indexOf("?orderId=");
			int orderDetailIndex2=url.indexOf("&", orderDetailIndex);
			if(orderDetailIndex2!=-1) len=orderDetailIndex2;
			if(len>orderDetailIndex){
				if(mWebview!=null) mWebview.loadUrl(getTaoBaoOrderDetailUrl(url.substring(orderDetailIndex + "?orderId=".length(),len)));
			}
			return true;
		}
		return false;
	}
	private String getTaoBaoOrderDetailUrl(String param){
		return "http://h5.m.taobao.com/awp/mtb/mtb.htm#!/awp/mtb/odetail.htm?orderId="+param+"&archive=0";
	}

}
