/*
 * Loads one expectant package's detail through the injected manager and posts it as an
 * ExpectantPackageDetailEvent, with null detail when the request fails. It also builds one-element
 * InputFilter arrays for an amount field (up to four integer digits and one decimal) and for a
 * count field (up to two digits). Both filters warn through ToastUtils on the given context when a
 * limit is hit.
 */
package com.oblatia.pregnancy.controller.tools;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import com.oblatia.pregnancy.controller.PregnancyController;
import com.oblatia.pregnancy.data.ExpectantPackageDetailDO;
import com.oblatia.pregnancy.manager.tools.ExpectantPackageManager;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.task.task.HttpRunnable;
import com.oblatia.sdk.core.ToastUtils;

import de.greenrobot.event.EventBus;

import javax.inject.Inject;

/**
 * 孕妇礼包详情
 * 
 */
public class ExpectantPackageDetailController extends PregnancyController
{
	@Inject
	ExpectantPackageManager manager;

	@Inject
	public ExpectantPackageDetailController()
	{
	}

	/**
	 * 加载孕妇礼包
	 * 
	 */
	public void loadDetail(final int index)
	{
		submitHttpTask("requestExpectantPackage", new HttpRunnable()
		{
			@Override
			public void run()
			{
				HttpResult<ExpectantPackageDetailDO> result = manager.fetchPackageDetail(getHttpHelper(), index);
				ExpectantPackageDetailDO detail = null;
				if (result != null && result.isSuccess())
					detail = result.getResult();
				EventBus.getDefault().post(new ExpectantPackageDetailEvent(detail));
			}
		});
	}

	public class ExpectantPackageDetailEvent
	{
		public ExpectantPackageDetailDO detail;

		public ExpectantPackageDetailEvent(ExpectantPackageDetailDO detail)
		{
			this.detail = detail;
		}
	}
	
	/**
	 * 处理录入消费额时（保留一位小数）
	 * 整数部分最多四位
	 */
	public InputFilter[] createAmountFilter(final Context context)
	{
		// Android calls filter with the incoming text and the current field text; returning null
		// keeps the input, and returning a sequence replaces it.
		InputFilter[] filters = { new InputFilter( ){
			
			@Override
			public CharSequence filter(
					CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				String source_text = source.toString();
				
				// An empty source is a deletion, which always passes.
				if(!"".equals(source_text))
				{//当输入的不为空时进行校验
					
						String dest_text = dest.toString();
						String[] array_str;
						if(!TextUtils.isEmpty(dest_text))
						{
							array_str = dest_text.split("\\.");
							if(array_str.length>1)
							{
								// This equals the fraction length: with dest 12.5 and one typed
								// digit it is 1, and subSequence(0, 0) drops the digit.
								int ExceedCount = array_str[1].length() + 1 - 1;
								if(ExceedCount>0)
									return source.subSequence(start, end-ExceedCount);
							}
							
							if(!".".equals(source_text)&&!dest_text.contains("."))
							{
								if(dest_text.length()>3)
								{
									ToastUtils.show(context, "不能超过9999.9");
									// With dest 1234 this is 1, so a typed fifth digit becomes
									// empty; a point still passes because of the check above.
									int ExceedCount = dest_text.length() + 1 - 4;
									if(ExceedCount>0)
										return source.subSequence(start, end-ExceedCount);
								}
							}
							
						}else
						{//当源字符串为空时,防止“.”的起头
							// A leading point becomes 0., and a leading zero is rejected.
							if(source_text.equals("."))
								return "0"+source_text;
							if(source_text.equals("0"))//最少输入一位有效数字
								return "";
						}
				}
				return null;
			}}};
		
		return filters;
	}
	
	/**
	 * 处理录入消费次数时（整数）
	 * 最多两位
	 */
	public InputFilter[] createCountFilter(final Context context)
	{
		InputFilter[] filters = { new InputFilter( ){
			
			@Override
			public CharSequence filter(
					CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				
				String source_text = source.toString();

				if(!"".equals(source_text))
				{//当输入的不为空时进行校验
					
					String dest_text = dest.toString();
					if(TextUtils.isEmpty(dest_text))
					{//当源字符串为空时,防止“0”的起头
						if(!TextUtils.isEmpty(source_text))
						{
							if(source_text.equals("0"))
							{
								ToastUtils.show(context, "不能为0");
								// A zero typed into an empty field is swapped for 1.
								return "1";
							}
						}
						
					}else
					{//未拼接之前的字符串
						if(dest_text.length()>1)
						{
							ToastUtils.show(context, "不能超过99");
							// With dest 12 this is 1, so a third typed digit becomes empty and the
							// field stays within 99.
							int ExceedCount = dest_text.length() + 1 - 2;
							if(ExceedCount>0)
								return source.subSequence(start, end-ExceedCount);
						}
					}
				}
				
				return null;
			}}};
		
		return filters;
	}
	
}
