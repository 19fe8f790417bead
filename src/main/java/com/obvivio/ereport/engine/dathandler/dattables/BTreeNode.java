package com.obvivio.ereport.engine.dathandler.dattables;

import java.io.Serializable;

/**
 * TreeNode is the basic class that stores data in a tree structure. Other classes must extend this
 * class and then sent them to the BTree class.
 */
public class BTreeNode implements Serializable
{
	public BTreeNode() {}
	
	BTreeNode left = null;
	BTreeNode right = null;
	Object data = null;
	
	public Object getData()
	{
		return data;
	}
	
	public void setData( Object o )
	{
		data = o;
	}
	
	void delete(IBTreeNodeCompare bnc) {}
	
	public void setIndex(int i)
	{
		index = i;
	}
	
	public int getIndex()
	{
		return index;
	}
	
	boolean pos = true;
	int index = -1;
}
