/*
 * Orders Bounds by x, then y, then height, then width, and gives EQUAL only when all four match;
 * for example, with equal x and y, height 5 is MORE than height 4 whatever the widths.
 */
package com.obvivio.ereport.engine.dathandler.dattables;

import com.obvivio.ereport.engine.lib.Bounds;

import java.io.Serializable;

class CompareBound implements IBTreeNodeCompare, Serializable
{
	public int compare( Object a , Object b )
	{
		Bounds b1 = (Bounds)a;
		Bounds b2 = ( Bounds )b;
		if ( b1.x == b2.x && b1.y == b2.y && b1.height == b2.height && b1.width == b2.width )
		{
			return EQUAL;
		}
		else if ( ( b1.x > b2.x ) || ( b1.x == b2.x && ( ( b1.y > b2.y ) || ( b1.y==b2.y && ( b1.height > b2.height || ( b1.height == b2.height && b1.width > b2.width ) ) ) ) ) )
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
		return new BTreeNode();
	}

}
