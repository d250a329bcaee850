/*
 * Contract for one step of a workflow: the node is executed with a Context and the workflow's
 * shared Bundle, and reports its status through a StatusListener, which picks the next node.
 * Intents are handed from node to node this way.
 */
package com.oblatia.sdk.common.workflow;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.oblatia.sdk.common.workflow.exception.StatusChangeException;

public interface Node {

	/**
	 * Extra keys under which a started screen receives the workflow id and node id, so it can look
	 * up its node again later.
	 */
	public static final String workflowUniqueIdKey = "workflow-unique-id";
	public static final String nodeUniqueIdKey = "node-unique-id";

	void execute(Context context, Bundle bundle);

	String getId();

	void setStatus(int state) throws StatusChangeException;

	void setStatus(int state, Bundle data) throws StatusChangeException;

	int getStatus();
	
	/**
	 * 设置传递到本节点的Intent
	 * 
	 * @param intent
	 */
	public void setIntent(Intent intent);
		
	/**
	 * 获取传给本节点的Intent
	 * 
	 * @return
	 */
	public Intent getIntent();

	/**
	 * 获取返回此节点的Intent
	 * 
	 * @return
	 */
	public Intent getResultIntent();

	public void setStatusListener(StatusListener statusListener);
	
	public Workflow getWorkflow() ;

	public Node attachResultIntent(Intent resultIntent);

}
