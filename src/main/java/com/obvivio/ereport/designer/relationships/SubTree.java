package com.obvivio.ereport.designer.relationships;

import com.obvivio.ereport.common.LinkList;
import com.obvivio.ereport.common.Node;

import java.awt.Dimension;
import java.util.Vector;

/**
 * SubTree is a node of the tree which defines the relationships
 * between tables.
 *
 */
public class SubTree extends Node {
	int id = 0;
	int level = 0;
	boolean expand = true;
	FullTree tree = null;
	SubTree sParent = null;
	Dimension size = null;
	LinkList llChildren = new LinkList();

	public void setTree(FullTree tree){
		this.tree = tree;
	}

	public FullTree getTree(){
		return this.tree;
	}

	/**
	 * The new child shares this node's tree, points back to this node as its parent, sits one
	 * level deeper and is appended after the existing children.
	 */
	public SubTree addChild(String o) {
		SubTree s = new SubTree();
		s.setTree(tree);
		s.setObject(o);
		s.setParent(this);
		s.level = level + 1;
		llChildren.addNode(s);
		return s;
	}

	/**
	 * Return whether this table has the specified table listed as a child.
	 * @param s String to look for.
	 * @return boolean, true if this table has the child.
	 */
	boolean containsChild(String s) {
	    Vector v = llChildren.getNodes();
	    Node n;
	    for(int i=0;i<v.size();i++) {
	      n=(Node)v.elementAt(i);
	      // Matches on the stored object; a null s throws NullPointerException.
	      if(s.equals((String)n.getObject())) return true;
	    }
	    return false;
	}

	/**
	 * Insert the given SubTree as the next sibling. Also maps the
	 * new sibling to this node's parent.
	 * @param s SubTree to insert
	 */
	public void insertAfter(SubTree s){
		//Link up the Sibling
		Node llTemp = this.next;
		this.next = s;
		s.next = llTemp;
		// The inserted node takes this node's parent, not this node, so both stay siblings at the
		// same level.
		s.setParent(sParent);
	}

	/**
	 * Remove the given child from this table.
	 * @param s SubTree to remove
	 */
	public void removeChild(SubTree s) {
		llChildren.removeNode(s);
	}


	public void removeAllChildren() {
		llChildren = new LinkList();
	}

	/**
	 * Remove all siblings after this SubTable entry.
	 */
	public void removeSiblingsBelow() {
		this.next = null;
		sParent.setLast(this);
	}

	/**
	 * Update the end node for the parent of this SubTree
	 */
	protected void setLast(SubTree sL) {
		llChildren.setLast(sL);
	}

	/**
	 * Return the child node which is after the given target child.
	 * Part of a sibling runthrough.
	 * @return SubTree, null if end is reached.
	 */
	public SubTree getChildAfter(SubTree sChild) {
		if(!this.hasChildren()) return null;
		Vector v = llChildren.getNodes();
		// If sChild is not a child, indexOf gives -1 and the method returns the first child (index
		// 0).
		int i = v.indexOf(sChild);
		if(i==v.size()-1) return null;
		return (SubTree)v.elementAt(i+1);
	}

	/**
	 * Get the first child on the child linked list.
	 */
	public SubTree getFirstChild() {
		SubTree s = (SubTree)llChildren.getRoot();
		return s;
	}

	/**
	 * Get the last child on the child linked list.
	 */
	public SubTree getLastChild() {
		return (SubTree)llChildren.getLast();
	}

	/**
	 * Get the child before this one.
	 * @return SubTree, null if none.
	 */
	public SubTree getPrevChild() {
		SubTree stP = getParent();
		if (stP == null) {
			return null;
		}
		Vector v = stP.getChildren();
		int i = v.indexOf(this);
		// Index 0 is the first child, which has no previous sibling.
		if(i==0) return null;
		return ( (SubTree) v.elementAt(i - 1));
	}

	/**
	 * Get the sibling which follows this node's parent.
	 * @return SubTree, null if there is no parent or no such sibling.
	 */
	public SubTree getNextParent() {
		SubTree stParent = getParent();
		if (stParent == null) return null;
		SubTree stNextParent = (SubTree)stParent.getNext();
		return stNextParent;
	}

	/**
	 * Walk up through the ancestors until one is found which has a
	 * following sibling, and return that sibling. Stops below level 2.
	 * @return SubTree, null if none is found.
	 */
	public SubTree getNextParent2() {
		if (getParent() == null) return null;
		SubTree stParent = this.getNextParent();
		SubTree stTemp = this;
		// Each pass climbs one ancestor. From a level-3 node this tries the sibling after its
		// level-2 parent, then the sibling after its level-1 grandparent, then stops, so siblings
		// of level-0 nodes are never returned.
		while (stParent == null) {
			if (level <= 1) return null;
			if (stTemp.getParent() == null) return null;
			if (stTemp.getParent().level<=1) return null;
			stParent = stTemp.getParent().getNextParent();
			stTemp = stTemp.getParent();
		}
		return stParent;
	}

	/**
	 * Counts every descendant whether expanded or not, by walking each child list through getNext.
	 */
	public int countSubNodes(boolean includeThis) {
		int n=0;
		if(includeThis) n++;
		if(hasChildren()) {
			SubTree stCurr = this.getFirstChild();
			do {
				n+=stCurr.countSubNodes(true);
				stCurr = (SubTree)stCurr.getNext();
			} while(stCurr!=null);
		}
		return n;
	}

	/**
	 * Collect all visible children into the Vector v.
	 * @param v Vector to fill
	 * @param maxCount maximum number of elements to collect, 0 for no limit
	 */
	public void collectVisible(Vector v, int maxCount) {
		// A maxCount of 0 means no limit; the equality test assumes v starts with fewer than
		// maxCount entries.
		if(maxCount>0) {
			if(maxCount==v.size()) return; //don't do any more, only got space for maxCount elements.
		}
		v.addElement(this);

		// Pre-order walk: children only when expanded, then the next sibling, then the next branch
		// up. Each visited node adds one level of recursion.
		if(isExpanded()) {
			if(getFirstChild() != null) {getFirstChild().collectVisible(v, maxCount); return ;}
		}
		if (this.getNext() != null) {((SubTree)this.getNext()).collectVisible(v, maxCount); return ;}

		SubTree stemp = this.getNextParent2();
		if (stemp == null) return ;
		// The walk never moves on to a level-0 node.
		if ( (stemp.level) == 0) return ;
		stemp.collectVisible(v, maxCount);

	}

	/**
	 * Numbers nodes in the same order as collectVisible, so starting at 0 the root gets 0 and its
	 * first visible child 1. Returns the last id given out.
	 */
	public int assignIDs(int currentID) {
		int i = currentID;
		id = currentID;
		if(isExpanded()) {
			if(getFirstChild()!=null) {i=getFirstChild().assignIDs(i+1); return i;}
		}
		if(this.getNext()!=null) {i=((SubTree)this.getNext()).assignIDs(i+1); return i;}

		SubTree stemp = this.getNextParent2();
		if (stemp == null) return i;
		if ( (stemp.level) == 0) return i;
		i = stemp.assignIDs(i + 1);
		return i;
	}

	/**
	 * Ignores the expanded flag, unlike collectVisible.
	 */
	public SubTree getNextLinear() {

		if(hasChildren()) {return this.getFirstChild();}
		if(getNext()!=null) {return (SubTree)getNext();}
		return getNextParent2();

	}

	/**
	 * Numbers collapsed descendants too, since the expanded flag is not checked.
	 */
	public int assignOffsetIDs(int currentID) {
		int i = currentID;
		id = currentID;

		if (getFirstChild()!=null) {
			i=getFirstChild().assignOffsetIDs(i+1);
		} else if(this.getNext()!=null) {
			i=((SubTree)this.getNext()).assignOffsetIDs(i+1);
		} else {
			SubTree stemp = this.getNextParent2();
			if (stemp == null) return i;
			if ( (stemp.level) == 0) return i;
			i = stemp.assignOffsetIDs(i + 1);
		}
		return i;
	}

	/**
	 * Searches only visible nodes in display order; returns null when no id matches.
	 */
	public SubTree findById(int searchID) {

		SubTree st = null;
		if (id==searchID) return this; //end recursion on find

		if(isExpanded()) {
			if(getFirstChild()!=null) {st=getFirstChild().findById(searchID); return st;}
		}
		if(this.getNext()!=null) {st = ((SubTree)this.getNext()).findById(searchID); return st;}

		SubTree stemp = this.getNextParent2();
		if (stemp == null) return st;
		if ( (stemp.level) == 0) return st;
		st = stemp.findById(searchID);
		return st;
	}

	public SubTree getNextRender() {
		// Level 0 has no next node; otherwise this falls back to the parent's next sibling, one
		// level up only.
		if(level<=0) return (SubTree)null;
		if(this.getNext() != null) {return (SubTree)this.getNext();}

		return (SubTree)this.getParent().getNext();
	}

	public void setLevel(int l) {
		level = l;
	}

	public int getLevel() {
		return level;
	}

	public int getChildCount() {return llChildren.getNodeCount();}

	public Vector getChildren() {return llChildren.getNodes();}

	public boolean hasChildren() {return !(llChildren.hasNodes());}

	public boolean isLastChild() {
		return ((this.getNext() == null) ? true : false);
	}

	public boolean isFirstChild() {
		SubTree sP = getParent();
		return sP.getChildList().isFirstNode(this);
	}

	public boolean isOnlyChild() {
		SubTree sP = getParent();
		return sP.getChildList().isOnlyNode(this);
	}

	public LinkList getChildList() {
		return this.llChildren;
	}

	public void setExpanded(boolean expand) {
		this.expand = expand;
	}

	public boolean isExpanded() {
		return expand;
	}

	public void setParent(SubTree sParent) {
		this.sParent = sParent;
	}

	public SubTree getParent(){
		return this.sParent;
	}

	public String getString(){
		return (String)getObject();
	}

	public String toString() {
		return (String) getObject();
	}

	public int getID() {
		return id;
	}
}
