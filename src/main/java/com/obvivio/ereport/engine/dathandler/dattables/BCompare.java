/*
 * Orders Bounds by position only, ignoring size: EQUAL when x and y both match, MORE when either
 * coordinate of the first is larger, otherwise LESS.
 */
package com.obvivio.ereport.engine.dathandler.dattables;

import com.obvivio.ereport.engine.lib.Bounds;

class BCompare implements IBTreeNodeCompare
{
	public int compare( Object a , Object b )
	{
		Bounds b1 = (Bounds)a;
		Bounds b2 = ( Bounds )b;
		if ( b1.x == b2.x && b1.y == b2.y )
		{
			return EQUAL;
		}
		else if ( ( b1.x > b2.x ) || ( b1.y > b2.y ) )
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
