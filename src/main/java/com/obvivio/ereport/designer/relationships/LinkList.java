package com.obvivio.ereport.designer.relationships;

import java.io.Serializable;
import java.util.Vector;

/** A singly linked list of {@link Node} objects.
 */
public class LinkList implements Serializable {

	// root node
	Node root = null;

	// last node in the list
	Node last = root;
	
	public LinkList() {
	}

	/** Adds an existing node to the linked list.
	 * @param n The node to add.
	 */
	public void addNode(Node n) {
		// last becomes n even when n.next is not null.
		if (root == null) {
			root = n;
			last = root;
		}
		else {
			last.next = n;
			last = n;
		}
	}

	/** Creates a node containing the supplied object and adds the node to the list.
	 */
	public void addObject(Object o) {
		Node n = new Node(o);
		if (root == null) {
			root = n;
			last = root;
		}
		else {
			last.next = n;
			last = n;
		}
	}
	/**
	 * Returns the value of root.
	 */
	public Node getRoot() {
		return root;
	}

	/** Sets the value of last.
	 */
	public void setLast(Node l) {
		last = l;
	}

	/**
	 * Returns the value of last.
	 */
	public Node getLast() {
		return last;
	}
	
	/** Returns the total number of nodes in the list.
	 */
	public int getNodeCount() {
		// This walks the whole list, so the cost grows with its length.
		Node llTemp = root;
		int count = 0;
		while (llTemp != null) {
			llTemp = llTemp.next;
			count++;
		}
		return count;
	}
	
	/** Removes all nodes from the list.
	 */
	public void removeAll() {
		root = null;
		last = root;
	}

	/** Unlinks the selected Node from the linked list.
	 */
	public boolean removeNode(Node n) {
		// Nodes are compared by identity. Removing the last node moves last back to its
		// predecessor, or to null when the list empties. The removed node's next is cleared.
		Node llTemp = root;
		Node llPrev = null;
		while (llTemp != null) {
			if (llTemp == n) {
				if (llTemp == last) last = llPrev;
				if (llPrev != null) llPrev.next = llTemp.next;
				else root = llTemp.next;
				n.next = null;
				return true;
			}
			llPrev = llTemp;
			llTemp = llTemp.next;
		}
		return false;
	}
	
	/** Removes the node holding the selected Object from the linked list.
	 */
	public boolean removeObject(Object o) {
		// Objects are compared with ==, not equals, and only the first matching node is removed.
		Node llTemp = root;
		Node llPrev = null;
		while (llTemp != null) {
			if (llTemp.getObject() == o) {
				Node n = llTemp;
				if (llTemp == last) last = llPrev;
				if (llPrev != null) llPrev.next = llTemp.next;
				else root = llTemp.next;
				n.next = null;
				return true;
			}
			llPrev = llTemp;
			llTemp = llTemp.next;
		}
		return false;
	}
	
	/** Returns a Vector containing all nodes currently linked in the linked list.
	 */
	public Vector getNodes() {
		Vector v = new Vector();
		Node llTemp = root;
		while (llTemp != null) {
			v.addElement(llTemp);
			llTemp = llTemp.next;
		}
		return v;
	}
	
	/** Returns true if the list has no root node.
	 */
	public boolean hasNodes() {
		return root == null;
	}
	
	/** Checks whether the supplied node is the first node in the list or not.
	 */
	public boolean isFirstNode(Node n) {
		if (n != null) {
			if (n == root) return true;
		}
		return false;
	}

	/** Checks whether the supplied node is the only node in the list or not.
	 */
	public boolean isOnlyNode(Node n) {
		// A true result depends on last being kept accurate.
		if (n != null) {
			if (n == root && n == last) return true;
		}
		return false;
	}

}
