/*
 * Post-request hook that inspects failed HttpResults whose error text passes StringUtils.isNull.
 * It tries to parse that text as a JSON object and, when the "code" field is anything other than
 * 412 and a "message" field is present, shows that message as a toast. The result is returned
 * unmodified on every path, so the only effect is the toast.
 */
package com.oblatia.framework.biz.http;

import android.content.Context;
import android.os.Handler;

import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.Interceptor.HttpInterceptor;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.core.ToastUtils;

import org.json.JSONObject;

public class SeeyouDefaultInterceptor extends HttpInterceptor
{
	Context context;
	private String tag = "SeeyouDefaultInterceptor";

	public SeeyouDefaultInterceptor(Context context)
	{
		this.context = context;
	}

	@Override
	public HttpResult afterExecute(HttpResult httpResult)
	{
		if (httpResult != null && !httpResult.isSuccess())
		{
			String errorMsg = httpResult.getErrorMsg();
			if (StringUtils.isNull(errorMsg))
			{
				LogUtils.d(tag, "errorMsg: " + errorMsg);

				try
				{
					JSONObject json = new JSONObject(errorMsg);
					if (json.has("code"))
					{
						// optInt yields 0 when the value is not numeric, so such a code is treated
						// as not 412 and the message is still shown.
						int code = json.optInt("code");
						if (412 != code)
						{
							LogUtils.d(tag, "SeeyouDefaultInterceptor", "error code :" + code);
							if (json.has("message"))
							{
								final String message = json.optString("message");

								// Posting through a Handler on the context's main looper runs the
								// toast on the UI thread, whatever thread calls afterExecute.
								new Handler(context.getMainLooper()).post(new Runnable()
								{
									public void run()
									{
										ToastUtils.show(context, message);
									}
								});
							}
						}
					}
				}
				catch (Exception e)
				{
					// Malformed JSON or any other failure is only logged, and the original result
					// is still returned below.
					LogUtils.e(e.getLocalizedMessage());
				}
			}
		}

		return httpResult;
	}

	@Override
	public HttpInterceptor.InterceptorData beforeExecute(InterceptorData interceptorData)
	{
		return null;
	}

	@Override
	public String getName()
	{
		return "SeeyouDefaultInterceptor";
	}
}
