package com.obvivio.ereport.designer.relationships;

import java.io.Serializable;

/** A node of a {@link LinkList}: one object and the link to the next node.
 */
public class Node implements Serializable {

	// the object held by this node
	Object o = null;

	// next node in the list
	Node next = null;

	public Node(Object o) {
		this.o = o;
	}

	/** Returns the object held by this node.
	 */
	public Object getObject() {
		return o;
	}
}
