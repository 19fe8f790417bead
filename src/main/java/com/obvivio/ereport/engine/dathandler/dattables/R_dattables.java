/*
 * Resource table for this package's messages; each constant is the position of its text in the
 * array passed to setResourceTable.
 */
package com.obvivio.ereport.engine.dathandler.dattables;

import com.obvivio.ereport.common.ResourceManager;

public class R_dattables extends ResourceManager
{
	public static final Object RB_SIGNATURE = null;	
	public static final int ERR_MSG_NO_IBTREECOMPARE_DEFINED_FOR_BTREE = 0;		
	protected void init()
	{
		Object[] oaValues = 
		{
			/*ERR_MSG_NO_IBTREECOMPARE_DEFINED_FOR_BTREE*/ "No IBTreeCompare defined for this BTree"
		};
		setResourceTable( oaValues );
	}
}
