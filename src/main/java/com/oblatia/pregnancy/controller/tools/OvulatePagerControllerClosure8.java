/*
 * Wraps a list of records in an HttpRunnable so that, when a task runner calls run, the given
 * controller's ovulation pager manager updates them.
 */
package com.oblatia.pregnancy.controller.tools;

import com.oblatia.sdk.common.task.task.HttpRunnable;

import java.util.List;

class OvulatePagerControllerClosure8 extends HttpRunnable
{
	 final  OvulatePagerController controller;
	 final  List items;

	OvulatePagerControllerClosure8(OvulatePagerController controller, List items)
	{
		super();
		this.controller = controller;
		this.items = items;
	}

	@Override
	public void run()
	{
		controller.ovulatePagerManager.updateRecords(items);
	}
}
