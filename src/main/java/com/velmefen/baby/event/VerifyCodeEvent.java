/*
 * Carries a verification code with a type flag telling whether the code is being sent or verified.
 */
package com.velmefen.baby.event;

public class VerifyCodeEvent {
	public static final int TYPE_SEND = 1; // 发送验证码
	public static final int TYPE_VERIFY = 2; // 验证验证码

	public String code;
	public int type;

	public VerifyCodeEvent(String code, int type) {
		this.code = code;
		this.type = type;
	}
}
