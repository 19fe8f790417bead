/*
 * Stand-in for the EJB application server that datasrcmgrs.ejbdatasrc.EJBDataHandler talks to
 * (a host, not code of this project): named as the initial context factory
 * ("java.naming.factory.initial" = "ejbhost.EJBHostContextFactory") it serves, in this JVM, the
 * applications deployed here with deploy(). A lookup of an application's JNDI name gives its home
 * object, whose create() gives the remote application; processRemoteMsg(int, Object) answers the
 * handler's messages from the application's AppDataHandler and returns every answer as a copy
 * made by serialization, as a call to a remote server does.
 */
package ejbhost;

import com.obvivio.ereport.datasrcmgrs.appdatasrc.AppDataHandler;
import com.obvivio.ereport.datasrcmgrs.ejbdatasrc.EJBDataHandler;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NameNotFoundException;
import javax.naming.NamingException;
import javax.naming.spi.InitialContextFactory;

public class EJBHostContextFactory implements InitialContextFactory
{
	private static final Hashtable htApps = new Hashtable();

	/** Deploys an application under a JNDI name; its tables are those registered with adh. */
	public static void deploy(String sJNDIName, AppDataHandler adh)
	{
		htApps.put(sJNDIName, adh);
	}

	public Context getInitialContext(Hashtable htEnvironment) throws NamingException
	{
		return new InitialContext(true)
		{
			public Object lookup(String sName) throws NamingException
			{
				AppDataHandler adh = (AppDataHandler) htApps.get(sName);
				if (adh == null)
					throw new NameNotFoundException(sName);
				return new Home(adh);
			}
		};
	}

	public static class Home
	{
		private final AppDataHandler adh;

		Home(AppDataHandler adh)
		{
			this.adh = adh;
		}

		public RemoteApp create()
		{
			return new RemoteApp(adh);
		}
	}

	public static class RemoteApp
	{
		private final AppDataHandler adh;

		RemoteApp(AppDataHandler adh)
		{
			this.adh = adh;
		}

		public Object processRemoteMsg(int iMsg, Object oParm) throws Exception
		{
			Object o;
			switch (iMsg)
			{
				case EJBDataHandler.MSG_GET_TABLE:
					o = adh.getTable((Hashtable) oParm, null);
					break;
				case EJBDataHandler.MSG_GET_TABLE_NAMES:
					o = adh.getTableNames();
					break;
				case EJBDataHandler.MSG_GET_COLUMN_NAMES:
					o = adh.getColumnNames((String) oParm);
					break;
				case EJBDataHandler.MSG_GET_DATA_TYPE:
					o = new Integer(adh.getDataType(((String[]) oParm)[0], ((String[]) oParm)[1]));
					break;
				case EJBDataHandler.MSG_IS_NULLABLE:
					o = adh.isNullable(((String[]) oParm)[0], ((String[]) oParm)[1]);
					break;
				case EJBDataHandler.MSG_GET_RELATIONS:
					o = adh.getRelations();
					break;
				default:
					throw new IllegalArgumentException("Unknown message " + iMsg);
			}
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(baos);
			oos.writeObject(o);
			oos.close();
			return new ObjectInputStream(new ByteArrayInputStream(baos.toByteArray())).readObject();
		}
	}
}
