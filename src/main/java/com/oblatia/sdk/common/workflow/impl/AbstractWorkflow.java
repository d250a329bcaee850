/*
 * Base workflow that owns a start node, an end node, a shared Bundle and a private transition
 * table. Nodes are wired with addTransition. The engine then asks getTransitionTarget for the next
 * node whenever a node reports a status, merging each node's data into the Bundle on the way.
 * finish marks the workflow finished and drops the table, the nodes and the Bundle, so lookups
 * return null afterwards.
 */
package com.oblatia.sdk.common.workflow.impl;

import android.os.Bundle;

import com.oblatia.sdk.common.workflow.Node;
import com.oblatia.sdk.common.workflow.Workflow;
import com.oblatia.sdk.core.StringUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

public abstract class AbstractWorkflow implements Workflow {

	public static final int STATE_RUNNING = 0;

	public static final int STATE_FINISHED = 1;

	/**
	 * 当前工作流的id， 默认自动生成唯一id
	 */
	protected String id;

	/**
	 * 状态张量，保存起始节点和到目标节点对应的状态
	 * <key:起始节点，value:key:状态，value:目标节点>
	 */
	protected NodeTree nodeTree;

	/**
	 * 起始节点
	 */
	protected Node startNode;

	/**
	 * 结束节点
	 */
	protected Node endNode;

	/**
	 * 数据绑定
	 */
	protected Bundle bundle;

	/**
	 * 工作流状态
	 */
	protected int state;

	/**
	 * 
	 * 功能说明：工作流构造方法初始化方法 工作流ID
	 * 
	 * @param id
	 *            为空自动生成唯一id
	 */
	public AbstractWorkflow(String id) {
		// The start and end nodes are not put into the transition table here. StartNode reports
		// status 1, so callers must add a transition from getStartNode() under status 1, or the
		// engine finds no target.
		bundle = new Bundle();
		nodeTree = new NodeTree();
		startNode = new StartNode(this);
		endNode = new EndNode(this);
		this.id = id;
		// An id that StringUtils.isBlank rejects is replaced by a random UUID string.
		if (StringUtils.isBlank(id)) {
			this.id = UUID.randomUUID().toString();
		}
	}

	@Override
	public boolean isRunning() {
		// The state field starts at 0, which equals STATE_RUNNING, so a new workflow counts as
		// running until finish is called.
		return state == STATE_RUNNING;
	}

	@Override
	public Node getStartNode() {
		return startNode;
	}

	@Override
	public Node getNodeById(String nodeId) {
		// Searches nodes with outgoing transitions first, then nodes reached only as a target.
		return nodeTree.findNode(nodeId);
	}

	@Override
	public Bundle getBundle() {
		return bundle;
	}

	@Override
	public void mergeBundle(Bundle bundle) {
		if (this.bundle != null) {
			// Once finish has set the bundle to null, incoming data is ignored.
			this.bundle.putAll(bundle);
		}
	}

	@Override
	public String getId() {
		return this.id;
	}

	@Override
	public Node getTransitionTarget(Node from, int state) {
		// After finish the table is null, so every lookup returns null.
		if (nodeTree != null) {
			return nodeTree.getTransition(from, state);
		}
		return null;
	}

	@Override
	public void finish() {
		this.state = STATE_FINISHED;
		// The map is cleared before the reference is dropped, so a caller still holding the old
		// table also sees it empty.
		nodeTree.transitions.clear();
		this.nodeTree = null;
		this.startNode = null;
		this.endNode = null;
		this.bundle = null;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void addTransition(Node from, Integer status, Node to) {
		nodeTree.addTransition(from, status, to);
	}

	/**
	 * The nested NodeTree shadows the public NodeTree of the same package, so this class always
	 * uses this version.
	 */
	private static class NodeTree {

		private Map<Node, Map<Integer, Node>> transitions = null;

		public NodeTree() {
			transitions = new HashMap<Node, Map<Integer, Node>>();
		}

		public void addTransition(Node from, Integer status, Node to) {
			if (transitions.get(from) == null) {
				Map<Integer, Node> tos = new HashMap<Integer, Node>();
				tos.put(status, to);
				transitions.put(from, tos);
			} else {
				Map<Integer, Node> tos = transitions.get(from);
				tos.put(status, to);
				transitions.put(from, tos);
			}
		}

		public Node findNode(String id) {
			Node node = null;
			Iterator<Node> iter = transitions.keySet().iterator();
			while (iter.hasNext()) {
				Node tempNode = iter.next();
				// The search is a linear scan, first over source nodes and then over every target,
				// returning the first match. A node that appears in no transition is never found.
				if (StringUtils.isEqual(id, tempNode.getId())) {
					node = tempNode;
					break;
				}
			}
			if (node == null) {
				for (Map<Integer, Node> tos : transitions.values()) {
					for (Node target : tos.values()) {
						if (target != null && StringUtils.isEqual(id, target.getId())) {
							return target;
						}
					}
				}
			}
			return node;
		}

		public Node getTransition(Node from, Integer status) {
			Map<Integer, Node> tos = transitions.get(from);
			// An unknown source node yields null instead of failing.
			return tos == null ? null : tos.get(status);
		}

	}

}
