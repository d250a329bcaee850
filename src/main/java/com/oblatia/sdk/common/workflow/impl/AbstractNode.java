/*
 * Base node holding a random id, the incoming and result Intents, its owning workflow and a
 * listener. Subclasses implement only execute, and move the workflow on by calling setStatus. That
 * call stores the status and hands it to the listener, which, in the engine, picks and runs the
 * next node. A listener must therefore be attached before setStatus is called.
 */
package com.oblatia.sdk.common.workflow.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.oblatia.sdk.common.workflow.Node;
import com.oblatia.sdk.common.workflow.StatusListener;
import com.oblatia.sdk.common.workflow.Workflow;
import com.oblatia.sdk.common.workflow.exception.StatusChangeException;
import com.oblatia.sdk.core.StringUtils;

import java.util.UUID;

public abstract class AbstractNode implements Node {

	/**
	 * A new id is generated for each instance, so two nodes never share one unless a subclass
	 * overrides getId.
	 */
	protected String id = UUID.randomUUID().toString();

	protected int status = 0;

	protected Intent intent;

	/**
	 * 结果intent
	 */
	protected Intent resultIntent;

	protected Bundle bundle;

	protected String key;

	protected StatusListener statusListener;

	protected Workflow workflow;

	public AbstractNode(Workflow workflow, Intent intent, String key) {
		super();
		this.intent = intent;
		this.key = key;
		this.workflow = workflow;
		// When no usable key is given, the node's own id serves as the key.
		if (StringUtils.isBlank(key)) {
			this.key = id;
		}
	}

	public AbstractNode(Workflow workflow) {
		this(workflow, null, null);
	}

	@Override
	public void setStatus(int state) {
		this.setStatus(state, null);
	}

	@Override
	public void setStatus(int state, Bundle data) throws StatusChangeException {
		// The status is stored before the listener check, so it has changed even when the
		// exception below is thrown.
		this.status = state;
		if (statusListener != null) {
			// With the engine as listener, this call runs the next node on the same call stack
			// before returning.
			statusListener.onStatusChanged(this, state, data);
		} else {
			throw new StatusChangeException();
		}
	}

	public StatusListener getStatusListener() {
		return statusListener;
	}

	@Override
	public void setStatusListener(StatusListener statusListener) {
		this.statusListener = statusListener;
	}

	@Override
	public String getId() {
		return id;
	}

	@Override
	public abstract void execute(Context context, Bundle data);

	@Override
	public Intent getResultIntent() {
		return resultIntent;
	}

	@Override
	public int getStatus() {
		return status;
	}

	@Override
	public void setIntent(Intent intent) {
		this.intent = intent;
	}

	@Override
	public Node attachResultIntent(Intent resultIntent) {
		this.resultIntent = resultIntent;
		return this;
	}

	@Override
	public Workflow getWorkflow() {
		return workflow;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Intent getIntent() {
		return intent;
	}

}
