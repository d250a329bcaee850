/*
 * Entry node that immediately reports status 1, so a transition from it under status 1 must exist.
 */
package com.oblatia.sdk.common.workflow.impl;

import android.content.Context;
import android.os.Bundle;

import com.oblatia.sdk.common.workflow.Workflow;

public class StartNode extends AbstractNode {
	
	public StartNode(Workflow workflow) {
		super(workflow);
	}

	@Override
	public void execute(Context context, Bundle data) {
		setStatus(1);
	}

}
