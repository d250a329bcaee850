/*
 * Final node. It reports status 1, and the engine then finishes the workflow instead of following
 * a transition.
 */
package com.oblatia.sdk.common.workflow.impl;

import android.content.Context;
import android.os.Bundle;

import com.oblatia.sdk.common.workflow.Workflow;

public class EndNode extends AbstractNode {

	public EndNode(Workflow workflow) {
		super(workflow);
	}

	@Override
	public void execute(Context context, Bundle data) {
		setStatus(1);
	}

}
