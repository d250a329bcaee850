/*
 * Background job queued by refreshCount. It builds an IdentityDO from the controller's baby sn and
 * identity id with type 4 and sends it through the task's HTTP helper. A null result is ignored,
 * and a failure in checkResult is only printed, so no event or error reaches the caller.
 */
package com.velmefen.baby.ui.main.timeaxis;

import com.velmefen.baby.common.data.IdentityDO;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.task.task.HttpRunnable;

class TimeAxisController$5 extends HttpRunnable
{
	
	TimeAxisController$5(TimeAxisController controller)
	{
		this.controller = controller;
	}
	
	@Override
	public void run()
	{
		IdentityDO identityDO = new IdentityDO();
		identityDO.baby_sn = controller.getBabySn();
		identityDO.identity_id = controller.getIdentityId();
		identityDO.type = 4;
		HttpResult result = controller.manager.refreshCount(getHttpHelper(), identityDO);
		try
		{
			if(result != null)
				result.checkResult();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
    final TimeAxisController controller;
}
