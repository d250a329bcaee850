/*
 * Abstract base fragment that puts off re-rendering until the page is resumed. Login and
 * mode-change events only mark a refresh as pending in the RefreshHolder, and onResume then calls
 * render once through it. EventBus registration, and injection when config switch 0 is on, happen
 * on attach; unregistering happens on destroy.
 */
package com.oblatia.pregnancy.plugin.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.oblatia.app.common.event.LoginEvent;
import com.oblatia.app.common.event.ModeChangeEvent;
import com.oblatia.framework.ui.base.VelmefenFragment;
import com.oblatia.pregnancy.plugin.app.PregnancyHomeApp;

import de.greenrobot.event.EventBus;

public abstract class PregnancyFragment extends VelmefenFragment
	implements RefreshHolder.Rendering
{
	private RefreshHolder refreshHolder;

	public PregnancyFragment()
	{
		// The holder keeps only a weak reference to this fragment, so it does not keep the
		// fragment alive.
		this.refreshHolder = new RefreshHolder(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	protected int getLayout()
	{
		return 0;
	}

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		registerComponents();
	}

	protected void registerComponents()
	{
		if (configSwitch.isEnabled(0))
			PregnancyHomeApp.inject(this);
		EventBus.getDefault().register(this);
	}

	@Override
	protected void beforeInitView(View view)
	{
	}

	@Override
	protected void initView(View view)
	{
	}

	@Override
	public void onResume()
	{
		super.onResume();
		this.refreshHolder.refreshIfPending();
	}

	@Override
	public void render()
	{
	}

	public void onEventMainThread(LoginEvent event)
	{
		this.refreshHolder.setPending(true);
	}

	public void onEventMainThread(ModeChangeEvent event)
	{
		this.refreshHolder.setPending(true);
	}

	@Override
	public void onDetach()
	{
		super.onDetach();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
}
