/*
 * Sends the expectant package requests through submitHttpTask, and each runnable calls the
 * injected manager with the controller's HTTP helper. Only loadPackages reports back, by posting
 * an ExpectantPackageEvent on the default EventBus. updatePackageState and sendPackageAction
 * ignore whatever the manager returns. The manager field must be injected before any of these
 * runnables execute, since each one dereferences it.
 */
package com.oblatia.pregnancy.controller.tools;

import com.oblatia.pregnancy.controller.PregnancyController;
import com.oblatia.pregnancy.data.ExpectantPackageDO;
import com.oblatia.pregnancy.manager.tools.ExpectantPackageManager;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.task.task.HttpRunnable;

import de.greenrobot.event.EventBus;

import java.util.List;

import javax.inject.Inject;

/**
 * 孕妇礼包列表
 * 
 */
public class ExpectantPackageController extends PregnancyController
{
	@Inject
	ExpectantPackageManager manager;

	@Inject
	public ExpectantPackageController()
	{
	}

	/**
	 * 加载孕妇礼包列表
	 * 
	 */
	public void loadPackages(final int index)
	{
		submitHttpTask("requestExpectantPackage", new HttpRunnable()
		{
			@Override
			public void run()
			{
				HttpResult<List<ExpectantPackageDO>> result = manager.fetchPackagesByType(getHttpHelper(), index);
				// Stays null when the result is null or unsuccessful, so subscribers still get an
				// event, with null packages and the requested index, rather than no event.
				List<ExpectantPackageDO> packages = null;
				if (result != null && result.isSuccess())
				{
					packages = result.getResult();
				}
				EventBus.getDefault().post(new ExpectantPackageEvent(packages, index));
			}
		});
	}
	
	
	/**
	 * 提交孕妇礼包状态
	 * 
	 */
	public void updatePackageState(final int index,final boolean likeState)
	{
		submitHttpTask("requestExpectantPackage", new HttpRunnable()
		{
			@Override
			public void run()
			{
				manager.preparePackage(getHttpHelper(), index, likeState);
			}
		});
	}
	
	/**
	 * 提交孕妇礼包操作
	 */
	public void sendPackageAction(final int index){
		submitHttpTask("requestExpectantPackage", new HttpRunnable()
		{
			@Override
			public void run()
			{
					manager.deletePackage(getHttpHelper(), index);
			}
		});
		
	}
	/**
	 * Because this is a non-static inner class, each event keeps a reference to the controller
	 * that posted it.
	 */
	public class ExpectantPackageEvent
	{
		public List<ExpectantPackageDO> packages;
		public int index;

		public ExpectantPackageEvent(List<ExpectantPackageDO> packages, int index)
		{
			this.packages = packages;
			this.index = index;
		}
	}
}
