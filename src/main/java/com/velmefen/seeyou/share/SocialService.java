/*
 * Builds the Umeng social service used for third-party login and sharing. It takes the service
 * from the factory, registers a Sina SSO handler on it, then creates QQ, QZone and two WeChat
 * handlers with credentials from BeanManager and calls i() on each. The service is returned as a
 * plain Object to fit LocalSocialService.
 */
package com.velmefen.seeyou.share;

import android.app.Activity;
import android.content.Context;

import com.velmefen.supportlib.BeanManager;
import com.velmefen.supportlib.LocalSocialService;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;

public class SocialService implements LocalSocialService {

	@Override
	public Object getSocialService(Activity activity) {
		// Every call repeats all handler setup on the service the factory returns for this key.
		final UMSocialService socialService = UMServiceFactory.a("com.umeng.share");

		// 配置新浪SSO
		SinaSsoHandler sinawb = new SinaSsoHandler();
        socialService.c().a(sinawb);
		initQqSso(activity);
		initWeixinSso(activity);
		return socialService;
	}
	
	//qq登录分享
	private void initQqSso(Activity activity){
		// 添加QQ平台
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(activity, BeanManager.getUtilSaver().getQZONE_CLIENT_ID(), BeanManager.getUtilSaver().getQZONE_SECRET());
		qqSsoHandler.d("http://www.umeng.com");
		qqSsoHandler.i();

		// 添加QZone平台
		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(activity, BeanManager.getUtilSaver().getQZONE_CLIENT_ID(), BeanManager.getUtilSaver().getQZONE_SECRET());
		qZoneSsoHandler.i();
		
	}
	
	//微信登录分享
	private void initWeixinSso(Context context){
		// 添加微信平台
		UMWXHandler wxHandler = new UMWXHandler(context, BeanManager.getUtilSaver().getWX_APP_ID(),
				BeanManager.getUtilSaver().getWX_APP_SECRET());
		wxHandler.i();

		// 支持微信朋友圈
		UMWXHandler wxCircleHandler = new UMWXHandler(context, BeanManager.getUtilSaver().getWX_APP_ID(),
				BeanManager.getUtilSaver().getWX_APP_SECRET());
		// Only this second WeChat handler gets d(true); otherwise both are built the same way.
		wxCircleHandler.d(true);
		wxCircleHandler.i();
	}

}
