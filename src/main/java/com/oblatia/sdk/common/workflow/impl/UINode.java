/*
 * Node that opens an Activity instead of reporting a status, so the engine's chain stops here. The
 * Activity receives the workflow Bundle plus the workflow and node ids. With these it can find
 * this node through the engine and call setStatus to continue.
 */
package com.oblatia.sdk.common.workflow.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.oblatia.sdk.common.workflow.Workflow;

public class UINode extends AbstractNode {

	protected Class<?> targetClass;

	public UINode(Class<?> targetCls, Workflow workflow) {
		super(workflow);
		this.targetClass = targetCls;
	}

	public Class<?> getTargetClass() {
		return targetClass;
	}
	
	@Override
	public void execute(Context context, Bundle data) {
		context.startActivity(createIntent(context, data));
	}

	/**
	 * 
	 * 功能说明：spawn an intent to start an activity
	 * 
	 * @param context
	 * @return
	 */
	protected Intent createIntent(Context context, Bundle data) {
		// The data extras are added first, so the two id extras overwrite any entries with the
		// same keys.
		Intent intent = new Intent(context, targetClass);
		intent.putExtras(data);
		intent.putExtra(workflowUniqueIdKey, this.getWorkflow().getId());
		intent.putExtra(nodeUniqueIdKey, this.getId());
		// FLAG_ACTIVITY_NEW_TASK is required when the Context passed in is not an Activity, as
		// with the engine's Context.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		return intent;
	}
	
}
