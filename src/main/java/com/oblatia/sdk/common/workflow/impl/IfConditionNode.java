/*
 * Branching node whose condition subclasses supply. execute reports status 3 when the condition
 * holds and 4 otherwise, so transitions are needed for both statuses.
 */
package com.oblatia.sdk.common.workflow.impl;

import android.content.Context;
import android.os.Bundle;

import com.oblatia.sdk.common.workflow.Workflow;

public abstract class IfConditionNode extends AbstractNode {

	public IfConditionNode(Workflow workflow) {
		super(workflow);
	}

	@Override
	public void execute(Context context, Bundle data) {
		if (evaluateCondition(context, data)) {
			setStatus(3);
		} else {
			setStatus(4);
		}
	}

	protected abstract boolean evaluateCondition(Context context, Bundle data);

}
