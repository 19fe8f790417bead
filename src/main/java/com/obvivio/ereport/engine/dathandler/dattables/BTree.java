/*
 * Stores objects in a binary node tree whose placement is decided entirely by a pluggable
 * comparator, which also supplies the node instances. Each inserted node gets a sequential index
 * from nodeCount. createIndex later copies every node's data into an array at that index, so
 * positions handed out at insertion stay valid for array lookups. add and find share one descent
 * routine that either inserts or only searches. setInterface must be called before any add, find
 * or remove.
 */
package com.obvivio.ereport.engine.dathandler.dattables;

import com.obvivio.ereport.common.ResourceManager;

import java.io.Serializable;

public class BTree implements Serializable
{
	/**
	 * Supplies the text of the missing-comparator error.
	 */
	static final transient ResourceManager RM = ResourceManager.loadResources( "com.obvivio.ereport.engine.dathandler.dattables.R_dattables",
																															null );
	private IBTreeNodeCompare ibt = null;
	BTreeNode root = null;
	private int nodeCount = 0;
	
	public void setInterface(IBTreeNodeCompare ibt)
	{
		this.ibt = ibt;
	}
	
	public BTreeNode add(Object o)
	{
		return _find(o,true);
	}
	
	public BTreeNode remove(Object o)
	{
		BTreeNode btn = _find(o,false);
		if ( btn == null ) return btn;
		btn.delete( ibt );
		return btn;
	}
	
	public BTreeNode find(Object o)
	{
		return _find(o,false);
	}
	
	private BTreeNode getNode(Object o)
	{
		BTreeNode retval = ibt.getNode();
		retval.setData( o );
		// Indexes follow insertion order: the first node gets 0, the next 1, and so on.
		retval.setIndex( nodeCount );
		nodeCount++;
		return retval;
	}
	
	private BTreeNode _find(Object o, boolean forceAdd)
	{
		//check if comparator is sane
		if ( ibt == null )
			throw new RuntimeException( RM.getString( R_dattables.ERR_MSG_NO_IBTREECOMPARE_DEFINED_FOR_BTREE ) );
		//check if data is proper
		if ( o == null ) return null;
		//check if first object
		if ( root == null )
		{
			if ( !forceAdd ) return null;
			root = getNode(o);
			return root;
		}
		int lvalue = -1;
		int rvalue = -1;
		int cvalue = -1;
		BTreeNode current = root;
		//check if object less than root
		int rootvalue = ibt.compare( root.getData(), o );
		// If the comparator reports the root's data LESS than o, o becomes the new root with the
		// old root as its right child; for example, adding A then B where compare(A,B) is LESS
		// gives root B with right child A. The loop then moves each left child one step up along
		// the old root's right chain.
		if ( rootvalue == IBTreeNodeCompare.LESS )
		{
			if ( !forceAdd ) return null;
			BTreeNode newNode = getNode(o);
			newNode.right = root;
			BTreeNode switchNode = root;
			BTreeNode switchParent = newNode;
			while( switchNode != null )
			{
				switchParent.left = switchNode.left;
				switchNode.left = null;
				switchParent = switchNode;
				switchNode = switchNode.right;
			}
			switchParent.left = switchParent.right;
			switchParent.right = switchNode;
			root = newNode;
			return newNode;
		}
		// Each step compares o with the current node and with both children, and a match on any of
		// them returns that node without adding.
		while( current != null )
		{
			cvalue = ibt.compare( current.getData(), o );
			if ( cvalue == IBTreeNodeCompare.EQUAL ) return current;
			//check and add left
			if ( current.left == null )
			{
				if ( forceAdd )
				{
					current.left = getNode(o);
					return current.left;
				}
				return null;
			}
			lvalue = ibt.compare( current.left.getData(), o );
			if ( lvalue == IBTreeNodeCompare.EQUAL ) return current.left;
			//check and add right
			if ( current.right == null )
			{
				if ( !forceAdd ) return null;
				// With no right child, o goes right if the left data is LESS than o; otherwise the
				// left child moves to the right and o takes the left slot.
				if ( lvalue == IBTreeNodeCompare.LESS )
				{
					current.right = getNode(o);
					return current.right;
				}
				current.right = current.left;
				current.left = getNode(o);
				return current.left;
			}
			// Once both children exist, the walk descends into a child that compares MORE than o;
			// when both compare LESS, o is spliced in as current's right child with the old right
			// chain below it.
			rvalue = ibt.compare( current.right.getData(), o );
			if ( rvalue == IBTreeNodeCompare.EQUAL ) return current.right;
			//check middle
			if ( lvalue == IBTreeNodeCompare.MORE )
			{
				current = current.left;
			}
			else if ( rvalue == IBTreeNodeCompare.MORE )
			{
				current = current.right;
			}
			else if ( lvalue == IBTreeNodeCompare.LESS &&
								rvalue == IBTreeNodeCompare.LESS)
			{
				if ( !forceAdd ) return null;
				BTreeNode newNode = getNode(o);
				BTreeNode switchNode = current.right;
				current.right = newNode;
				newNode.right = switchNode;
				BTreeNode switchParent = newNode;
				while ( switchNode != null )
				{
					if ( switchNode.left != null )
					{
						switchParent.left = switchNode.left;
						switchNode.left = null;
						switchParent = switchNode;
						switchNode = switchNode.right;
					}
					else
					{
						break;
					}
				}
				switchParent.left = switchParent.right;
				switchParent.right = switchNode;
				return newNode;
			}
		}
		return null; // this wont be executed
	}
	
	public BTreeNode getRoot()
	{
		return root;
	}
	
	public int getNodeCount()
	{
		return nodeCount;
	}
	
	/**
	 * walks the whole tree using recursive traversal
	 */
	public void display( BTreeNode node )
	{
		// Visits every node, left before right, and does nothing else with them.
		if ( node == null ) return;
		display( node.left );
		display( node.right);
	}
	
	/**
	 * creates the recursive index
	 */
	void createIndex()
	{
		// The array size equals nodeCount, so each index from 0 to nodeCount-1 has one slot.
		index = new Object[nodeCount];
		_addControl( index, getRoot() );
	}
	
	private void _addControl( Object[] otemp, BTreeNode bnode )
	{
		if ( bnode == null ) return;
		// Preorder walk; the slot is chosen by each node's stored index, not by visit order.
		otemp[ bnode.getIndex() ] = bnode.getData();
		_addControl( otemp, bnode.left );
		_addControl( otemp, bnode.right );
	}
	
	Object[] index = null;
}
