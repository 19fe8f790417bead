/*
 * Holds the English texts of the wizard buttons and its validation error message.
 */
package com.obvivio.ereport.designer.wizardhome;

import com.obvivio.ereport.common.ResourceManager;

public class R_wizardhome extends ResourceManager 
{
	public static final Object RB_SIGNATURE = null;
	
	/**
	 * Each constant is an index into the array in init, so the two must stay in the same order.
	 */
	public static final transient int BTN_BACK       = 0;
	public static final transient int BTN_CANCEL     = 1;
	public static final transient int BTN_FINISH     = 2;
	public static final transient int BTN_HELP       = 3;
	public static final transient int BTN_NEXT       = 4;
	public static final transient int ERR_VALIDATION = 5;
	public static final transient int BTN_OK         = 6;
	
	protected void init()
	{
		// texts for the buttons and messages of the wizard frame
		final Object [] oaValues = {
										"< Back",
										" Cancel ",
										" Finish ",
										" Help ",
										"Next >",
										"Validation Error",
										" OK "
								   };
		super.setResourceTable( oaValues );
	}
}
