/*
 * Runtime exception carrying a platform error code, 5000 unless the code-taking constructor is
 * used, and a message stored alongside the superclass one.
 */
package com.oblatia.framework.share.sdk;

/**
 * 由于本框架是对各个媒体的接口进行封装，接口返回错误时抛出的异常。需要catch该类型的代码。
 * 
 */
public class SocializeException extends RuntimeException{

	private static final long serialVersionUID = 1L;
	protected int errorCode = 5000;
	//出错的提示信息
	private String message = "";

	public SocializeException(String detailMessage) {
		super(detailMessage);

		message = detailMessage;
	}

	public SocializeException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);

		message = detailMessage;
	}

	public SocializeException(int code, String detailMessage){
		super(detailMessage);
		errorCode = code;
		message = detailMessage;
	}
	
	public int getErrorCode() {
		return errorCode;
	}

	/**
	 * Returns the stored message, which every constructor sets to its detail argument.
	 */
	@Override
	public String getMessage() {
		return message;
	}
}
