/*
 * Shows item detail like its parent, with its own entry point. It hides the share button every
 * time the base class would show it.
 */
package com.oblatia.eco.tae.ui;

import android.content.Context;
import android.content.Intent;

import com.oblatia.eco.tae.entitys.EcoTaeWebViewDetailVO;

/**
 * 新用户专享详情页面
 */
public class TaeNewMemberDetailActivity extends TaeDetailWebViewActivity {

	/**
	 * 进入商品详情活动
	 * 
	 * @param context
	 * @param vo
	 */
	public static void entry(Context context, EcoTaeWebViewDetailVO vo) {
		if (context != null && vo != null) {
			Intent intent = new Intent(context, TaeNewMemberDetailActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra(DETAIL_VO_KEY, vo);
			context.startActivity(intent);
		}
	}

	@Override
	protected void showShareButton() {
		hideShareButton();
	}

}
