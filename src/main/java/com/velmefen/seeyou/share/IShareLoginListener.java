package com.velmefen.seeyou.share;

import com.velmefen.seeyou.util_seeyou.openapi.Token;

/**
 * 授权和登录的回调
 */
public interface IShareLoginListener {
	/**
	 * 刷新token
	 * @param token
	 */
	public void onTokenRefresh(Token token);
	/**
	 * 授权成功
	 * @param token
	 */
	public void onAuthSuccess(Token token);
	/**
	 * 授权失败
	 * @param errorCode
	 * @param errorMsg
	 */
	public void onAuthFailed(int errorCode, String errorMsg);
	/**
	 * 登录成功
	 * @param token
	 */
	public void onLoginSuccess(Token token);
	/**
	 * 登录失败
	 * @param errorCode
	 * @param errorMsg
	 */
	public void onLoginFailed(int errorCode, String errorMsg);
	
}
