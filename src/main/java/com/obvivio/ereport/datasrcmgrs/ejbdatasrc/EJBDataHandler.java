package com.obvivio.ereport.datasrcmgrs.ejbdatasrc;

import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.datasrcmgrs.appdatasrc.AppDataHandler;
import com.obvivio.ereport.engine.IPropertySheet;
import com.obvivio.ereport.engine.ITable;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.Vector;

import javax.naming.Context;
import javax.naming.InitialContext;

/**
 * Data source served by a remote application deployed on an EJB server. The application is found
 * through JNDI with the initial context properties held here: its home object creates the remote
 * application, and every request is sent to the application's processRemoteMsg(int, Object),
 * which answers it from the application data source it runs. The engine and the designer load
 * this class by name and reach setProperties, connectToRemoteApp, getRemoteAppName,
 * getProperties and processRemoteMsg by reflection.
 */
public class EJBDataHandler extends AppDataHandler
{
	static final transient ResourceManager RM = ResourceManager.loadResources("com.obvivio.ereport.datasrcmgrs.ejbdatasrc.R_ejbdatasrc", null);

	/** The initial context properties shown and edited in the property sheet. */
	static final String[] saPropertyNames = {
		Context.INITIAL_CONTEXT_FACTORY,
		Context.PROVIDER_URL,
		Context.URL_PKG_PREFIXES,
		Context.SECURITY_PRINCIPAL,
		Context.SECURITY_CREDENTIALS,
		Context.SECURITY_AUTHENTICATION
	};

	/** Messages understood by the remote application; the parameter of each is shown beside it. */
	public static final int MSG_GET_TABLE = 27379;			// query Hashtable -> ITable
	public static final int MSG_GET_TABLE_NAMES = 27380;	// null -> Vector
	public static final int MSG_GET_COLUMN_NAMES = 27381;	// table name -> Vector
	public static final int MSG_GET_DATA_TYPE = 27382;		// String[] {table, column} -> Integer
	public static final int MSG_IS_NULLABLE = 27383;		// String[] {table, column} -> String
	public static final int MSG_GET_RELATIONS = 27384;		// null -> Vector

	private Hashtable htProperties = new Hashtable();
	private String sRemoteAppName = null;
	private transient Object oRemoteApp = null;
	private transient Method mRemoteMsg = null;
	private transient EJBPropertySheet eps = null;

	public void setProperties(Hashtable htProperties)
	{
		this.htProperties = htProperties;
	}

	public Hashtable getProperties()
	{
		return htProperties;
	}

	public String getRemoteAppName()
	{
		return sRemoteAppName;
	}

	/**
	 * Looks the application's home object up under sJNDI and creates the remote application.
	 * A failed lookup or create leaves the handler disconnected.
	 */
	public void connectToRemoteApp(String sJNDI) throws Exception
	{
		sRemoteAppName = sJNDI;
		oRemoteApp = null;
		InitialContext ic = new InitialContext(htProperties);
		try
		{
			Object oHome = ic.lookup(sJNDI);
			Object oApp = invoke(oHome, oHome.getClass().getMethod("create", new Class[0]), new Object[0]);
			mRemoteMsg = oApp.getClass().getMethod("processRemoteMsg", new Class[]{Integer.TYPE, Object.class});
			oRemoteApp = oApp;
		}
		finally
		{
			ic.close();
		}
	}

	/** Sends one message to the remote application and returns its answer. */
	public Object processRemoteMsg(int iMsg, Object oParm) throws Exception
	{
		if (oRemoteApp == null)
			throw new RuntimeException(RM.getString(1));
		return invoke(oRemoteApp, mRemoteMsg, new Object[]{new Integer(iMsg), oParm});
	}

	private static Object invoke(Object o, Method m, Object[] oaParms) throws Exception
	{
		try
		{
			return m.invoke(o, oaParms);
		}
		catch (InvocationTargetException ex)
		{
			Throwable th = ex.getTargetException();
			if (th instanceof Exception)
				throw (Exception) th;
			throw (Error) th;
		}
	}

	public ITable getTable(Hashtable htQuery, String sReaders) throws Exception
	{
		return (ITable) processRemoteMsg(MSG_GET_TABLE, htQuery);
	}

	public Vector getTableNames() throws Exception
	{
		return (Vector) processRemoteMsg(MSG_GET_TABLE_NAMES, null);
	}

	public Vector getColumnNames(String sTableName) throws Exception
	{
		return (Vector) processRemoteMsg(MSG_GET_COLUMN_NAMES, sTableName);
	}

	public int getDataType(String sTable, String sColumn) throws Exception
	{
		return ((Integer) processRemoteMsg(MSG_GET_DATA_TYPE, new String[]{sTable, sColumn})).intValue();
	}

	public String isNullable(String sTable, String sColumn) throws Exception
	{
		return (String) processRemoteMsg(MSG_IS_NULLABLE, new String[]{sTable, sColumn});
	}

	public Vector getRelations() throws Exception
	{
		return (Vector) processRemoteMsg(MSG_GET_RELATIONS, null);
	}

	public String getName()
	{
		return "EJB DataSource";
	}

	public IPropertySheet getPropertySheet()
	{
		try
		{
			if (eps == null)
				eps = new EJBPropertySheet(this, sRemoteAppName, htProperties);
			else
				eps.updateValuesFromEJBDH();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		return eps;
	}

	public boolean isConnected() throws Exception
	{
		return oRemoteApp != null;
	}

	public boolean requiresConnection()
	{
		return true;
	}

	/**
	 * Connects again to the application last named; with none named yet (a new handler set on the
	 * engine) there is nothing to connect to, and the property sheet names it later.
	 */
	public void connect() throws Exception
	{
		if (sRemoteAppName != null)
			connectToRemoteApp(sRemoteAppName);
	}

	public void disconnect() throws Exception
	{
		oRemoteApp = null;
		mRemoteMsg = null;
	}
}
