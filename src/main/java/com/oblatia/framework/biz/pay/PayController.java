/*
 * Dispatches a submitted order to WeChat or Alipay payment according to a numeric mode and reports
 * back through OnPayListener. For Alipay, the blocking pay call runs on a new thread and the
 * listener is notified after it returns. When the Alipay app is missing or the order has no pay
 * string, a web page is shown instead. For WeChat, the listener is notified first, then a signed
 * pay request built from the order model is sent.
 */
package com.oblatia.framework.biz.pay;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.oblatia.framework.ui.webview.WebViewActivity;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.StringUtils;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 支付管理中心
 */
public class PayController {

	/** 微信支付*/
	public static final int WEIXIN_PAY_TYPE = 2;
	/** 支付宝支付*/
	public static final int ALIPAY_PAY_TYPE = 1;
	/** 网页支付*/
	public static final int WEB_PAY_TYPE = 3;
	/**
	 * 支付宝包名
	 */
	public static final String ALIPAY_PACKAGE = "com.eg.android.AlipayGphone";
	/**
	 * 微信包名
	 */
	public static final String WECHAT_PACKAGE = "com.tencent.mm";
	
	
	private static PayController instance;
	
	/** 获取管理中心的单例*/
	public static PayController getInstance() {
		if (instance == null) {
			instance = new PayController();
		}
		return instance;
	}
	
	
	/**
	 * 支付
	 */
	public void pay(final Activity activity, final int mode, final SubmitOrderModel model, final OnPayListener listener) {
		// A null model, or any mode other than 1 or 2, does nothing.
		if (model != null) {
				if(mode==WEIXIN_PAY_TYPE){
					payByWeixin(activity,model,listener);
				}else if(mode == ALIPAY_PAY_TYPE){
					payByAlipay(activity,model,listener);
				}
		}
	}


	/**
	 * 微信支付
	 */
	private void payByWeixin(final Activity activity, final SubmitOrderModel model, final OnPayListener listener) {
		// The listener runs before the request is sent, so at this point the model carries no
		// payment result.
		if(listener!=null){
			listener.onResult(model);
		}
		// 通过WXAPIFactory工厂获取IWXAPI的实例
		IWXAPI api = WXAPIFactory.createWXAPI(activity, null);
		api.registerApp(model.appId);


		PayReq request = new PayReq();
		request.appId = model.appId;
		request.partnerId = model.partnerId;
		request.prepayId= model.prepayId;
		request.nonceStr= model.nonceStr;
		request.timeStamp= model.timeStamp;
		// A fixed string is sent here; the model's packageValue field is not used.
		request.packageValue= "Sign=WXPay";
		request.sign= model.weixin_sign;
		api.sendReq(request);
	}

	/**
	 * 支付宝支付
	 */
	private void payByAlipay(final Activity activity,final SubmitOrderModel model,final OnPayListener listener) {
		// 检查是否已经安装过支付宝
		if (!DeviceUtils.isAppInstalled(activity, ALIPAY_PACKAGE) || StringUtils.isEmpty(model.order_info)) {
			// The web route opens the page held in model.html from the order response.
			WebViewActivity.enterActivity(activity,model.html, "", true, false,true);
		} 
		else {
			// PayTask.pay blocks until the Alipay flow ends, so it runs on a worker thread, and
			// the listener is invoked on that thread rather than the caller's.
			new Thread(new Runnable() {

				@Override
				public void run() {
					PayTask payTask = new PayTask(activity);
					// The raw Alipay result string is stored on the model before the listener sees
					// it.
					model.pay_result = payTask.pay(model.order_info);
					if(listener!=null){
						listener.onResult(model);
					}
				}
			}).start();
		}
	}
	
	
}
