package com.obvivio.ereport.datasrcmgrs.ejbdatasrc;

import com.obvivio.ereport.common.ResourceManager;

/**
 * Resource table of the messages used by the EJB data source.
 */
public class R_ejbdatasrc extends ResourceManager
{
	/**
	 * EJBDataHandler asks for 1 and the property sheet for 10 to 18 by number; positions no
	 * class asks for hold null.
	 */
	protected void init()
	{
		final Object oaValues[] =
		{
/*  0*/		null,
			"EJBDataHandler : processRemoteMsg()\nNot connected to a remote application; use APPLY to connect",
			null,
			null,
			null,
			null,
			null,
			null,
			null,
			null,
/* 10*/		"JNDI Name",
			"Property",
			"Value",
			null,
			"Connected to ",
			"\nUnable to connect to the remote application",
			null,
			null,
			"Not Connected - Use APPLY to connect",
		};

		setResourceTable(oaValues);
	}
}
