package com.obvivio.ereport.engine.dathandler.dattables;

import java.io.Serializable;

/**
 * orders the ids of the ControlTable's idTable; each id gets an IDTableNode.
 */
class CompareID implements IBTreeNodeCompare, Serializable
{
	public int compare( Object a , Object b )
	{
		int i = a.toString().compareTo( b.toString() );
		if ( i == 0 )
		{
			return EQUAL;
		}
		else if ( i > 0 )
		{
			return MORE;
		}
		else
		{
			return LESS;
		}
	}
	
	public BTreeNode getNode()
	{
		return new IDTableNode();
	}

}
