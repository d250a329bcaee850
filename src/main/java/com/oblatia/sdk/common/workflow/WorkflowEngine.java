/*
 * Registers workflows and finds a node by workflow id and node id.
 */
package com.oblatia.sdk.common.workflow;

public interface WorkflowEngine {

	void registerWorkflow(Workflow workflow);
	
	Node findNode(String workFlowId, String nodeId);
	
}
