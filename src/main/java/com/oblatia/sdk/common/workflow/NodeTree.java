/*
 * Stores transitions as a map from source node to a map of status to target node, keyed by each
 * node's equals and hashCode. Every node passed in is also indexed by getId.
 */
package com.oblatia.sdk.common.workflow;

import java.util.HashMap;
import java.util.Map;

public class NodeTree {

	private Map<Node, Map<Integer, Node>> transitions = null;
	
	private Map<String, Node> nodesById = null;

	public NodeTree() {
		transitions = new HashMap<Node, Map<Integer, Node>>();
		nodesById = new HashMap<String, Node>();
	}

	/**
	 * Adding the same from and status twice replaces the earlier target.
	 */
	public void addTransition(Node from, Integer status, Node to) {
		registerNode(from);
		registerNode(to);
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
	
	private void registerNode(Node node) {
		if (nodesById != null && node != null) {
			// A later node with the same id replaces the earlier entry, and null nodes are
			// skipped.
			nodesById.put(node.getId(), node);
		}
	}

	public Node getTransition(Node from, Integer status) {
		// Requires that from already has a transition added, because the outer lookup result is
		// used directly.
		return transitions.get(from).get(status);
	}

	public Node findNode(String id) {
		Node node = nodesById.get(id);
		return node;
	}

}
