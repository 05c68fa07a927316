/*
 * A tree node with an id, a title and child nodes; the tests expect null children, not an empty
 * array, when there are none.
 */
package com.brivovia.framework.model.tree;

public class NodeModel {
	private String id;
	private String title;
	private NodeModel[] nodes;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public NodeModel[] getNodes() {
		return nodes;
	}

	public void setNodes(NodeModel[] nodes) {
		this.nodes = nodes;
	}
}
