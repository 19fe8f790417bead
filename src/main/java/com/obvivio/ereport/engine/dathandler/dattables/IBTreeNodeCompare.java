package com.obvivio.ereport.engine.dathandler.dattables;

public interface IBTreeNodeCompare
{
	int EQUAL = 0;
	int LESS = -1;
	int MORE = 1;
	
	/**
	 * compares two objects,
	 * like compareTo for generic objects.
	 * @return	EQUAL, LESS or MORE for the first operand relative to the second.
	 */
	public int compare( Object a, Object b );
		
	/**
	 * 	this returns a new Node that will be
	 * plugged in to a BTree.
	 */
	public BTreeNode getNode();
	
}
