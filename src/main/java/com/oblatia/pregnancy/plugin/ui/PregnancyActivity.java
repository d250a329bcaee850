/*
 * Base activity of the plugin that joins each screen to EventBus and to two analytics agents. On
 * create it runs registerComponents, which injects dependencies when config switch 0 is on and
 * registers for events, then sets a black background; on destroy it unregisters. Resume and pause
 * are forwarded to MobclickAgent and TCAgent.
 */
package com.oblatia.pregnancy.plugin.ui;

import android.os.Bundle;

import com.oblatia.framework.ui.base.VelmefenActivity;
import com.oblatia.pregnancy.plugin.R;
import com.oblatia.pregnancy.home.base.PregnancyHomeApp;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

public class PregnancyActivity extends VelmefenActivity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		registerComponents();
		getParentView().setBackgroundResource(R.color.black_f);
	}

	protected void registerComponents()
	{
		if (configSwitch.isEnabled(0))
			PregnancyHomeApp.inject(this);
		EventBus.getDefault().register(this);
	}

	@Override
	public void setContentView(int layoutResID)
	{
		super.setContentView(layoutResID);
	}

	@Override
	protected void onDestroy()
	{
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		MobclickAgent.onResume(this);
		TCAgent.onResume(this);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
		TCAgent.onPause(this);
	}
}
