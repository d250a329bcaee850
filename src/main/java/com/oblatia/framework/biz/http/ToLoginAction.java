/*
 * A serializable UI action whose fire call looks up this class in the object returned by
 * DefaultInterceptor.a() and starts the result as an Intent; the cast fails if the stored value is
 * not an Intent.
 */
package com.oblatia.framework.biz.http;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.oblatia.framework.biz.control.UIAction;

import java.io.Serializable;

/***
 * @brief 去登录的动作
 * <p>
 * 启动为该类登记的登录界面。
 */
public class ToLoginAction implements UIAction, Serializable
{
	@Override
	public void fire(Context context, View view)
	{
		// 去登陆
		context.startActivity((Intent) DefaultInterceptor.a().get(this.getClass()));
	}
}
