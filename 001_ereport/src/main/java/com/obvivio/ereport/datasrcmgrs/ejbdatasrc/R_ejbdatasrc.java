package com.obvivio.ereport.datasrcmgrs.ejbdatasrc;

import com.obvivio.ereport.common.ResourceManager;

/**
 * Resource table of the messages used by the EJB data source.
 */
public class R_ejbdatasrc extends ResourceManager
{
	public static final Object RB_SIGNATURE = null;

	/**
	 * Each constant is the position of its message in the array that init() builds. The
	 * property sheet asks for 10 to 18 by number; positions no class asks for hold null.
	 */
	public static final transient int EX_MSG_NOT_CONNECTED = 1;
	public static final transient int LBL_JNDI_NAME = 10;
	public static final transient int LBL_PROPERTY = 11;
	public static final transient int LBL_VALUE = 12;
	public static final transient int MSG_CONNECTED_TO = 14;
	public static final transient int MSG_CONNECT_FAILED = 15;
	public static final transient int MSG_NOT_CONNECTED = 18;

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
