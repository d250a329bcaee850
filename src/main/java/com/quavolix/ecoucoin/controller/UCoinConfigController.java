/*
 * Passes navigation, avatar display, and user and environment queries on to the IUcoinStub
 * implementation resolved by ProtocolInterpreter. Every method asks
 * ProtocolInterpreter.getDefault() for the stub on each call instead of holding a reference, so
 * the class keeps no state beyond its singleton.
 */
package com.quavolix.ecoucoin.controller;

import android.app.Activity;
import android.content.Context;

import com.quavolix.ecoucoin.protocolshadow.IUcoinStub;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.views.RoundedImageView;

/**
 * 通过协议调用宿主功能的辅助类
 *
 */
public class UCoinConfigController {
	private static UCoinConfigController instance;

	/**
	 * 类单例
	 * @return
	 */
	public static UCoinConfigController getInstance() {
		if (instance == null) {
			// The second check inside the lock stops two threads that both passed the first check
			// from creating two instances.
			synchronized (UCoinConfigController.class) {
				if (instance == null) {
					instance = new UCoinConfigController();
				}
			}
		}
		return instance;
	}

	/**
	 * 进入皮肤主页
	 * @param context
     */
	public void jumpToSkinHome(Context context) {
		ProtocolInterpreter.getDefault().create(IUcoinStub.class).jumpToSkinHomeActivity(context);
	}

	/**
	 * 进入登录界面
	 * @param context
	 */
	public void jumpToLogin(Context context) {
		ProtocolInterpreter.getDefault().create(IUcoinStub.class).jumpToLoginActivity(context);
	}

	/**
	 * 进入主界面
	 * @param context
	 */
	public void jumpToMain(Context context) {
		ProtocolInterpreter.getDefault().create(IUcoinStub.class).jumpToMainActivity(context);
	}

	/**
	 * 显示当前用户头像
	 * @param activity
	 * @param mBackgroundIv
	 */
	public void showHeadPhoto(Activity activity, RoundedImageView mBackgroundIv,int gravity) {
		// The gravity value is passed to the stub unchanged.
		ProtocolInterpreter.getDefault().create(IUcoinStub.class).showMyHeadPhoto(activity,mBackgroundIv,gravity);
	}

	/**
	 * 获取用户的用户名
	 * @return
     */
	public String getUserName2() {
		// Return values come straight from the stub and are not checked or changed here.
		return ProtocolInterpreter.getDefault().create(IUcoinStub.class).getUserName();
	}

	/**
	 * 判断用户是否已经登录
	 * @return
     */
	public boolean isLogin2(){
		return  ProtocolInterpreter.getDefault().create(IUcoinStub.class).isLogin();
	}

	/**
	 * 判断是否为开发环境
	 * @return
     */
	public boolean isDebug2(){
		return  ProtocolInterpreter.getDefault().create(IUcoinStub.class).isDebug();
	}

	/**
	 * 判断是否为测试环境
	 * @return
	 */
	public boolean isTest2(){
		return ProtocolInterpreter.getDefault().create(IUcoinStub.class).isTest();
	}
}
