/*
 * Deploys a sample AppDataHandler under a JNDI name through ejbhost.EJBHostContextFactory. It then
 * checks that an EJBDataHandler connected to that name reports the same tables, columns and
 * relations, and returns query rows. Order matters: properties are set before connectToRemoteApp.
 * A call made before connecting is expected to fail with a fixed message, and a failed lookup must
 * leave the handler unconnected.
 */
package com.obvivio.ereport.datasrcmgrs.ejbdatasrc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.obvivio.ereport.datasrcmgrs.appdatasrc.AppDataHandler;
import com.obvivio.ereport.datasrcmgrs.appdatasrc.AppDataHandlerTest;
import com.obvivio.ereport.engine.ACJEngine;
import com.obvivio.ereport.engine.IDataSource;
import com.obvivio.ereport.engine.IMetaData;
import com.obvivio.ereport.engine.ITable;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Vector;

import javax.naming.NameNotFoundException;

import org.junit.Test;

/** The EJB data source, talking to an application deployed on the EJB host stand-in in this JVM. */
public class EJBDataHandlerTest
{
	private static Hashtable hostProperties()
	{
		Hashtable ht = new Hashtable();
		// This is the standard JNDI key naming the InitialContextFactory class, which points
		// lookups at ejbhost.EJBHostContextFactory.
		ht.put("java.naming.factory.initial", "ejbhost.EJBHostContextFactory");
		return ht;
	}

	@Test
	public void remoteApplicationGivesItsTablesColumnsAndRows() throws Exception
	{
		AppDataHandler adhServer = AppDataHandlerTest.sampleHandler(false);
		// The client must later return this relation string unchanged.
		adhServer.setRelations(new Vector(Arrays.asList("DEPT.ID-EMP.DEPTID, ONE_TO_MANY")));
		ejbhost.EJBHostContextFactory.deploy("ejb/Sample", adhServer);

		// As the designer adds an EJB data source: a new handler set on the engine, then its
		// property sheet's settings applied.
		ACJEngine engine = new ACJEngine();
		// The handler is created by class name and held as an IDataSource; it starts unconnected.
		IDataSource ids = (IDataSource) Class.forName("com.obvivio.ereport.datasrcmgrs.ejbdatasrc.EJBDataHandler").newInstance();
		engine.setDataSource(ids);
		assertFalse(ids.isConnected());
		EJBDataHandler edh = (EJBDataHandler) engine.getDataSource();
		// The properties are set before connecting, so the lookup goes through the host's factory.
		edh.setProperties(hostProperties());
		edh.connectToRemoteApp("ejb/Sample");

		assertTrue(ids.isConnected());
		assertEquals(Arrays.asList("DEPT", "EMP"), ids.getTableNames());
		assertEquals(Arrays.asList("DEPTID", "HIRED", "ID", "NAME", "SAL"), ids.getColumnNames("EMP"));
		assertEquals(Arrays.asList("DEPT.ID-EMP.DEPTID, ONE_TO_MANY"), ((IMetaData) ids).getRelations());

		// A section's query, sent the way Section sends it to an EJB data source.
		Hashtable ht = new Hashtable();
		ht.put("SELECT", new Vector(Arrays.asList("EMP.NAME", "DEPT.NAME")));
		ht.put("FILTER", "EMP.DEPTID = DEPT.ID AND EMP.SAL < 1500");
		ht.put("SORTORDER", "EMP.NAME DESC");
		// processRemoteMsg is found by reflection as taking an int message code and an Object
		// argument. With MSG_GET_TABLE and the query Hashtable, it returns an ITable.
		Method m = ids.getClass().getMethod("processRemoteMsg", new Class[] {Integer.TYPE, Object.class});
		ITable t = (ITable) m.invoke(ids, new Object[] {new Integer(EJBDataHandler.MSG_GET_TABLE), ht});
		// Only Ann (1200) and Cid (900) earn under 1500, and sorting by name descending puts Cid
		// first.
		assertEquals(Arrays.asList("Cid Admin", "Ann Sales"), AppDataHandlerTest.rowsOf(t, "EMP.NAME", "DEPT.NAME"));
	}

	@Test
	public void connectionFaultsGiveTheirMessages() throws Exception
	{
		EJBDataHandler edh = new EJBDataHandler();
		try
		{
			edh.getTableNames();
			fail();
		}
		catch (RuntimeException ex)
		{
			// Newlines become spaces before comparing, so the message may span several lines.
			assertEquals("EJBDataHandler : processRemoteMsg() Not connected to a remote application; use APPLY to connect",
				ex.getMessage().replace('\n', ' '));
		}
		edh.setProperties(hostProperties());
		try
		{
			// Nothing was deployed under this name, so the lookup throws NameNotFoundException.
			edh.connectToRemoteApp("ejb/Missing");
			fail();
		}
		catch (NameNotFoundException ex)
		{
			assertFalse(edh.isConnected());
		}
	}
}
