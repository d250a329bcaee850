/*
 * Drives workflows by acting as the listener of every node it runs. registerWorkflow runs the
 * start node. Each setStatus call then comes back to onStatusChanged, which merges the data, finds
 * the target for that node and status, and executes it. Nodes that report a status at once, like
 * StartNode, chain synchronously. A node that does not, like UINode, pauses the chain until
 * something later sets its status.
 */
package com.oblatia.sdk.common.workflow.impl;

import android.content.Context;
import android.os.Bundle;

import com.oblatia.sdk.common.workflow.Node;
import com.oblatia.sdk.common.workflow.StatusListener;
import com.oblatia.sdk.common.workflow.Workflow;
import com.oblatia.sdk.common.workflow.WorkflowEngine;
import com.oblatia.sdk.common.workflow.exception.NoWorkflowFoundException;
import com.oblatia.sdk.common.workflow.exception.NodeNoFoundException;

import java.util.HashMap;
import java.util.Map;

public class DefaultWorkflowEngine implements StatusListener, WorkflowEngine {

	private Map<String, Workflow> workflows = new HashMap<String, Workflow>();

	private Context context;

	public DefaultWorkflowEngine(Context context) {
		this.context = context;
	}

	@Override
	public void onStatusChanged(Node node, int status, Bundle data) {
		Workflow workflow = node.getWorkflow();
		if (workflow == null) {
			throw new NoWorkflowFoundException();
		} else {
			workflow.mergeBundle(data);
		}

		// An end node needs no outgoing transition, because reaching it ends the workflow.
		if ((node instanceof EndNode)) {
			workflow.finish();
		} else {
			Node transitionTarget = workflow.getTransitionTarget(node, status);
			if (transitionTarget == null) {
				throw new NodeNoFoundException();
			}
			// The next node receives the reporting node's result Intent, which is null unless
			// attachResultIntent was called.
			transitionTarget.setIntent(node.getResultIntent());
			// The listener is attached here, so targets do not need one beforehand.
			transitionTarget.setStatusListener(this);
			transitionTarget.execute(context, workflow.getBundle());
		}
	}

	@Override
	public void registerWorkflow(Workflow workflow) {
		// The workflow is stored before its start node runs, so findNode already works while the
		// first chain of nodes is executing. A workflow with the same id replaces the old entry.
		workflows.put(workflow.getId(), workflow);
		Node node = workflow.getStartNode();
		if (node == null) {
			throw new NodeNoFoundException();
		}
		node.setStatusListener(this);
		node.execute(context, workflow.getBundle());
	}

	@Override
	public Node findNode(String workFlowId, String nodeId) {
		Workflow workflow = workflows.get(workFlowId);
		if (workflow != null) {
			return workflow.getNodeById(nodeId);
		}
		return null;
	}

}
