/*
 * Fetches the current user's expectant package data through the injected manager inside a task
 * queued with submitHttpTask. It then posts the outcome as an ExpectantPackageMyDataEvent on the
 * default EventBus.
 */
package com.oblatia.pregnancy.controller.tools;

import com.oblatia.pregnancy.controller.PregnancyController;
import com.oblatia.pregnancy.data.ExpectantPackageMyDataDO;
import com.oblatia.pregnancy.manager.tools.ExpectantPackageMyDataManager;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.task.task.HttpRunnable;

import de.greenrobot.event.EventBus;

import java.util.List;

import javax.inject.Inject;

/**
 * 孕妇礼包，我的数据
 * 
 */
public class ExpectantPackageMyDataController extends PregnancyController
{
	@Inject
	ExpectantPackageMyDataManager manager;

	@Inject
	public ExpectantPackageMyDataController()
	{
	}

	/**
	 * 加载孕妇礼包我的数据
	 * 
	 */
	public void loadMyPackages()
	{
		submitHttpTask("requestExpectantPackageMyData", new HttpRunnable()
		{
			@Override
			public void run()
			{
				HttpResult<List<ExpectantPackageMyDataDO>> result = manager.fetchMyPackages(getHttpHelper());
				// Left null when the result is null or failed, so subscribers receive an event
				// with null packages instead of nothing.
				List<ExpectantPackageMyDataDO> packages = null;
				if (result != null && result.isSuccess())
				{
					packages = result.getResult();
				}

				EventBus.getDefault().post(new ExpectantPackageMyDataEvent(packages));
			}
		});
	}

	public class ExpectantPackageMyDataEvent
	{
		public List<ExpectantPackageMyDataDO> packages;

		public ExpectantPackageMyDataEvent(List<ExpectantPackageMyDataDO> packages)
		{
			this.packages = packages;
		}
	}
}
