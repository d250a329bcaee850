/*
 * Contract for a workflow: a start node, a shared Bundle, transitions keyed by status, lookup of
 * nodes by id, and finishing.
 */
package com.oblatia.sdk.common.workflow;

import android.os.Bundle;

public interface Workflow {

	boolean isRunning();

	Node getStartNode();

	Node getNodeById(String nodeId);

	Bundle getBundle();

	void mergeBundle(Bundle bundle);

	String getId();

	Node getTransitionTarget(Node node, int status);

	void finish();

	void addTransition(Node from, Integer status, Node to);

}
