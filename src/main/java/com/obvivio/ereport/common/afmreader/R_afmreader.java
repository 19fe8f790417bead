/*
 * Supplies the message table for the afmreader package; its entries are looked up by the int
 * constants declared here.
 */
package com.obvivio.ereport.common.afmreader;

import com.obvivio.ereport.common.ResourceManager;

public class R_afmreader extends ResourceManager
{
	public static final Object RB_SIGNATURE = null;
	
	//===========================================================
	//
	//						messages
	//
	//===========================================================
	
	public static final transient int DBG_MSG_CANNOT_SET_ON_TTF_FONT	=	0;
	

	protected void init()
	{
		// The array position is the message key: index 0 is read as
		// DBG_MSG_CANNOT_SET_ON_TTF_FONT, and TTFFont fills the {0} slot with the property name
		// through MessageFormat.
		Object[] oaValues =
		{
			//	DBG_MSG_CANNOT_SET_ON_TTF_FONT
			"Setting of {0} property of a true type is not allowed",
		
		};
		setResourceTable(oaValues);
	}
		
}
